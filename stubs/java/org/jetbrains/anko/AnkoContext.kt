// Stand-in for the Anko library (org.jetbrains.anko): no package registry serves it.
// Written from this app's callers: a screen built in code (AnkoComponent) and the context it is
// built in (AnkoContext: the Context, the owner, and the root view added to it).
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

interface AnkoComponent<T> {
    fun createView(ui: AnkoContext<T>): View
}

/**
 * Holds the root view a component adds to it. With [setContentView] and an Activity as [ctx], the
 * root also becomes the Activity's content view.
 */
open class AnkoContext<T>(val ctx: Context, val owner: T, private val setContentView: Boolean) : ViewManager {
    private var rootView: View? = null

    val view: View
        get() = rootView ?: throw IllegalStateException("no view was added to this AnkoContext")

    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        if (params != null) {
            view.layoutParams = params
        }
        // Adding a second view silently replaces the root here, while Anko's AnkoContext throws
        // IllegalStateException once a view is already set.
        rootView = view
        if (setContentView && ctx is Activity) {
            ctx.setContentView(view)
        }
    }

    /**
     * Anko's AnkoContext throws UnsupportedOperationException here and in removeView.
     */
    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        view.layoutParams = params
    }

    override fun removeView(view: View) {
        if (rootView === view) {
            rootView = null
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
            AnkoContext(ctx, owner, setContentView)
    }
}

/** Builds the component's view and makes it the content view of [activity]. */
fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View =
    createView(AnkoContext.create(activity, activity, true))
