// Stand-in for the Tencent GDT ad SDK's reward video callbacks (not served by any registry).
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADClick();

    void onADExpose();

    void onADClose();

    void onVideoComplete();

    void onADShow();

    void onADLoad();

    void onError(AdError adError);

    void onVideoCached();

    void onReward(Map<String, Object> map);
}
