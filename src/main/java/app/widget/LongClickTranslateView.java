/*
 * Shows a three-page guide in a ViewPager, with three indicator views and one action button whose
 * label and click behaviour follow the selected page. The constructor inflates the layout, sizes
 * the pager and fills the adapter with three TranslateDescItem pages. It also installs a page
 * listener that rewires the button and moves the selected indicator background on each selection.
 * The close icon, the background and the button on the last page all end in hide(), which makes
 * the view GONE and writes false through the showPref property. getShowLongClickTranslateView
 * reads that same property, whose default is true.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import com.galbevel.high.R;

import kotlin.reflect.KProperty;

import app.irregular.CustomPagerAdapter;
import app.rewards.PreferenceProperty;
import app.rewards.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LongClickTranslateView extends FrameLayout {
    /**
     * Key and default for the stored flag; it reads true until hide() or
     * setShowLongClickTranslateView(false) writes false.
     */
    private final PreferenceProperty showPref = new PreferenceProperty<>("show_long_click_translate_view", Boolean.TRUE);
    /**
     * Property descriptor passed to every showPref getValue and setValue call; index 0 is its only
     * entry.
     */
    static final KProperty<?>[] properties = new KProperty<?>[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(LongClickTranslateView.class, "showLongClickTranslateView", "getShowLongClickTranslateView()Z", 0))
    };

    public Map<Integer, View> viewCache;
    private final View indicator1;
    private final View indicator2;
    private final View indicator3;
    private final ViewPager viewPager;
    private final TextView actionButton;
    private final CustomPagerAdapter adapter;

    public LongClickTranslateView(Context context, AttributeSet attributeSet, int defStyleAttr){
        super(context, attributeSet, defStyleAttr);
        this.viewCache = new LinkedHashMap();

        // Throws if context is null, before any inflation happens.
        Intrinsics.checkNotNull(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true makes the inflated views children of this FrameLayout.
        View root = inflater.inflate(R.layout.view_long_click_translate_desc, this, true);
        root.findViewById(R.id.vlctd_iv_close).setOnClickListener(view -> handleCloseClick(this, view));
        // Tapping the background dismisses the guide exactly like the close icon.
        root.findViewById(R.id.vlctd_bg).setOnClickListener(view -> handleBackgroundClick(this, view));
        View findViewById = root.findViewById(R.id.vlctd_indicator1);
        // Each check throws with the quoted message if the layout lacks that id, so a missing view
        // fails at construction rather than later.
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.vlctd_indicator1)");
        this.indicator1 = findViewById;
        View findViewById2 = root.findViewById(R.id.vlctd_indicator2);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.vlctd_indicator2)");
        this.indicator2 = findViewById2;
        View findViewById3 = root.findViewById(R.id.vlctd_indicator3);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.vlctd_indicator3)");
        this.indicator3 = findViewById3;
        View findViewById4 = root.findViewById(R.id.vlctd_vp);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.vlctd_vp)");
        this.viewPager = (ViewPager) findViewById4;
        View findViewById5 = root.findViewById(R.id.vlctd_tv);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.vlctd_tv)");
        TextView textView = (TextView) findViewById5;
        this.actionButton = textView;
        // Before any page selection the button jumps to page 1; onPageSelected replaces this
        // listener afterwards.
        textView.setOnClickListener(view -> handleNextClick(this, view));
        int[] screenSize = ViewUtils.getScreenSize();
        // Uses the same formula as TranslateDescItem, so the pager fits one page exactly: image
        // height is (first screen size entry - 2 * dpToPx(20)) * 11 / 16, plus dpToPx(64) for the
        // caption. With a width of 1080, dpToPx(20) = 60 and dpToPx(64) = 192, that gives 960 * 11
        // / 16 = 660 and a pager height of 852. Multiplying before dividing keeps integer
        // truncation to the last step.
        int imgHeight = (screenSize[0] - ViewUtils.dpToPx(20)*2)*11 / 16;
        // The height is changed in the constructor, before the view is first laid out, so the new
        // value takes effect without a requestLayout call.
        viewPager.getLayoutParams().height = imgHeight + ViewUtils.dpToPx(64);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            // Advances one page from the captured position, so the button on page 0 goes to 1 and
            // on page 1 goes to 2.
            private void showNextPage(LongClickTranslateView longClickTranslateView, int position, View view){
                Intrinsics.checkNotNullParameter(longClickTranslateView, "this$0");
                LongClickTranslateView.getViewPager(longClickTranslateView).setCurrentItem(position + 1);
            }

            private void dismissGuide(LongClickTranslateView longClickTranslateView, View view){
                Intrinsics.checkNotNullParameter(longClickTranslateView, "this$0");
                longClickTranslateView.hide();
            }

            // Only page selection matters here; scroll progress and scroll state are ignored.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
            }

            @Override
            public void onPageScrollStateChanged(int state){
            }

            // Runs on each selection. Positions 0 and 1 set one label and a listener that moves
            // forward, and every other position sets a second label and a listener that calls
            // hide(). Then, for positions 0, 1 or 2, exactly one indicator gets indicator1_select
            // and the other two get indicator1.
            @Override
            public void onPageSelected(int position){
                TextView actionButton;
                View.OnClickListener listener;
                if(position != 0 && position != 1){
                    LongClickTranslateView.getActionButton(LongClickTranslateView.this).setText("我已知道");
                    actionButton = LongClickTranslateView.getActionButton(LongClickTranslateView.this);
                    LongClickTranslateView longClickTranslateView = LongClickTranslateView.this;
                    listener = view -> dismissGuide(longClickTranslateView, view);
                }else{
                    LongClickTranslateView.getActionButton(LongClickTranslateView.this).setText("下一个");
                    actionButton = LongClickTranslateView.getActionButton(LongClickTranslateView.this);
                    LongClickTranslateView longClickTranslateView = LongClickTranslateView.this;
                    // The listener captures position, so it moves to the page after the selected one.
                    listener = view -> showNextPage(longClickTranslateView, position, view);
                }
                actionButton.setOnClickListener(listener);

                // With three pages, position 2 is the last, and any higher position returns
                // without touching the indicators.
                if(position != 0){
                    if(position != 1){
                        if(position != 2){
                            return;
                        }
                        View indicator3 = LongClickTranslateView.getIndicator3(LongClickTranslateView.this);
                        indicator3.setBackgroundResource(R.drawable.indicator1_select);
                        View indicator2 = LongClickTranslateView.getIndicator2(LongClickTranslateView.this);
                        indicator2.setBackgroundResource(R.drawable.indicator1);
                        View indicator1 = LongClickTranslateView.getIndicator1(LongClickTranslateView.this);
                        indicator1.setBackgroundResource(R.drawable.indicator1);
                        return;
                    }
                    View indicator2 = LongClickTranslateView.getIndicator2(LongClickTranslateView.this);
                    indicator2.setBackgroundResource(R.drawable.indicator1_select);
                    View indicator1 = LongClickTranslateView.getIndicator1(LongClickTranslateView.this);
                    indicator1.setBackgroundResource(R.drawable.indicator1);
                    View indicator3 = LongClickTranslateView.getIndicator3(LongClickTranslateView.this);
                    indicator3.setBackgroundResource(R.drawable.indicator1);
                    return;
                }
                View indicator1 = LongClickTranslateView.getIndicator1(LongClickTranslateView.this);
                indicator1.setBackgroundResource(R.drawable.indicator1_select);
                View indicator2 = LongClickTranslateView.getIndicator2(LongClickTranslateView.this);
                indicator2.setBackgroundResource(R.drawable.indicator1);
                View indicator3 = LongClickTranslateView.getIndicator3(LongClickTranslateView.this);
                indicator3.setBackgroundResource(R.drawable.indicator1);

            }
        });

        // The adapter is attached to the pager before setViews below hands it the page list.
        adapter = new CustomPagerAdapter();
        viewPager.setAdapter(adapter);

        // The order of adding fixes the page order: the three pages sit at positions 0, 1 and 2,
        // matching indicator1 to indicator3.
        ArrayList arrayList = new ArrayList();
        TranslateDescItem translateDescItem1 = new TranslateDescItem(context);
        translateDescItem1.setContent(R.drawable.image_translate_desc1, "课文句子支持对句子中的单词长按查词，\n查词结果由有道翻译提供。");
        arrayList.add(translateDescItem1);
        TranslateDescItem translateDescItem2 = new TranslateDescItem(context);
        translateDescItem2.setContent(R.drawable.image_translate_desc2, "可在「设置」-「内容显示设置」页面，\n选择是否显示纯音频内容。");
        arrayList.add(translateDescItem2);
        TranslateDescItem translateDescItem3 = new TranslateDescItem(context);
        translateDescItem3.setContent(R.drawable.image_translate_desc3, "默认状态下，点击右下角的箭头图标；\n展开更多设置功能。");
        arrayList.add(translateDescItem3);

        adapter.setViews(arrayList);
    }

    /**
     * Default-argument constructor. Mask bit 2 replaces attributeSet with null and bit 4 replaces
     * defStyleAttr with 0, so mask 6 gives (context, null, 0).
     */
    public LongClickTranslateView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker){
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Close icon handler: hides the guide and stores false.
     */
    private static final void handleCloseClick(LongClickTranslateView longClickTranslateView, View view){
        Intrinsics.checkNotNullParameter(longClickTranslateView, "this$0");
        longClickTranslateView.hide();
    }

    private static final void handleBackgroundClick(LongClickTranslateView longClickTranslateView, View view){
        Intrinsics.checkNotNullParameter(longClickTranslateView, "this$0");
        longClickTranslateView.hide();
    }

    /**
     * Initial button handler: jumps straight to page 1, which triggers onPageSelected and so
     * replaces this listener.
     */
    private static final void handleNextClick(LongClickTranslateView longClickTranslateView, View view){
        Intrinsics.checkNotNullParameter(longClickTranslateView, "this$0");
        longClickTranslateView.viewPager.setCurrentItem(1);
    }

    /**
     * Static accessors let the anonymous page listener reach the private fields.
     */
    public static final View getIndicator1(LongClickTranslateView longClickTranslateView){
        return longClickTranslateView.indicator1;
    }

    public static final View getIndicator2(LongClickTranslateView longClickTranslateView){
        return longClickTranslateView.indicator2;
    }

    public static final View getIndicator3(LongClickTranslateView longClickTranslateView){
        return longClickTranslateView.indicator3;
    }

    public static final TextView getActionButton(LongClickTranslateView longClickTranslateView){
        return longClickTranslateView.actionButton;
    }

    public static final ViewPager getViewPager(LongClickTranslateView longClickTranslateView){
        return longClickTranslateView.viewPager;
    }

    /**
     * Reads the flag through showPref with the shared property descriptor.
     */
    public final boolean getShowLongClickTranslateView(){
        return (boolean) showPref.getValue(this, properties[0]);
    }

    /**
     * Hides the view, then writes false through showPref.
     */
    public final void hide(){
        setVisibility(View.GONE);
        setShowLongClickTranslateView(false);
    }

    public final void setShowLongClickTranslateView(boolean show){
        showPref.setValue(this, properties[0], show);
    }

}
