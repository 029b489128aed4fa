package app.view;

import com.galbevel.high.bean.SentenceExamEntity;

import java.util.List;

/**
 * View of CategoryWordPresenter: the questions of a sentence exercise (SentenceExamActivity).
 */
public interface CategoryWordView {

    /** The exercise's questions; null when the response had no body. */
    void showEntities(List<SentenceExamEntity> data);

    /** The questions could not be loaded. */
    void showError();
}
