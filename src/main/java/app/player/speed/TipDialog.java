/*
 * Each showDialog call builds a new dialog from dialog_tip and wires its watch button to
 * RewardVideoManager's reward ad. The callback methods change the dialog and watchText fields that
 * showDialog set, so watchVideo relies on showDialog having run first.
 */
package app.player.speed;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.galbevel.high.App;
import com.galbevel.high.R;

import app.rewards.PreferenceProperty;
import app.rewards.RewardVideoManager;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Shown by RewardVideoManager.showRewardDialog when the content is locked: it offers a reward
 * video. Only a granted reward (RewardCallback.onSuccess) opens the content, by moving the unlock
 * time ("app_lock_time", App.unlockTime) UNLOCK_HOURS ahead; then the thank-you popup follows
 * unless the user turned it off. A failed or skipped video leaves the lock as it is and lets the
 * user try again.
 */
public final class TipDialog {
    /** How long one granted reward keeps the locked content open. */
    private static final long UNLOCK_HOURS = 24;
    // property reference handed to the preference delegate
    static final KProperty<Object>[] delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(TipDialog.class, "showRewardSuccess", "getShowRewardSuccess()Z", 0))};
    /** The same preference RewardSuccessPopup's "don't show again" writes. */
    private final PreferenceProperty<Boolean> showRewardSuccessPref = new PreferenceProperty<>("show_reward_success", true);
    private final AppCompatActivity activity;
    /**
     * Replaced on every showDialog call; the ad callbacks act on the latest one.
     */
    private AppCompatDialog dialog;
    private TextView watchText;

    public TipDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    public final void showDialog() {
        dialog = new AppCompatDialog(activity);
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tip);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Four fifths of the screen width, for example 864 px on a 1080 px screen.
            window.setLayout(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView contentText = dialog.findViewById(R.id.dt_tv_content);
        // The same constant fills the text and sets the unlock time, so the two always agree.
        contentText.setText(activity.getString(R.string.w_tip_content, UNLOCK_HOURS));
        watchText = dialog.findViewById(R.id.dt_tv_watch);
        watchText.setOnClickListener(v -> watchVideo());
        dialog.findViewById(R.id.dt_tv_close).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void watchVideo() {
        RewardVideoManager.instance.loadRewardAd(activity, new RewardVideoManager.RewardCallback() {
            @Override
            public void onStart() {
                // The button stays disabled while an ad loads or shows, so a second tap cannot
                // request another; onError enables it again.
                watchText.setEnabled(false);
                watchText.setText(R.string.w_tip_loading);
            }

            @Override
            public void onShow() {
                // The dialog closes once the video is on screen; the lock changes only in
                // onSuccess.
                dialog.dismiss();
            }

            @Override
            public void onSuccess() {
                // Long arithmetic gives 24 * 60 * 60 * 1000 = 86,400,000 ms, counted from now and
                // not added to any unlock time already set.
                App.Companion.setUnlockTime(System.currentTimeMillis() + UNLOCK_HOURS * 60 * 60 * 1000);
                dialog.dismiss();
                // Read through the Kotlin delegate with the property reference in
                // delegatedProperties; when unset, it counts as true.
                if (showRewardSuccessPref.getValue(TipDialog.this, delegatedProperties[0])) {
                    new RewardSuccessPopup(activity).show2();
                }
            }

            @Override
            public void onError(String msg) {
                // The manager's message is shown as given, and the dialog stays open for another
                // try.
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                watchText.setEnabled(true);
                watchText.setText(R.string.w_tip_watch);
            }
        });
    }
}
