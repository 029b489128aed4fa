/*
 * Shows a book's words grouped by lesson, preferring a local cache in the AllWord table over the
 * network. loadWords first queries the cache through the given NetworkState, and
 * CachedWordsCallback parses the rows and discards them when stale. A usable cache is grouped by
 * consecutive lesson title and shown at once. Otherwise WordService fetches the groups, the reply
 * is written back to AllWord on a new thread stamped with the current time in seconds, and the
 * groups are shown.
 */
package app.presenter;

import android.database.sqlite.SQLiteDatabase;

import com.galbevel.high.App;
import com.galbevel.high.bean.WordBean;
import com.galbevel.high.bean.WordGroupBean;
import com.galbevel.high.net.data.BaseResponse;

import app.db.NetworkState;
import app.util.ContextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;

import app.service.WordService;

import org.jetbrains.anko.db.DatabaseKt;
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper;
import org.jetbrains.anko.db.SqlOrderDirection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.view.WordListView;

public final class WordListPresenter extends BasePresenter<WordListView> {
    /**
     * Kotlin lazy holder filled by WordServiceFactory on the first getService call.
     */
    private final Lazy service;
    private int bookId;
    private WordListView view;

    public WordListPresenter(WordListView wordListView, int bookId) {
        this.bookId = bookId;
        this.service = LazyKt.lazy(WordServiceFactory.INSTANCE);
        this.view = wordListView;
    }

    private final WordService getService() {
        return (WordService) this.service.getValue();
    }

    public final void loadWords(NetworkState networkState) {
        // The holder lets the query lambda and CachedWordsCallback pass their list back; it stays
        // null when networkState is null, which forces a network fetch.
        final Ref.ObjectRef<List<WordBean>> words = new Ref.ObjectRef<>();
        if (networkState != null) {
            // Read the cached words of this book, ordered by lesson and position
            networkState.use((SQLiteDatabase database) -> {
                // {bookId} is bound from getBookId(). Sorting by lesson_id, then sort, keeps each
                // lesson's words adjacent, which the grouping below relies on.
                DatabaseKt.select(database, "AllWord", "id", "lesson_id", "en_content", "cn_content", "en_audio",
                        "en_ph", "sort", "update_time", "lesson_title")
                        .whereArgs("(bookId = {bookId})", TuplesKt.to("bookId", getBookId()))
                        .orderBy("lesson_id,sort", SqlOrderDirection.ASC)
                        .exec(new CachedWordsCallback(words));
                return Unit.INSTANCE;
            });
        }
        List<WordBean> list = words.element;
        String cachedAudioUrl = null;
        if (list != null) {
            if (!list.isEmpty()) {
                // The cache counts only if it is non-empty and its first word has a non-empty
                // audio URL; an empty list or a missing URL falls through to the network request.
                String audioUrl = list.get(0).getAudioUrl();
                if (audioUrl != null && audioUrl.length() != 0) {
                    cachedAudioUrl = audioUrl;
                }
                if (cachedAudioUrl != null) {
                    // Group the cached words by lesson title
                    List<WordGroupBean> groups = new ArrayList<>();
                    Iterable<WordBean> iterable = words.element;
                    if (iterable != null) {
                        for (WordBean wordBean : iterable) {
                            // A new group starts whenever the title differs, case-sensitively,
                            // from the last group's title; equals is null-safe, so two null titles
                            // match. Example: titles A, A, B, A give groups A(2), B(1), A(1).
                            if (groups.size() <= 0 || !kotlin.text.StringsKt.equals(wordBean.getLesson_title(), groups.get(groups.size() - 1).getTitle(), false)) {
                                WordGroupBean wordGroupBean = new WordGroupBean(wordBean.getLesson_title(), new ArrayList());
                                wordGroupBean.getList().add(wordBean);
                                groups.add(wordGroupBean);
                            } else {
                                groups.get(groups.size() - 1).getList().add(wordBean);
                            }
                        }
                    }
                    WordListView wordListView = this.view;
                    if (wordListView != null) {
                        wordListView.showWords(groups);
                    }
                    // Returning here skips the network request when the cache was shown.
                    return;
                }
            }
        }
        WordService service = getService();
        if (service != null) {
            service.getWords(new Callback<BaseResponse<List<WordGroupBean>>>() {
                @Override
                public void onFailure(Call<BaseResponse<List<WordGroupBean>>> call, Throwable t) {
                    // Transport failures show the error and print the trace; nothing is written to
                    // the cache.
                    WordListView view = WordListPresenter.this.getView();
                    if (view != null) {
                        view.showError();
                    }
                    if (t != null) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse<List<WordGroupBean>>> call, Response<BaseResponse<List<WordGroupBean>>> response) {
                    // Seconds since the epoch, narrowed to int; CachedWordsCallback compares this
                    // stamp with the current time for its one-week expiry.
                    int updateTime = (int) (System.currentTimeMillis() / 1000);
                    BaseResponse<List<WordGroupBean>> body = response != null ? response.body() : null;
                    // The save starts before the view is updated and runs on its own thread, so
                    // the words may appear before they are stored. A null body or data skips the
                    // save and leaves the old cache.
                    saveWordsInBackground(body == null ? null : body.getData(), updateTime);
                    WordListView view = WordListPresenter.this.getView();
                    if (view != null) {
                        BaseResponse<List<WordGroupBean>> responseBody = response != null ? response.body() : null;
                        view.showWords(responseBody != null ? responseBody.getData() : null);
                    }
                }
            }, this.bookId);
        }
    }

