/*
 * Wraps one horizontal LinearLayout of TextView tabs in a scroll view. setViewPager builds the
 * tabs from the pager's adapter and registers a page listener. onPageScrolled records the position
 * and offset, which dispatchDraw uses to slide the bar, and scrolls the row. onPageSelected
 * recolours the tabs, and the idle state centres the current tab. Setters called before
 * setViewPager only store their values, since updateTabs returns while there is no pager.
 */
package com.galbevel.high.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galbevel.high.R;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled with the adapter's page titles. A
 * bar under the tabs follows the pager as it moves, and a tap on a tab opens its page. When the
 * adapter is a TabAnswerChecker each tab is coloured by its answer, right or wrong; otherwise the
 * current page's tab takes the main colour.
 */
public class SlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int indicatorHeight;
    private int tabPadding;
    private int textSize;
    /**
     * Left-hand page and fraction (0 to 1) toward the next one, as last reported by the pager;
     * dispatchDraw places the bar from these.
     */
    private int currentPosition;
    private float currentOffset;

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // Defaults in pixels: a 2 dp bar, 12 dp padding and 15 sp text, each rounded for the
        // screen density.
        indicatorHeight = (int) (2 * density + 0.5f);
        tabPadding = (int) (12 * density + 0.5f);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        indicatorPaint.setColor(getResources().getColor(R.color.mainColor));
    }

    /** Height of the bar under the current tab, in pixels. */
    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        // Only a redraw is needed because the bar is drawn in dispatchDraw and not by any tab
        // view.
        invalidate();
    }

    /** Space left and right of each tab's title, in pixels. */
    public void setTabPaddingLeftRight(int padding) {
        tabPadding = padding;
        updateTabs();
    }

    /** Size of the tab titles, in pixels. */
    public void setTextSize(int size) {
        textSize = size;
        updateTabs();
    }

    /**
     * Builds one tab per page of pager's adapter (which must be set) and follows the pager from
     * then on.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Each call adds another listener to the pager; tabs are built only here, from the
        // adapter's count at this moment.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Moves the row with the drag: for a 120 px tab at offset 0.5, the target is
                    // 60 px past that tab's centre.
                    scrollToTab(position, (int) (positionOffset * tab.getWidth()));
                }
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Recolours every tab, because without a TabAnswerChecker the colour depends on
                // which page is current.
                updateTabs();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // After a drag or a fling settles, the current tab is centred again without any
                // offset.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scrollToTab(SlidingTabStrip.this.pager.getCurrentItem(), 0);
                }
            }
        });
        // Removes any tabs from an earlier call before building new ones.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // Captures its own index, so a tap opens exactly that page.
            tab.setOnClickListener(v -> SlidingTabStrip.this.pager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        currentPosition = pager.getCurrentItem();
        currentOffset = 0f;
        updateTabs();
        // Posted rather than run now, since a tab that has not been laid out yet has a left edge
        // and width of 0.
        post(() -> scrollToTab(currentPosition, 0));
    }

    private void updateTabs() {
        // Without a pager there are no tabs yet; the stored padding and size are applied when
        // setViewPager calls this.
        if (pager == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            int color;
            // A checker colours every tab by its answer, whatever the current page; for example, a
            // wrong answer on page 2 stays in the wrong colour while that page is open.
            if (adapter instanceof TabAnswerChecker) {
                color = ((TabAnswerChecker) adapter).isTabCorrect(i) ? R.color.w_answer_right : R.color.w_answer_wrong;
            } else {
                color = i == pager.getCurrentItem() ? R.color.mainColor : R.color.contentBlackColor2;
            }
            tab.setTextColor(getResources().getColor(color));
        }
        invalidate();
    }

    /**
     * Scrolls so that the tab at position, moved on by offset pixels, sits in the middle.
     */
    private void scrollToTab(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: a tab at left 300 and width 100 in a 360 px strip gives 300 + 50 -
            // 180 = 170. HorizontalScrollView clamps the result to its scroll range, so the first
            // and last tabs cannot be centred.
            scrollTo(tab.getLeft() + offset + tab.getWidth() / 2 - getWidth() / 2, 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the bar lies over the tabs along the bottom edge.
        super.dispatchDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // During a drag, both edges slide toward the next tab: with a tab at 0 to 100, the next at
        // 100 to 260 and an offset of 0.25, the bar runs from 25 to 140.
        if (next != null && currentOffset > 0f) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    /**
     * Implemented by a pager adapter whose pages are answered questions: tells whether the answer
     * on page position is right.
     */
    public interface TabAnswerChecker {
        boolean isTabCorrect(int position);
    }
}
