/*
 * Queues the request for a page of one lesson's sentences on the shared Retrofit service, with at
 * most PAGE_LIMIT sentences a page. The list is handed to the caller's Callback.
 */
package app.service;

import com.galbevel.high.bean.SentenceBean;
import com.galbevel.high.net.ApiClient;
import com.galbevel.high.net.data.BaseResponse;

import java.util.List;

import retrofit2.Callback;

/**
 * PagedWordPresenter's request: a page of a lesson's sentences.
 */
public final class PagedWordService {

    /**
     * Sentences per page. The lesson screen asks for page 1 only, so a page must hold a whole
     * lesson.
     */
    private static final int PAGE_LIMIT = 1000;

    public final void getPagedWords(Callback<BaseResponse<List<SentenceBean>>> callback, int lessonId, int page) {
        // page and the fixed limit of 1000 go to the endpoint as given.
        ApiClient.Companion.getInstance().getService().getSentences(lessonId, page, PAGE_LIMIT).enqueue(callback);
    }
}
