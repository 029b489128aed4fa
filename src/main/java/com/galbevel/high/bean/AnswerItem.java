/*
 * Holds one answer item's text, url, width and height. Every field can be changed, and none is
 * checked for null.
 */
package com.galbevel.high.bean;

public final class AnswerItem {
    private Integer height;
    private String text;
    private String url;
    private Integer width;

    /**
     * Width and height are boxed Integers, so null can be stored and later returned. Callers that
     * unbox them to int must handle null first.
     */
    public AnswerItem(String text, String url, Integer width, Integer height) {
        this.text = text;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public final Integer getHeight() {
        return this.height;
    }

    public final String getText() {
        return this.text;
    }

    public final String getUrl() {
        return this.url;
    }

    public final Integer getWidth() {
        return this.width;
    }

    public final void setHeight(Integer height) {
        this.height = height;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setWidth(Integer width) {
        this.width = width;
    }
}
