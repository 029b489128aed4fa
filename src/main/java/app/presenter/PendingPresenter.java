/*
 * Keeps the given view and page size, plus a PendingService that PendingServiceFactory builds only
 * when the lazy field is first read.
 */
package app.presenter;

import kotlin.Lazy;
import kotlin.LazyKt;
import view.PendingView;

public final class PendingPresenter extends BasePresenter<PendingView> {

    private final Lazy service = LazyKt.lazy(PendingServiceFactory.INSTANCE);
    private PendingView view;
    private int pageSize;

    public PendingPresenter(PendingView view, int pageSize) {
        this.view = view;
        this.pageSize = pageSize;
    }
}
