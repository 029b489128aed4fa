/*
 * Acts as the shared, argument-free initializer that CategoryListPresenter passes to Kotlin's
 * lazy; each invoke call builds a new CategoryListService, which lazy keeps after the first.
 */
package app.presenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.service.CategoryListService;

final class CategoryListServiceFactory extends Lambda<CategoryListService> implements Function0<CategoryListService> {
    public static final CategoryListServiceFactory INSTANCE = new CategoryListServiceFactory();

    CategoryListServiceFactory() {
        super(0);
    }

    @Override
    public final CategoryListService invoke() {
        return new CategoryListService();
    }
}
