// Stand-in for the Anko library (org.jetbrains.anko): no package registry serves it.
// Written from this app's callers: the layouts the view builders create, whose children take
// their layout params through lparams.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

open class FrameContainer(context: Context) : FrameLayout(context) {
    /** Gives this child FrameLayout params of [width] x [height], then runs [init] on them. */
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = FrameLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

open class LinearContainer(context: Context) : LinearLayout(context) {
    /** Gives this child LinearLayout params of [width] x [height], then runs [init] on them. */
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = LinearLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}
