/*
 * Pages exam fragments and gives the sliding tab strip two things for each tab: a title numbered
 * from 1 and whether that question was answered correctly. The fragments go to PageAdapter, while
 * datas supplies the answer at the same index as each fragment.
 */
package com.galbevel.high.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galbevel.high.bean.PhoneticExamAnswer;
import com.galbevel.high.bean.PhoneticExamEntity;
import com.galbevel.high.widget.SlidingTabStrip;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ExamPagerAdapter extends PageAdapter<Fragment> implements SlidingTabStrip.TabStateProvider {
    private ArrayList<PhoneticExamEntity> datas;

    @Override
    public boolean isPositionCorrect(int position) {
        // Throws if the entity at this position has no answer, because checkNotNull rejects null.
        // Tabs should therefore be checked only once a question is answered.
        PhoneticExamAnswer answer = this.datas.get(position).getAnswer();
        Intrinsics.checkNotNull(answer);
        return answer.isAnswerRight();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gets the title "1", position 1 gets "2", and so on.
        return String.valueOf(position + 1);
    }

    public ExamPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<PhoneticExamEntity> datas) {
        super(fm, fragments);
        Intrinsics.checkNotNullParameter(fm, "fm");
        Intrinsics.checkNotNullParameter(fragments, "fragments");
        Intrinsics.checkNotNullParameter(datas, "datas");
        this.datas = datas;
    }
}
