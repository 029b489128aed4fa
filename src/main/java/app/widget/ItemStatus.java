/*
 * Names the three states stored in TextSegment.status.
 */
package app.widget;

public enum ItemStatus {
    unselect,
    selected,
    animating,
}
