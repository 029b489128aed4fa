package app.view;

import com.galbevel.high.bean.WordInfo;

/**
 * View of WordDetailPresenter: the dictionary result of one word (SearchWordFragment).
 */
public interface WordDetailView {

    /** The word's entry; null when the response had no body. */
    void showWordDetail(WordInfo wordInfo);

    /** The lookup failed. */
    void showError();
}
