// Stand-in for the Anko library (org.jetbrains.anko): no package registry serves it.
// Written from this app's callers: the layout-size constants and the margin helper they use.
package org.jetbrains.anko

import android.view.ViewGroup

/** Layout sizes as Java callers read them. */
object Dimensions {
    @JvmStatic
    fun matchParent(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    @JvmStatic
    fun wrapContent(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /** Sets the left and the right margin to the same value. */
    @JvmStatic
    fun setHorizontalMargin(params: ViewGroup.MarginLayoutParams, value: Int) {
        params.leftMargin = value
        params.rightMargin = value
    }
}

val matchParent: Int
    get() = Dimensions.matchParent()

val wrapContent: Int
    get() = Dimensions.wrapContent()
