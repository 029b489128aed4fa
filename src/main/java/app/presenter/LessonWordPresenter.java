/*
 * The book id is fixed at construction and every request uses it. The service comes from
 * LessonServiceFactory on the first getService call, and each response is delivered through a
 * callback.
 */
package app.presenter;

import com.galbevel.high.net.data.BaseResponse;

import app.db.NetworkState;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.service.LessonService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.view.CourseListView;

/**
 * Fetches a book's units with their lessons and hands them to the CourseListView.
 */
public final class LessonWordPresenter extends BasePresenter<CourseListView> {
    /**
     * The companion has no members; its marker constructor only delegates to the private one.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Set once in the constructor and read by every loadCourseList call.
     */
    private int bookId;
    private final Lazy service;
    private CourseListView view;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public LessonWordPresenter(CourseListView courseListView, int bookId) {
        this.bookId = bookId;
        this.service = LazyKt.lazy(LessonServiceFactory.INSTANCE);
        this.view = courseListView;
    }

    public final CourseListView getView() {
        return this.view;
    }

    public final LessonService getService() {
        return (LessonService) this.service.getValue();
    }

    /**
     * Always requests from the network with bookId and a fixed page of 1. Failures
     * show an error and print the stack trace. A response without a body passes null to
     * showCourseList.
     */
    public final void loadCourseList(NetworkState networkState) {
        // The arguments after the callback are the book id and the page number.
        getService().getBookCourses(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                CourseListView view = LessonWordPresenter.this.getView();
                if (view != null) {
                    // A failure calls showEmpty, then prints the stack trace if a throwable was
                    // given.
                    view.showEmpty();
                }
                if (t != null) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                CourseListView view = LessonWordPresenter.this.getView();
                if (view != null) {
                    // A null response and a null body are both tolerated and give a null list.
                    BaseResponse body = response != null ? (BaseResponse) response.body() : null;
                    view.showCourseList(body == null ? null : (List) body.getData());
                }
            }
        }, this.bookId, 1);
    }
}
