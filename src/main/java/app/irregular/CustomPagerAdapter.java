/*
 * ViewPager adapter over a list of prebuilt views. Each page is the view at its index:
 * instantiateItem adds it to the container and destroyItem removes it. getItemPosition returns
 * POSITION_NONE for every page, so notifyDataSetChanged rebuilds all pages and a list replaced
 * through setViews shows up.
 */
package app.irregular;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomPagerAdapter extends PagerAdapter {
    private List<View> views = new ArrayList<>();

    public final void addViews(List<View> data) {
        if (data != null){
            views.addAll(data);
            notifyDataSetChanged();
        }
    }

    public final void clearViews() {
        if (views != null && views.size()>0){
            views.clear();
            notifyDataSetChanged();
        }
    }

    public final void setViews(List<View> data) {
        // When the old list is non-empty and data is non-null, the view is notified twice: once
        // after clearing and once after adding.
        clearViews();
        addViews(data);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
