/*
 * Pairs a fixed type string with one answer item. The type cannot change after construction, but
 * setContent can replace the item.
 */
package com.galbevel.high.bean;

public final class Answer {
    private final String type;
    private AnswerItem content;

    public Answer(String type, AnswerItem content) {
        this.type = type;
        this.content = content;
    }

    public final AnswerItem getContent() {
        return this.content;
    }

    public final String getType() {
        return this.type;
    }

    public final void setContent(AnswerItem content) {
        this.content = content;
    }
}
