// Stand-in for the Anko library (org.jetbrains.anko.recyclerview.v7): no package registry serves it.
// Written from this app's callers: the RecyclerView builder (it builds androidx's RecyclerView).
package org.jetbrains.anko.recyclerview.v7

import android.view.ViewManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.LayoutFactories
import org.jetbrains.anko.ViewHelper

/** Creates a RecyclerView in the parent's context, runs [init] on it, then adds it to the parent. */
fun ViewManager.recyclerView(init: RecyclerView.() -> Unit): RecyclerView {
    val view = LayoutFactories.recyclerView(ViewHelper.wrapContext(ViewHelper.getContext(this), 0))
    // init gets a plain RecyclerView here, unlike Anko's _RecyclerView with lparams.
    view.init()
    ViewHelper.addView(this, view)
    return view
}
