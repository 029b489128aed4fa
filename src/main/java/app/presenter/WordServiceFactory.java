/*
 * Initializer for WordListPresenter's lazy service; invoke creates a new WordService, and the
 * single INSTANCE is stateless and shared.
 */
package app.presenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.service.WordService;

final class WordServiceFactory extends Lambda<WordService> implements Function0<WordService> {
    public static final WordServiceFactory INSTANCE = new WordServiceFactory();

    WordServiceFactory() {
        super(0);
    }

    @Override
    public final WordService invoke() {
        return new WordService();
    }
}
