/*
 * Carries one course's details: fixed identity and title fields set by the constructor, plus
 * mutable unit, state, book and progress fields. Lists of sentences and words are attached later
 * through setters. Book cover, name, current index and course count start at placeholder values
 * and can be replaced together by updateBookInfo. The class is Serializable, so an instance
 * serializes only if the element types in its lists are serializable too.
 */
package com.galbevel.high.bean;

import com.galbevel.high.ui.activity.AllWordActivity;

import java.io.Serializable;
import java.util.ArrayList;

public final class CourseBean implements Serializable {
    private String book_cover;
    private String book_name;
    /**
     * The fields marked final here (book_id, cn_title, en_audio, en_title, id, no, page) have no
     * setters and keep their constructor values.
     */
    private final Integer book_id;
    private final String cn_title;
    private Integer course_count;
    private Integer current_index;
    private final String en_audio;
    private final String en_title;
    /**
     * index is a primitive int, so it starts at 0 and can never be null, unlike the boxed Integer
     * fields around it.
     */
    private int index;
    private final Integer id;
    private final Integer no;
    private final String page;
    /**
     * The constructor does not set sentences or words, so both getters return null until
     * setSentences or setWords is called.
     */
    private ArrayList<SentenceBean> sentences;
    private Integer sort;
    private Integer state;
    private Integer type;
    private Integer unit_id;
    private String unit_name;
    private ArrayList<AllWordActivity.WordListItem> words;


    public CourseBean(Integer id, String page, Integer book_id, Integer no, String en_title, String cn_title, String en_audio, String unit_name, Integer unit_id, Integer state, Integer sort, Integer type) {
        this.id = id;
        this.page = page;
        this.book_id = book_id;
        this.no = no;
        this.en_title = en_title;
        this.cn_title = cn_title;
        this.en_audio = en_audio;
        this.unit_name = unit_name;
        this.unit_id = unit_id;
        this.state = state;
        this.sort = sort;
        this.type = type;

        // These four fields are not constructor parameters. They start as empty strings, -1 and 0,
        // so their getters return non-null values before updateBookInfo runs.
        this.book_cover = "";
        this.book_name = "";
        this.current_index = -1;
        this.course_count = 0;
    }

    /**
     * Returns the same en_audio value as getEn_audio, so the two getters are interchangeable.
     */
    public final String getAudioUrl() {
        return this.en_audio;
    }

    public final String getBook_cover() {
        return this.book_cover;
    }

    public final Integer getBook_id() {
        return this.book_id;
    }

    public final String getBook_name() {
        return this.book_name;
    }

    public final String getCn_title() {
        return this.cn_title;
    }

    public final Integer getCourse_count() {
        return this.course_count;
    }

    public final Integer getCurrent_index() {
        return this.current_index;
    }

    public final String getEn_audio() {
        return this.en_audio;
    }

    public final String getEn_title() {
        return this.en_title;
    }

    public final Integer getId() {
        return this.id;
    }

    public final int getIndex() {
        return this.index;
    }

    public final Integer getNo() {
        return this.no;
    }

    public final String getPage() {
        return this.page;
    }

    public final ArrayList<SentenceBean> getSentences() {
        return this.sentences;
    }

    public final Integer getSort() {
        return this.sort;
    }

    public final Integer getState() {
        return this.state;
    }

    public final Integer getType() {
        return this.type;
    }

    public final Integer getUnit_id() {
        return this.unit_id;
    }

    public final String getUnit_name() {
        return this.unit_name;
    }

    public final ArrayList<AllWordActivity.WordListItem> getWords() {
        return this.words;
    }

    public final void setBook_cover(String book_cover) {
        this.book_cover = book_cover;
    }

    public final void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public final void setCourse_count(Integer course_count) {
        this.course_count = course_count;
    }

    public final void setCurrent_index(Integer current_index) {
        this.current_index = current_index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setSentences(ArrayList<SentenceBean> sentences) {
        this.sentences = sentences;
    }

    public final void setSort(Integer sort) {
        this.sort = sort;
    }

    public final void setState(Integer state) {
        this.state = state;
    }

    public final void setType(Integer type) {
        this.type = type;
    }

    public final void setUnit_id(Integer unit_id) {
        this.unit_id = unit_id;
    }

    public final void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public final void setWords(ArrayList<AllWordActivity.WordListItem> words) {
        this.words = words;
    }

    /**
     * Overwrites all four book fields in one call with no null checks, so a null argument replaces
     * the earlier default with null. For example, updateBookInfo(null, "B", 2, 5) leaves
     * getBook_cover returning null.
     */
    public final void updateBookInfo(String book_cover, String book_name, Integer current_index, Integer course_count) {
        this.book_cover = book_cover;
        this.book_name = book_name;
        this.current_index = current_index;
        this.course_count = course_count;
    }
}
