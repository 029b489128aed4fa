/*
 * Queues a feedback request carrying the message text and the contact details on the shared
 * Retrofit service. The Callback receives the server's string reply or the failure.
 */
package app.service;

import com.galbevel.high.net.ApiClient;
import com.galbevel.high.net.data.BaseResponse;

import retrofit2.Callback;

/**
 * ContactPresenter's request: sends feedback text with the user's contact details.
 */
public final class ContactService {

    public final void submit(Callback<BaseResponse<String>> callback, String content, String contact) {
        ApiClient.Companion.getInstance().getService().feedback(content, contact).enqueue(callback);
    }
}
