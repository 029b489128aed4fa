/*
 * Carries one sentence-exercise question and the learner's progress on it. The question fields
 * have no constructor or setter, so only deserialization fills them. Only userAnswer, answered,
 * answerRight and totalTime have setters. answered and answerRight are separate flags, so grading
 * has to set both, and answerRight is false on every unanswered question.
 */
package com.galbevel.high.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One sentence exercise (hs/exam/sentence). type 1 = choose the sentence, 2 = fill the blank,
 * 3 = put the words in order. question is the prompt, options the pieces to choose from, answer
 * the right piece(s) in order. The learner's pieces, answered and answerRight are set when it is
 * answered; totalTime is kept on the first entity for the whole exercise. Passed in Bundles and
 * cached to a file, so it is Serializable.
 */
public final class SentenceExamEntity implements Serializable {
    private Integer id;
    /**
     * A primitive, so a question read without type reads as 0, which is none of the three kinds.
     */
    private int type;
    private String question;
    private ArrayList<String> options;
    private ArrayList<String> answer;
    /**
     * Null until setUserAnswer is called. The setter stores the given list itself, not a copy, so
     * later changes to that list show here.
     */
    private ArrayList<String> userAnswer;
    private boolean answered;
    private boolean answerRight;
    /**
     * 0 on every entity until setTotalTime is called.
     */
    private long totalTime;

    public final Integer getId() {
        return this.id;
    }

    public final int getType() {
        return this.type;
    }

    public final String getQuestion() {
        return this.question;
    }

    public final ArrayList<String> getOptions() {
        return this.options;
    }

    public final ArrayList<String> getAnswer() {
        return this.answer;
    }

    public final ArrayList<String> getUserAnswer() {
        return this.userAnswer;
    }

    public final void setUserAnswer(ArrayList<String> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public final boolean isAnswered() {
        return this.answered;
    }

    public final void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public final boolean isAnswerRight() {
        return this.answerRight;
    }

    public final void setAnswerRight(boolean answerRight) {
        this.answerRight = answerRight;
    }

    public final long getTotalTime() {
        return this.totalTime;
    }

    public final void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
