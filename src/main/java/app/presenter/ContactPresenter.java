/*
 * Sends a contact message through a lazily created ContactService and reports the outcome to the
 * ContactView given to the constructor.
 */
package app.presenter;

import com.galbevel.high.net.data.BaseResponse;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.service.ContactService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.view.ContactView;

public final class ContactPresenter extends BasePresenter<ContactView> {
    private final Lazy service;
    private ContactView view;

    public ContactPresenter(ContactView contactView) {
        this.service = LazyKt.lazy(ContactServiceFactory.INSTANCE);
        this.view = contactView;
    }

    public final ContactView getView() {
        return this.view;
    }

    /**
     * Content and contact follow the callback as request arguments. Any HTTP reply, whatever its
     * status or body, calls onSuccess; only transport failures reach onError. The response body is
     * never read.
     */
    public final void submitContact(String content, String contact) {
        getService().submit(new Callback<BaseResponse<String>>() {
            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                ContactView view = ContactPresenter.this.getView();
                if (view != null) {
                    view.onError();
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                ContactView view = ContactPresenter.this.getView();
                if (view != null) {
                    view.onSuccess();
                }
            }
        }, content, contact);
    }

    /**
     * The first call builds the service through ContactServiceFactory; later calls return the same
     * instance.
     */
    public final ContactService getService() {
        return (ContactService) this.service.getValue();
    }
}
