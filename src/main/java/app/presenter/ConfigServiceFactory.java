/*
 * Initializer for ConfigPresenter's lazy service: each invoke builds a new ConfigService, and the
 * single stateless INSTANCE is shared.
 */
package app.presenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.service.ConfigService;

final class ConfigServiceFactory extends Lambda<ConfigService> implements Function0<ConfigService> {
    public static final ConfigServiceFactory INSTANCE = new ConfigServiceFactory();

    ConfigServiceFactory() {
        super(0);
    }

    @Override
    public final ConfigService invoke() {
        return new ConfigService();
    }
}
