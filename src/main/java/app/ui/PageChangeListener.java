/*
 * Stops the shared audio player whenever the pager selects a page; it ignores the scroll
 * callbacks.
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;

import app.core.AudioPlayer;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Package-private, so only app.ui code such as HomePageView can create it.
     */
    PageChangeListener() {
    }

    @Override 
    public void onPageScrollStateChanged(int state) {
    }

    
    @Override 
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    
    @Override 
    public void onPageSelected(int position) {
        AudioPlayer.Companion.getInstance().stop();
    }
}
