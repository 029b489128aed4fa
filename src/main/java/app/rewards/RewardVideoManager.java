/*
 * Loads and immediately shows a rewarded video ad from one of two ad SDKs, reporting progress to a
 * RewardCallback and logging analytics events along the way. loadRewardAd picks the first network
 * from App's ad-platform setting: 1 means Tencent first, while null or any other value means the
 * TT network first. When the first network fails, its error path starts the other network with the
 * same callback. When the second fails, the callback receives an error, so one request makes at
 * most two attempts as long as the setting is unchanged. The loaded ads live in static fields
 * shared by every caller, and each load overwrites them.
 */
package app.rewards;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AppForegroundMonitor;
import app.player.speed.TipDialog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galbevel.high.App;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class RewardVideoManager {
    /**
     * Shared, mutable state: adNative is recreated on every TT load, and the two ad fields hold
     * the most recently loaded ad of each network.
     */
    private static TTAdNative adNative = null;
    private static TTRewardVideoAd rewardVideoAd = null;
    private static RewardVideoAD tencentRewardAd = null;
    /**
     * Holds an epoch-millisecond time under the file and key "app_lock_time", defaulting to 0;
     * showRewardDialog skips the dialog when this value is at or after the current time.
     */
    private static final PreferenceProperty<Long> lockTimePrefs = new PreferenceProperty<>("app_lock_time", 0L);
    /**
     * Property reference passed to PreferenceProperty.getValue only to satisfy its non-null check;
     * its name and signature play no part in the lookup.
     */
    static final KProperty<Object>[] delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(RewardVideoManager.class, "allLockState",
            "getAllLockState()J", 0))};
    public static final RewardVideoManager instance = new RewardVideoManager();
    private RewardVideoManager() {
    }

    /**
     * Invoked from SDK callbacks: onStart once per network attempt (so twice after a fallback),
     * onShow when an ad is displayed, onSuccess when a reward is granted, and onError when the
     * chain gives up or the TT video is skipped.
     */
    public interface RewardCallback{
        void onSuccess();
        void onError(String msg);

        void onStart();

        void onShow();
    }
    public static final TTRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    public static final RewardVideoAD getTencentRewardAd() {
        return tencentRewardAd;
    }

    public static final void setRewardVideoAd(TTRewardVideoAd ad) {
        rewardVideoAd = ad;
    }

    private final void loadTtRewardAd(Activity context, RewardCallback listener){
        listener.onStart();
        // The ad native is built from the application context, but the Activity is still needed
        // later to show the ad.
        adNative = TTAdSdk.getAdManager().createAdNative(context.getApplicationContext());
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_TT_CODE_ID")
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        Intrinsics.checkNotNullExpressionValue(adSlot, "Builder().setCodeId(\"YOU\u2026TAdLoadType.LOAD).build()");
        if(adNative != null)adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            public void onError(int code, String message) {
                Log.e("ttreward", "error" +code +" "+message);
                HashMap<String, String> args = new HashMap<>();
                args.put("code", String.valueOf(code));
                if(message!= null)args.put("msg", message);
                // Example: with the setting null or 0, TT went first, so this failure starts the
                // Tencent load; with 1, Tencent already failed, and the callback gets one of two
                // messages depending on whether getNetworkType returns -1.
                Integer strategy = App.Companion.getAdPlatform();
                // unless Tencent was tried first, fall back to it
                if(strategy == null || strategy != 1){
                   instance.loadTencentRewardAd(context, listener);
                }else {
                    if (NetworkUtils.INSTANCE.getNetworkType(context) == -1){
                        listener.onError("网络不可用");
                    }else {
                        listener.onError("本次赞助未完成，再次进行赞助吧！");
                    }
                }
                // The error event is logged after the fallback load or error callback has been
                // started, with the SDK's code and, when present, its message.
                MobclickAgent.onEvent(context, "TTadError", args);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
               Log.e("ttreward", "loaded");
                // Stored in the static field before the listener is attached; the getter returns
                // this same object, and the local variable below shadows the field.
                rewardVideoAd = ad;
                TTRewardVideoAd rewardVideoAd = instance.getRewardVideoAd();
                if(rewardVideoAd != null) rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.e("ttreward", "adShow");
                        HashMap<String, String> args = new HashMap<>();
                        args.put("action", "pangolin_success");
                        // Counts a successful TT display under the same event name as the request
                        // logged at the end of loadTtRewardAd.
                        MobclickAgent.onEvent(context, "videoAD_request", args);
                        listener.onShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                       Log.e("ttreward", "adVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Log.e("ttreward", "adClose");
                    }

                    @Override
                    public void onVideoComplete() {
                       Log.e("ttreward","adComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("ttreward", "adError");
                        // Mirrors the load-error path: a playback error also falls back to Tencent
                        // unless Tencent was the first choice.
                        Integer strategy = App.Companion.getAdPlatform();
                        if(strategy == null || strategy != 1){
                            instance.loadTencentRewardAd(context, listener);
                        }else {
                            if (NetworkUtils.INSTANCE.getNetworkType(context) == -1){
                                listener.onError("网络不可用");
                            }else {
                                listener.onError("本次赞助未完成，再次进行赞助吧！");
                            }
                        }
                        HashMap<String, String> args =new HashMap<>();
                        args.put("code", "videoError");
                        MobclickAgent.onEvent(context, "TTadError", args);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Log.e("ttreward", "verify");
                        // This reward callback is the only place the TT path reports onSuccess; a
                        // closed, completed or clicked ad only logs.
                        listener.onSuccess();
                        HashMap<String, String> args = new HashMap<>();
                        args.put("done", "done");
                        MobclickAgent.onEvent(context, "adVideo", args);
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardArrived, int rewardType, Bundle extraInfo) {

                    }

                    @Override
                    public void onSkippedVideo() {
                      Log.e("ttreward", "skip");
                      // Skipping is reported as an error without falling back to the other
                      // network.
                      listener.onError("本次赞助未完成，再次进行赞助吧！");
                    }
                });
                TTRewardVideoAd rewardVideoAd1 = instance.getRewardVideoAd();
                // The ad is shown as soon as it loads, on the Activity passed to loadRewardAd, so
                // that Activity must still be usable at this point.
                if(rewardVideoAd1 != null)rewardVideoAd1.showRewardVideoAd(context);
                HashMap<String,String> args = new HashMap<>();
                args.put("result", "result");
                MobclickAgent.onEvent(context, "adVideo",args);
            }

            @Override
            public void onRewardVideoCached() {
                Log.e("ttreward", "cached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }
        });
        // Logged once per TT attempt, whatever the outcome of the load.
        HashMap<String, String> args = new HashMap<>();
        args.put("action", "pangolin");
        MobclickAgent.onEvent(context, "videoAD_request", args);
    }

    private final void loadTencentRewardAd(Activity context, RewardCallback listener){
        listener.onStart();
        // The listener goes to the constructor, and the new ad replaces any previous Tencent ad in
        // the shared field before loadAD starts it.
        tencentRewardAd = new RewardVideoAD(context, "YOUR_GDT_POS_ID",new RewardVideoADListener(){

            @Override
            public void onADClick() {
            }

            @Override
            public void onADExpose() {
                Log.e("tencentreward","adexpose");
            }

            @Override
            public void onADClose() {
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADShow() {
                Log.e("tencentreward","adshow");
                HashMap<String, String> args = new HashMap<>();
                args.put("action", "tencent_success");
                MobclickAgent.onEvent(context, "videoAD_request", args);
                listener.onShow();
            }

            @Override
            public void onADLoad() {
                Log.e("tencentreward","adload");
                RewardVideoAD tencentRewardAd1 = instance.getTencentRewardAd();
                if(tencentRewardAd1 != null)tencentRewardAd1.showAD();
                HashMap<String, String> args = new HashMap<>();
                args.put("result", "result");
                MobclickAgent.onEvent(context, "adVideo", args);
            }

            @Override
            public void onError(AdError adError) {
                // Example: with the setting null or 0, Tencent ran as the fallback after TT, so
                // the chain ends with an error; with 1, Tencent ran first and TT is tried next.
                Integer strategy = App.Companion.getAdPlatform();
                // Tencent is the fallback unless it was tried first
                if(strategy == null || strategy != 1){
                    if (NetworkUtils.INSTANCE.getNetworkType(context) == -1){
                        listener.onError("网络不可用");
                    }else {
                        listener.onError("本次赞助未完成，再次进行赞助吧！");
                    }
                }else {
                   instance.loadTtRewardAd(context, listener);
                }
                HashMap<String, String> args = new HashMap<>();
                // adError may be null, in which case the event is sent with no parameters.
                if(adError !=null ){
                    args.put("code", String.valueOf(adError.getErrorCode()));
                    args.put("msg",adError.getErrorMsg());
                }
                MobclickAgent.onEvent(context, "TencentAdError",args);
            }

            @Override
            public void onVideoCached() {
                Log.e("tencentreward","videocache");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Log.e("tencentreward","reward");
                // The Tencent counterpart of onRewardVerify, triggering the same success callback
                // and analytics event.
                listener.onSuccess();
                HashMap<String, String> args = new HashMap<>();
                args.put("done", "done");
                MobclickAgent.onEvent(context, "adVideo", args);
            }
        }, true);
        RewardVideoAD tencentRewardAd1 = instance.getTencentRewardAd();
        if(tencentRewardAd1 != null) tencentRewardAd1.loadAD();
        HashMap<String, String> args = new HashMap<>();
        args.put("action", "tencent");
        MobclickAgent.onEvent(context, "videoAD_request", args);
    }
    public final boolean showRewardDialog() {
        AppCompatActivity tip = (AppCompatActivity) AppForegroundMonitor.getInstance().getCurrentActivity();
        // With no current activity, true is returned and nothing is shown.
        if(tip == null) return true;
        // The lock time is only checked when content or a feature is locked; otherwise the result
        // is false. Example: a stored time of 0 is below any current time, so the tip dialog is
        // shown and true returned; a stored time one hour ahead returns false with no dialog.
        if(App.Companion.isContentLocked() || App.Companion.isFeatureLocked()){
            if(this.getAllLockState() >= System.currentTimeMillis()){
                return false;
            }
            else {
                // The current activity is looked up again and must be a non-null
                // AppCompatActivity, or the cast or null check throws.
                AppCompatActivity activity = (AppCompatActivity) AppForegroundMonitor.getInstance().getCurrentActivity();
                Intrinsics.checkNotNull(activity);
                new TipDialog(activity).showDialog();
                return true;
            }
        }
        return false;
    }

    public final long getAllLockState() {
        // Reads the stored lock time through the delegate and unboxes the Long; a failed read
        // yields the default 0.
        return ((Number)lockTimePrefs.getValue(this, delegatedProperties[0])).longValue();
    }
    public final void loadRewardAd(Activity context, RewardCallback listener){
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Entry point for callers: both parameters must be non-null, and the ad-platform setting
        // chooses which network is tried first.
        Integer strategy = App.Companion.getAdPlatform();
        if(strategy == null || strategy != 1){
            this.loadTtRewardAd(context, listener);
        }else {
            this.loadTencentRewardAd(context, listener);
        }
    }
}
