/*
 * Backs a correction screen: it loads a book's course list and submits feedback text for a lesson,
 * both through a FeedbackService created on first use. Each request is asynchronous. Its callback
 * reports to the CorrectView given to the constructor and skips the call when that view is null.
 */
package app.presenter;

import com.galbevel.high.net.data.BaseResponse;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.service.FeedbackService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.view.CorrectView;

public final class FeedbackPresenter extends BasePresenter<CorrectView> {
    /**
     * Kotlin lazy holder; reading it through getService is what triggers creation.
     */
    private final Lazy service;
    private CorrectView view;

    public FeedbackPresenter(CorrectView correctView) {
        this.service = LazyKt.lazy(FeedbackServiceFactory.INSTANCE);
        this.view = correctView;
    }

    public final CorrectView getView() {
        return this.view;
    }

    /**
     * Transport failures call hideLoading. Any HTTP response, including an error status, reaches
     * showCourseList, with a null list when there is no body.
     */
    public final void loadCourseList(int bookId) {
        // The book id follows the callback as the request argument.
        getService().load(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                CorrectView view = FeedbackPresenter.this.getView();
                if (view != null) {
                    // A failed load only calls hideLoading; nothing else is shown or printed.
                    view.hideLoading();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                CorrectView view = FeedbackPresenter.this.getView();
                if (view != null) {
                    BaseResponse body = (BaseResponse) response.body();
                    view.showCourseList(body == null ? null : (List) body.getData());
                }
            }
        }, bookId);
    }

    /**
     * showCommitSucceeded fires for every HTTP response Retrofit delivers, whatever its status code. Only
     * transport failures reach showCommitFailed.
     */
    public final void submitFeedback(String content, int lessonId) {
        // The feedback text and lesson id follow the callback as request arguments; the reply's
        // body is not inspected.
        getService().submit(new Callback<BaseResponse<String>>() {
            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                CorrectView view = FeedbackPresenter.this.getView();
                if (view != null) {
                    view.showCommitFailed();
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                CorrectView view = FeedbackPresenter.this.getView();
                if (view != null) {
                    view.showCommitSucceeded();
                }
            }
        }, content, lessonId);
    }

    /**
     * The first call creates the service through FeedbackServiceFactory; later calls return that
     * instance.
     */
    public final FeedbackService getService() {
        return (FeedbackService) this.service.getValue();
    }
}