    /**
     * A null list returns before the delete, so the existing rows are kept. Otherwise every word
     * of every group is inserted as its own row, and all rows carry the same updateTime.
     */
    private final void saveWords(List<WordGroupBean> list, int updateTime) {
        if (list == null) {
            return;
        }
        ManagedSQLiteOpenHelper dbHelper = ContextUtil.getDbHelper(App.Companion.getInstance());
        if (dbHelper != null) {
            // Drop the old cache of this book before writing the fresh words
            dbHelper.use((SQLiteDatabase database) -> database.delete("AllWord", "bookId=" + getBookId(), new String[0]));
        }
        Iterator<WordGroupBean> it = list.iterator();
        while (it.hasNext()) {
            final WordGroupBean wordGroupBean = it.next();
            List<WordBean> groupWords = wordGroupBean.getList();
            if (groupWords != null) {
                for (final WordBean wordBean : groupWords) {
                    ManagedSQLiteOpenHelper wordDbHelper = ContextUtil.getDbHelper(App.Companion.getInstance());
                    if (wordDbHelper != null) {
                        wordDbHelper.use((SQLiteDatabase database) -> {
                            // The lesson_id column takes the word's unit_id and lesson_title takes
                            // the group title, so loadWords can regroup the cached rows later.
                            DatabaseKt.insert(database, "AllWord", TuplesKt.to("id", wordBean.getId()), TuplesKt.to("lesson_id", wordBean.getUnit_id()), TuplesKt.to("lesson_title", wordGroupBean.getTitle()), TuplesKt.to("en_content", wordBean.getEn_content()), TuplesKt.to("cn_content", wordBean.getCn_content()), TuplesKt.to("en_ph", wordBean.getEn_ph()), TuplesKt.to("en_audio", wordBean.getEn_audio()), TuplesKt.to("sort", wordBean.getSort()), TuplesKt.to("bookId", getBookId()), TuplesKt.to("update_time", updateTime));
                            return Unit.INSTANCE;
                        });
                    }
                }
            }
        }
    }

    public final int getBookId() {
        return this.bookId;
    }

    public final WordListView getView() {
        return this.view;
    }

    /**
     * Starts a new thread per call, which keeps the delete and inserts off the thread that
     * delivered the response. They run as one transaction: a second save waits for it, and no
     * read sees the book half-written.
     */
    public final void saveWordsInBackground(List<WordGroupBean> list, int updateTime) {
        // Returns immediately. The transaction is marked successful only if saveWords finishes
        // without throwing; otherwise endTransaction rolls the writes back.
        new Thread(() -> ContextUtil.getDbHelper(App.Companion.getInstance()).use((SQLiteDatabase database) -> {
            database.beginTransaction();
            try {
                saveWords(list, updateTime);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            return Unit.INSTANCE;
        })).start();
    }
}
