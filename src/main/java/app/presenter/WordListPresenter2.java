/*
 * Loads the word list through a lazily created WordListService and reports the result to the view.
 * The list goes to showWords, or null when the response has no body, and a failed call is logged
 * and goes to showError. The callbacks read the view field when they fire and skip the view if it
 * is null.
 */
package app.presenter;

import com.galbevel.high.net.data.BaseResponse;
import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import service.WordListService;
import view.WordListView;

public final class WordListPresenter2 extends BasePresenter<WordListView> {
    private WordListView view;
    private final Lazy service = LazyKt.lazy(WordListServiceFactory.INSTANCE);

    public WordListPresenter2(WordListView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    public final WordListView getView() {
        return view;
    }

    public final WordListService getService() {
        return (WordListService) service.getValue();
    }

    public final void loadWords() {
        getService().getWords(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                if (view != null) {
                    BaseResponse wordListData = (BaseResponse) response.body();
                    // A missing body and a body with null data both reach showWords as null.
                    view.showWords(wordListData != null ? (List) wordListData.getData() : null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                // The trace is printed even when no view remains to show the error.
                t.printStackTrace();
                if (view != null) {
                    view.showError();
                }
            }
        });
    }
}
