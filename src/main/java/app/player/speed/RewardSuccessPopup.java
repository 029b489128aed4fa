/*
 * Shows a thank-you dialog built from popup_ad_thank, as wide as the screen and as tall as its
 * content, with an ok button, a don't-show-again text and an optional recommend link. show2()
 * creates the dialog, keeps it in a static field that the companion's dismiss() closes and clears,
 * and wires the buttons. The don't-show-again text writes false to the show_reward_success
 * preference through PreferenceProperty, using the KProperty held in delegatedProperties, and then
 * closes the dialog. The recommend link appears only when App reports recommending enabled and a
 * recommend app is present; it opens either a store listing or a download page.
 */
package app.player.speed;

import app.rewards.PreferenceProperty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.galbevel.high.App;
import com.galbevel.high.R;
import com.galbevel.high.bean.RecommendAppBean;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class RewardSuccessPopup {
    // property reference handed to the preference delegate
    static final KProperty<Object>[] delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(RewardSuccessPopup.class, "showRewardSuccess", "getShowRewardSuccess()Z", 0))};
    public static final RewardPopupCompanion Companion = new RewardPopupCompanion();
    private static AlertDialog dialog;
    private View contentView;
    private Activity context;
    private TextView okButton;
    private TextView distipText;
    private TextView buxueText;
    /**
     * Backed by the key show_reward_success with true as its default; this class only ever writes
     * it.
     */
    private final PreferenceProperty<Boolean> showRewardSuccessPref = new PreferenceProperty<>("show_reward_success", true);

    public RewardSuccessPopup(Activity context) {
        this.context = context;
    }

    public static final AlertDialog getDialog() {
        return RewardSuccessPopup.dialog;
    }

    public static final void setDialog(AlertDialog dialog) {
        RewardSuccessPopup.dialog = dialog;
    }

    /**
     * Passes this instance and the first KProperty to the delegate, which stores the value under
     * its key.
     */
    private final void setShowRewardSuccess(boolean showRewardSuccess) {
        this.showRewardSuccessPref.setValue(this, delegatedProperties[0], showRewardSuccess);
    }

    /**
     * A jump_store of exactly 1 opens the store listing for the app code. Null or any other value
     * opens the download page with a VIEW intent. A launch that fails shows a short toast instead.
     */
    private static final void onBuxueClick(RewardSuccessPopup popup, View it) {
        RecommendAppBean recommendApp = App.Companion.getRecommendApp();
        Integer jump_store = recommendApp.getJump_store();
        if(jump_store == null || jump_store.intValue() != 1) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            RecommendAppBean downloadApp = App.Companion.getRecommendApp();
            // Setting the data sits inside the try, so an exception from parsing the download page
            // or from starting the activity ends in the toast.
            try {
                intent.setData(Uri.parse(downloadApp.getDownload_page()));
                popup.context.startActivity(intent);
            }
            catch(Exception e) {
                Toast.makeText(popup.context, "打开下载页面失败", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            RecommendAppBean storeApp = App.Companion.getRecommendApp();
            Uri uri = Uri.parse("market://details?id=" + storeApp.getApp_code());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            // Only the store intent gets FLAG_ACTIVITY_NEW_TASK; the download-page intent is
            // started without it.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                popup.context.startActivity(marketIntent);
            }
            catch(Exception e) {
                Toast.makeText(popup.context, "打开应用市场失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static final void onOkClick(View it) {
        RewardSuccessPopup.Companion.dismiss();
    }

    /**
     * Both closing buttons go through the companion; this one also turns the show_reward_success
     * preference off first.
     */
    private static final void onDistipClick(RewardSuccessPopup popup, View it) {
        popup.setShowRewardSuccess(false);  // 不再提示
        RewardSuccessPopup.Companion.dismiss();
    }

    /**
     * The dialog is shown before the views are bound and before setContentView, because an
     * AlertDialog installs its own layout on first show and would replace content set earlier.
     */
    public final void show2() {
        this.contentView = View.inflate(this.context, R.layout.popup_ad_thank, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this.context).create();
        RewardSuccessPopup.dialog = alertDialog;
        alertDialog.setCancelable(false);
        alertDialog.show();
        this.okButton = this.contentView == null ? null : ((TextView)this.contentView.findViewById(R.id.pau_tv_ok));
        this.distipText = this.contentView == null ? null : ((TextView)this.contentView.findViewById(R.id.pau_tv_distip));
        this.buxueText = this.contentView == null ? null : ((TextView)this.contentView.findViewById(R.id.pau_tv_buxue));
        // Checked once, when the dialog is built; on each click the listener reads the recommend
        // app from App again.
        if(App.Companion.isRecommendEnabled() && App.Companion.getRecommendApp() != null) {
            if(this.buxueText != null) {
                this.buxueText.setVisibility(View.VISIBLE);
            }
            if(this.buxueText != null) {
                this.buxueText.setOnClickListener((View view) -> RewardSuccessPopup.onBuxueClick(this, view));
            }
        }
        if(this.okButton != null) {
            this.okButton.setOnClickListener((View view) -> RewardSuccessPopup.onOkClick(view));
        }
        if(this.distipText != null) {
            this.distipText.setOnClickListener((View view) -> RewardSuccessPopup.onDistipClick(this, view));
        }
        alertDialog.setContentView(this.contentView);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams params = window == null ? null : window.getAttributes();
        if(params != null) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if(params != null) {
            // Width fills the screen and height follows the content, so the dialog takes only the
            // vertical space its layout needs.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if(window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if(window != null) {
            window.setAttributes(params);
        }
    }

    public static final class RewardPopupCompanion {
        private RewardPopupCompanion() {
        }

        /**
         * Only a showing dialog is dismissed, and the static field is set to null either way. No
         * dismiss listener is attached in this class, so nothing else runs on close.
         */
        public final void dismiss() {
            if(RewardSuccessPopup.getDialog() != null) {
                if(RewardSuccessPopup.getDialog().isShowing()) {
                    RewardSuccessPopup.getDialog().dismiss();
                }
            }
            RewardSuccessPopup.setDialog(null);
        }
    }
}
