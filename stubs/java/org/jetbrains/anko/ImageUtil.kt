// Stand-in for the Anko library (org.jetbrains.anko): no package registry serves it.
// Written from this app's callers: the colour and resource setters of views.
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

object ImageUtil {
    @JvmStatic
    fun setTextColor(view: TextView, color: Int) = view.setTextColor(color)

    @JvmStatic
    fun setTextResource(view: TextView, resId: Int) = view.setText(resId)

    @JvmStatic
    fun setImageResource(view: ImageView, resId: Int) = view.setImageResource(resId)

    @JvmStatic
    fun setBackgroundColor(view: View, color: Int) = view.setBackgroundColor(color)

    @JvmStatic
    fun setBackgroundResource(view: View, resId: Int) = view.setBackgroundResource(resId)
}

/**
 * Getters of setter-only properties throw UnsupportedOperationException here, while Anko's
 * noGetter throws AnkoException.
 */
internal fun noGetter(name: String): Nothing = throw UnsupportedOperationException("$name can only be set")

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = ImageUtil.setTextColor(this, value)

var ImageView.imageResource: Int
    get() = noGetter("imageResource")
    set(value) = ImageUtil.setImageResource(this, value)

var View.backgroundColor: Int
    get() = noGetter("backgroundColor")
    set(value) = ImageUtil.setBackgroundColor(this, value)

var View.backgroundResource: Int
    get() = noGetter("backgroundResource")
    set(value) = ImageUtil.setBackgroundResource(this, value)
