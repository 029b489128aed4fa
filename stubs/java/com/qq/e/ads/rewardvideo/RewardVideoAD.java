// Stand-in for the Tencent GDT ad SDK's reward video (not served by any registry): loadAD answers "no ad"
// through the listener on the main thread, so no ad shows and no reward is granted.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    public static final int NO_AD = -1;

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new AdError(NO_AD, "no ad"));
            }
        });
    }

    // Nothing was loaded, so there is nothing to show.
    public void showAD() {
    }
}
