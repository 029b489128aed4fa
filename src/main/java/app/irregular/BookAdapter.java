/*
 * Binds a list of books to a RecyclerView in which each row is a BookPagerItemView. Each row also
 * gets the id of the last studied book, read from a preference that defaults to 0. The adapter
 * listens for each item view's study event and, when one fires, rebinds every row so each one
 * reads the stored id again. setBooks replaces the list without calling any notify method, so the
 * caller has to refresh the view itself.
 */
package app.irregular;

import app.rewards.PreferenceProperty;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.high.bean.BookBean;
import com.galbevel.high.custom.BookPagerItemView;

import java.util.ArrayList;

public final class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookViewHolder> implements BookPagerItemView.OnStudyBookListener {

    // Property reference passed to the lastStudyBookId preference delegate
    static final kotlin.reflect.KProperty<Object>[] properties = new kotlin.reflect.KProperty[]{
            kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(BookAdapter.class, "lastStudyBookId", "getLastStudyBookId()I", 0))};
    private ArrayList<BookBean> books;
    /**
     * Preference stored under the key "lastStudyBookId" with default 0, read through the property
     * reference in properties[0].
     */
    private final PreferenceProperty lastStudyBookIdPref;

    public BookAdapter(ArrayList<BookBean> books) {
        super();
        this.books = books;
        this.lastStudyBookIdPref = new PreferenceProperty<>("lastStudyBookId", 0);
    }

    public final int getLastStudyBookId() {
        // The stored value is read on every call, so each bind sees the latest id. It is unboxed
        // as a Number before the int is taken.
        return ((Number) this.lastStudyBookIdPref.getValue(this, properties[0])).intValue();
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        BookPagerItemView pagerItemView = holder.getPagerItemView();
        if (pagerItemView != null) {
            pagerItemView.resetData(this.books.get(position), this.getLastStudyBookId());
        }
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        BookPagerItemView pageItemView = new BookPagerItemView(context);
        BookViewHolder holder = new BookViewHolder(pageItemView);
        // Registering the adapter here is what routes study events to onStudy.
        pageItemView.setOnStudyBookListener(this);
        return holder;
    }

    public final void setBooks(ArrayList<BookBean> books) {
        this.books = books;
    }

    @Override
    public int getItemCount() {
        return this.books.size();
    }

    @Override
    public void onStudy(int bookId) {
        // The bookId argument is not used. A full refresh rebinds every row so each one picks up
        // the new last-studied id from the preference.
        this.notifyDataSetChanged();
    }

    /**
     * Keeps the item view typed as BookPagerItemView so onBindViewHolder can reach it without a
     * cast.
     */
    public static final class BookViewHolder extends RecyclerView.ViewHolder {
        private BookPagerItemView pagerItemView;

        public final BookPagerItemView getPagerItemView() {
            return this.pagerItemView;
        }

        public BookViewHolder(BookPagerItemView view) {
            super(view);
            this.pagerItemView = view;
        }
    }
}
