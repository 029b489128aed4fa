/*
 * Shows PhrsItem entries in a RecyclerView, each row pairing a phrase with its translation.
 * onCreateViewHolder inflates the row layout into PhrsViewHolder, which finds both TextViews once.
 * onBindViewHolder hands each position to bindItem, which fills those views from the item at that
 * index.
 */
package app.irregular;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.high.R;
import com.galbevel.high.bean.PhrsItem;

import org.jetbrains.anko.Dimensions;

import java.util.ArrayList;

public final class PhrsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the constructor; getItemCount reads its size on each call.
     */
    private ArrayList<PhrsItem> items;

    private int selectedIndex;



    public PhrsAdapter(ArrayList<PhrsItem> items) {

        super();
        this.items = items;
        selectedIndex = -1;

    }



    @Override
    public int getItemCount() {

        return this.items.size();

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to its parent itself; the parent
        // is passed only so layout params can be built.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_phrs_recycler, viewGroup, false);
        return new PhrsViewHolder(view);

    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because onCreateViewHolder only creates PhrsViewHolder.
        bindItem((PhrsViewHolder) viewHolder, position);

    }



    /**
     * index must lie within items. A view missing from the layout is null and is left untouched.
     */
    public final void bindItem(PhrsViewHolder phrsViewHolder, int index) {

        TextView phrView = phrsViewHolder.getPhrView();
        if (phrView != null) {
            phrView.setText(this.items.get(index).getPhr());
        }
        TextView transView = phrsViewHolder.getTransView();
        if (transView != null) {
            transView.setText(this.items.get(index).getTrans());
        }

    }



    public final class PhrsViewHolder extends RecyclerView.ViewHolder {

        private android.view.View itemView;
        private android.widget.TextView phrView;
        private android.widget.TextView transView;



        public PhrsViewHolder(View view) {

            super(view);
            this.itemView = view;
            // Both views are looked up once, so rebinding a recycled row skips the search.
            this.phrView = view.findViewById(R.id.ispr_tv_phrs);
            this.transView = this.itemView.findViewById(R.id.ispr_tv_trans);
            // Overrides the inflated layout params with the sizes from Dimensions.
            this.itemView.setLayoutParams(new RecyclerView.LayoutParams(Dimensions.matchParent(), Dimensions.wrapContent()));

        }



        public final TextView getPhrView() {

            return this.phrView;

        }



        public final TextView getTransView() {

            return this.transView;

        }

    }

}
