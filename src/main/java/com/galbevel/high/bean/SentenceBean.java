/*
 * Holds one lesson sentence. The server fields are final and set once by the constructor. footer
 * and selectText are mutable state changed through setters. Neither is transient, so both travel
 * with the sentence when it is serialized.
 */
package com.galbevel.high.bean;

import java.io.Serializable;

/**
 * One sentence of a lesson (hs/sentence/list). Held in CourseBean and saved in Bundles, so it is
 * Serializable. footer marks the list's end item; selectText is the word picked in the sentence
 * while the translate popup is open.
 */
public final class SentenceBean implements Serializable {
    /**
     * Boxed Integers, so a missing id, lesson or sort stays null instead of reading 0.
     */
    private final Integer id;
    private final Integer lesson_id;
    private final String en_content;
    private final String cn_content;
    private final String en_audio;
    private final Integer sort;
    /**
     * False by default, so every sentence is a normal item until setFooter(true).
     */
    private boolean footer;
    /**
     * Null while no word is picked.
     */
    private String selectText;

    /**
     * footer and selectText are not arguments, so a new bean always starts as a normal item with
     * no selection.
     */
    public SentenceBean(Integer id, Integer lesson_id, String en_content, String cn_content, String en_audio, Integer sort) {
        this.id = id;
        this.lesson_id = lesson_id;
        this.en_content = en_content;
        this.cn_content = cn_content;
        this.en_audio = en_audio;
        this.sort = sort;
    }

    public final Integer getId() {
        return this.id;
    }

    public final Integer getLesson_id() {
        return this.lesson_id;
    }

    public final String getEn_content() {
        return this.en_content;
    }

    public final String getCn_content() {
        return this.cn_content;
    }

    public final String getEn_audio() {
        return this.en_audio;
    }

    public final Integer getSort() {
        return this.sort;
    }

    public final boolean isFooter() {
        return this.footer;
    }

    public final void setFooter(boolean footer) {
        this.footer = footer;
    }

    public final String getSelectText() {
        return this.selectText;
    }

    public final void setSelectText(String selectText) {
        this.selectText = selectText;
    }
}
