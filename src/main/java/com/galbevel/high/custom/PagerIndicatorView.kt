/*
 * Draws a row of dot indicators for a ViewPager: setUpViewPager registers this view as a
 * page-change listener, adds one 8 dp dot per adapter page and marks the current page. On each
 * selection the old dot goes back to 8×8 dp with commonIndicatorDrawable and the new one grows to
 * 16×8 dp with selectIndicatorDrawable. lastSelectPos is the only state kept between calls.
 */
package com.galbevel.high.custom

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.rewards.ViewUtils

//viewpager指示器，需要依赖viewpager
class PagerIndicatorView : LinearLayout, ViewPager.OnPageChangeListener {
    private var lastSelectPos = 0
    var commonIndicatorDrawable: Drawable = ColorDrawable(Color.parseColor("#80ffffff"))
    var selectIndicatorDrawable: Drawable = ColorDrawable(Color.parseColor("#b3ffffff"))
    private val selectIndicatorWidth = ViewUtils.dpToPx(16F)

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        orientation = HORIZONTAL
    }

    /**
     * The pager must already have an adapter; each call adds another listener and another full set
     * of dots.
     */
    fun setUpViewPager(viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(this)
        viewPager.adapter!!.let {
            for (index in 0 until it.count) {
                addIndicator()
            }
            onPageSelected(viewPager.currentItem)
        }

    }

    private fun addIndicator() {
        val imageView = ImageView(context)
        val paramIndicator = LayoutParams(
            ViewUtils.dpToPx(8F),
            ViewUtils.dpToPx(8F)
        )
        paramIndicator.rightMargin = ViewUtils.dpToPx(2F)
        paramIndicator.leftMargin = ViewUtils.dpToPx(2F)
        // A dot keeps this drawable until it is first selected and reset, so a custom
        // commonIndicatorDrawable must be set before setUpViewPager.
        imageView.setImageDrawable(commonIndicatorDrawable)
        imageView.layoutParams = paramIndicator
        addView(imageView, paramIndicator)
    }


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        //滑动中
    }

    /**
     * With three dots, moving from page 0 to 2 shrinks dot 0 to 8 dp, widens dot 2 to 16 dp and
     * sets lastSelectPos to 2. An out-of-range position resets the old dot but leaves
     * lastSelectPos unchanged.
     */
    override fun onPageSelected(position: Int) {
        if (lastSelectPos in 0 until childCount) {
            getChildAt(lastSelectPos).layoutParams.width = ViewUtils.dpToPx(8F)
            getChildAt(lastSelectPos).layoutParams.height = ViewUtils.dpToPx(8F)
            (getChildAt(lastSelectPos) as ImageView).setImageDrawable(commonIndicatorDrawable)
        }
        if (position in 0 until childCount) {
            getChildAt(position).layoutParams.width = selectIndicatorWidth
            getChildAt(position).layoutParams.height = ViewUtils.dpToPx(8F)
            (getChildAt(position) as ImageView).setImageDrawable(selectIndicatorDrawable)
            getChildAt(position).postInvalidate()
            lastSelectPos = position
        }
        // The layout params were edited in place, so a new layout pass is needed for the size
        // change to appear.
        requestLayout()
        postInvalidate()


    }

    override fun onPageScrollStateChanged(state: Int) = Unit //滑动状态改变，可以获取当前为闲置:0  正在拖动:1 正在动画:2

    fun set(position: Int) {
        onPageSelected(position)
    }
}
