/*
 * Pages one fragment per phonetic exam. Tabs are titled with 1-based numbers, and the sliding tab
 * strip can ask whether the answer for a tab was right.
 */
package app.irregular;

import androidx.fragment.app.Fragment;

import com.galbevel.high.bean.PhoneticExamAnswer;
import com.galbevel.high.bean.PhoneticExamEntity;
import com.galbevel.high.widget.SlidingTabStrip;

import java.util.ArrayList;

public final class PhoneticExamPagerAdapter extends BasePagerAdapter<Fragment> implements SlidingTabStrip.TabAnswerChecker {
    private androidx.fragment.app.FragmentManager fragmentManager;
    private ArrayList<PhoneticExamEntity> exams;

    public PhoneticExamPagerAdapter(androidx.fragment.app.FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<PhoneticExamEntity> datas) {
        super(fm, fragments);
        fragmentManager = fm;
        exams = datas;
    }

    @Override
    public boolean isTabCorrect(int position) {
        // exams must line up with the fragments by index; a position past the list, or a null
        // answer, throws.
        PhoneticExamAnswer answer = exams.get(position).getAnswer();
        return answer.isAnswerRight();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Numbers the tabs from 1 (position 0 shows "1") and ignores any titles given to the base
        // adapter.
        return String.valueOf(position + 1);
    }
}
