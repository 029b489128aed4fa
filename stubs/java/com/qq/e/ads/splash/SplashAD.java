// Stand-in for the Tencent GDT ad SDK's splash ad (not served by any registry): fetchAdOnly answers "no ad"
// through the listener on the main thread, so no splash ad ever shows.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public static final int NO_AD = -1;

    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "no ad"));
            }
        });
    }

    // Nothing was fetched, so nothing is added to the container.
    public void showAd(ViewGroup container) {
    }
}
