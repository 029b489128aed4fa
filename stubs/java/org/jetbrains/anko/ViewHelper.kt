// Stand-in for the Anko library (org.jetbrains.anko): no package registry serves it.
// Written from this app's callers: the steps of building a view tree in code (which context a
// child gets, how it joins its parent).
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.view.ContextThemeWrapper

object ViewHelper {
    /** The context for a new view: [context] itself, or wrapped in [theme] when one is given. */
    fun wrapContext(context: Context, theme: Int): Context =
        if (theme == 0) context else ContextThemeWrapper(context, theme)

    /** The context of a parent: a ViewGroup's own, or the one an [AnkoContext] was made with. */
    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw IllegalArgumentException("$manager is neither a ViewGroup nor an AnkoContext")
    }

    /** Adds [view] to [manager] with the parent's default layout params. */
    fun addView(manager: ViewManager, view: View) = when (manager) {
        is ViewGroup -> manager.addView(view)
        is AnkoContext<*> -> manager.addView(view, null)
        else -> throw IllegalArgumentException("$manager is neither a ViewGroup nor an AnkoContext")
    }

    /**
     * Ends building a tree made straight on a [context]: such a root has no parent to join, the
     * caller returns or attaches it itself.
     */
    @Suppress("UNUSED_PARAMETER")
    fun addRootView(context: Context, view: View) {
    }
}
