package app.view;

import com.galbevel.high.bean.WordGroupBean;

import java.util.List;

/**
 * View of WordListPresenter: the whole-book word list (AllWordFragment).
 */
public interface WordListView {

    /** The book's words grouped by lesson; null when the response had no body. */
    void showWords(List<WordGroupBean> groups);

    /** The words could not be loaded. */
    void showError();
}
