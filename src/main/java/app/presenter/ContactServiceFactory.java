/*
 * Initializer for ContactPresenter's lazy service; invoke returns a fresh ContactService, while
 * the stateless INSTANCE is shared wherever the factory is used.
 */
package app.presenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.service.ContactService;

final class ContactServiceFactory extends Lambda<ContactService> implements Function0<ContactService> {
    public static final ContactServiceFactory INSTANCE = new ContactServiceFactory();

    ContactServiceFactory() {
        super(0);
    }

    @Override
    public final ContactService invoke() {
        return new ContactService();
    }
}
