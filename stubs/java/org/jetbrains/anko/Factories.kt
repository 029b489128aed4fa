// Stand-in for the Anko library (org.jetbrains.anko): no package registry serves it.
// Written from this app's callers: the factories (Context -> new view) that its view builders
// and the Java view code use.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/** Plain views. */
object ViewFactories {
    val view: (Context) -> View = { ctx -> View(ctx) }
    val textView: (Context) -> TextView = { ctx -> TextView(ctx) }
    val imageView: (Context) -> ImageView = { ctx -> ImageView(ctx) }
    val editText: (Context) -> EditText = { ctx -> EditText(ctx) }
}

/** The vertical layout: a [LinearContainer] that stacks its children top to bottom. */
object ViewRegistry {
    val linearLayout: (Context) -> LinearContainer =
        { ctx -> LinearContainer(ctx).apply { orientation = LinearLayout.VERTICAL } }
}

/** Layouts and view groups. [linearLayout] keeps LinearLayout's own horizontal orientation. */
object LayoutFactories {
    val frameLayout: (Context) -> FrameContainer = { ctx -> FrameContainer(ctx) }
    val linearLayout: (Context) -> LinearContainer = { ctx -> LinearContainer(ctx) }
    val recyclerView: (Context) -> RecyclerView = { ctx -> RecyclerView(ctx) }
    val tabLayout: (Context) -> TabLayout = { ctx -> TabLayout(ctx) }
    val viewPager: (Context) -> ViewPager = { ctx -> ViewPager(ctx) }
}
