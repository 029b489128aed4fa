package app.view;

import com.galbevel.high.bean.CourseBean;

import java.util.List;

/**
 * View of FeedbackPresenter: the content-error report (CorrectActivity).
 */
public interface CorrectView {

    /** The book's lessons to pick from; null when the response had no body. */
    void showCourseList(List<CourseBean> courses);

    /** Loading the lessons failed. */
    void hideLoading();

    /** The report was not sent. */
    void showCommitFailed();

    /** The report was sent. */
    void showCommitSucceeded();
}
