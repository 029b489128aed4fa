package app.presenter;

import com.galbevel.high.net.data.BaseResponse;
import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.service.CategoryWordService;
import app.view.CategoryWordView;

/**
 * Presenter that loads the questions of a lesson's sentence exercise.
 */
public final class CategoryWordPresenter extends BasePresenter<CategoryWordView> {
    private CategoryWordView view;
    private final Lazy service = LazyKt.lazy(CategoryWordServiceFactory.INSTANCE);

    public CategoryWordPresenter(CategoryWordView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    public final CategoryWordView getView() {
        return view;
    }

    public final CategoryWordService getService() {
        return (CategoryWordService) service.getValue();
    }

    /**
     * The view is dropped with the screen, so a late response reaches no destroyed view.
     */
    @Override
    public void detach() {
        super.detach();
        view = null;
    }

    public final void loadSentenceExam(int lessonId) {
        // Here lessonId goes before the callback in the service's argument order.
        getService().getSentenceExam(lessonId, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                if (view != null) {
                    // A response with no body becomes showEntities(null). The view must accept null.
                    BaseResponse wordListData = (BaseResponse) response.body();
                    view.showEntities(wordListData != null ? (List) wordListData.getData() : null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                // The Throwable is dropped here. The view only learns that the load failed.
                if (view != null) {
                    view.showError();
                }
            }
        });
    }
}
