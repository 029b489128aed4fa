/*
 * Initializer for UnitWordsPresenter's lazy service; invoke builds a new UnitService, and the one
 * shared INSTANCE holds no state.
 */
package app.presenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import model.UnitService;

final class UnitServiceFactory extends Lambda implements Function0<UnitService> {
    public static final UnitServiceFactory INSTANCE = new UnitServiceFactory();

    UnitServiceFactory() {
        super(0);
    }

    @Override
    public final UnitService invoke() {
        return new UnitService();
    }
}
