// Stand-in for the Anko library (org.jetbrains.anko): no package registry serves it.
// Written from this app's callers: dp values turned into pixels with the display density.
package org.jetbrains.anko

import android.content.Context
import android.view.View

object DensityUtil {
    @JvmStatic
    fun dip(context: Context, value: Int): Int = (value * context.resources.displayMetrics.density).toInt()

    @JvmStatic
    fun dip(context: Context, value: Float): Int = (value * context.resources.displayMetrics.density).toInt()
}

fun Context.dip(value: Int): Int = DensityUtil.dip(this, value)

fun View.dip(value: Int): Int = DensityUtil.dip(context, value)
