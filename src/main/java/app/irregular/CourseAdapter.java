/*
 * Renders a RecyclerView from one list of CourseListItem, with the view type taken from each
 * item's getType. Type 0 builds a title row in code and binds the unit name. Any other type
 * inflates a course row showing the English title and, below it, the Chinese title, sized by
 * displayMode. The course whose id equals the stored last-studied id for this courseId gets a
 * styled label before its Chinese title. Taps on course rows go to the optional PositionListener.
 */
package app.irregular;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.allword.CourseListFragment;
import app.rewards.PreferenceProperty;
import app.widget.RoundBackgroundSpan;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

import com.galbevel.high.R;
import com.galbevel.high.bean.CourseBean;

import org.jetbrains.anko.DensityUtil;
import org.jetbrains.anko.FrameContainer;
import org.jetbrains.anko.ImageUtil;
import org.jetbrains.anko.LayoutFactories;
import org.jetbrains.anko.ViewBackgroundUtil;
import org.jetbrains.anko.ViewFactories;
import org.jetbrains.anko.ViewHelper;

import java.util.ArrayList;

/**
 * Lists unit title rows and course rows from one flat list. A getType() of 0 marks a title row;
 * any other value marks a course row.
 */
public final class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // text size level: 0 small, 1 medium, anything else large
    private int displayMode;
    /**
     * Optional; while it is null, taps on course rows do nothing.
     */
    private PositionListener listener;
    /**
     * Used only to build the preference key, so each course list keeps its own last-studied
     * record.
     */
    private int courseId;
    /**
     * May be null; every reader checks for null, and getItemCount then returns 0.
     */
    private ArrayList<CourseListFragment.CourseListItem> items;

    /**
     * Holds one property reference named lastStudyCourseId, which readLastStudyCourseId hands to
     * PreferenceProperty.getValue as its property argument.
     */
    static final kotlin.reflect.KProperty<Object>[] propertyDelegates = new kotlin.reflect.KProperty[]{kotlin.jvm.internal.Reflection.mutableProperty0(new MutablePropertyReference0Impl(CourseAdapter.class, "lastStudyCourseId", "<v#0>", 0))};

    public CourseAdapter(int courseId, ArrayList<CourseListFragment.CourseListItem> items) {
        this.courseId = courseId;
        this.items = items;
    }

    /**
     * Used for every view type other than 0.
     */
    private final RecyclerView.ViewHolder createCourseHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_course_list, parent, false);
        return new CourseViewHolder(view);
    }

    /**
     * Builds the unit title row without XML: a FrameLayout holding one 12sp TextView with the main
     * colour, a background drawable and 11dp side padding. The TextView is wrap_content, so its
     * background covers only the text plus padding.
     */
    private final RecyclerView.ViewHolder createTextHolder(ViewGroup parent) {
        Context context = parent.getContext();
        kotlin.jvm.functions.Function1<Context, FrameContainer> frameCreator = LayoutFactories.INSTANCE.getFrameLayout();
        ViewHelper helper = ViewHelper.INSTANCE;
        View rootView = frameCreator.invoke(helper.wrapContext(context, 0));
        FrameContainer frame = (FrameContainer) rootView;
        View titleView = ViewFactories.INSTANCE.getTextView().invoke(helper.wrapContext(helper.getContext(frame), 0));
        TextView titleText = (TextView) titleView;
        titleText.setTextSize(12.0F);
        ImageUtil.setTextColor(titleText, titleText.getResources().getColor(R.color.mainColor));
        ImageUtil.setBackgroundResource(titleText, R.drawable.bg_all_word_course);
        ViewBackgroundUtil.setHorizontalPadding(titleText, DensityUtil.dip(titleText.getContext(), 11));
        ViewBackgroundUtil.setTopPadding(titleText, DensityUtil.dip(titleText.getContext(), 2));
        ViewBackgroundUtil.setBottomPadding(titleText, DensityUtil.dip(titleText.getContext(), 3));
        helper.addView(frame, titleView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dip(frame.getContext(), 16);
        params.topMargin = DensityUtil.dip(frame.getContext(), 16);
        params.bottomMargin = DensityUtil.dip(frame.getContext(), 8);
        // Replaces the default params given by addView, giving 16dp left and top margins and an
        // 8dp bottom margin.
        titleText.setLayoutParams(params);
        helper.addRootView(context, rootView);
        FrameLayout layout = (FrameLayout) rootView;
        // Reuses WordListAdapter's TitleHolder, which is why onBindViewHolder tests for that type
        // on title rows.
        return new WordListAdapter.TitleHolder(layout, titleText);
    }

    private static final int readLastStudyCourseId(PreferenceProperty<Integer> lastStudyCourseIdPref) {
        // The value comes back as a Number and is unboxed to int.
        return ((Number) lastStudyCourseIdPref.getValue(null, CourseAdapter.propertyDelegates[0])).intValue();
    }

    private static final void onItemClick(CourseAdapter adapter, int position, View view) {
        PositionListener listener = adapter.listener;
        if (listener != null) {
            // The listener receives the bind-time adapter position as both of its arguments.
            listener.onPosition(position, position);
        }
    }

    public final void setDisplayMode(int mode) {
        // Rebinds every row, so new text sizes show at once.
        displayMode = mode;
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(PositionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        ArrayList<CourseListFragment.CourseListItem> arrayList = items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<CourseListFragment.CourseListItem> arrayList = items;
        // A null list or an out-of-range position yields 0, the title type.
        if (arrayList != null && position < arrayList.size()) {
            return items.get(position).getType();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseBean courseBean;
        ArrayList<CourseListFragment.CourseListItem> arrayList = items;
        if (arrayList != null) {
            // A position outside the list binds nothing.
            if (position < arrayList.size()) {
                ArrayList<CourseListFragment.CourseListItem> arrayList2 = this.items;
                if (arrayList2.get(position).getType() == 0) {
                    // If the holder does not match the item's type, the row is left as it was.
                    if (!(holder instanceof WordListAdapter.TitleHolder)) {
                        return;
                    }
                    TextView titleView = ((WordListAdapter.TitleHolder) holder).getTitleView();
                    ArrayList<CourseListFragment.CourseListItem> arrayList3 = this.items;
                    CourseListFragment.CourseListItem titleItem = arrayList3 == null ? null : arrayList3.get(position);
                    titleView.setText(titleItem == null ? null : titleItem.getUnitName());
                    return;
                }
                // Created on each bind. For courseId 12, the key is "lastStudyCourseId12".
                PreferenceProperty<Integer> lastStudyCourseIdPref = new PreferenceProperty<>("lastStudyCourseId" + courseId, -1);
                ArrayList<CourseListFragment.CourseListItem> arrayList4 = this.items;
                CourseListFragment.CourseListItem courseItem;
                if (arrayList4 != null && (courseItem = arrayList4.get(position)) != null) {
                    courseBean = courseItem.getCourseBean();
                } else {
                    courseBean = null;
                }
                // Returning here leaves the row without a click listener.
                if (!(holder instanceof CourseViewHolder)) {
                    return;
                }
                // The lambda captures the position given at bind time, and that value is what
                // onItemClick passes on.
                holder.itemView.setOnClickListener(view -> onItemClick(this, position, view));
                CourseViewHolder courseHolder = (CourseViewHolder) holder;
                TextView titleView2 = courseHolder.getTitleView();
                if (titleView2 != null) {
                    titleView2.setText(courseBean == null ? null : courseBean.getEn_title());
                }
                // Mode 0 gives 14sp and 12sp, mode 1 gives 17sp and 14sp, and any other value,
                // such as 2 or -1, gives 20sp and 16sp.
                int i = displayMode;
                if (i == 0) {
                    TextView titleView3 = courseHolder.getTitleView();
                    if (titleView3 != null) {
                        titleView3.setTextSize(14.0f);
                    }
                    TextView subtitleView2 = courseHolder.getSubtitleView();
                    if (subtitleView2 != null) {
                        subtitleView2.setTextSize(12.0f);
                    }
                } else if (i == 1) {
                    TextView titleView4 = courseHolder.getTitleView();
                    if (titleView4 != null) {
                        titleView4.setTextSize(17.0f);
                    }
                    TextView subtitleView3 = courseHolder.getSubtitleView();
                    if (subtitleView3 != null) {
                        subtitleView3.setTextSize(14.0f);
                    }
                } else {
                    TextView titleView5 = courseHolder.getTitleView();
                    if (titleView5 != null) {
                        titleView5.setTextSize(20.0f);
                    }
                    TextView subtitleView4 = courseHolder.getSubtitleView();
                    if (subtitleView4 != null) {
                        subtitleView4.setTextSize(16.0f);
                    }
                }
                boolean isLastStudied;
                // The label needs a bean, a non-null id and an exact match. For example, a stored
                // value of 37 marks only the course with id 37, and no row matches an id that no
                // course has.
                if (courseBean != null) {
                    Integer id = courseBean.getId();
                    int lastStudyCourseId = readLastStudyCourseId(lastStudyCourseIdPref);
                    isLastStudied = id != null && id.intValue() == lastStudyCourseId;
                } else {
                    isLastStudied = false;
                }
                if (isLastStudied) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append("上次学到");
                    // The spans cover the range from 0 up to endPosition, which is only the label.
                    int endPosition = ssb.length();
                    // Text appended after the label takes none of its styling.
                    ssb.setSpan(new RoundBackgroundSpan(Color.parseColor("#260099ff"), holder.itemView.getContext().getResources().getColor(R.color.mainColor)), 0, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The size span below is 10 dp because its second argument is true.
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new AbsoluteSizeSpan(10, true), 0, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Separates the label from the Chinese title.
                    ssb.append(" ");
                    // courseBean cannot be null here, because isLastStudied is only true for a
                    // non-null bean.
                    ssb.append(courseBean == null ? null : courseBean.getCn_title());
                    TextView subtitleView5 = courseHolder.getSubtitleView();
                    // Without a subtitle view, the label is built but not shown.
                    if (subtitleView5 == null) {
                        return;
                    }
                    subtitleView5.setText(ssb);
                    return;
                }
                TextView subtitleView6 = courseHolder.getSubtitleView();
                if (subtitleView6 == null) {
                    return;
                }
                // Rows that are not the last-studied course show the plain Chinese title.
                subtitleView6.setText(courseBean != null ? courseBean.getCn_title() : null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Matches getItemViewType: 0 gives a title row, and any other type gives a course row.
        if (viewType == 0) {
            return createTextHolder(parent);
        }
        return createCourseHolder(parent);
    }

    /**
     * Looks up the English and Chinese title views once. findViewById returns null when the layout
     * lacks an id, and binding null-checks both getters.
     */
    public static final class CourseViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView titleView;
        private TextView subtitleView;

        public CourseViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.titleView = view.findViewById(R.id.hcl_tv_title);
            this.subtitleView = this.rootView.findViewById(R.id.hcl_tv_cn_title);
        }

        public final TextView getSubtitleView() {
            return this.subtitleView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }
}
