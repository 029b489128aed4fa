/*
 * Shows RelItem entries in a RecyclerView. Each row shows the first related word and a line built
 * from the item's part plus that word's translation. onCreateViewHolder inflates the row into
 * RelViewHolder, which finds the two TextViews once, and onBindViewHolder passes each position to
 * bindItem.
 */
package app.irregular;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.high.R;
import com.galbevel.high.bean.RelItem;
import com.galbevel.high.bean.Word;

import org.jetbrains.anko.Dimensions;

import java.util.ArrayList;

public final class RelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the constructor; its size is what getItemCount reports.
     */
    private ArrayList<RelItem> items;

    private int selectedIndex;



    public RelAdapter(ArrayList<RelItem> items) {

        super();
        this.items = items;
        this.selectedIndex = -1;

    }



    @Override
    public int getItemCount() {

        return this.items.size();

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_rel_word_recycler, viewGroup, false);
        return new RelViewHolder(view);

    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because onCreateViewHolder only returns RelViewHolder.
        bindItem((RelViewHolder) viewHolder, position);

    }



    public final class RelViewHolder extends RecyclerView.ViewHolder {

        private android.view.View itemView;
        private android.widget.TextView wordView;
        private android.widget.TextView transView;



        public RelViewHolder(View view) {

            super(view);
            this.itemView = view;
            this.wordView = view.findViewById(R.id.isrr_tv_word);
            this.transView = this.itemView.findViewById(R.id.isrr_tv_trans);
            // Row params come from Dimensions and replace the ones the inflater set.
            this.itemView.setLayoutParams(new RecyclerView.LayoutParams(Dimensions.matchParent(), Dimensions.wrapContent()));

        }



        public final TextView getTransView() {

            return this.transView;

        }



        public final TextView getWordView() {

            return this.wordView;

        }

    }



    public final void bindItem(RelViewHolder viewHolder, int index) {

        // Only the first Word of the item is shown. A null words list or a null first entry sets
        // the text to null.
        TextView wordView = viewHolder.getWordView();
        if (wordView != null) {
            String str;
            ArrayList<Word> words = this.items.get(index).getWords();
            if (words != null) {
                Word word = words.get(0);
                if (word != null) {
                    str = word.getWord();
                } else {
                    str = null;
                }
            } else {
                str = null;
            }
            wordView.setText(str);
        }
        TextView transView = viewHolder.getTransView();
        if (transView != null) {
            // The line is the part followed directly by the first word's translation, with no
            // separator: part "v." and trans "to run" give "v.to run".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.items.get(index).getPart());
            String str2 = null;
            stringBuilder.append("");
            ArrayList<Word> words2 = this.items.get(index).getWords();
            // The words list is fetched again here, so the same null checks are repeated before
            // the translation is read.
            if (words2 != null) {
                Word word = words2.get(0);
                if (word != null) {
                    str2 = word.getTrans();
                }
            }
            stringBuilder.append(str2);
            transView.setText(stringBuilder.toString());
        }

    }

}
