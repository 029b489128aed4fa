/*
 * Lists recent search entries and reports taps back through HistoryListener; each entry is one
 * string holding a word and its translation. onBindViewHolder splits the entry, fills the word and
 * translation views, and attaches a row click that passes the word to onWordSelected via openWord.
 * The clear control is wired once in HistoryViewHolder's constructor, calls clearHistory, and is
 * shown on the last row only. setDatas swaps the backing list, and RecyclerView redraws only after
 * a notify call.
 */
package app.irregular;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.high.R;

import java.util.ArrayList;
import java.util.List;

public final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    /**
     * May be null; both callbacks skip silently when it is.
     */
    private HistoryListener listener;
    private ArrayList<String> datas;



    public HistoryAdapter(ArrayList<String> datas, HistoryListener listener) {

        super();
        this.datas = datas;
        this.listener = listener;

    }



    /**
     * Reports only the first part of the split entry, the word, never the translation.
     */
    private static final void openWord(HistoryAdapter adapter, kotlin.jvm.internal.Ref.ObjectRef strs, View it) {

        HistoryListener historyListener = adapter.listener;
        if (historyListener != null) {
            historyListener.onWordSelected((String) ((List) strs.element).get(0));
        }

    }



    @Override
    public int getItemCount() {

        return this.datas.size();

    }



    public final HistoryListener getListener() {

        return this.listener;

    }



    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_history_recycler, viewGroup, false);
        return new HistoryViewHolder(view);

    }



    @Override
    public void onBindViewHolder(HistoryViewHolder historyViewHolder, int position) {

        kotlin.jvm.internal.Ref.ObjectRef strs = new kotlin.jvm.internal.Ref.ObjectRef();
        // each entry holds the word and its translation separated by '#'
        strs.element = kotlin.text.StringsKt.split((CharSequence) this.datas.get(position), new String[]{"#"}, false, 0);
        // For "run#to move fast" the parts are ["run", "to move fast"]. A limit of 0 keeps every
        // part, and any parts after the second are ignored. The get(1) below needs at least one
        // '#' in the entry.
        TextView wordView = historyViewHolder.getWordView();
        if (wordView != null) {
            wordView.setText((CharSequence) ((List) strs.element).get(0));
        }
        TextView transView = historyViewHolder.getTransView();
        if (transView != null) {
            transView.setText((CharSequence) ((List) strs.element).get(1));
        }
        // A new listener is set on every bind, replacing the one a recycled holder carried, so a
        // tap reports the entry the row currently shows.
        historyViewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                HistoryAdapter.openWord(HistoryAdapter.this, strs, it);
            }
        });
        // Only the last row shows the clear control: with 3 entries, only position 2 does. Both
        // branches set visibility because a recycled holder keeps the previous value.
        int lastIndex = this.datas.size() - 1;
        TextView clearView = historyViewHolder.getClearView();
        if (position == lastIndex) {
            if (clearView != null) {
                clearView.setVisibility(View.VISIBLE);
            }
        } else if (clearView != null) {
            clearView.setVisibility(View.GONE);
        }

    }



    /**
     * Swaps the reference only. The view shows the new list once a notify call follows, and
     * getItemCount and onBindViewHolder read it from then on.
     */
    public final void setDatas(ArrayList<String> arrayList) {

        this.datas = arrayList;

    }



    /**
     * Implemented by the owner of the list: onWordSelected gets the bare word from a tapped row,
     * and clearHistory fires from the clear control.
     */
    public interface HistoryListener {

        void clearHistory();

        void onWordSelected(String str);

    }



    public final class HistoryViewHolder extends RecyclerView.ViewHolder {

        private android.view.View itemView;

        private android.widget.TextView clearView;
        private android.widget.TextView transView;
        private android.widget.TextView wordView;



        public HistoryViewHolder(View view) {

            super(view);
            this.itemView = view;
            this.wordView = this.itemView.findViewById(R.id.ishr_tv_word);
            this.transView = this.itemView.findViewById(R.id.ishr_tv_trans);
            this.clearView = this.itemView.findViewById(R.id.ishr_tv_clear);
            // The clear listener is attached once, when the holder is created, and stays for the
            // holder's life; onBindViewHolder only toggles its visibility.
            TextView textView = this.clearView;
            if (textView != null) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        onClearClicked(HistoryAdapter.this, it);
                    }
                });
            }

        }



        /**
         * Calls clearHistory without touching datas, so emptying the list is left to the listener.
         */
        private final void onClearClicked(HistoryAdapter adapter, View it) {

            if (adapter.getListener() != null) {
                HistoryListener listener = adapter.getListener();
                if (listener != null) {
                    listener.clearHistory();
                }
            }

        }



        public final TextView getClearView() {

            return this.clearView;

        }



        public final View getItemView() {

            return this.itemView;

        }



        public final TextView getTransView() {

            return this.transView;

        }



        public final TextView getWordView() {

            return this.wordView;

        }

    }

}
