package app.view;

import com.galbevel.high.bean.CourseListBean;

import java.util.List;

/**
 * View of LessonWordPresenter: a book's units and lessons (app.allword.CourseListFragment).
 */
public interface CourseListView {

    /** The units with their lessons; null when the response had no body. */
    void showCourseList(List<CourseListBean> dataList);

    /** The lesson list could not be loaded. */
    void showEmpty();
}
