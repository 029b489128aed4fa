package app.irregular;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class BasePagerAdapter<T extends Fragment> extends androidx.fragment.app.l_2 {
    private List<String> titles;
    private ArrayList<T> fragments;
    private androidx.fragment.app.g_2 fragmentManager;

    public BasePagerAdapter(androidx.fragment.app.g_2 fragmentManager, ArrayList<T> list) {
        super(fragmentManager);

        this.fragmentManager = fragmentManager;
        // Copies the list, so later changes to the caller's list do not change the pages.
        this.fragments = new ArrayList<>();
        this.fragments.addAll(list);
    }

    @Override
    public Fragment u(int position) {
        return fragments.get(position);
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        // Any exception here is printed and swallowed, so removing a page never fails the caller.
        try {
            fragmentManager.a().n((Fragment) object);
            super.b(container, position, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int e() {
        return fragments.size();
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public CharSequence g(int position) {
        List<String> titles = this.titles;
        // When titles are set, the list needs an entry for every page, or get throws.
        if (titles != null) {
            return titles.get(position);
        }
        return super.g(position);
    }

    // every page counts as changed, so pages are rebuilt on each data change
    @Override
    public int f(Object object) {
        return -2;
    }

}
