/*
 * Queues the request for a book's units with their lessons on the shared Retrofit service, one
 * page at a time, and passes the units to the caller's Callback.
 */
package app.service;

import com.galbevel.high.bean.CourseListBean;
import com.galbevel.high.net.ApiClient;
import com.galbevel.high.net.data.BaseResponse;

import java.util.List;

import retrofit2.Callback;

/**
 * LessonWordPresenter's request: a book's units with their lessons.
 */
public final class LessonService {

    /**
     * Units per page. The lesson list asks once for the whole book, so a page must hold all of a
     * book's units.
     */
    private static final int PAGE_LIMIT = 100;

    public final void getBookCourses(Callback<BaseResponse<List<CourseListBean>>> callback, int bookId, int page) {
        // page is sent unchanged, and with at most 100 units per page a book of 30 units fits in
        // page 1.
        ApiClient.Companion.getInstance().getService().getBookCourses(bookId, page, PAGE_LIMIT).enqueue(callback);
    }
}
