/*
 * Binds an int id and question text to its list of answers. Nothing is null-checked, and the
 * stored list is the one passed in.
 */
package com.galbevel.high.bean;

import java.util.ArrayList;

public final class QuestionBean {
    private final ArrayList<Answer> answer;
    private final int id;
    private final String question;

    public QuestionBean(int id, String question, ArrayList<Answer> answer) {
        this.id = id;
        this.question = question;
        this.answer = answer;
    }

    public final ArrayList<Answer> getAnswer() {
        return this.answer;
    }

    public final int getId() {
        return this.id;
    }

    public final String getQuestion() {
        return this.question;
    }
}
