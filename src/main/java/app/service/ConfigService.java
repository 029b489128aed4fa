/*
 * Queues the start screen's four independent requests on the shared Retrofit service: an edition's
 * books, the app config, the daily sentence and the newest version. Each method returns at once
 * and hands its result to its own Callback, so the answers may arrive in any order.
 */
package app.service;

import com.galbevel.high.bean.AppUpdateBean;
import com.galbevel.high.bean.BookBean;
import com.galbevel.high.bean.DailySentenceBean;
import com.galbevel.high.net.ApiClient;
import com.galbevel.high.net.bean.ConfigBean;
import com.galbevel.high.net.data.BaseResponse;

import java.util.List;

import retrofit2.Callback;

/**
 * ConfigPresenter's requests: the books of an edition, the app config, the daily sentence and the
 * newest version.
 */
public final class ConfigService {

    /**
     * The platform sent with the config request: Android, the same code the common params send as
     * apptype.
     */
    private static final int PLATFORM_ANDROID = 0;

    public final void getBookList(Callback<BaseResponse<List<BookBean>>> callback, int publishing) {
        // publishing selects the edition whose books come back, and it is sent to the endpoint
        // unchanged.
        ApiClient.Companion.getInstance().getService().getBooksData(publishing).enqueue(callback);
    }

    public final void getConfig(Callback<BaseResponse<ConfigBean>> callback) {
        // The config endpoint receives the platform code 0 on every call.
        ApiClient.Companion.getInstance().getService().adConfig(PLATFORM_ANDROID).enqueue(callback);
    }

    public final void getDailySentence(Callback<BaseResponse<DailySentenceBean>> callback) {
        ApiClient.Companion.getInstance().getService().getDailySentence().enqueue(callback);
    }

    public final void getAppUpdate(Callback<BaseResponse<AppUpdateBean>> callback) {
        ApiClient.Companion.getInstance().getService().getNewVersion().enqueue(callback);
    }
}
