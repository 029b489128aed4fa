/*
 * Exposes an m0_2 from the SDK through the n0_2.pgla interface, passing each of a, b and c
 * straight to it.
 */
package app.sdk;

import java.util.Map;

import ms.bz.bd.c.Pgl.m0_2;
import ms.bz.bd.c.Pgl.n0_2;

public final class SdkDelegate implements n0_2.pgla {

    private final n0_2.pgla delegate;

    /**
     * Package-private; SdkManager.getInstance creates one only for a non-null delegate.
     */
    SdkDelegate(m0_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Map<String, String> a(String path, byte[] data) {
        return delegate.a(path, data);
    }

    @Override
    public void b(String data) {
        delegate.b(data);
    }

    @Override
    public void c(String data) {
        delegate.c(data);
    }
}
