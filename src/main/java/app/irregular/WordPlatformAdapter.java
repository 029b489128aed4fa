/*
 * Shows platforms as a single-choice list with Glide-loaded icons and names. selectedIndex starts
 * at 0. A tap stores the tapped position, rebinds every row so the selection restyles, then calls
 * the listener. The listener gets no argument and can read the choice through getSelectedType.
 */
package app.irregular;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.high.R;
import com.galbevel.high.bean.WordPlatformBean;

import org.jetbrains.anko.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class WordPlatformAdapter extends RecyclerView.Adapter<WordPlatformAdapter.PlatformViewHolder> {
    private OnPlatformSelectedListener listener;
    /**
     * Owned by the adapter; setPlatforms copies into it, so later changes to the caller's list do
     * not show.
     */
    private ArrayList<WordPlatformBean> platforms = new ArrayList<>();
    /**
     * Defaults to 0, so the first row counts as selected until a tap. setPlatforms does not reset
     * it.
     */
    private int selectedIndex;

    private static final void selectPlatform(WordPlatformAdapter adapter, int position, View it) {
        adapter.selectedIndex = position;
        // A full rebind is needed because both the previously selected row and the new one change
        // style.
        adapter.notifyDataSetChanged();
        OnPlatformSelectedListener onPlatformSelectedListener = adapter.listener;
        if (onPlatformSelectedListener != null) {
            onPlatformSelectedListener.onSelected();
        }
    }

    public final String getSelectedType() {
        // Throws IndexOutOfBoundsException if the list is empty or selectedIndex is past its end.
        // requireNonNull throws if the platform has no type.
        String type = this.platforms.get(this.selectedIndex).getType();
        Objects.requireNonNull(type);
        return type;
    }

    @Override
    public void onBindViewHolder(PlatformViewHolder holder, final int position) {
        TextView nameView;
        int style;
        RequestBuilder<Drawable> request = Glide.with(holder.itemView.getContext()).load(this.platforms.get(position).getIcon());
        ImageView iconView = holder.getIconView();
        // Stops with a NullPointerException if the row layout lacks the icon view, since Glide
        // needs a target.
        Objects.requireNonNull(iconView);
        request.into(iconView);
        TextView nameView2 = holder.getNameView();
        if (nameView2 != null) {
            nameView2.setText(this.platforms.get(position).getName());
        }
        // The captured bind-time position becomes the new selectedIndex.
        holder.itemView.setOnClickListener(view -> selectPlatform(this, position, view));

        // Unselected rows get no background, half-transparent icons and the secondary text colour.
        // The selected row gets the highlight drawable, a full-opacity icon and the primary
        // colour. If the name view is missing, binding stops before the typeface is set.
        if (this.selectedIndex != position) {
            holder.itemView.setBackground(null);
            ImageView iconView2 = holder.getIconView();
            if (iconView2 != null) {
                iconView2.setAlpha(0.5f);
            }
            TextView nameView3 = holder.getNameView();
            if (nameView3 != null) {
                ImageUtil.setTextColor(nameView3, holder.itemView.getContext().getResources().getColor(R.color.contentBlackColor2));
            }
            nameView = holder.getNameView();
            if (nameView == null) {
                return;
            }
            style = Typeface.NORMAL;
        } else {
            View itemView = holder.itemView;
            itemView.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.bg_search_word_platform));
            ImageView iconView3 = holder.getIconView();
            if (iconView3 != null) {
                iconView3.setAlpha(1.0f);
            }
            TextView nameView4 = holder.getNameView();
            if (nameView4 != null) {
                ImageUtil.setTextColor(nameView4, holder.itemView.getContext().getResources().getColor(R.color.contentBlackColor1));
            }
            nameView = holder.getNameView();
            if (nameView == null) {
                return;
            }
            style = Typeface.BOLD;
        }
        // Unselected rows are normal and the selected one is bold.
        nameView.setTypeface(Typeface.SANS_SERIF, style);
    }

    @Override
    public PlatformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paltform_recycler, parent, false);
        return new PlatformViewHolder(view);
    }

    public final void setPlatforms(List<WordPlatformBean> data) {
        // Clearing first replaces the list instead of appending to it.
        this.platforms.clear();
        this.platforms.addAll(data);
        notifyDataSetChanged();
    }

    public final void setOnPlatformSelectedListener(OnPlatformSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.platforms.size();
    }

    public final class PlatformViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;

        public PlatformViewHolder(View view) {
            super(view);
            this.iconView = view.findViewById(R.id.ipr_iv_icon);
            this.nameView = view.findViewById(R.id.ipr_tv_name);
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }
    }

    public interface OnPlatformSelectedListener {
        void onSelected();
    }
}
