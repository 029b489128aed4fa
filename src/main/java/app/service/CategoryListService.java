/*
 * Queues the request for one lesson's word-exercise questions on the shared Retrofit service. The
 * method returns at once, and the answer or failure later reaches the caller's Callback.
 */
package app.service;

import com.galbevel.high.bean.PhoneticExamEntity;
import com.galbevel.high.net.ApiClient;
import com.galbevel.high.net.data.BaseResponse;

import java.util.List;

import retrofit2.Callback;

/**
 * CategoryListPresenter's request: the questions of a lesson's word exercise.
 */
public final class CategoryListService {

    public final void getWordExam(int lessonId, Callback<BaseResponse<List<PhoneticExamEntity>>> callback) {
        ApiClient.Companion.getInstance().getService().getWordExam(lessonId).enqueue(callback);
    }
}
