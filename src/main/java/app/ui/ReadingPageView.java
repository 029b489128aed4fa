package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.R;

import j7.b_2;
import j7.c_2;
import j7.f_2;
import j7.g_2;
import j7.k_2;
import j7.n_2;
import j7.o_2;
import j7.s_2;
import j7.y_2;

/**
 * Builds the page top to bottom: a 44-high title bar, a divider, a list filling the rest, another
 * divider, and a 48-high bar with two actions.
 */
public final class ReadingPageView implements f_2 {
    private TextView titleView;
    private RecyclerView recyclerView;


    /**
     * Null until a has built the view.
     */
    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public View a(g_2 ui) {
        b7.l_2<Context, y_2> rootFactory = j7.a_2.d.a();
        n7.a_2 viewHelper = n7.a_2.a;
        View rootView = rootFactory.invoke(viewHelper.d(viewHelper.c(ui), 0));
        y_2 linearContainer = (y_2) rootView;
        b_2 viewFactories = b_2.Y;
        c_2 layoutFactories = c_2.t;
        View headerView = (View) layoutFactories.a().invoke(viewHelper.d(viewHelper.c(linearContainer), 0));
        s_2 frameContainer = (s_2) headerView;
        View titleTextView = (View) viewFactories.b().invoke(viewHelper.d(viewHelper.c(frameContainer), 0));
        TextView textView = (TextView) titleTextView;
        o_2.e(textView, R.string.app_name);
        textView.setTextSize(17.0f);
        // 17 is Gravity.CENTER.
        textView.setGravity(17);
        o_2.d(textView, -16777216);
        viewHelper.b(frameContainer, titleTextView);
        // Each child's layout params must match its parent's type: FrameLayout params inside the
        // header, LinearLayout params in the root.
        textView.setLayoutParams(new FrameLayout.LayoutParams(k_2.a(), n_2.b(frameContainer.getContext(), 44)));
        this.titleView = textView;
        viewHelper.b(linearContainer, headerView);
        ((FrameLayout) headerView).setLayoutParams(new LinearLayout.LayoutParams(k_2.a(), n_2.b(linearContainer.getContext(), 44)));
        View topDivider = (View) viewFactories.c().invoke(viewHelper.d(viewHelper.c(linearContainer), 0));
        o_2.a(topDivider, -16777216);
        viewHelper.b(linearContainer, topDivider);
        topDivider.setLayoutParams(new LinearLayout.LayoutParams(k_2.a(), n_2.a(linearContainer.getContext(), 0.5f)));
        View listView = (View) o7.a_2.b.a().invoke(viewHelper.d(viewHelper.c(linearContainer), 0));
        ((o7.b_2) listView).setLayoutManager(new LinearLayoutManager(ui.d()));
        viewHelper.b(linearContainer, listView);
        RecyclerView recyclerView = (RecyclerView) listView;
        // Height 0 with weight 1 gives the list whatever height the bars and dividers leave.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(k_2.a(), 0);
        layoutParams.weight = 1.0f;
        recyclerView.setLayoutParams(layoutParams);
        this.recyclerView = recyclerView;
        View bottomDivider = (View) viewFactories.c().invoke(viewHelper.d(viewHelper.c(linearContainer), 0));
        o_2.a(bottomDivider, -16777216);
        viewHelper.b(linearContainer, bottomDivider);
        bottomDivider.setLayoutParams(new LinearLayout.LayoutParams(k_2.a(), n_2.a(linearContainer.getContext(), 0.5f)));
        View bottomBar = (View) layoutFactories.b().invoke(viewHelper.d(viewHelper.c(linearContainer), 0));
        y_2 linearContainer2 = (y_2) bottomBar;
        // 0 is horizontal; 16 centres the two actions vertically.
        linearContainer2.setOrientation(0);
        linearContainer2.setGravity(16);
        View allWordsView = (View) viewFactories.b().invoke(viewHelper.d(viewHelper.c(linearContainer2), 0));
        TextView textView2 = (TextView) allWordsView;
        textView2.setTextSize(15.0f);
        o_2.e(textView2, com.galbevel.high.R.string.all_words);
        j7.l_2.g(textView2, n_2.b(textView2.getContext(), 6));
        textView2.setCompoundDrawables(textView2.getResources().getDrawable(com.galbevel.high.R.drawable.icon_words), null, null, null);
        textView2.setGravity(17);
        o_2.d(textView2, Color.parseColor("#4c4c4c"));
        viewHelper.b(linearContainer2, allWordsView);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        // Width 0 with weight 1 on both actions splits the bar evenly, e.g. 180 each on a 360-wide
        // bar.
        layoutParams2.width = 0;
        layoutParams2.weight = 1.0f;
        layoutParams2.height = k_2.a();
        textView2.setLayoutParams(layoutParams2);
        View exerciseView = (View) viewFactories.b().invoke(viewHelper.d(viewHelper.c(linearContainer2), 0));
        TextView textView3 = (TextView) exerciseView;
        textView3.setTextSize(15.0f);
        o_2.e(textView3, com.galbevel.high.R.string.word_exercise);
        j7.l_2.g(textView3, n_2.b(textView3.getContext(), 6));
        textView3.setCompoundDrawables(textView3.getResources().getDrawable(com.galbevel.high.R.drawable.icon_test), null, null, null);
        textView3.setGravity(17);
        o_2.d(textView3, Color.parseColor("#4c4c4c"));
        viewHelper.b(linearContainer2, exerciseView);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams3.width = 0;
        layoutParams3.weight = 1.0f;
        layoutParams3.height = k_2.a();
        textView3.setLayoutParams(layoutParams3);
        // Added after both actions are in place, and last among the root's children, so it sits
        // below the bottom divider.
        viewHelper.b(linearContainer, bottomBar);
        ((LinearLayout) bottomBar).setLayoutParams(new LinearLayout.LayoutParams(k_2.a(), n_2.b(linearContainer.getContext(), 48)));
        // Attaches the finished tree to ui; the returned view comes from ui, not from rootView.
        viewHelper.b(ui, rootView);
        return ui.getView();
    }
}
