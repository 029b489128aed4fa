package app.ui;

import app.core.AudioPlayer;

import app.rewards.RewardVideoManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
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

import j7.b_2;
import j7.c_2;
import j7.f_2;
import j7.g_2;
import j7.k_2;
import j7.n_2;
import j7.o_2;
import j7.s_2;
import j7.y_2;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Course page with a back button, title and four action icons, a hidden tab strip, a divider and
 * the page pager.
 */
public final class HomePageView implements f_2 {


    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView shareIcon;
    private ImageView searchIcon;
    private ImageView fontIcon;
    private ImageView correctIcon;

    
    /**
     * Share and font icons get no click listener here; callers wire them through these getters.
     */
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
     * A true return from showRewardDialog means the dialog is shown instead, so search does not
     * open.
     */
    private static final void onSearchClick(g_2 uiContext, View view) {
        if (!RewardVideoManager.instance.showRewardDialog()) {
            HashMap hashMap = new HashMap();
            hashMap.put("event", "click");
            MobclickAgent.onEvent(uiContext.d(), "queryWord", hashMap);
            Intent intent = new Intent(uiContext.d(), SearchWordActivity.class);
            // Playback is paused, not stopped, before the search screen opens.
            AudioPlayer.Companion.getInstance().pause();
            uiContext.d().startActivity(intent);
            ((Activity) uiContext.d()).overridePendingTransition(R.anim.bottom_in, R.anim.no_anim);
        }
    }

    
    /**
     * uiContext.q() must be a CourseActivity, and its current index must be a valid position in
     * its course list, or get throws.
     */
    private static final void onCorrectClick(g_2 uiContext, View view) {
        // Stops rather than pauses playback, unlike search.
        AudioPlayer.Companion.getInstance().stop();
        Intent intent = new Intent(uiContext.d(), CorrectActivity.class);
        // Passes the book id and the course at the current index to the correction screen.
        intent.putExtra("bookId", ((CourseActivity) uiContext.q()).getBookId());
        intent.putExtra("course", (Serializable) ((CourseActivity) uiContext.q()).getCourseList().get(((CourseActivity) uiContext.q()).getCurrentIndex()));
        uiContext.d().startActivity(intent);
        ((Activity) uiContext.d()).overridePendingTransition(R.anim.tran_in, R.anim.no_anim);
    }

    
    private static final void onBackClick(g_2 uiContext, View view) {
        ((CourseActivity) uiContext.q()).onBackPressed();
    }

    
    @Override
    public View a(g_2 ui) {
        b7.l_2<Context, y_2> rootFactory = j7.a_2.d.a();
        n7.a_2 viewHelper = n7.a_2.a;
        View rootView = rootFactory.invoke(viewHelper.d(viewHelper.c(ui), 0));
        y_2 linearLayout = (y_2) rootView;
        // Keeps the content clear of the system bars.
        linearLayout.setFitsSystemWindows(true);
        b_2 viewFactories = b_2.Y;
        c_2 layoutFactories = c_2.t;
        View headerView = (View) layoutFactories.a().invoke(viewHelper.d(viewHelper.c(linearLayout), 0));
        s_2 frameLayout = (s_2) headerView;
        View backView = (View) viewFactories.a().invoke(viewHelper.d(viewHelper.c(frameLayout), 0));
        ImageView imageView = (ImageView) backView;
        o_2.c(imageView, R.drawable.ic_back);
        viewHelper.b(frameLayout, backView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // Back icon is 24 square with 16 margins, so its box spans 16 to 40 from the left.
        layoutParams.leftMargin = n_2.b(frameLayout.getContext(), 16);
        layoutParams.topMargin = n_2.b(frameLayout.getContext(), 16);
        layoutParams.bottomMargin = n_2.b(frameLayout.getContext(), 16);
        layoutParams.width = n_2.b(frameLayout.getContext(), 24);
        layoutParams.height = n_2.b(frameLayout.getContext(), 24);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageTintList(ColorStateList.valueOf(frameLayout.getResources().getColor(R.color.contentBlackColor1)));
        imageView.setOnClickListener(clicked -> onBackClick(ui, clicked));
        CourseActivity activity = (CourseActivity) ui.q();
        View titleView = (View) viewFactories.b().invoke(viewHelper.d(viewHelper.c(frameLayout), 0));
        TextView textView = (TextView) titleView;
        textView.setTextSize(17.0f);
        o_2.d(textView, textView.getResources().getColor(R.color.contentBlackColor1));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        viewHelper.b(frameLayout, titleView);
        FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(k_2.a(), k_2.b());
        // Left margin 50 starts the title 10 past the back icon's right edge at 40.
        frameLayoutLayoutParams.leftMargin = n_2.b(frameLayout.getContext(), 50);
        // 16 is Gravity.CENTER_VERTICAL.
        frameLayoutLayoutParams.gravity = 16;
        textView.setLayoutParams(frameLayoutLayoutParams);
        activity.setTitleView(textView);
        View actionBarView = (View) layoutFactories.b().invoke(viewHelper.d(viewHelper.c(frameLayout), 0));
        y_2 linearLayout2 = (y_2) actionBarView;
        // 0 lays the icons out horizontally, in the order correct, font, search, share.
        linearLayout2.setOrientation(0);
        View correctView = (View) viewFactories.a().invoke(viewHelper.d(viewHelper.c(linearLayout2), 0));
        ImageView imageView2 = (ImageView) correctView;
        o_2.c(imageView2, R.drawable.ic_icon_correct);
        viewHelper.b(linearLayout2, correctView);
        LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        // A 24 right margin separates the icons; share, the last, has none so it ends flush with
        // the bar.
        linearLayoutLayoutParams.rightMargin = n_2.b((linearLayout2).getContext(), 24);
        linearLayoutLayoutParams.width = n_2.b((linearLayout2).getContext(), 24);
        linearLayoutLayoutParams.height = n_2.b((linearLayout2).getContext(), 24);
        // Icon top margin 7 plus the bar's top margin 9 gives 16, lining the icons up with the
        // back icon.
        linearLayoutLayoutParams.topMargin = n_2.b((linearLayout2).getContext(), 7);
        imageView2.setLayoutParams(linearLayoutLayoutParams);
        this.correctIcon = imageView2;
        imageView2.setImageTintList(ColorStateList.valueOf(linearLayout2.getResources().getColor(R.color.contentBlackColor1)));
        ImageView correctIcon = this.correctIcon;
        if (correctIcon != null ) {
            correctIcon.setOnClickListener(clicked -> onCorrectClick(ui, clicked));
        }
        View fontView = (View) viewFactories.a().invoke(viewHelper.d(viewHelper.c(linearLayout2), 0));
        ImageView imageView3 = (ImageView) fontView;
        o_2.c(imageView3, R.drawable.ic_icon_font_default);
        viewHelper.b(linearLayout2, fontView);
        LinearLayout.LayoutParams linearLayoutLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        linearLayoutLayoutParams2.rightMargin = n_2.b(linearLayout2.getContext(), 24);
        linearLayoutLayoutParams2.width = n_2.b(linearLayout2.getContext(), 24);
        linearLayoutLayoutParams2.height = n_2.b(linearLayout2.getContext(), 24);
        linearLayoutLayoutParams2.topMargin = n_2.b(linearLayout2.getContext(), 7);
        imageView3.setLayoutParams(linearLayoutLayoutParams2);
        this.fontIcon = imageView3;
        imageView3.setImageTintList(ColorStateList.valueOf(linearLayout2.getResources().getColor(R.color.contentBlackColor1)));
        View searchView = (View) viewFactories.a().invoke(viewHelper.d(viewHelper.c(linearLayout2), 0));
        ImageView imageView4 = (ImageView) searchView;
        o_2.c(imageView4, R.drawable.ic_icon_search);
        viewHelper.b(linearLayout2, searchView);
        LinearLayout.LayoutParams linearLayoutLayoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        linearLayoutLayoutParams3.rightMargin = n_2.b((linearLayout2).getContext(), 24);
        linearLayoutLayoutParams3.width = n_2.b((linearLayout2).getContext(), 24);
        linearLayoutLayoutParams3.height = n_2.b((linearLayout2).getContext(), 24);
        linearLayoutLayoutParams3.topMargin = n_2.b((linearLayout2).getContext(), 7);
        imageView4.setLayoutParams(linearLayoutLayoutParams3);
        this.searchIcon = imageView4;
        imageView4.setImageTintList(ColorStateList.valueOf(linearLayout2.getResources().getColor(R.color.contentBlackColor1)));
        ImageView searchIcon = this.searchIcon;
        if (searchIcon != null ) {
            searchIcon.setOnClickListener(clicked -> onSearchClick(ui, clicked));
        }
        View shareView = (View) viewFactories.a().invoke(viewHelper.d(viewHelper.c(linearLayout2), 0));
        ImageView imageView5 = (ImageView) shareView;
        o_2.c(imageView5, R.drawable.ic_share);
        viewHelper.b(linearLayout2, shareView);
        LinearLayout.LayoutParams linearLayoutLayoutParams4 = new LinearLayout.LayoutParams(-2, -2);
        linearLayoutLayoutParams4.width = n_2.b(linearLayout2.getContext(), 24);
        linearLayoutLayoutParams4.height = n_2.b(linearLayout2.getContext(), 24);
        linearLayoutLayoutParams4.topMargin = n_2.b(linearLayout2.getContext(), 7);
        imageView5.setLayoutParams(linearLayoutLayoutParams4);
        this.shareIcon = imageView5;
        imageView5.setImageTintList(ColorStateList.valueOf(linearLayout2.getResources().getColor(R.color.contentBlackColor1)));
        viewHelper.b(frameLayout, actionBarView);
        LinearLayout linearLayout3 = (LinearLayout) actionBarView;
        FrameLayout.LayoutParams frameLayoutLayoutParams2 = new FrameLayout.LayoutParams(-2, -2);
        // 5 is Gravity.RIGHT; with the 16 right margin the icons mirror the back icon's left
        // inset.
        frameLayoutLayoutParams2.gravity = 5;
        frameLayoutLayoutParams2.rightMargin = n_2.b(frameLayout.getContext(), 16);
        frameLayoutLayoutParams2.topMargin = n_2.b(frameLayout.getContext(), 9);
        frameLayoutLayoutParams2.bottomMargin = n_2.b(frameLayout.getContext(), 16);
        linearLayout3.setLayoutParams(frameLayoutLayoutParams2);
        viewHelper.b(linearLayout, headerView);
        ((FrameLayout) headerView).setLayoutParams(new LinearLayout.LayoutParams(k_2.a(), k_2.b()));
        View tabView = (View) m7.a_2.g.a().invoke(viewHelper.d(viewHelper.c(linearLayout), 0));
        m7.f_2 tabLayoutView = (m7.f_2) tabView;
        // Tab mode 1 is fixed; the strip is GONE, so it takes no space until shown.
        tabLayoutView.setTabMode(1);
        tabLayoutView.setVisibility(8);
        j7.l_2.g(tabLayoutView, n_2.b(tabLayoutView.getContext(), 5));
        tabLayoutView.setSelectedTabIndicatorColor(tabLayoutView.getResources().getColor(R.color.mainColor));
        tabLayoutView.K(tabLayoutView.getResources().getColor(R.color.contentBlackColor3), tabLayoutView.getResources().getColor(R.color.mainColor));
        tabLayoutView.setSelectedTabIndicatorHeight(n_2.b(tabLayoutView.getContext(), 4));
        tabLayoutView.setTabIndicatorFullWidth(false);
        tabLayoutView.c(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {
            }

            @Override
            public void b(TabLayout.g_2 tab) {
                // b moves the pager to the page at tab.f(); the other two callbacks do nothing.
                ViewPager pager = HomePageView.this.getViewPager();
                if (pager != null) {
                    pager.setCurrentItem(tab.f());
                }
            }

            @Override
            public void c(TabLayout.g_2 tab) {
            }
        });
        viewHelper.b(linearLayout, tabView);
        TabLayout tabLayout = (TabLayout) tabView;
        tabLayout.setLayoutParams(new LinearLayout.LayoutParams(k_2.a(), n_2.b(linearLayout.getContext(), 40)));
        this.tabLayout = tabLayout;
        o_2.a(tabLayout, 0);
        TabLayout currentTabLayout = this.tabLayout;
        if (currentTabLayout != null) {
            // A transparent ripple hides the press feedback on tabs.
            currentTabLayout.setTabRippleColor(ColorStateList.valueOf(0));
        }
        View dividerView = (View) viewFactories.c().invoke(viewHelper.d(viewHelper.c(linearLayout), 0));
        o_2.a(dividerView, dividerView.getResources().getColor(R.color.divider1));
        viewHelper.b(linearLayout, dividerView);
        // The divider height is a literal 1, not passed through n_2.b like the other sizes.
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(k_2.a(), 1));
        View pagerView = (View) p7.a_2.f.a().invoke(viewHelper.d(viewHelper.c(linearLayout), 0));
        ((p7.f_2) pagerView).setId(R.id.viewpager);
        viewHelper.b(linearLayout, pagerView);
        ViewPager viewPager = (ViewPager) pagerView;
        this.viewPager = viewPager;
        if (viewPager != null) {
            // Any page change stops audio; see PageChangeListener.
            viewPager.c(new PageChangeListener());
        }
        viewHelper.b(ui, rootView);
        return (LinearLayout) rootView;
    }
}
