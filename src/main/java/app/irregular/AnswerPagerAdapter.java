/*
 * Pages a list of fragments and, for the tab strip, says whether the answer at each tab's position
 * was right. Tab titles are 1-based numbers. isTabCorrect reads the answer list by tab position,
 * so that list needs an entry for every page.
 */
package app.irregular;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galbevel.high.bean.SentenceExamEntity;
import com.galbevel.high.widget.SlidingTabStrip.TabAnswerChecker;

import java.util.ArrayList;

public final class AnswerPagerAdapter extends BasePagerAdapter<Fragment> implements TabAnswerChecker {

    private FragmentManager fragmentManager;
    private ArrayList<SentenceExamEntity> answers;


    @Override
    public boolean isTabCorrect(int position) {
        return this.answers.get(position).isAnswerRight();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is titled "1" and position 4 is titled "5".
        return String.valueOf(position + 1);
    }

    public AnswerPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments, ArrayList<SentenceExamEntity> datas) {
        super(fragmentManager, fragments);
        this.fragmentManager = fragmentManager;
        this.answers = datas;
    }
}
