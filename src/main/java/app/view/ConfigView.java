/*
 * Receives the start screen's results from ConfigPresenter. Each success method gets the body of
 * its own response. Only the book list and the config have an error method here, while the daily
 * sentence and the update check have none.
 */
package app.view;

import com.galbevel.high.bean.AppUpdateBean;
import com.galbevel.high.bean.BookBean;
import com.galbevel.high.bean.DailySentenceBean;
import com.galbevel.high.net.bean.ConfigBean;

import java.util.List;

/**
 * View of ConfigPresenter: the start screen's book list, config flags, daily sentence and update
 * check. Each result may be null when its response had no body.
 */
public interface ConfigView {

    void showBookList(List<BookBean> books);

    /** The book list could not be loaded. */
    void showError();

    void showConfig(ConfigBean config);

    /** The config could not be loaded. */
    void showConfigError();

    void showDailySentence(DailySentenceBean sentence);

    void showAppUpdate(AppUpdateBean update);
}
