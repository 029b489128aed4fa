/*
 * Builds the header, tab strip, divider and pager of a course screen in code, through Anko
 * factories; the owner must be a CourseActivity. createView stores the header icons, tab layout
 * and pager in fields, which stay null until it runs and which the getters expose afterwards. The
 * back, correct and search icons get click handlers here; these static handlers cast the
 * AnkoContext owner to CourseActivity and its context to Activity. The font and share icons get no
 * listener here. Selecting a tab moves the pager, and changing page stops the shared AudioPlayer.
 */
package app.ui;

import app.core.AudioPlayer;

import app.rewards.RewardVideoManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galbevel.high.R;
import com.galbevel.high.ui.activity.CorrectActivity;
import com.galbevel.high.ui.activity.CourseActivity;
import com.galbevel.high.ui.activity.SearchWordActivity;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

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

import java.io.Serializable;
import java.util.HashMap;

public final class HomePageView implements AnkoComponent {


    /**
     * Kept in a field only so the ripple can be cleared after creation; it has no getter.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView shareIcon;
    private ImageView searchIcon;
    private ImageView fontIcon;
    private ImageView correctIcon;

    
    public final ImageView getShareIcon() {
        return this.shareIcon;
    }

    
    public final ImageView getSearchIcon() {
        return this.searchIcon;
    }

    
    public final ImageView getFontIcon() {
        return this.fontIcon;
    }

    
    public final ViewPager getViewPager() {
        return this.viewPager;
    }



    /**
     * Does nothing more when the reward manager reports that it showed its dialog. Otherwise it
     * logs a queryWord analytics event with event=click, pauses the audio rather than stopping it,
     * and opens the word search screen sliding in from the bottom. The context must be an Activity
     * for the transition cast.
     */
    private static final void onSearchClick(AnkoContext uiContext, View view) {
        if (!RewardVideoManager.instance.showRewardDialog()) {
            HashMap hashMap = new HashMap();
            hashMap.put("event", "click");
            MobclickAgent.onEvent(uiContext.getCtx(), "queryWord", hashMap);
            Intent intent = new Intent(uiContext.getCtx(), SearchWordActivity.class);
            AudioPlayer.Companion.getInstance().pause();
            uiContext.getCtx().startActivity(intent);
            ((Activity) uiContext.getCtx()).overridePendingTransition(R.anim.bottom_in, R.anim.no_anim);
        }
    }

    
    /**
     * uiContext.getOwner() must be a CourseActivity, and its current index must be a valid position in
     * its course list, or get throws.
     */
    private static final void onCorrectClick(AnkoContext uiContext, View view) {
        AudioPlayer.Companion.getInstance().stop();
        Intent intent = new Intent(uiContext.getCtx(), CorrectActivity.class);
        // Both extras come from the owning CourseActivity: its book id, and the course entry at
        // its current index, cast to Serializable so the Intent can carry it.
        intent.putExtra("bookId", ((CourseActivity) uiContext.getOwner()).getBookId());
        intent.putExtra("course", (Serializable) ((CourseActivity) uiContext.getOwner()).getCourseList().get(((CourseActivity) uiContext.getOwner()).getCurrentIndex()));
        uiContext.getCtx().startActivity(intent);
        ((Activity) uiContext.getCtx()).overridePendingTransition(R.anim.tran_in, R.anim.no_anim);
    }

    
    /**
     * Hands the tap to the owning CourseActivity's back handling, so the back icon acts like the
     * system back button.
     */
    private static final void onBackClick(AnkoContext uiContext, View view) {
        ((CourseActivity) uiContext.getOwner()).onBackPressed();
    }

    
    /**
     * Builds the tree from top to bottom: a root linear container holding a header frame (back
     * icon, title and a right-aligned icon row), the hidden tab strip, a divider and the pager.
     * Each child is created from its parent's context and added to that parent, and only then
     * given layout params of the parent's type.
     */
    @Override
    public View createView(AnkoContext ui) {
        kotlin.jvm.functions.Function1<Context, LinearContainer> rootFactory = ViewRegistry.INSTANCE.getLinearLayout();
        ViewHelper viewHelper = ViewHelper.INSTANCE;
        View rootView = rootFactory.invoke(viewHelper.wrapContext(viewHelper.getContext(ui), 0));
        LinearContainer linearLayout = (LinearContainer) rootView;
        // Fitting system windows lets the root take the window insets as padding, so the header is
        // not drawn under the status bar.
        linearLayout.setFitsSystemWindows(true);
        ViewFactories viewFactories = ViewFactories.INSTANCE;
        LayoutFactories layoutFactories = LayoutFactories.INSTANCE;
        View headerView = layoutFactories.getFrameLayout().invoke(viewHelper.wrapContext(viewHelper.getContext(linearLayout), 0));
        FrameContainer frameLayout = (FrameContainer) headerView;
        View backView = viewFactories.getImageView().invoke(viewHelper.wrapContext(viewHelper.getContext(frameLayout), 0));
        ImageView imageView = (ImageView) backView;
        ImageUtil.setImageResource(imageView, R.drawable.ic_back);
        viewHelper.addView(frameLayout, backView);
        // The back icon is fixed at 24x24dp with 16dp margins on the left, top and bottom, so it
        // takes 16 + 24 + 16 = 56dp of height in the wrap-content header.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Dimensions.wrapContent(), Dimensions.wrapContent());
        layoutParams.leftMargin = DensityUtil.dip(frameLayout.getContext(), 16);
        layoutParams.topMargin = DensityUtil.dip(frameLayout.getContext(), 16);
        layoutParams.bottomMargin = DensityUtil.dip(frameLayout.getContext(), 16);
        layoutParams.width = DensityUtil.dip(frameLayout.getContext(), 24);
        layoutParams.height = DensityUtil.dip(frameLayout.getContext(), 24);
        imageView.setLayoutParams(layoutParams);
        // The contentBlackColor1 tint recolors the drawable to match the title text.
        imageView.setImageTintList(ColorStateList.valueOf(frameLayout.getResources().getColor(R.color.contentBlackColor1)));
        imageView.setOnClickListener(clicked -> onBackClick(ui, clicked));
        // The owner is cast to CourseActivity here, so this view can only be built for that
        // activity; the cast fails for any other owner.
        CourseActivity activity = (CourseActivity) ui.getOwner();
        View titleView = viewFactories.getTextView().invoke(viewHelper.wrapContext(viewHelper.getContext(frameLayout), 0));
        TextView textView = (TextView) titleView;
        textView.setTextSize(17.0f);
        ImageUtil.setTextColor(textView, textView.getResources().getColor(R.color.contentBlackColor1));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        viewHelper.addView(frameLayout, titleView);
        FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(Dimensions.matchParent(), Dimensions.wrapContent());
        // The 50dp left margin clears the back icon: its 16dp inset plus 24dp width end at 40dp,
        // which leaves a 10dp gap before the title.
        frameLayoutLayoutParams.leftMargin = DensityUtil.dip(frameLayout.getContext(), 50);
        frameLayoutLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(frameLayoutLayoutParams);
        // The activity keeps this TextView so it can set the title text; no text is set here.
        activity.setTitleView(textView);
        View actionBarView = layoutFactories.getLinearLayout().invoke(viewHelper.wrapContext(viewHelper.getContext(frameLayout), 0));
        LinearContainer actionBar = (LinearContainer) actionBarView;
        // The icons are laid out in the order correct, font, search, share.
        actionBar.setOrientation(LinearLayout.HORIZONTAL);
        View correctView = viewFactories.getImageView().invoke(viewHelper.wrapContext(viewHelper.getContext(actionBar), 0));
        ImageView correctImage = (ImageView) correctView;
        ImageUtil.setImageResource(correctImage, R.drawable.ic_icon_correct);
        viewHelper.addView(actionBar, correctView);
        LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(Dimensions.wrapContent(), Dimensions.wrapContent());
        linearLayoutLayoutParams.rightMargin = DensityUtil.dip((actionBar).getContext(), 24);
        linearLayoutLayoutParams.width = DensityUtil.dip((actionBar).getContext(), 24);
        linearLayoutLayoutParams.height = DensityUtil.dip((actionBar).getContext(), 24);
        // Each icon in the row is 24x24dp with a 7dp top margin. Added to the row's own 9dp top
        // margin, the icons start 16dp down, level with the back icon.
        linearLayoutLayoutParams.topMargin = DensityUtil.dip((actionBar).getContext(), 7);
        correctImage.setLayoutParams(linearLayoutLayoutParams);
        this.correctIcon = correctImage;
        correctImage.setImageTintList(ColorStateList.valueOf(actionBar.getResources().getColor(R.color.contentBlackColor1)));
        // The field is read back right after it is assigned, so the null check always passes and
        // the listener is always set.
        ImageView correctIcon = this.correctIcon;
        if (correctIcon != null ) {
            correctIcon.setOnClickListener(clicked -> onCorrectClick(ui, clicked));
        }
        // The font icon gets its size, tint and field reference but no click listener here;
        // callers reach it through getFontIcon.
        View fontView = viewFactories.getImageView().invoke(viewHelper.wrapContext(viewHelper.getContext(actionBar), 0));
        ImageView fontImage = (ImageView) fontView;
        ImageUtil.setImageResource(fontImage, R.drawable.ic_icon_font_default);
        viewHelper.addView(actionBar, fontView);
        LinearLayout.LayoutParams linearLayoutLayoutParams2 = new LinearLayout.LayoutParams(Dimensions.wrapContent(), Dimensions.wrapContent());
        linearLayoutLayoutParams2.rightMargin = DensityUtil.dip(actionBar.getContext(), 24);
        linearLayoutLayoutParams2.width = DensityUtil.dip(actionBar.getContext(), 24);
        linearLayoutLayoutParams2.height = DensityUtil.dip(actionBar.getContext(), 24);
        linearLayoutLayoutParams2.topMargin = DensityUtil.dip(actionBar.getContext(), 7);
        fontImage.setLayoutParams(linearLayoutLayoutParams2);
        this.fontIcon = fontImage;
        fontImage.setImageTintList(ColorStateList.valueOf(actionBar.getResources().getColor(R.color.contentBlackColor1)));
        View searchView = viewFactories.getImageView().invoke(viewHelper.wrapContext(viewHelper.getContext(actionBar), 0));
        ImageView searchImage = (ImageView) searchView;
        ImageUtil.setImageResource(searchImage, R.drawable.ic_icon_search);
        viewHelper.addView(actionBar, searchView);
        LinearLayout.LayoutParams linearLayoutLayoutParams3 = new LinearLayout.LayoutParams(Dimensions.wrapContent(), Dimensions.wrapContent());
        linearLayoutLayoutParams3.rightMargin = DensityUtil.dip((actionBar).getContext(), 24);
        linearLayoutLayoutParams3.width = DensityUtil.dip((actionBar).getContext(), 24);
        linearLayoutLayoutParams3.height = DensityUtil.dip((actionBar).getContext(), 24);
        linearLayoutLayoutParams3.topMargin = DensityUtil.dip((actionBar).getContext(), 7);
        searchImage.setLayoutParams(linearLayoutLayoutParams3);
        this.searchIcon = searchImage;
        searchImage.setImageTintList(ColorStateList.valueOf(actionBar.getResources().getColor(R.color.contentBlackColor1)));
        ImageView searchIcon = this.searchIcon;
        if (searchIcon != null ) {
            searchIcon.setOnClickListener(clicked -> onSearchClick(ui, clicked));
        }
        View shareView = viewFactories.getImageView().invoke(viewHelper.wrapContext(viewHelper.getContext(actionBar), 0));
        ImageView shareImage = (ImageView) shareView;
        ImageUtil.setImageResource(shareImage, R.drawable.ic_share);
        viewHelper.addView(actionBar, shareView);
        LinearLayout.LayoutParams linearLayoutLayoutParams4 = new LinearLayout.LayoutParams(Dimensions.wrapContent(), Dimensions.wrapContent());
        // As the last icon, share gets no right margin, so the 24dp gaps fall only between icons.
        linearLayoutLayoutParams4.width = DensityUtil.dip(actionBar.getContext(), 24);
        linearLayoutLayoutParams4.height = DensityUtil.dip(actionBar.getContext(), 24);
        linearLayoutLayoutParams4.topMargin = DensityUtil.dip(actionBar.getContext(), 7);
        shareImage.setLayoutParams(linearLayoutLayoutParams4);
        this.shareIcon = shareImage;
        shareImage.setImageTintList(ColorStateList.valueOf(actionBar.getResources().getColor(R.color.contentBlackColor1)));
        viewHelper.addView(frameLayout, actionBarView);
        LinearLayout actionBarLayout = (LinearLayout) actionBarView;
        FrameLayout.LayoutParams frameLayoutLayoutParams2 = new FrameLayout.LayoutParams(Dimensions.wrapContent(), Dimensions.wrapContent());
        // With the 16 right margin the icons mirror the back icon's left inset.
        frameLayoutLayoutParams2.gravity = Gravity.RIGHT;
        frameLayoutLayoutParams2.rightMargin = DensityUtil.dip(frameLayout.getContext(), 16);
        // Height check: 9dp top + 7dp icon margin + 24dp icon + 16dp bottom = 56dp, the same as
        // the back icon's column, so neither side stretches the header beyond the other.
        frameLayoutLayoutParams2.topMargin = DensityUtil.dip(frameLayout.getContext(), 9);
        frameLayoutLayoutParams2.bottomMargin = DensityUtil.dip(frameLayout.getContext(), 16);
        actionBarLayout.setLayoutParams(frameLayoutLayoutParams2);
        // The header is added to the root before the tab strip, divider and pager, and this fixes
        // the order of the root's children.
        viewHelper.addView(linearLayout, headerView);
        ((FrameLayout) headerView).setLayoutParams(new LinearLayout.LayoutParams(Dimensions.matchParent(), Dimensions.wrapContent()));
        View tabView = LayoutFactories.INSTANCE.getTabLayout().invoke(viewHelper.wrapContext(viewHelper.getContext(linearLayout), 0));
        TabLayout tabLayoutView = (TabLayout) tabView;
        // The strip is GONE, so it takes no space until shown.
        tabLayoutView.setTabMode(TabLayout.MODE_FIXED);
        tabLayoutView.setVisibility(View.GONE);
        // The strip gets 5dp of vertical padding inside its fixed 40dp height. Its 4dp indicator
        // is drawn in mainColor under the tab's content only, not across the full tab width.
        ViewBackgroundUtil.setVerticalPadding(tabLayoutView, DensityUtil.dip(tabLayoutView.getContext(), 5));
        tabLayoutView.setSelectedTabIndicatorColor(tabLayoutView.getResources().getColor(R.color.mainColor));
        // Unselected tabs use contentBlackColor3 and the selected tab uses mainColor, matching the
        // indicator.
        tabLayoutView.setTabTextColors(tabLayoutView.getResources().getColor(R.color.contentBlackColor3), tabLayoutView.getResources().getColor(R.color.mainColor));
        tabLayoutView.setSelectedTabIndicatorHeight(DensityUtil.dip(tabLayoutView.getContext(), 4));
        tabLayoutView.setTabIndicatorFullWidth(false);
        // Only selection is handled, so tapping a tab that is already selected does not move the
        // pager.
        tabLayoutView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the page at tab.getPosition(); the other two callbacks do nothing.
                ViewPager pager = HomePageView.this.getViewPager();
                // The pager field is assigned later in createView; the null check covers any
                // selection that arrives before it is set.
                if (pager != null) {
                    pager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        viewHelper.addView(linearLayout, tabView);
        TabLayout tabLayout = (TabLayout) tabView;
        tabLayout.setLayoutParams(new LinearLayout.LayoutParams(Dimensions.matchParent(), DensityUtil.dip(linearLayout.getContext(), 40)));
        this.tabLayout = tabLayout;
        // With a transparent background and a transparent ripple, only the text colors and the
        // indicator show which tab is selected.
        ImageUtil.setBackgroundColor(tabLayout, Color.TRANSPARENT);
        TabLayout currentTabLayout = this.tabLayout;
        if (currentTabLayout != null) {
            currentTabLayout.setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
        }
        View dividerView = viewFactories.getView().invoke(viewHelper.wrapContext(viewHelper.getContext(linearLayout), 0));
        ImageUtil.setBackgroundColor(dividerView, dividerView.getResources().getColor(R.color.divider1));
        viewHelper.addView(linearLayout, dividerView);
        // The divider height is a literal 1, not passed through DensityUtil.dip like the other sizes.
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(Dimensions.matchParent(), 1));
        // The pager is created after the divider and becomes the root's last child. It gets the id
        // R.id.viewpager before it is added, so it can be found by that id.
        View pagerView = LayoutFactories.INSTANCE.getViewPager().invoke(viewHelper.wrapContext(viewHelper.getContext(linearLayout), 0));
        ((ViewPager) pagerView).setId(R.id.viewpager);
        viewHelper.addView(linearLayout, pagerView);
        ViewPager viewPager = (ViewPager) pagerView;
        this.viewPager = viewPager;
        // Each page selection stops the shared AudioPlayer through PageChangeListener; the null
        // check always passes here.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new PageChangeListener());
        }
        viewHelper.addView(ui, rootView);
        return (LinearLayout) rootView;
    }
}
