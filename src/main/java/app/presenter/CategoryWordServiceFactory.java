/*
 * Serves as the shared zero-argument initializer that CategoryWordPresenter hands to Kotlin's
 * lazy; every invoke builds a fresh CategoryWordService, and lazy keeps only the first one.
 */
package app.presenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.service.CategoryWordService;

final class CategoryWordServiceFactory extends Lambda<CategoryWordService> implements Function0<CategoryWordService> {
    public static final CategoryWordServiceFactory INSTANCE = new CategoryWordServiceFactory();

    CategoryWordServiceFactory() {
        super(0);
    }

    @Override
    public final CategoryWordService invoke() {
        return new CategoryWordService();
    }
}
