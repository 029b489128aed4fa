/*
 * Shows one BookPagerItemView per BookBean and gives each view the id of the last studied book,
 * read from a stored preference through a Kotlin delegated-property accessor. The adapter
 * registers itself as every view's study listener. When a book is studied, all rows are bound
 * again, so each view re-checks the last-studied id against its book.
 */
package com.galbevel.high.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.high.bean.BookBean;
import com.galbevel.high.custom.BookPagerItemView;

import app.rewards.PreferenceProperty;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

public final class BooksRecyclerAdapter extends RecyclerView.Adapter<BooksRecyclerAdapter.BooksViewHolder> implements BookPagerItemView.OnStudyBookListener {
    public final int getLastStudyBookId() {
        // Reads the lastStudyBookId preference through the delegate's getValue each time it is
        // called, so every bind receives the id stored at that moment.
        return (Integer) this.lastStudyBookIdPref.getValue(this, PROPERTIES[0]);
    }

    /**
     * Property metadata passed to the preference delegate. Index 0 describes lastStudyBookId.
     */
    static final KProperty[] PROPERTIES = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(BooksRecyclerAdapter.class, "lastStudyBookId", "getLastStudyBookId()I", 0))};
    private final PreferenceProperty lastStudyBookIdPref;
    private ArrayList<BookBean> books;


    public void onBindViewHolder(BooksViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        BookPagerItemView view = holder.getBookView();

        if (view != null) {
            BookBean book = this.books.get(position);
            Intrinsics.checkNotNullExpressionValue(book, "books[position]");
            // Each view gets both its book and the last-studied id and decides for itself how to
            // show the comparison.
            view.resetData(book, this.getLastStudyBookId());
        }

    }

    public int getItemCount() {
        return this.books.size();
    }

    public BooksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        BookPagerItemView view = new BookPagerItemView(context);
        BooksViewHolder holder = new BooksViewHolder(view);
        // The same adapter instance listens to every row, so onStudy fires no matter which row was
        // studied.
        view.setOnStudyBookListener(this);
        return holder;
    }

    /**
     * The studied id is not used here. Binding every row again is what moves the last-studied
     * mark.
     */
    public void onStudy(int id) {
        this.notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying, so the caller has to call notifyDataSetChanged afterwards
     * for the change to show.
     */
    public final void setBooks(ArrayList<BookBean> books) {
        Intrinsics.checkNotNullParameter(books, "<set-?>");
        this.books = books;
    }

    public BooksRecyclerAdapter(ArrayList<BookBean> books) {
        super();
        Intrinsics.checkNotNullParameter(books, "books");
        this.books = books;
        // Preference key lastStudyBookId, created with 0 as its default value.
        this.lastStudyBookIdPref = new PreferenceProperty(
                "lastStudyBookId", 0);
    }

    public static final class BooksViewHolder extends RecyclerView.ViewHolder {
        private BookPagerItemView bookView;

        public final BookPagerItemView getBookView() {
            return this.bookView;
        }

        public BooksViewHolder(BookPagerItemView bookView) {
            super(bookView);
            Intrinsics.checkNotNullParameter(bookView, "view");
            this.bookView = bookView;
        }
    }
}
