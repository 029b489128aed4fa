/*
 * Queues the two requests of the content-error report on the shared Retrofit service: the lessons
 * of a book, from which a lesson is picked, and the report naming that lesson. Each result goes to
 * its own Callback.
 */
package app.service;

import com.galbevel.high.bean.CourseBean;
import com.galbevel.high.net.ApiClient;
import com.galbevel.high.net.data.BaseResponse;

import java.util.List;

import retrofit2.Callback;

/**
 * FeedbackPresenter's requests: the lessons of a book for the content-error report, and the
 * report itself.
 */
public final class FeedbackService {

    public final void load(Callback<BaseResponse<List<CourseBean>>> callback, int bookId) {
        ApiClient.Companion.getInstance().getService().lessonAllList(bookId).enqueue(callback);
    }

    /** The endpoint takes the lesson id as a string. */
    public final void submit(Callback<BaseResponse<String>> callback, String content, int lessonId) {
        ApiClient.Companion.getInstance().getService().correct(content, String.valueOf(lessonId)).enqueue(callback);
    }
}
