/*
 * Loads one word's details through a lazily created WordDetailService and hands them to the view.
 * loadWordDetail passes the word to the service together with a Retrofit callback. A response with
 * no body, or with null data, reaches showWordDetail as null, while a failed call reaches
 * showError. Both callbacks first check that the view field is set.
 */
package app.presenter;

import com.galbevel.high.bean.WordInfo;
import com.galbevel.high.net.data.BaseResponse;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.service.WordDetailService;
import app.view.WordDetailView;

public final class WordDetailPresenter extends BasePresenter<WordDetailView> {
    private WordDetailView view;
    private final Lazy service = LazyKt.lazy(WordDetailServiceFactory.INSTANCE);

    public WordDetailPresenter(WordDetailView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    public final WordDetailView getView() {
        return view;
    }

    public final WordDetailService getService() {
        return (WordDetailService) service.getValue();
    }

    /**
     * Each call starts a separate request; nothing here stops overlapping calls, and each result
     * reaches the view when it arrives.
     */
    public final void loadWordDetail(String word) {
        Intrinsics.checkNotNullParameter(word, "word");
        getService().getWordDetail(new Callback<BaseResponse<WordInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<WordInfo>> call, Response<BaseResponse<WordInfo>> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                if (view != null) {
                    // bean stays null when the body is missing, so the view must accept null.
                    WordInfo bean = null;
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        bean = (WordInfo) baseResponse.getData();
                    }
                    view.showWordDetail(bean);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<WordInfo>> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                if (view != null) {
                    view.showError();
                }
            }
        }, word);
    }
}
