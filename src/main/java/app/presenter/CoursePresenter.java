/*
 * Loads one course by id through a CourseService created lazily on first use, and passes the
 * course data or an error to the CourseView.
 */
package app.presenter;

import com.galbevel.high.net.bean.CourseInfoBean;
import com.galbevel.high.net.data.BaseResponse;

import kotlin.Lazy;
import kotlin.LazyKt;

import model.CourseService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import view.CourseView;

public final class CoursePresenter extends BasePresenter<CourseView> {
    private final Lazy service;
    private CourseView view;

    public CoursePresenter(CourseView courseView) {
        this.service = LazyKt.lazy(CourseServiceFactory.INSTANCE);
        this.view = courseView;
    }

    /**
     * The refresh flag is not sent to the server; the callback captures it and hands it unchanged
     * to showCourse with the result.
     */
    public final void loadCourse(int id, boolean refresh) {
        getService().getCourse(id, new Callback<BaseResponse<CourseInfoBean>>() {
            @Override
            public void onFailure(Call<BaseResponse<CourseInfoBean>> call, Throwable t) {
                CourseView view = CoursePresenter.this.getView();
                if (view != null) {
                    // Only transport failures reach here; an HTTP error status goes to onResponse.
                    view.showError();
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<CourseInfoBean>> call, Response<BaseResponse<CourseInfoBean>> response) {
                CourseView view = CoursePresenter.this.getView();
                if (view != null) {
                    BaseResponse<CourseInfoBean> body = response.body();
                    // A missing body passes null together with the flag, so the view must handle a
                    // null course.
                    view.showCourse(body == null ? null : body.getData(), refresh);
                }
            }
        });
    }

    public final CourseView getView() {
        return this.view;
    }

    public final CourseService getService() {
        return (CourseService) this.service.getValue();
    }
}
