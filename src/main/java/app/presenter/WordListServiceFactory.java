/*
 * Creates WordListService instances for WordListPresenter2's lazy field; the shared INSTANCE takes
 * no arguments, and lazy calls invoke only on first access.
 */
package app.presenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import service.WordListService;

final class WordListServiceFactory extends Lambda implements Function0<WordListService> {
    public static final WordListServiceFactory INSTANCE = new WordListServiceFactory();

    WordListServiceFactory() {
        super(0);
    }

    @Override
    public final WordListService invoke() {
        return new WordListService();
    }
}
