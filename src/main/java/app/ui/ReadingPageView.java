/*
 * Builds a reading screen in code, through Anko factories. It is laid out as a header with the app
 * name, a thin divider, a RecyclerView list, a second divider, and a bottom bar with two icon
 * labels for all words and word exercises. createView stores the title and the list in fields, and
 * getRecyclerView lets callers attach an adapter once the view is built. Only the list's layout
 * manager is set here, and the bottom labels get no click listeners.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.high.R;

import org.jetbrains.anko.AnkoComponent;
import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.DensityUtil;
import org.jetbrains.anko.Dimensions;
import org.jetbrains.anko.FrameContainer;
import org.jetbrains.anko.ImageUtil;
import org.jetbrains.anko.LayoutFactories;
import org.jetbrains.anko.LinearContainer;
import org.jetbrains.anko.ViewBackgroundUtil;
import org.jetbrains.anko.ViewFactories;
import org.jetbrains.anko.ViewHelper;
import org.jetbrains.anko.ViewRegistry;

public final class ReadingPageView implements AnkoComponent {
    private TextView titleView;
    private RecyclerView recyclerView;


    /**
     * Null until createView has built the view.
     */
    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * Each child is created from its parent's context, added to that parent, and then given layout
     * params of the parent's type. The root is attached to ui at the end.
     */
    @Override
    public View createView(AnkoContext ui) {
        kotlin.jvm.functions.Function1<Context, LinearContainer> rootFactory = ViewRegistry.INSTANCE.getLinearLayout();
        ViewHelper viewHelper = ViewHelper.INSTANCE;
        View rootView = rootFactory.invoke(viewHelper.wrapContext(viewHelper.getContext(ui), 0));
        LinearContainer linearContainer = (LinearContainer) rootView;
        ViewFactories viewFactories = ViewFactories.INSTANCE;
        LayoutFactories layoutFactories = LayoutFactories.INSTANCE;
        View headerView = (View) layoutFactories.getFrameLayout().invoke(viewHelper.wrapContext(viewHelper.getContext(linearContainer), 0));
        FrameContainer frameContainer = (FrameContainer) headerView;
        View titleTextView = (View) viewFactories.getTextView().invoke(viewHelper.wrapContext(viewHelper.getContext(frameContainer), 0));
        TextView textView = (TextView) titleTextView;
        // The title shows the app name in 17sp text, set to the header's full width and a 44dp
        // height.
        ImageUtil.setTextResource(textView, R.string.app_name);
        textView.setTextSize(17.0f);
        textView.setGravity(17);
        ImageUtil.setTextColor(textView, -16777216);
        viewHelper.addView(frameContainer, titleTextView);
        textView.setLayoutParams(new FrameLayout.LayoutParams(Dimensions.matchParent(), DensityUtil.dip(frameContainer.getContext(), 44)));
        this.titleView = textView;
        // The header frame is also 44dp high, so the title fills the header exactly.
        viewHelper.addView(linearContainer, headerView);
        ((FrameLayout) headerView).setLayoutParams(new LinearLayout.LayoutParams(Dimensions.matchParent(), DensityUtil.dip(linearContainer.getContext(), 44)));
        View topDivider = (View) viewFactories.getView().invoke(viewHelper.wrapContext(viewHelper.getContext(linearContainer), 0));
        ImageUtil.setBackgroundColor(topDivider, -16777216);
        viewHelper.addView(linearContainer, topDivider);
        // The 0.5dp height goes through DensityUtil.dip like the other sizes, which gives a
        // hairline divider under the header.
        topDivider.setLayoutParams(new LinearLayout.LayoutParams(Dimensions.matchParent(), DensityUtil.dip(linearContainer.getContext(), 0.5f)));
        View listView = (View) LayoutFactories.INSTANCE.getRecyclerView().invoke(viewHelper.wrapContext(viewHelper.getContext(linearContainer), 0));
        ((RecyclerView) listView).setLayoutManager(new LinearLayoutManager(ui.getCtx()));
        viewHelper.addView(linearContainer, listView);
        RecyclerView recyclerView = (RecyclerView) listView;
        // With a height of 0 and a weight of 1, the list's size comes from weighting against its
        // siblings, whose heights are fixed: the 44dp header, the two 0.5dp dividers and the 48dp
        // bottom bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Dimensions.matchParent(), 0);
        layoutParams.weight = 1.0f;
        recyclerView.setLayoutParams(layoutParams);
        this.recyclerView = recyclerView;
        View bottomDivider = (View) viewFactories.getView().invoke(viewHelper.wrapContext(viewHelper.getContext(linearContainer), 0));
        ImageUtil.setBackgroundColor(bottomDivider, -16777216);
        viewHelper.addView(linearContainer, bottomDivider);
        bottomDivider.setLayoutParams(new LinearLayout.LayoutParams(Dimensions.matchParent(), DensityUtil.dip(linearContainer.getContext(), 0.5f)));
        View bottomBar = (View) layoutFactories.getLinearLayout().invoke(viewHelper.wrapContext(viewHelper.getContext(linearContainer), 0));
        LinearContainer linearContainer2 = (LinearContainer) bottomBar;
        linearContainer2.setOrientation(0);
        linearContainer2.setGravity(16);
        // Each label shows 15sp text from a string resource, with its icon drawn at the left, 6dp
        // of vertical padding and grey #4c4c4c text.
        View allWordsView = (View) viewFactories.getTextView().invoke(viewHelper.wrapContext(viewHelper.getContext(linearContainer2), 0));
        TextView textView2 = (TextView) allWordsView;
        textView2.setTextSize(15.0f);
        ImageUtil.setTextResource(textView2, com.galbevel.high.R.string.all_words);
        ViewBackgroundUtil.setVerticalPadding(textView2, DensityUtil.dip(textView2.getContext(), 6));
        textView2.setCompoundDrawablesWithIntrinsicBounds(textView2.getResources().getDrawable(com.galbevel.high.R.drawable.icon_words), null, null, null);
        textView2.setGravity(17);
        ImageUtil.setTextColor(textView2, Color.parseColor("#4c4c4c"));
        viewHelper.addView(linearContainer2, allWordsView);
        // The params start from (-2, -2), but the width is then replaced with 0 and the weight set
        // to 1, and the height fills the bar, so the two labels share the bar by equal weight.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.width = 0;
        layoutParams2.weight = 1.0f;
        layoutParams2.height = Dimensions.matchParent();
        textView2.setLayoutParams(layoutParams2);
        // The exercise label repeats the all-words label's setup with its own text and icon.
        View exerciseView = (View) viewFactories.getTextView().invoke(viewHelper.wrapContext(viewHelper.getContext(linearContainer2), 0));
        TextView textView3 = (TextView) exerciseView;
        textView3.setTextSize(15.0f);
        ImageUtil.setTextResource(textView3, com.galbevel.high.R.string.word_exercise);
        ViewBackgroundUtil.setVerticalPadding(textView3, DensityUtil.dip(textView3.getContext(), 6));
        textView3.setCompoundDrawablesWithIntrinsicBounds(textView3.getResources().getDrawable(com.galbevel.high.R.drawable.icon_test), null, null, null);
        textView3.setGravity(17);
        ImageUtil.setTextColor(textView3, Color.parseColor("#4c4c4c"));
        viewHelper.addView(linearContainer2, exerciseView);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams3.width = 0;
        layoutParams3.weight = 1.0f;
        layoutParams3.height = Dimensions.matchParent();
        textView3.setLayoutParams(layoutParams3);
        // The bar is full width and fixed at 48dp high.
        viewHelper.addView(linearContainer, bottomBar);
        ((LinearLayout) bottomBar).setLayoutParams(new LinearLayout.LayoutParams(Dimensions.matchParent(), DensityUtil.dip(linearContainer.getContext(), 48)));
        // Unlike HomePageView, this returns ui.getView() after attaching the root, not the root
        // itself.
        viewHelper.addView(ui, rootView);
        return ui.getView();
    }
}
