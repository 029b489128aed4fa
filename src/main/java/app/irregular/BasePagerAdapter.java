/*
 * Serves a ViewPager a fixed set of fragments, with optional page titles. The constructor copies
 * the caller's list, and getItem and getCount both read that copy, so a page index always matches
 * a fragment. Because getItemPosition returns POSITION_NONE, every data-set change rebuilds all
 * pages.
 */
package app.irregular;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class BasePagerAdapter<T extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {
    private List<String> titles;
    /**
     * Holds the constructor's list as a copy, so changes to the caller's list after construction
     * do not change the pages.
     */
    private ArrayList<T> fragments;
    private androidx.fragment.app.FragmentManager fragmentManager;

    public BasePagerAdapter(androidx.fragment.app.FragmentManager fragmentManager, ArrayList<T> list) {
        super(fragmentManager);

        this.fragmentManager = fragmentManager;
        this.fragments = new ArrayList<>();
        // An empty list gives a pager with zero pages.
        this.fragments.addAll(list);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Any exception from the removal or from super.destroyItem is printed and swallowed, so a
        // failure here does not stop paging.
        try {
            fragmentManager.beginTransaction().remove((Fragment) object);
            super.destroyItem(container, position, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Once titles are set, they must have an entry for every page, or get throws
        // IndexOutOfBoundsException. With no titles, the PagerAdapter default, null, is used.
        List<String> titles = this.titles;
        if (titles != null) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    // every page counts as changed, so pages are rebuilt on each data change
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
