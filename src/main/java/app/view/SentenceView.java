package app.view;

import com.galbevel.high.bean.SentenceBean;

import java.util.List;

/**
 * View of PagedWordPresenter: one lesson's sentences (app.allword.SentenceFragment).
 */
public interface SentenceView {

    /** A page of sentences (null when the response had no body); play is handed back as given. */
    void onSentencesLoaded(List<SentenceBean> sentences, boolean play);

    /** The page could not be loaded; the flag is handed back as given to loadPage. */
    void onLoadFinished(boolean play);
}
