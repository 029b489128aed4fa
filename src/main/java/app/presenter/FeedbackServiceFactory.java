/*
 * Initializer for FeedbackPresenter's lazy service: invoke returns a new FeedbackService each
 * time, and the stateless INSTANCE is shared.
 */
package app.presenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.service.FeedbackService;

final class FeedbackServiceFactory extends Lambda<FeedbackService> implements Function0<FeedbackService> {
    public static final FeedbackServiceFactory INSTANCE = new FeedbackServiceFactory();

    FeedbackServiceFactory() {
        super(0);
    }

    @Override
    public final FeedbackService invoke() {
        return new FeedbackService();
    }
}
