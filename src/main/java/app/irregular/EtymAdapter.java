/*
 * Shows a list of EtymItem entries in a RecyclerView, with one inflated row per item and the word,
 * description and value each in its own TextView. onCreateViewHolder inflates the row layout and
 * wraps it in EtymViewHolder, which looks up the three views once. onBindViewHolder then fills
 * them through bindItem from the item at the bound position. The list passed to the constructor is
 * kept by reference, so its current size is what getItemCount reports.
 */
package app.irregular;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.high.R;
import com.galbevel.high.bean.EtymItem;

import org.jetbrains.anko.Dimensions;

import java.util.ArrayList;

public final class EtymAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the constructor, and the class has no setter, so any change to the
     * rows must be made to this same list.
     */
    private ArrayList<EtymItem> items;
    private int selectedIndex;



    public EtymAdapter(ArrayList<EtymItem> items) {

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

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_etym_recycler, viewGroup, false);
        return new EtymViewHolder(view);

    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because onCreateViewHolder only ever returns an EtymViewHolder, whatever
        // the view type.
        bindItem((EtymViewHolder) viewHolder, position);

    }



    /**
     * Each view is null-checked because findViewById returns null when the id is not in the
     * inflated layout, and a missing view is simply left unset.
     */
    public final void bindItem(EtymViewHolder etymViewHolder, int index) {

        TextView wordView = etymViewHolder.getWordView();
        if (wordView != null) {
            wordView.setText(this.items.get(index).getWord());
        }
        TextView transView = etymViewHolder.getTransView();
        if (transView != null) {
            transView.setText(this.items.get(index).getDesc());
        }
        TextView valueView = etymViewHolder.getValueView();
        if (valueView != null) {
            valueView.setText(this.items.get(index).getValue());
        }

    }



    public final class EtymViewHolder extends RecyclerView.ViewHolder {

        private android.view.View itemView;
        private android.widget.TextView wordView;
        private android.widget.TextView transView;
        private android.widget.TextView valueView;



        public EtymViewHolder(View view) {

            super(view);
            this.itemView = view;
            // Each lookup runs once per holder, so rebinding a recycled row costs no further view
            // searches.
            this.wordView = view.findViewById(R.id.iser_tv_word);
            this.transView = this.itemView.findViewById(R.id.iser_tv_trans);
            this.valueView = this.itemView.findViewById(R.id.iser_tv_value);
            // Replaces the params the inflater produced, so the row size comes from Dimensions rather
            // than from the layout.
            this.itemView.setLayoutParams(new RecyclerView.LayoutParams(Dimensions.matchParent(), Dimensions.wrapContent()));

        }



        public final TextView getTransView() {

            return this.transView;

        }



        public final TextView getValueView() {

            return this.valueView;

        }



        public final TextView getWordView() {

            return this.wordView;

        }

    }

}
