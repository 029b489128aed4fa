/*
 * Base RecyclerView adapter for a list of T that can add a header row at adapter position 0 and a
 * load-more footer row at the end, depending on mode. getItemCount and getItemViewType add the
 * extra rows around the data, and getRealPosition shifts adapter positions back to list indices
 * before a subclass's bindItem runs. A ViewTypeDelegate creates and binds the header, and the
 * footer is a LoadMoreView whose state follows the state field. Data rows come from
 * createItemViewHolder. Grid and staggered-grid layouts are made to stretch the header and footer
 * across every column.
 */
package com.galbevel.high.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import h1.LoadMoreView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.Dimensions;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared instance that gives code outside the class, such as the span lookup, the negative
     * header and footer view-type values.
     */
    public static final BaseRecyclerAdapter.ViewTypes ViewTypes = new BaseRecyclerAdapter.ViewTypes();
    /**
     * The list is the one the caller passed in and is read directly, so changes made to it appear
     * once the adapter is notified.
     */
    private List<T> items;
    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;
    /**
     * <p>default is 0,no head or foot</p>
     * <p>when mode is MODE_HEADER,getItemViewType(0)`s result is TYPE_HEADER</p>
     * <p>when mode is MODE_FOOTER,getItemViewType(getItemCount() - 1) means TYPE_FOOTER</p>
     */
    private int mode;
    /**
     * Load state shown by the footer. onBindViewHolder hands it to the LoadMoreView only when it
     * equals one of the three LoadMoreView states.
     */
    private int state;
    private static final int TYPE_ITEM = 0;
    /**
     * Mode 1 adds a header, 2 adds a footer and 3 adds both. Any other value, including the
     * default 0, adds neither.
     */
    private static final int MODE_HEADER = 1;
    private static final int MODE_FOOTER = 2;
    private static final int MODE_HEADER_FOOTER = 3;
    /**
     * Header and footer types are negative, so they stay apart from TYPE_ITEM (0), which is the
     * type used for every data row.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    /**
     * Must be set whenever mode includes a header, because onCreateViewHolder throws for the
     * header type when it is null.
     */
    private ViewTypeDelegate viewTypeDelegate;

    protected BaseRecyclerAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * Removes the header offset. With mode 1 or 3, adapter position 3 maps to list index 2; in the
     * other modes the position is unchanged.
     */
    private final int getRealPosition(int position) {
        return mode != 1 && mode != 3 ? position : position - 1;
    }

    public int getItemCount() {
        // Adds one row for a header or a footer and two rows for both. For example, 5 items in
        // mode 3 give 7 rows, and an empty list in mode 3 gives 2.
        return mode != 2 && mode != 1 ? (mode == 3 ? this.items.size() + 2 : this.items.size()) : this.items.size() + 1;
    }


    public int getItemViewType(int position) {
        // The header check runs first. So with mode 3 and an empty list, position 0 is the header
        // and position 1 (1 + 1 == count 2) is the footer.
        if (position == 0 && (mode == 1 || mode == 3)) {
            return TYPE_HEADER;
        } else if (position + 1 == getItemCount() && (mode == 2 || mode == 3)) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItem(RecyclerView.ViewHolder holder, int position);

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a lookup. Header and footer take the full span count, and
        // data rows take getItemSpanSize, which is always 1.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup((new GridLayoutManager.SpanSizeLookup() {
                public int getSpanSize(int position) {
                    return BaseRecyclerAdapter.this.getItemViewType(position) != BaseRecyclerAdapter.ViewTypes.getHeaderViewType() && BaseRecyclerAdapter.this.getItemViewType(position) != BaseRecyclerAdapter.ViewTypes.getFooterViewType() ? BaseRecyclerAdapter.this.getItemSpanSize((GridLayoutManager) layoutManager, position) : ((GridLayoutManager) layoutManager).getSpanCount();
                }
            }));
        }

    }

    /**
     * @param gridManager the grid layout manager of the attached RecyclerView
     * @param position    adapter position; when a header is shown, position = real position + 1
     */
    public final int getItemSpanSize(GridLayoutManager gridManager, int position) {
        Intrinsics.checkNotNullParameter(gridManager, "gridManager");
        return 1;
    }

    /**
     * Dispatches on the holder's view type, not on the position. Data rows get the list index,
     * while the header delegate gets the raw adapter position.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        switch (holder.getItemViewType()) {
            case TYPE_FOOTER: {
                FooterViewHolder h = (FooterViewHolder) holder;

                LoadMoreView v = h.getLoadMoreView();
                ViewGroup.LayoutParams params = h.getLoadMoreView() != null
                        ? ((View) h.getLoadMoreView()).getLayoutParams()
                        : null;
                if (params != null) {
                    params.width = Dimensions.matchParent();
                }

                int loadState;
                // Copies state onto the matching LoadMoreView state. A value that matches none of
                // the three leaves the switch before setState, so the view keeps its previous
                // state.
                if (this.state == LoadMoreView.STATES.getFirstState()) {
                    loadState = LoadMoreView.STATES.getFirstState();
                } else if (state == LoadMoreView.STATES.getSecondState()) {
                    loadState = LoadMoreView.STATES.getSecondState();
                } else {
                    if (this.state != LoadMoreView.STATES.getThirdState()) {
                        break;
                    }

                    loadState = LoadMoreView.STATES.getThirdState();
                }

                v.setState(loadState);
                break;
            }
            case TYPE_HEADER: {
                if (viewTypeDelegate != null) {
                    Intrinsics.checkNotNull(viewTypeDelegate);
                    viewTypeDelegate.bindItem(holder, position);
                }
                break;
            }
            default: {
                bindItem(holder, getRealPosition(position));
            }
        }

    }

    /**
     * Header holders come from the delegate, footers are built here, and data rows come from the
     * subclass.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER) {
            if (viewTypeDelegate == null) {
                // A header requested without a delegate fails here, when the holder is created,
                // rather than later during binding.
                throw new IllegalArgumentException("you have to impl the interface when using this viewType");
            } else {
                Intrinsics.checkNotNull(viewTypeDelegate);
                holder = viewTypeDelegate.createViewHolder(parent);
            }
        } else if (viewType == TYPE_FOOTER) {
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "parent.context");
            LoadMoreView v = new LoadMoreView(context);
            int width = Dimensions.matchParent();
            int height = Dimensions.wrapContent();
            v.setLayoutParams(new AbsListView.LayoutParams(width, height));
            holder = new FooterViewHolder(v);
        } else {
            // Each data-row view gets its holder as a tag plus the shared click listeners, so a
            // listener can recover the holder from the clicked View through getTag.
            holder = this.createItemViewHolder(parent, viewType);
            if (holder != null) {
                holder.itemView.setTag(holder);
                holder.itemView.setOnLongClickListener(longClickListener);
                holder.itemView.setOnClickListener(clickListener);
            }
        }
        return holder;
    }


    /**
     * StaggeredGridLayoutManager does not use the span lookup, so full span is set on each holder
     * as it attaches, based on its layout position.
     */
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Mode 1: only layout position 0, the header, spans fully. Passing false also clears
            // full span on a recycled holder.
            if (mode == MODE_HEADER) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(holder.getLayoutPosition() == 0);
            } else if (mode != MODE_FOOTER) {
                // Mode 3: the header at 0 and the footer at items.size() + 1 span fully, for
                // example position 6 with 5 items. Other holders are left as they are.
                if (mode == MODE_HEADER_FOOTER &&
                        (holder.getLayoutPosition() == 0 || holder.getLayoutPosition() == items.size() + 1)) {
                    ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
                }
            } else {
                // Mode 2: the footer sits at items.size(), because there is no header offset.
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) params;
                int layoutPosition = holder.getLayoutPosition();
                p.setFullSpan(layoutPosition == items.size());
            }
        }

    }


    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected HeaderViewHolder() {
            super((View) null);
        }
    }

    /**
     * Footer holder that keeps a typed reference to its LoadMoreView, so onBindViewHolder can set
     * the load state.
     */
    public static final class FooterViewHolder extends RecyclerView.ViewHolder {
        private LoadMoreView loadMoreView;

        public final LoadMoreView getLoadMoreView() {
            return this.loadMoreView;
        }

        public FooterViewHolder(LoadMoreView loadMoreView) {
            super(loadMoreView);
            Intrinsics.checkNotNullParameter(loadMoreView, "loadMoreView");
            this.loadMoreView = loadMoreView;
        }
    }

    /**
     * Selection callback that passes an int id and a long value. CourseListAdapter uses it and
     * fills both with the row position.
     */
    public static interface ItemSelectListener {
        void onItemSelect(int id, long value);
    }

    public static final class ViewTypes {
        private ViewTypes() {
        }

        public final int getHeaderViewType() {
            return TYPE_HEADER;
        }

        public final int getFooterViewType() {
            return TYPE_FOOTER;
        }
    }

    /**
     * Creates and binds the header row. It is needed whenever mode includes a header.
     */
    public interface ViewTypeDelegate {
        RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

        void bindItem(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Abstract base classes for the click handlers that onCreateViewHolder attaches to every
     * data-row view.
     */
    public abstract static class ItemLongClickListener implements View.OnLongClickListener {
    }

    public abstract static class ItemClickListener implements View.OnClickListener {
    }
}
