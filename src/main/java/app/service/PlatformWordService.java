/*
 * Queues the two requests of the online dictionaries tab on the shared Retrofit service. One
 * fetches the list of dictionaries; the other fetches a word's page on one dictionary, whose
 * result carries the URL to open.
 */
package app.service;

import com.galbevel.high.bean.PlatformWordInfo;
import com.galbevel.high.bean.WordPlatformBean;
import com.galbevel.high.net.ApiClient;
import com.galbevel.high.net.data.BaseResponse;

import java.util.List;

import retrofit2.Callback;

/**
 * PlatformWordPresenter's requests: the online dictionaries, and a word's page on one of them.
 */
public final class PlatformWordService {

    public final void getPlatforms(Callback<BaseResponse<List<WordPlatformBean>>> callback) {
        ApiClient.Companion.getInstance().getService().getWordPlatform().enqueue(callback);
    }

    public final void getWordInfo(Callback<BaseResponse<PlatformWordInfo>> callback, String type, String word) {
        // type picks the dictionary and word the term, and both are sent unchanged.
        ApiClient.Companion.getInstance().getService().getPlatformWordPage(type, word).enqueue(callback);
    }
}
