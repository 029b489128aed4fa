/*
 * Carries one text segment's bounds, type, status, highlight flag and linked WordItem.
 */
package app.widget;

import android.graphics.RectF;

public class TextSegment {
    public RectF bounds;   // 坐标
    public int type;
    public String text;
    public ItemStatus status;
    public boolean highlighted;
    public WordItem word;
}
