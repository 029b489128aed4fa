// Stand-in for the Anko library (org.jetbrains.anko): no package registry serves it.
// Written from this app's callers: background drawable and padding setters of views.
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View

object ViewBackgroundUtil {
    @JvmStatic
    fun setBackgroundDrawable(view: View, drawable: Drawable?) {
        view.background = drawable
    }

    @JvmStatic
    fun setLeftPadding(view: View, value: Int) =
        view.setPadding(value, view.paddingTop, view.paddingRight, view.paddingBottom)

    @JvmStatic
    fun setTopPadding(view: View, value: Int) =
        view.setPadding(view.paddingLeft, value, view.paddingRight, view.paddingBottom)

    @JvmStatic
    fun setRightPadding(view: View, value: Int) =
        view.setPadding(view.paddingLeft, view.paddingTop, value, view.paddingBottom)

    @JvmStatic
    fun setBottomPadding(view: View, value: Int) =
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, value)

    /** Left and right padding. */
    @JvmStatic
    fun setHorizontalPadding(view: View, value: Int) =
        view.setPadding(value, view.paddingTop, value, view.paddingBottom)

    /** Top and bottom padding. */
    @JvmStatic
    fun setVerticalPadding(view: View, value: Int) =
        view.setPadding(view.paddingLeft, value, view.paddingRight, value)
}

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) = ViewBackgroundUtil.setBackgroundDrawable(this, value)

var View.topPadding: Int
    get() = paddingTop
    set(value) = ViewBackgroundUtil.setTopPadding(this, value)

var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = ViewBackgroundUtil.setBottomPadding(this, value)

var View.horizontalPadding: Int
    get() = noGetter("horizontalPadding")
    set(value) = ViewBackgroundUtil.setHorizontalPadding(this, value)

var View.verticalPadding: Int
    get() = noGetter("verticalPadding")
    set(value) = ViewBackgroundUtil.setVerticalPadding(this, value)
