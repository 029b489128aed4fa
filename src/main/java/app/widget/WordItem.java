/*
 * Holds one word's text and its SelectionState, with plain getters and setters.
 */
package app.widget;

public class WordItem {
    private String text;
    private SelectionState state;

    public String getText() {
        return text;
    }

    public SelectionState getState() {
        return state;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setState(SelectionState state) {
        this.state = state;
    }
}
