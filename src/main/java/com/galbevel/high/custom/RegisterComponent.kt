/*
 * Builder extensions for Anko-style layouts: the init overloads wrap the parent's context with the
 * theme, create the view, run init on it and only then add it to the parent. The context overloads
 * only construct the view and do not add it.
 */
package com.galbevel.high.custom

import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import org.jetbrains.anko.ViewHelper

inline fun ViewManager.circleProgressBar(theme: Int = 0, init: CircleProgressBar.() -> Unit): CircleProgressBar {
    val context = ViewHelper.wrapContext(ViewHelper.getContext(this), theme)
    val bar = CircleProgressBar(context)
    bar.init()
    ViewHelper.addView(this, bar)
    return bar
}

inline fun ViewManager.circleProgressBar(context: Context): CircleProgressBar = CircleProgressBar(context)

inline fun ViewManager.imageView(theme: Int = 0, init: ImageView.() -> Unit): ImageView {
    val context = ViewHelper.wrapContext(ViewHelper.getContext(this), theme)
    val view = ImageView(context)
    view.init()
    ViewHelper.addView(this, view)
    return view
}

inline fun ViewManager.imageView(context: Context): ImageView = ImageView(context)
