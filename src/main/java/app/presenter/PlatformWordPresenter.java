/*
 * Fetches two things for a word search screen through a lazily created PlatformWordService: the
 * list of platforms, shown as suggestions, and one word's info for a given type. Each result
 * reaches the view through a Retrofit callback. A missing body is handled the same way as a failed
 * call, though the two requests use different error handlers on the view.
 */
package app.presenter;

import com.galbevel.high.bean.PlatformWordInfo;
import com.galbevel.high.net.data.BaseResponse;
import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.service.PlatformWordService;
import app.search.SearchWordView;

public final class PlatformWordPresenter extends BasePresenter<SearchWordView> {
    private SearchWordView view;
    /**
     * Built on the first getService call, then reused for every later request made by this
     * presenter.
     */
    private final Lazy service = LazyKt.lazy(PlatformWordServiceFactory.INSTANCE);

    public PlatformWordPresenter(SearchWordView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    private final PlatformWordService getService() {
        return (PlatformWordService) service.getValue();
    }

    public final void loadPlatforms() {
        getService().getPlatforms(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // The view field is read when the callback fires, not when the request was sent.
                // An error status has no body and counts as a failure.
                if (view != null && response.body() == null) {
                    view.showError();
                } else if (view != null) {
                    // The body's data is passed on as is; if the body exists but its data is null,
                    // showSuggestions receives null.
                    view.showSuggestions((List) ((BaseResponse) response.body()).getData());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                if (view != null) {
                    view.showError();
                }
            }
        });
    }

    /**
     * type and word go to the service after the callback; both must be non-null, and the checks
     * below throw otherwise.
     */
    public final void loadWordInfo(String type, String word) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(word, "word");
        getService().getWordInfo(new Callback<BaseResponse<PlatformWordInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<PlatformWordInfo>> call, Response<BaseResponse<PlatformWordInfo>> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // Unlike loadPlatforms, an empty body here goes to updateNetworkState, the same
                // handler used for a failed call, not to showError.
                if (view != null && response.body() == null) {
                    view.updateNetworkState();
                } else if (view != null) {
                    // The requested word is passed alongside the data, and that data may itself be
                    // null.
                    view.showPlatformWord(response.body().getData(), word);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<PlatformWordInfo>> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                if (view != null) {
                    view.updateNetworkState();
                }
            }
        }, type, word);
    }
}
