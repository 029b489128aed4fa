/*
 * Never intercepting leaves every touch to the page's children, and not handling touches itself
 * means no drag reaches the paging code.
 */
package com.galbevel.lib_res;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that the finger cannot swipe: its pages change only through setCurrentItem. Touches
 * still reach the views of the current page.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch unconsumed, so it goes on to the parent.
        return false;
    }
}
