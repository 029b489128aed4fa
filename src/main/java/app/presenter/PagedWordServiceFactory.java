/*
 * Gives PagedWordPresenter's lazy service field its initializer: the shared INSTANCE takes no
 * arguments and returns a new PagedWordService on each invoke.
 */
package app.presenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.service.PagedWordService;

final class PagedWordServiceFactory extends Lambda<PagedWordService> implements Function0<PagedWordService> {
    public static final PagedWordServiceFactory INSTANCE = new PagedWordServiceFactory();

    PagedWordServiceFactory() {
        super(0);
    }

    @Override
    public final PagedWordService invoke() {
        return new PagedWordService();
    }
}
