/*
 * Names the three states a WordItem keeps in its state field.
 */
package app.widget;

public enum SelectionState {
    unselect,
    animing,
    selected
}
