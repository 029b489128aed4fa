/*
 * Carries one word-exercise question as read from the server, along with the learner's progress on
 * it. The question fields have no constructor or setter, so only reflection-based deserialization
 * can fill them. Only the answer and totalTime can change afterwards.
 */
package com.galbevel.high.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One word exercise (hs/exam/word): a word with its phonetic and audio, the meanings to choose
 * from and the position of the right one. The field a holds the learner's answer (getAnswer) and
 * stays null until the question is answered; its name is kept, as the cached files store it.
 * totalTime is kept on the first entity for the whole exercise. Passed in Bundles and cached to a
 * file, so it is Serializable.
 */
public final class PhoneticExamEntity implements Serializable {
    private Integer id;
    private String en_content;
    private String en_ph;
    private String en_audio;
    private ArrayList<String> choices;
    /**
     * A primitive, so a question read without right_pos reads as position 0, not null.
     */
    private int right_pos;
    private PhoneticExamAnswer a;
    /**
     * 0 on every entity until setTotalTime is called.
     */
    private long totalTime;

    public final Integer getId() {
        return this.id;
    }

    public final String getEn_content() {
        return this.en_content;
    }

    public final String getEn_ph() {
        return this.en_ph;
    }

    public final String getEn_audio() {
        return this.en_audio;
    }

    public final ArrayList<String> getChoices() {
        return this.choices;
    }

    public final int getRight_pos() {
        return this.right_pos;
    }

    public final PhoneticExamAnswer getAnswer() {
        return this.a;
    }

    public final void setAnswer(PhoneticExamAnswer answer) {
        this.a = answer;
    }

    public final boolean isAnswered() {
        // Derived from a rather than kept as a separate flag, so setAnswer(null) makes the
        // question unanswered again.
        return this.a != null;
    }

    public final long getTotalTime() {
        return this.totalTime;
    }

    public final void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
