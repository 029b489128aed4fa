package app.presenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import service.WordDetailService;

/**
 * Initializer for the presenter's lazy service. Each invoke returns a fresh WordDetailService.
 */
final class WordDetailServiceFactory extends Lambda implements Function0<WordDetailService> {
    public static final WordDetailServiceFactory INSTANCE = new WordDetailServiceFactory();

    WordDetailServiceFactory() {
        super(0);
    }

    @Override
    public final WordDetailService invoke() {
        return new WordDetailService();
    }
}
