/*
 * Fetches remote configuration, a book list, a daily sentence and update information, and hands
 * each result to a ConfigView. ConfigServiceFactory builds the ConfigService on the first load
 * call, and later calls reuse it. Every load method is asynchronous: it passes a callback to the
 * service, and the callback forwards the response body's data, or null when there is no body, to
 * the view given to the constructor. Only the book list and the config report failures to the
 * view.
 */
package app.presenter;

import com.galbevel.high.App;
import com.galbevel.high.bean.AppUpdateBean;
import com.galbevel.high.bean.DailySentenceBean;
import com.galbevel.high.net.bean.ConfigBean;
import com.galbevel.high.net.data.BaseResponse;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.service.ConfigService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.view.ConfigView;

public final class ConfigPresenter extends BasePresenter<ConfigView> {
    /**
     * Kotlin lazy holder; its default mode is synchronized, so concurrent first loads still create
     * a single ConfigService.
     */
    private final Lazy service;
    private ConfigView view;

    public ConfigPresenter(ConfigView configView) {
        this.service = LazyKt.lazy(ConfigServiceFactory.INSTANCE);
        this.view = configView;
    }

    private final ConfigService getService() {
        return (ConfigService) this.service.getValue();
    }

    public final ConfigView getView() {
        return this.view;
    }

    /**
     * The publish type from App follows the callback as a request argument. Retrofit calls
     * onResponse for any HTTP reply, including error statuses, so only transport errors show the
     * error state.
     */
    public final void loadBookList() {
        ConfigService service = getService();
        if (service != null) {
            service.getBookList(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    ConfigView view = ConfigPresenter.this.getView();
                    if (view != null) {
                        view.showError();
                    }
                    // The stack trace is printed after the view is told, and only when a throwable
                    // was given.
                    if (t != null) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    ConfigView view = ConfigPresenter.this.getView();
                    if (view != null) {
                        // A null response or body yields a null list rather than an exception.
                        BaseResponse body = response != null ? (BaseResponse) response.body() : null;
                        view.showBookList(body == null ? null : (List) body.getData());
                    }
                }
            }, App.Companion.getPublishType());
        }
    }

    public final void loadConfig() {
        ConfigService service = getService();
        if (service != null) {
            service.getConfig(new Callback<BaseResponse<ConfigBean>>() {
                @Override
                public void onFailure(Call<BaseResponse<ConfigBean>> call, Throwable t) {
                    ConfigView view = ConfigPresenter.this.getView();
                    if (view != null) {
                        // A config failure uses its own view method and prints no stack trace.
                        view.showConfigError();
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse<ConfigBean>> call, Response<BaseResponse<ConfigBean>> response) {
                    ConfigView view = ConfigPresenter.this.getView();
                    if (view != null) {
                        BaseResponse<ConfigBean> body = response.body();
                        view.showConfig(body == null ? null : body.getData());
                    }
                }
            });
        }
    }

    public final void loadDailySentence() {
        ConfigService service = getService();
        if (service != null) {
            service.getDailySentence(new Callback<BaseResponse<DailySentenceBean>>() {
                // Failures are ignored: the view gets no call, so it keeps whatever it showed
                // before.
                @Override
                public void onFailure(Call<BaseResponse<DailySentenceBean>> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<BaseResponse<DailySentenceBean>> call, Response<BaseResponse<DailySentenceBean>> response) {
                    ConfigView view = ConfigPresenter.this.getView();
                    if (view != null) {
                        BaseResponse<DailySentenceBean> body = response.body();
                        view.showDailySentence(body == null ? null : body.getData());
                    }
                }
            });
        }
    }

    public final void checkAppUpdate() {
        ConfigService service = getService();
        if (service != null) {
            service.getAppUpdate(new Callback<BaseResponse<AppUpdateBean>>() {
                // A failed update check is silent, so no update prompt appears.
                @Override
                public void onFailure(Call<BaseResponse<AppUpdateBean>> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<BaseResponse<AppUpdateBean>> call, Response<BaseResponse<AppUpdateBean>> response) {
                    ConfigView view = ConfigPresenter.this.getView();
                    if (view != null) {
                        // A missing response or body passes null to showAppUpdate.
                        BaseResponse<AppUpdateBean> body = response != null ? response.body() : null;
                        view.showAppUpdate(body == null ? null : body.getData());
                    }
                }
            });
        }
    }
}
