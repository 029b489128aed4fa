/*
 * Provides the shared zero-argument initializer for PlatformWordPresenter's lazy service; invoke
 * builds a new PlatformWordService, and lazy reuses whatever the first invoke returned.
 */
package app.presenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.service.PlatformWordService;

final class PlatformWordServiceFactory extends Lambda<PlatformWordService> implements Function0<PlatformWordService> {
    public static final PlatformWordServiceFactory INSTANCE = new PlatformWordServiceFactory();

    PlatformWordServiceFactory() {
        super(0);
    }

    @Override
    public final PlatformWordService invoke() {
        return new PlatformWordService();
    }
}
