/*
 * Shows groups of irregular words as expandable rows. Each row has a header (form title,
 * description and an arrow) above a two-column grid. When the group is expanded, the grid lists
 * the group's words through IrregularWordAdapter2. Tapping a row flips the expand flag stored on
 * its IrregularWordGroup and rebinds only that row. Because the state lives on the data and not on
 * the holder, recycled holders show the right state. All row views are built in code in
 * onCreateViewHolder, and SpaceItemDecoration spaces the grid cells.
 */
package app.irregular;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.high.R;
import com.galbevel.high.bean.IrregularWordGroup;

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

import java.util.ArrayList;

public final class IrregularWordAdapter extends RecyclerView.Adapter<IrregularWordAdapter.GroupViewHolder> {
    /**
     * Must not be null, since getItemCount and onBindViewHolder use it directly.
     */
    private ArrayList<IrregularWordGroup> groups;

    public IrregularWordAdapter(ArrayList<IrregularWordGroup> datas) {
        groups = datas;
    }

    private static final void toggleGroup(IrregularWordGroup group, IrregularWordAdapter adapter, int position, View view) {
        // The flag is stored on the group object, and notifyItemChanged redraws just this row,
        // which rebinds it with the new state.
        group.setExpand(!group.getExpand());
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, final int position) {
        Object obj = groups.get(position);
        final IrregularWordGroup data = (IrregularWordGroup) obj;
        // When expanded, the grid is VISIBLE (0), gets a fresh IrregularWordAdapter2 and the arrow
        // is turned 180 degrees. When collapsed, the grid is GONE and the arrow returns to 0.
        if (data.getExpand()) {
            ViewGroup listContainer = holder.getListView();
            if (listContainer != null) {
                listContainer.setVisibility(0);
            }
            RecyclerView listView = holder.getListView();
            if (listView != null) {
                // A new adapter is created on every bind of an expanded row.
                listView.setAdapter(new IrregularWordAdapter2(data.getList()));
            }
            ImageView arrowView = holder.getArrowView();
            if (arrowView != null) {
                arrowView.setRotation(180.0f);
            }
        } else {
            ViewGroup listContainer2 = holder.getListView();
            if (listContainer2 != null) {
                // 8 is View.GONE, so the collapsed grid takes no space.
                listContainer2.setVisibility(8);
            }
            ImageView arrowView2 = holder.getArrowView();
            if (arrowView2 != null) {
                arrowView2.setRotation(0.0f);
            }
        }
        TextView formTitle = holder.getFormTitleView();
        if (formTitle != null) {
            formTitle.setText(data.getForm_title());
        }
        TextView formDesc = holder.getFormDescView();
        if (formDesc != null) {
            formDesc.setText(data.getForm_desc());
        }
        // The click toggles the group captured at bind time and refreshes the position captured
        // then.
        holder.itemView.setOnClickListener(view -> toggleGroup(data, this, position, view));
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is a vertical LinearLayout holding a FrameLayout header, then the grid, then a
        // divider. The header holds a text column with the arrow laid over it.
        Context context = parent.getContext();
        kotlin.jvm.functions.Function1<Context, LinearContainer> creator = ViewRegistry.INSTANCE.getLinearLayout();
        ViewHelper viewHelper = ViewHelper.INSTANCE;
        View rootView = creator.invoke(viewHelper.wrapContext(context, 0));
        LinearContainer contentView = (LinearContainer) rootView;
        LayoutFactories layoutFactories = LayoutFactories.INSTANCE;
        View containerRaw = (View) layoutFactories.getFrameLayout().invoke(viewHelper.wrapContext(viewHelper.getContext(contentView), 0));
        FrameContainer container = (FrameContainer) containerRaw;
        View searchRowRaw = (View) layoutFactories.getLinearLayout().invoke(viewHelper.wrapContext(viewHelper.getContext(container), 0));
        LinearContainer searchRow = (LinearContainer) searchRowRaw;
        // 1 is vertical, so the description sits under the title.
        searchRow.setOrientation(1);
        Context context2 = searchRow.getContext();
        ViewBackgroundUtil.setTopPadding(searchRow, DensityUtil.dip(context2, 18));
        Context context3 = searchRow.getContext();
        ViewBackgroundUtil.setBottomPadding(searchRow, DensityUtil.dip(context3, 18));
        Context context4 = searchRow.getContext();
        // The 40dp right padding keeps the text clear of the arrow drawn at the right of the same
        // frame.
        ViewBackgroundUtil.setRightPadding(searchRow, DensityUtil.dip(context4, 40));
        Context context5 = searchRow.getContext();
        ViewBackgroundUtil.setLeftPadding(searchRow, DensityUtil.dip(context5, 16));
        ViewFactories viewFactories = ViewFactories.INSTANCE;
        View formTitleRaw = (View) viewFactories.getTextView().invoke(viewHelper.wrapContext(viewHelper.getContext(searchRow), 0));
        TextView formTitle = (TextView) formTitleRaw;
        formTitle.setWidth(Dimensions.matchParent());
        formTitle.setTextSize(14.0f);
        ImageUtil.setTextColor(formTitle, formTitle.getResources().getColor(R.color.contentBlackColor1));
        viewHelper.addView(searchRow, formTitleRaw);
        View formDescRaw = (View) viewFactories.getTextView().invoke(viewHelper.wrapContext(viewHelper.getContext(searchRow), 0));
        TextView formDesc = (TextView) formDescRaw;
        formDesc.setWidth(Dimensions.matchParent());
        formDesc.setTextSize(12.0f);
        ImageUtil.setTextColor(formDesc, formDesc.getResources().getColor(R.color.contentBlackColor3));
        Context context6 = formDesc.getContext();
        ViewBackgroundUtil.setTopPadding(formDesc, DensityUtil.dip(context6, 2));
        viewHelper.addView(searchRow, formDescRaw);
        viewHelper.addView(container, searchRowRaw);
        View arrowRaw = (View) viewFactories.getImageView().invoke(viewHelper.wrapContext(viewHelper.getContext(container), 0));
        ImageView arrow = (ImageView) arrowRaw;
        ImageUtil.setImageResource(arrow, R.drawable.icon_arrow_down);
        viewHelper.addView(container, arrowRaw);
        // -2 is WRAP_CONTENT for both sides.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // 21 is Gravity.CENTER_VERTICAL (16) combined with Gravity.RIGHT (5), which puts the arrow
        // centred on the right edge, inset by 16dp.
        layoutParams.gravity = 21;
        Context context7 = container.getContext();
        layoutParams.rightMargin = DensityUtil.dip(context7, 16);
        arrow.setLayoutParams(layoutParams);
        viewHelper.addView(contentView, containerRaw);
        // The grid's layout manager has 2 columns, which is the column count SpaceItemDecoration
        // assumes with its % 2.
        View recyclerViewRaw = (View) LayoutFactories.INSTANCE.getRecyclerView().invoke(viewHelper.wrapContext(viewHelper.getContext(contentView), 0));
        ((RecyclerView) recyclerViewRaw).setLayoutManager(new GridLayoutManager(parent.getContext(), 2));
        viewHelper.addView(contentView, recyclerViewRaw);
        RecyclerView recyclerView = (RecyclerView) recyclerViewRaw;
        int width = Dimensions.matchParent();
        int height = Dimensions.wrapContent();
        // Gives the grid 16dp margins on both sides, aligned with the header's 16dp left padding.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(width, height);
        Context context8 = contentView.getContext();
        layoutParams3.leftMargin = DensityUtil.dip(context8, 16);
        Context context9 = contentView.getContext();
        layoutParams3.rightMargin = DensityUtil.dip(context9, 16);
        recyclerView.setLayoutParams(layoutParams3);
        View divider = (View) viewFactories.getView().invoke(viewHelper.wrapContext(viewHelper.getContext(contentView), 0));
        ImageUtil.setBackgroundColor(divider, divider.getResources().getColor(R.color.divider2));
        viewHelper.addView(contentView, divider);
        int dividerWidth = Dimensions.matchParent();
        // The height is 1 raw pixel, not dp, so the line stays one pixel thick on any screen.
        divider.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, 1));
        viewHelper.addRootView(context, rootView);
        LinearLayout layout2 = (LinearLayout) rootView;
        // Added once per created holder and never in onBindViewHolder, so rebinding does not stack
        // spacing.
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        return new GroupViewHolder(layout2, recyclerView, formTitle, formDesc, arrow);
    }

    /**
     * Does not notify, so the caller must refresh the list after replacing it.
     */
    public final void setGroups(ArrayList<IrregularWordGroup> arrayList) {
        this.groups = arrayList;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public static final class GroupViewHolder extends RecyclerView.ViewHolder {
        private final ImageView arrowView;
        private final TextView formDescView;
        private final TextView formTitleView;
        private final RecyclerView listView;

        public GroupViewHolder(View view, RecyclerView listView, TextView formTitleView, TextView formDescView, ImageView arrowView) {
            super(view);
            this.listView = listView;
            this.formTitleView = formTitleView;
            this.formDescView = formDescView;
            this.arrowView = arrowView;
            // Forces each row to full width and content height inside the outer RecyclerView.
            view.setLayoutParams(new RecyclerView.LayoutParams(Dimensions.matchParent(), Dimensions.wrapContent()));
        }

        public final TextView getFormDescView() {
            return this.formDescView;
        }

        public final ImageView getArrowView() {
            return this.arrowView;
        }

        public final TextView getFormTitleView() {
            return this.formTitleView;
        }

        public final RecyclerView getListView() {
            return this.listView;
        }
    }


    public static final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public final int dpToPx(float dp) {
            // Converts with the system display density and rounds half up. For example, 18dp at
            // density 2.0 gives 36.5, which truncates to 36 px.
            return (int) ((dp * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // two columns: only the left column gets a right gap
            int column = parent.getChildAdapterPosition(view) % 2;
            // An even adapter position is the left column and gets a 10dp right gap; an odd one,
            // such as 3, gets none. A child with no adapter position (-1) gives -1 % 2 = -1, so it
            // is treated as the right column.
            outRect.left = 0;
            if (column == 0) {
                outRect.right = dpToPx(10.0f);
            } else {
                outRect.right = 0;
            }
            // Every cell gets an 18dp gap below it.
            outRect.bottom = dpToPx(18.0f);
        }
    }
}
