package app.search;

import com.galbevel.high.bean.PlatformWordInfo;
import com.galbevel.high.bean.WordPlatformBean;

import java.util.List;

/**
 * View of PlatformWordPresenter: the online dictionaries tab (SearchWordOtherFragment).
 */
public interface SearchWordView {

    /** The list of online dictionaries. */
    void showSuggestions(List<WordPlatformBean> data);

    /** The list of online dictionaries could not be loaded. */
    void showError();

    /** The word's page on the chosen dictionary. */
    void showPlatformWord(PlatformWordInfo data, String word);

    /** The page could not be loaded: shows the no-network or the tip layout. */
    void updateNetworkState();
}
