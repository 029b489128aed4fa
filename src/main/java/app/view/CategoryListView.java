package app.view;

import com.galbevel.high.bean.PhoneticExamEntity;

import java.util.List;

/**
 * View of CategoryListPresenter: the questions of a word exercise (WordExamActivity).
 */
public interface CategoryListView {

    /** The exercise's questions; null when the response had no body. */
    void showEntities(List<PhoneticExamEntity> datas);

    /** The questions could not be loaded. */
    void showError();
}
