/*
 * Initializer for CoursePresenter's lazy service; each invoke creates a new CourseService from the
 * model package, using one shared INSTANCE.
 */
package app.presenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import model.CourseService;

final class CourseServiceFactory extends Lambda implements Function0<CourseService> {
    public static final CourseServiceFactory INSTANCE = new CourseServiceFactory();

    CourseServiceFactory() {
        super(0);
    }

    @Override
    public final CourseService invoke() {
        return new CourseService();
    }
}
