/*
 * Covers the screen with a splash advertisement and reports when it appears and goes away.
 * attachTo inserts the view above a target and stores the Activity that showSplashAd needs for the
 * SplashAD request and the analytics events, so it must be called first. showSplashAd shows the
 * overlay, tells the host and requests the ad. A dismissal or the skip button hides the overlay. A
 * missing ad either switches to showTTAd or hides the overlay once 3 seconds have passed since
 * startTime. Host notifications are sent only when the view's Context implements AdHostCallback.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galbevel.high.App;
import com.galbevel.high.R;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import app.rewards.ViewUtils;
import com.galbevel.high.base.AdHostCallback;

public class SplashAdView extends FrameLayout {
    /**
     * Child views of the inflated layout, looked up once in initViews.
     */
    private ImageView skipButton;
    private TextView skipText;
    private FrameLayout adContainer;
    private LinearLayout skipLayout;

    /**
     * Set by attachTo and used for the ad request and analytics calls; null before attachTo.
     */
    private Activity activity;

    private SplashAD splashAd = null;
    private TTAdNative ttAdNative;

    /**
     * Start of the current show; hideAfterDelay counts its 3 second minimum from here, and
     * showTTAd resets it so the fallback gets its own 3 seconds.
     */
    private long startTime = 0;
    // The hide that hideAfterDelay has queued; skipping cancels it, so the host hears of it once.
    private Runnable pendingHide;

    private NativeExpressADView expressAdView;

    public SplashAdView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.splash_ad_view, this);

        skipButton = view.findViewById(R.id.sav_iv_skip);
        skipText = view.findViewById(R.id.sav_tv_skip_second);
        adContainer = view.findViewById(R.id.sav_fl_ad);
        // The skip row is placed 15dp below the status bar so it never sits under it.
        skipLayout = view.findViewById(R.id.sav_ll_skip);
        ((FrameLayout.LayoutParams) skipLayout.getLayoutParams()).topMargin = ViewUtils.getStatusBarHeight(getContext()) + ViewUtils.dpToPx(15);

        ttAdNative = TTAdSdk.getAdManager().createAdNative(getContext());
    }

    private void hideAfterDelay() {
        // Remainder of a 3 second minimum: a no-ad result 1200ms after start waits 1800ms more,
        // while one at 4000ms gives -1000, which is clamped to 0 so the hide runs on the next pass
        // of the message queue.
        long delay = 3000 - (System.currentTimeMillis() - startTime);
        if (delay < 0) {
            delay = 0;
        }
        postDelayed(pendingHide = new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
                if (getContext() instanceof AdHostCallback) {
                    ((AdHostCallback) getContext()).onSplashHidden();
                }
            }
        }, delay);
    }

    //将本View 加到View 所在的ViewGroup
    public void attachTo(View view, Activity activity) {
        // With no target nothing is attached and activity keeps its old value.
        if (view == null) {
            return;
        }
        this.activity = activity;
        // FrameLayout and RelativeLayout stack children, so the overlay is added as the last
        // child, drawn above the others, filling the parent.
        if (view instanceof FrameLayout || view instanceof RelativeLayout) {
            ViewGroup parent = (ViewGroup) view;
            parent.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {

            // Any other view must share its slot with the overlay, so its layout params are
            // reused.
            ViewGroup.LayoutParams params = view.getLayoutParams();

            ViewParent parentView = view.getParent();

            // A detached view leaves nothing to attach to, though activity has already been
            // stored.
            if (parentView == null) {
                return;
            }
            ViewGroup parent = (ViewGroup) parentView;
            if (parent instanceof FrameLayout || parent instanceof RelativeLayout) {
                parent.addView(this, params);
            } else {
                // In a parent that lays children out side by side, such as LinearLayout, the view
                // moves into a new FrameLayout added with its params, and the overlay is stacked
                // above it there.
                parent.removeView(view);

                FrameLayout ll = new FrameLayout(this.getContext());
                parent.addView(ll, params);

                ll.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                ll.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
        }
    }

    public void showSplashAd() {

        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCallbacks(pendingHide);
                setVisibility(View.GONE);
                if (getContext() instanceof AdHostCallback) {
                    ((AdHostCallback) getContext()).onSplashHidden();
                }
            }
        });

        // The overlay is shown and the host told before the ad is requested, so the screen stays
        // covered while the request is in flight.
        setVisibility(View.VISIBLE);
        if (getContext() instanceof AdHostCallback) {
            ((AdHostCallback) getContext()).onSplashShown();
        }
        adContainer.removeAllViews();

        skipLayout.setVisibility(View.VISIBLE);
        // Alpha 0 keeps the skip row laid out but invisible until the SDK ticks, dismisses or
        // reports no ad.
        skipLayout.setAlpha(0);
        startTime = System.currentTimeMillis();

        splashAd = new SplashAD(activity, "YOUR_GDT_SPLASH_POS_ID", new SplashADListener() {
            @Override
            public void onADDismissed() {
                skipLayout.setAlpha(1);
                // Hiding is posted to the view's queue so it runs on the UI thread after the
                // callback returns.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.GONE);
                        if (getContext() instanceof AdHostCallback) {
                            ((AdHostCallback) getContext()).onSplashHidden();
                        }
                    }
                });

            }

            @Override
            public void onNoAD(AdError error) {
                skipLayout.setAlpha(1);

                HashMap<String, String> map = new HashMap<>();
                map.put("request", "failure");
                // The code is the SDK's error code as text, or "failure" when no error object
                // arrives; errorMsg is added only when present.
                map.put("code", error != null ? "" + error.getErrorCode() : "failure");
                if (error != null && error.getErrorMsg() != null) {
                    map.put("errorMsg", error.getErrorMsg());
                }
                MobclickAgent.onEvent(activity, "ad_cpm", map);

                //为1时改用穿山甲广告
                if (App.config.getSplashFallback() == 1) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showTTAd();
                        }
                    });
                } else {
                    // Without the fallback, no_ad is logged and the view hides once the 3 second
                    // minimum has passed.
                    MobclickAgent.onEvent(activity, "no_ad");
                    post(new Runnable() {
                        @Override
                        public void run() {
                            hideAfterDelay();
                        }
                    });
                }
            }

            @Override
            public void onADPresent() {
                HashMap<String, String> map = new HashMap<>();
                map.put("request", "present");
                MobclickAgent.onEvent(activity, "ad_cpm", map);
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Integer division truncates, so 2500ms left shows as " 2s".
                skipLayout.setAlpha(1);
                post(new Runnable() {
                    @Override
                    public void run() {
                        skipText.setText(" " + millisUntilFinished / 1000 + "s");
                        skipLayout.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onADExposure() {
                HashMap<String, String> map = new HashMap<>();
                map.put("request", "exposure");
                MobclickAgent.onEvent(activity, "ad_cpm", map);
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
            }
        }, 0);
        splashAd.fetchAdOnly();
        splashAd.showAd(adContainer);
    }

    public void showTTAd() {

        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCallbacks(pendingHide);
                setVisibility(View.GONE);
                if (getContext() instanceof AdHostCallback) {
                    ((AdHostCallback) getContext()).onSplashHidden();
                }
            }
        });

        // When reached through onNoAD's fallback, the host receives onSplashShown a second time,
        // since showSplashAd already sent it.
        setVisibility(View.VISIBLE);
        if (getContext() instanceof AdHostCallback) {
            ((AdHostCallback) getContext()).onSplashShown();
        }
        adContainer.removeAllViews();
        startTime = System.currentTimeMillis();

        // Loads the TT splash for this slot; with no ad the view hides after the 3s minimum.
        ttAdNative.loadSplashAd(new AdSlot.Builder()
                .setCodeId("YOUR_TT_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                hideAfterDelay();
            }
        });
    }

    public void destroyExpressAd() {
        if (expressAdView != null) expressAdView.destroy();
    }

}
