/*
 * Initializer for LessonWordPresenter's lazy service; invoke builds a new LessonService, and the
 * single INSTANCE keeps no state between calls.
 */
package app.presenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.service.LessonService;

final class LessonServiceFactory extends Lambda<LessonService> implements Function0<LessonService> {
    public static final LessonServiceFactory INSTANCE = new LessonServiceFactory();

    LessonServiceFactory() {
        super(0);
    }

    @Override
    public final LessonService invoke() {
        return new LessonService();
    }
}
