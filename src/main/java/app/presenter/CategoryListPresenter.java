package app.presenter;

import com.galbevel.high.net.data.BaseResponse;
import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.service.CategoryListService;
import app.view.CategoryListView;

/**
 * Presenter that loads the questions of a lesson's word exercise.
 */
public final class CategoryListPresenter extends BasePresenter<CategoryListView> {
    private CategoryListView view;
    private final Lazy service = LazyKt.lazy(CategoryListServiceFactory.INSTANCE);

    public CategoryListPresenter(CategoryListView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    public final CategoryListView getView() {
        return view;
    }

    public final CategoryListService getService() {
        return (CategoryListService) service.getValue();
    }

    /**
     * The view is dropped with the screen, so a late response reaches no destroyed view.
     */
    @Override
    public void detach() {
        super.detach();
        view = null;
    }

    public final void loadWordExam(int lessonId) {
        // lessonId is sent before the callback in the service's argument order.
        getService().getWordExam(lessonId, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                if (view != null) {
                    // A response with no body becomes showEntities(null). The view must accept
                    // null.
                    BaseResponse wordListData = (BaseResponse) response.body();
                    view.showEntities(wordListData != null ? (List) wordListData.getData() : null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                if (view != null) {
                    // The Throwable is dropped here. The view only learns that the load failed.
                    view.showError();
                }
            }
        });
    }
}
