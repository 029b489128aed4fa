// Stand-in for the Anko library (org.jetbrains.anko): no package registry serves it.
// Written from this app's callers: the view builders. Each creates its view in the parent's
// context, runs init on it, then adds it to the parent; on a Context it returns the new root.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

private fun <T : View> ViewManager.addBuilt(factory: (Context) -> T, init: T.() -> Unit): T {
    val view = factory(ViewHelper.wrapContext(ViewHelper.getContext(this), 0))
    view.init()
    ViewHelper.addView(this, view)
    return view
}

private fun <T : View> Context.buildRoot(factory: (Context) -> T, init: T.() -> Unit): T {
    val view = factory(ViewHelper.wrapContext(this, 0))
    view.init()
    ViewHelper.addRootView(this, view)
    return view
}

fun Context.frameLayout(init: FrameContainer.() -> Unit): FrameContainer = buildRoot(LayoutFactories.frameLayout, init)

fun Context.linearLayout(init: LinearContainer.() -> Unit): LinearContainer = buildRoot(LayoutFactories.linearLayout, init)

fun Context.verticalLayout(init: LinearContainer.() -> Unit): LinearContainer = buildRoot(ViewRegistry.linearLayout, init)

fun ViewManager.linearLayout(init: LinearContainer.() -> Unit): LinearContainer = addBuilt(LayoutFactories.linearLayout, init)

fun ViewManager.verticalLayout(init: LinearContainer.() -> Unit): LinearContainer = addBuilt(ViewRegistry.linearLayout, init)

fun ViewManager.textView(init: TextView.() -> Unit): TextView = addBuilt(ViewFactories.textView, init)

fun ViewManager.imageView(init: ImageView.() -> Unit): ImageView = addBuilt(ViewFactories.imageView, init)

fun ViewManager.editText(init: EditText.() -> Unit): EditText = addBuilt(ViewFactories.editText, init)
