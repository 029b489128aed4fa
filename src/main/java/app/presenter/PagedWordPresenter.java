package app.presenter;

import com.galbevel.high.net.data.BaseResponse;
import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.service.PagedWordService;
import app.view.SentenceView;

/**
 * Presenter for a lesson's sentences, a page at a time. At most one page request is in flight
 * at a time.
 */
public final class PagedWordPresenter extends BasePresenter<SentenceView> {

    private final Lazy service = LazyKt.lazy(PagedWordServiceFactory.INSTANCE);
    private SentenceView view;
    private int lessonId;
    /**
     * Set when a request starts and cleared by both callbacks.
     */
    private boolean loading;

    /**
     * view is not null-checked. When it is null, the callbacks skip the view and still clear
     * loading.
     */
    public PagedWordPresenter(SentenceView view, int lessonId) {
        this.view = view;
        this.lessonId = lessonId;
    }

    private final PagedWordService getService() {
        return (PagedWordService) service.getValue();
    }

    public final SentenceView getView() {
        return view;
    }

    /**
     * A new lesson applies from the next loadPage call onward.
     */
    public final void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public final boolean isLoading() {
        return loading;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final void loadPage(int page, final boolean play) {
        // A call made while a request is pending is dropped, not queued. The caller must ask again
        // once loading is false.
        if (loading) {
            return;
        }
        loading = true;
        PagedWordService service = getService();
        if (service != null) {
            service.getPagedWords(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // play is handed back unchanged with either the page or the error.
                    SentenceView view = getView();
                    if (view != null) {
                        List list = null;
                        BaseResponse baseResponse = response == null ? null : (BaseResponse) response.body();
                        if (baseResponse != null) {
                            list = (List) baseResponse.getData();
                        }
                        view.onSentencesLoaded(list, play);
                    }
                    // Cleared only after the view is updated, so a loadPage started from inside
                    // onSentencesLoaded is still ignored.
                    setLoading(false);
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    SentenceView view = getView();
                    if (view != null) {
                        view.onLoadFinished(play);
                    }
                    setLoading(false);
                    if (t != null) {
                        t.printStackTrace();
                    }
                }
            }, lessonId, page);
        }
    }
}
