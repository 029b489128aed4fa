/*
 * Implements ViewPager.OnPageChangeListener with empty callbacks, so attaching it changes nothing
 * about paging.
 */
package com.galbevel.high.ui.activity

import androidx.viewpager.widget.ViewPager

class SentenceExamResultPageListener : ViewPager.OnPageChangeListener{
    override public fun onPageScrollStateChanged(state: Int) {

    }

    override public fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override public fun onPageSelected(position: Int) {


    }


}
