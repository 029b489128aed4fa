/*
 * Queues the lookup of one word's dictionary entry on the shared Retrofit service. The entry or
 * the failure later reaches the caller's Callback.
 */
package app.service;

import com.galbevel.high.bean.WordInfo;
import com.galbevel.high.net.ApiClient;
import com.galbevel.high.net.data.BaseResponse;

import retrofit2.Callback;

/**
 * WordDetailPresenter's request: the dictionary entry of one word.
 */
public final class WordDetailService {

    public final void getWordDetail(Callback<BaseResponse<WordInfo>> callback, String word) {
        ApiClient.Companion.getInstance().getService().searchWord(word).enqueue(callback);
    }
}
