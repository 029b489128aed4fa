/*
 * Shows synonym groups in a list. Each row's first text joins the group's part and translation,
 * and the second text lists the group's words separated by commas. Binding reads the entry for
 * each position directly from the list given to the constructor.
 */
package app.irregular;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.high.R;
import com.galbevel.high.bean.SynoItem;

import org.jetbrains.anko.Dimensions;

import java.util.ArrayList;
import java.util.Objects;

public final class SynonymAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SynoItem> synonyms;
    private int selectedIndex;

    public final void bindSynonym(SynonymViewHolder holder, int position) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Part and translation are appended with no separator, so part "n." and translation "x"
        // give "n.x".
        sb.append(synonyms.get(position).getPart());
        sb.append(synonyms.get(position).getTrans());
        SpannableStringBuilder wordb = new SpannableStringBuilder();
        ArrayList<String> words = this.synonyms.get(position).getWords();
        // A null word list throws here before either text view is set.
        Objects.requireNonNull(words);
        int count = words.size();

        // Commas go only between words: ["big","large","huge"] gives "big,large,huge". A single
        // word gets no comma, and an empty list leaves the text empty.
        for(int index = 0; index < count; ++index) {
            words = this.synonyms.get(position).getWords();
            Objects.requireNonNull(words);
            wordb.append(words.get(index));
            words = this.synonyms.get(position).getWords();
            Objects.requireNonNull(words);
            if (index < words.size() - 1) {
                wordb.append(",");
            }
        }

        TextView wordsView = holder.getWordsView();
        if (wordsView != null) {
            wordsView.setText(wordb);
        }

        TextView transView = holder.getTransView();
        if (transView != null) {
            transView.setText(sb);
        }
    }

    @Override
    public int getItemCount() {
        return this.synonyms.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindSynonym((SynonymViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_syno_recycler, parent, false);
        return new SynonymViewHolder(view);
    }

    public SynonymAdapter(ArrayList<SynoItem> data) {
        super();
        this.synonyms = data;
        this.selectedIndex = -1;
    }

    public final class SynonymViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView transView;
        private TextView wordsView;

        public final TextView getTransView() {
            return this.transView;
        }

        public final TextView getWordsView() {
            return this.wordsView;
        }

        public SynonymViewHolder(View view) {
            super(view);
            this.view = view;
            this.transView = view.findViewById(R.id.isyr_tv_trans);
            this.wordsView = this.view.findViewById(R.id.isyr_tv_words);
            // Overrides the inflated layout params with full width and content height.
            this.view.setLayoutParams(new RecyclerView.LayoutParams(Dimensions.matchParent(), Dimensions.wrapContent()));
        }
    }


}
