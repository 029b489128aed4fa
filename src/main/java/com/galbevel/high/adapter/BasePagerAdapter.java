/*
 * Serves a list of ready-made Views to a ViewPager. The item methods change the list and notify
 * the pager, instantiateItem attaches the View at a position and returns that View as its key, and
 * destroyItem detaches it again.
 */
package com.galbevel.high.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BasePagerAdapter extends PagerAdapter {
    private List<View> items = new ArrayList<>();

    public final void addItems(List<View> items) {
        if (items != null) {
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }

    }

    public final void clearItems() {
        if (this.items != null && this.items.size() > 0) {
            this.items.clear();
            this.notifyDataSetChanged();
        }

    }

    public final void setItems(List<View> lst) {
        this.clearItems();
        this.addItems(lst);
    }

    /**
     * Every object reports POSITION_NONE, so each notifyDataSetChanged destroys all pages and
     * builds them again, and replaced Views show up.
     */
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * This works because instantiateItem uses the View itself as the page key.
     */
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.items.get(position);
        container.addView(view);
        return view;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
