/*
 * Supplies PendingPresenter's lazy field with a zero-argument initializer; each invoke returns a
 * new PendingService, and the lazy wrapper calls it once, at first access.
 */
package app.presenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import service.PendingService;

final class PendingServiceFactory extends Lambda implements Function0<PendingService> {
    public static final PendingServiceFactory INSTANCE = new PendingServiceFactory();

    PendingServiceFactory() {
        super(0);
    }

    @Override
    public final PendingService invoke() {
        return new PendingService();
    }
}
