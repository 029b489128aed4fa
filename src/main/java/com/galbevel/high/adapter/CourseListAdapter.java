/*
 * Lists a book's courses in a RecyclerView that mixes section title rows (type 0) with course rows
 * (any other type), as given by each CourseListItem's getType2. Title rows are built in code and
 * show the item's title. Course rows are inflated from a layout and show the course's en and cn
 * titles at one of three text sizes picked by style. The course whose id equals the per-book
 * lastStudyCourseId preference gets a highlighted label. Clicking a course row reports its adapter
 * position to the ItemSelectListener.
 */
package com.galbevel.high.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.high.R;
import com.galbevel.high.bean.CourseBean;
import com.galbevel.high.ui.fragment.CourseListFragment;

import java.util.ArrayList;

import app.rewards.PreferenceProperty;

import app.widget.RoundBackgroundSpan;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

import org.jetbrains.anko.DensityUtil;
import org.jetbrains.anko.FrameContainer;
import org.jetbrains.anko.ImageUtil;
import org.jetbrains.anko.LayoutFactories;
import org.jetbrains.anko.ViewBackgroundUtil;
import org.jetbrains.anko.ViewFactories;
import org.jetbrains.anko.ViewHelper;

public final class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A null list gives zero rows, type 0 for every position and no binding. The constructor
     * itself does not accept null.
     */
    private ArrayList<CourseListFragment.CourseListItem> mItems;
    private BaseRecyclerAdapter.ItemSelectListener itemClickListener;
    /**
     * Combined with the preference key prefix, so each book keeps its own last-studied course.
     */
    private int bookId;
    /**
     * Text-size preset: 0 is small, 1 is medium and any other value is large. setStyle binds all
     * rows again to apply it.
     */
    private int style;

    public final void setStyle(int style) {
        this.style = style;
        this.notifyDataSetChanged();
    }

    public int getItemCount() {
        int itemCount;
        if (this.mItems == null) {
            itemCount = 0;
        } else {
            ArrayList<CourseListFragment.CourseListItem> items = this.mItems;
            Intrinsics.checkNotNull(items);
            itemCount = items.size();
        }

        return itemCount;
    }

    /**
     * A null list or a position past its end falls back to 0, the title type.
     */
    public int getItemViewType(int position) {
        if (this.mItems != null && position < this.mItems.size()) {
            CourseListFragment.CourseListItem item = this.mItems.get(position);
            return item.getType2();
        } else {
            return 0;
        }
    }

    public final void setOnItemSelectListener(BaseRecyclerAdapter.ItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView viewTitle = null;
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (this.mItems != null) {
            // Positions past the end of the list are ignored instead of throwing from get.
            if (position >= this.mItems.size()) {
                return;
            }

            Intrinsics.checkNotNull(mItems);
            int type = this.mItems.get(position).getType2();
            String title = null;
            if (type == 0) {
                // A type 0 item needs a title holder. A holder of any other class is skipped
                // rather than cast.
                if (!(holder instanceof AllWordListAdapter.TitleViewHolder)) {
                    return;
                }

                viewTitle = ((AllWordListAdapter.TitleViewHolder) holder).getTitleView();
                ArrayList<CourseListFragment.CourseListItem> tempList = mItems;
                if (tempList != null) {
                    CourseListFragment.CourseListItem tmp = tempList.get(position);
                    if (tmp != null) {
                        title = tmp.getTitle2();
                    }
                }
            } else {
                // Built on every bind. The key is the prefix plus bookId, so book 12 reads
                // "lastStudyCourseId12", with -1 as the default.
                PreferenceProperty<Integer> lastCourseIdPref = new PreferenceProperty<>("lastStudyCourseId" + this.bookId, -1);
                CourseBean course = null;
                ArrayList<CourseListFragment.CourseListItem> temp = mItems;
                if (temp != null) {
                    CourseListFragment.CourseListItem item = temp.get(position);
                    if (item != null) {
                        course = item.getCourseBean();
                    }
                }
                // Any holder that is not a course-row ViewHolder is skipped before the click
                // listener or any text is set.
                if (!(holder instanceof CourseListAdapter.ViewHolder)) {
                    return;
                }

                // Set again on each bind, so the lambda captures the position this holder is
                // showing now.
                holder.itemView.setOnClickListener(
                        (v) -> CourseListAdapter.onItemClick(this, position, v)
                );
                CourseListAdapter.ViewHolder viewHolder = (CourseListAdapter.ViewHolder) holder;
                TextView titleView = viewHolder.getTitleView();
                if (titleView != null) {
                    titleView.setText(course != null ? course.getEn_title() : null);
                }

                // setTextSize(float) uses sp. Style 0 gives 14 and 12 (title and subtitle), style
                // 1 gives 17 and 14, and any other value gives 20 and 16.
                switch (this.style) {
                    case 0:
                        if (viewHolder.getTitleView() != null) {
                            viewHolder.getTitleView().setTextSize(14.0F);
                        }
                        if (viewHolder.getSubtitleView() != null) {
                            viewHolder.getSubtitleView().setTextSize(12.0F);
                        }
                        break;
                    case 1:
                        if (viewHolder.getTitleView() != null) {
                            viewHolder.getTitleView().setTextSize(17.0F);
                        }
                        if (viewHolder.getSubtitleView() != null) {
                            viewHolder.getSubtitleView().setTextSize(14.0F);
                        }
                        break;
                    default:
                        if (viewHolder.getTitleView() != null) {
                            viewHolder.getTitleView().setTextSize(20.0F);
                        }
                        if (viewHolder.getSubtitleView() != null) {
                            viewHolder.getSubtitleView().setTextSize(16.0F);
                        }
                }

                boolean isLastCourseId = false;
                // A missing course or a null id never counts as last studied. With the default of
                // -1, a course matches only if its id is -1.
                if (course != null) {
                    Integer id = course.getId();
                    int lastStudyCourseId = getLastStudyCourseId(lastCourseIdPref);
                    isLastCourseId = id != null && id.intValue() == lastStudyCourseId;
                }

                if (isLastCourseId) {
                    // The subtitle is built as the fixed label, a space, then the getCn_title
                    // text. length is taken before the space, so only the label gets the round
                    // background, bold weight and 10dp size.
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append("上次学到");
                    int length = builder.length();
                    // The spans are SPAN_EXCLUSIVE_EXCLUSIVE, so text appended after the label
                    // does not inherit its styling.
                    builder.setSpan(new RoundBackgroundSpan(
                            Color.parseColor("#260099ff"),
                            holder.itemView.getContext().getResources().getColor(2131099759)
                    ), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new AbsoluteSizeSpan(10, true), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(" ");
                    // course is non-null on this branch, because isLastCourseId can only be true
                    // when a course was found.
                    builder.append(course != null ? course.getCn_title() : title);

                    TextView subtitleView = viewHolder.getSubtitleView();
                    if (null != subtitleView) {
                        subtitleView.setText(builder);
                    }

                    // Returning here skips the shared setText at the end, which would overwrite
                    // the styled subtitle with plain text.
                    return;
                }

                // viewTitle now points at the subtitle, so the single setText at the end serves
                // both row types.
                viewTitle = viewHolder.getSubtitleView();
                if (viewTitle == null) {
                    return;
                }
                title = course != null ? course.getCn_title() : null;
            }
            viewTitle.setText(title);
        }

    }


    /**
     * Property metadata for the preference delegate. getValue receives it together with a null
     * receiver, because the preference is a local in onBindViewHolder and not a field.
     */
    static final KProperty[] PROPERTIES = new KProperty[]{Reflection.mutableProperty0(new MutablePropertyReference0Impl(
            CourseListAdapter.class, "lastStudyCourseId", "<v#0>", 0
    ))};

    private static final int getLastStudyCourseId(PreferenceProperty<Integer> pref) {
        return pref.getValue(null, PROPERTIES[0]);
    }

    /**
     * Passes the adapter position as both the id and the value. That position counts title rows
     * too, so it is not an index into the courses alone.
     */
    private static final void onItemClick(CourseListAdapter adapter, int position, View v) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        BaseRecyclerAdapter.ItemSelectListener listener = adapter.itemClickListener;
        if (null != listener) {
            listener.onItemSelect(position, position);
        }

    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Type 0 builds a title row. Every other type shares the inflated course-row layout.
        return viewType == 0 ? this.createTitleViewHolder(parent) : this.createListViewHolder(parent);
    }

    private final RecyclerView.ViewHolder createListViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131492937, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf\u2026course_list,parent,false)");
        return new CourseListAdapter.ViewHolder(view);
    }

    // Builds the section title row: a FrameLayout holding a single styled TextView.
    private final RecyclerView.ViewHolder createTitleViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "");

        Function1<Context, FrameContainer> frameLayoutFactory = LayoutFactories.INSTANCE.getFrameLayout();
        ViewHelper internals = ViewHelper.INSTANCE;

        View container = frameLayoutFactory.invoke(internals.wrapContext(context, 0));
        FrameContainer frameLayout = (FrameContainer) container;

        View content = (View) ViewFactories.INSTANCE.getTextView().invoke(internals
                .wrapContext(internals.getContext(frameLayout), 0));
        TextView textView = (TextView) content;
        textView.setTextSize(12.0F);
        ImageUtil.setTextColor(textView, textView.getResources().getColor(2131099759));
        ImageUtil.setBackgroundResource(textView, 2131230817);
        Context ctx = textView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(ctx, "context");
        ViewBackgroundUtil.setHorizontalPadding(textView, DensityUtil.dip(ctx, 11));
        Context context3 = textView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context3, "context");
        ViewBackgroundUtil.setTopPadding(textView, DensityUtil.dip(context3, 2));
        Context context4 = textView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context4, "context");
        ViewBackgroundUtil.setBottomPadding(textView, DensityUtil.dip(context4, 3));
        internals.addView(frameLayout, content);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Context context5 = frameLayout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context5, "context");
        layoutParams.leftMargin = DensityUtil.dip(context5, 16);
        Context context6 = frameLayout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context6, "context");
        layoutParams.topMargin = DensityUtil.dip(context6, 16);
        Context context7 = frameLayout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context7, "context");
        layoutParams.bottomMargin = DensityUtil.dip(context7, 8);
        textView.setLayoutParams(layoutParams);
        internals.addRootView(context, container);
        FrameLayout layout = (FrameLayout) container;
        Intrinsics.checkNotNull(textView);
        // Uses AllWordListAdapter's title holder, because onBindViewHolder checks for exactly that
        // class on type 0 rows.
        return new AllWordListAdapter.TitleViewHolder(layout, textView);
    }

    /**
     * bookId is fixed for the adapter's lifetime, so every row reads the same book's preference.
     */
    public CourseListAdapter(int bookId, ArrayList<CourseListFragment.CourseListItem> mItems) {
        super();
        Intrinsics.checkNotNullParameter(mItems, "mItems");
        this.bookId = bookId;
        this.mItems = mItems;
    }

    /**
     * Holds the title and subtitle TextViews, looked up by R.id.title and R.id.subtitle in the
     * inflated course row.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private View englishView;
        private TextView titleView;
        private TextView subtitleView;

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getSubtitleView() {
            return this.subtitleView;
        }

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.englishView = view;
            View found = this.englishView.findViewById(R.id.title);
            Intrinsics.checkExpressionValueIsNotNull(found, "findViewById(id)");
            this.titleView = (TextView) found;
            found = this.englishView.findViewById(R.id.subtitle);
            Intrinsics.checkExpressionValueIsNotNull(found, "findViewById(id)");
            this.subtitleView = (TextView) found;
        }
    }
}
