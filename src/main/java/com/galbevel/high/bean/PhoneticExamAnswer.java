/*
 * Holds one answer that cannot change: both fields are final and set only by the constructor. A
 * different answer therefore needs a new object given to PhoneticExamEntity.setAnswer.
 */
package com.galbevel.high.bean;

import java.io.Serializable;

/**
 * The learner's answer to one PhoneticExamEntity: the chosen position and whether it was right.
 */
public final class PhoneticExamAnswer implements Serializable {
    private final int choice;
    private final boolean answerRight;

    public PhoneticExamAnswer(int choice, boolean answerRight) {
        this.choice = choice;
        this.answerRight = answerRight;
    }

    public final int getChoice() {
        return this.choice;
    }

    public final boolean isAnswerRight() {
        return this.answerRight;
    }
}
