/*
 * Static, synchronized entry points to n0_2: initialize with a built SdkConfig, fetch a delegate
 * for a product, or remove one.
 */
package app.sdk;

import android.content.Context;

import ms.bz.bd.c.Pgl.m0_2;
import ms.bz.bd.c.Pgl.n0_2;

public final class SdkManager {

    public synchronized static boolean initialize(Context context, SdkConfig config) {
        return n0_2.e(context, config.getConfig());
    }

    public synchronized static SdkDelegate getInstance(String product) {
        m0_2 delegate = n0_2.a(product);
        // Gives null when n0_2 returns nothing for the product.
        return delegate == null ? null : new SdkDelegate(delegate);
    }

    public synchronized static void remove(String product) {
        n0_2.d(product);
    }

}
