/*
 * Makes the same row walk in onMeasure and onLayout, breaking rows with the same test, so children
 * land where the measured size allowed for them. onLayout reads the child sizes that onMeasure
 * measured, so it depends on measure having run first.
 */
package com.galbevel.high.widget.blank

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out in rows, left to right, starting a new row when the next child does not
 * fit; children are 8dp apart. Used for the word pieces of BlankSelectView and SortsLayout.
 */
class WrapLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * 8dp in pixels, truncated: 16 at density 2, 21 at 2.625.
     */
    private val gap = (8 * resources.displayMetrics.density).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no width limit, no row ever breaks.
        val maxWidth = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        var usedWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // x > 0 lets a child wider than the row start a row of its own. With maxWidth 300,
            // children 120 wide and a gap of 16, the third starts at x 272, and 272 + 120 > 300,
            // so it wraps.
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + gap
                rowHeight = 0
            }
            x += child.measuredWidth
            // Taken before the gap is added, so no trailing gap counts toward the width.
            usedWidth = maxOf(usedWidth, x)
            x += gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        val width = maxOf(usedWidth + paddingLeft + paddingRight, suggestedMinimumWidth)
        // y is the top of the last row; that row's own height is added here.
        val height = maxOf(y + rowHeight + paddingTop + paddingBottom, suggestedMinimumHeight)
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + gap
                rowHeight = 0
            }
            child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight)
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
