/*
 * Queues the request for all words of a book on the shared Retrofit service. The lesson-grouped
 * list or the failure later reaches the caller's Callback.
 */
package app.service;

import com.galbevel.high.bean.WordGroupBean;
import com.galbevel.high.net.ApiClient;
import com.galbevel.high.net.data.BaseResponse;

import java.util.List;

import retrofit2.Callback;

/**
 * WordListPresenter's request: all words of a book, grouped by lesson.
 */
public final class WordService {

    public final void getWords(Callback<BaseResponse<List<WordGroupBean>>> callback, int bookId) {
        ApiClient.Companion.getInstance().getService().getAllWords(bookId).enqueue(callback);
    }
}
