/*
 * Loads the words of one unit from a UnitService created on first use and shows them, or an error,
 * in the UnitWordsView passed to the constructor.
 */
package app.presenter;

import com.galbevel.high.net.data.BaseResponse;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import model.UnitService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import view.UnitWordsView;

public final class UnitWordsPresenter extends BasePresenter<UnitWordsView> {
    private final Lazy service;
    private UnitWordsView view;

    public UnitWordsPresenter(UnitWordsView unitWordsView) {
        this.service = LazyKt.lazy(UnitServiceFactory.INSTANCE);
        this.view = unitWordsView;
    }

    public final UnitWordsView getView() {
        return this.view;
    }

    /**
     * The unit id comes before the callback here, while other services in this package take the
     * callback first. Any HTTP reply reaches onResponse; only transport failures show the error.
     */
    public final void loadUnitWords(int id) {
        getService().getUnits(id, new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                UnitWordsView view = UnitWordsPresenter.this.getView();
                if (view != null) {
                    view.showError();
                }
                if (t != null) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                UnitWordsView view = UnitWordsPresenter.this.getView();
                if (view != null) {
                    // A null response or body passes null to showUnitWords instead of throwing.
                    BaseResponse body = response != null ? (BaseResponse) response.body() : null;
                    view.showUnitWords(body == null ? null : (List) body.getData());
                }
            }
        });
    }

    /**
     * The first call builds the service via UnitServiceFactory; later calls reuse it.
     */
    public final UnitService getService() {
        return (UnitService) this.service.getValue();
    }
}
