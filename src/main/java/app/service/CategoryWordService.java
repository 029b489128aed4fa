/*
 * Queues the request for one lesson's sentence-exercise questions on the shared Retrofit service.
 * The method returns at once, and the answer or failure later reaches the caller's Callback.
 */
package app.service;

import com.galbevel.high.bean.SentenceExamEntity;
import com.galbevel.high.net.ApiClient;
import com.galbevel.high.net.data.BaseResponse;

import java.util.List;

import retrofit2.Callback;

/**
 * CategoryWordPresenter's request: the questions of a lesson's sentence exercise.
 */
public final class CategoryWordService {

    public final void getSentenceExam(int lessonId, Callback<BaseResponse<List<SentenceExamEntity>>> callback) {
        ApiClient.Companion.getInstance().getService().getSentenceExam(lessonId).enqueue(callback);
    }
}
