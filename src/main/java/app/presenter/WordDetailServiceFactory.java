/*
 * Shared zero-argument initializer for WordDetailPresenter's lazy service field; each invoke
 * returns a fresh WordDetailService, which the lazy wrapper then caches.
 */
package app.presenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.service.WordDetailService;

final class WordDetailServiceFactory extends Lambda<WordDetailService> implements Function0<WordDetailService> {
    public static final WordDetailServiceFactory INSTANCE = new WordDetailServiceFactory();

    WordDetailServiceFactory() {
        super(0);
    }

    @Override
    public final WordDetailService invoke() {
        return new WordDetailService();
    }
}
