/*
 * Shows a full-screen dialog that cannot be cancelled, in which the user picks one of four publish
 * types, coded 1 to 4, and confirms with a sure button. show() inflates the layout, binds each
 * option's layout, icon and text, and wires the clicks. It then opens the dialog, loads the
 * current type from App and has updateSelection() paint it. Option clicks only change selectedType
 * and repaint; nothing is stored until the sure handler writes selectedType to App, shows a toast,
 * logs a select_publish analytics event and closes the dialog. The dialog sits in a static field
 * shared by every instance, which the companion's dismiss() closes and clears.
 */
package app.player.speed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbevel.high.App;
import com.galbevel.high.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class PublishTypePopup {
    /**
     * Its dismiss() is the only call in this class that closes the shared dialog; both show() and
     * the sure handler go through it.
     */
    public static final PublishTypePopupCompanion Companion = new PublishTypePopupCompanion();
    /**
     * Static so that a later show(), from any instance, can find and close the dialog opened
     * earlier. It is null whenever no popup is being tracked.
     */
    private static AlertDialog dialog;
    private View contentView;
    private FrameLayout beishiLayout;
    private ImageView beishiIcon;
    private TextView beishiText;
    /**
     * Type currently highlighted: 1 renjiao_new, 2 renjiao, 3 beishi, 4 waiyanshe. Option clicks
     * change it, and only the sure button copies it to App.
     */
    private int selectedType;
    private FrameLayout waiyanLayout;
    private ImageView waiyanIcon;
    private TextView waiyanText;
    /**
     * Used to inflate the layout, build the dialog, resolve the tint colors and show toasts.
     */
    private Context context;
    /**
     * Attached to each dialog that show() creates, so it runs when the companion dismisses a
     * showing dialog, including the close after sure.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    private FrameLayout renjiaoLayout;
    private ImageView renjiaoIcon;
    private TextView renjiaoText;
    private FrameLayout renjiaoNewLayout;
    private ImageView renjiaoNewIcon;
    private TextView renjiaoNewText;

    /**
     * Stores its arguments only. The dialog and every view are created later by show(), and a
     * second show() on the same instance rebuilds them all.
     */
    public PublishTypePopup(Context context, DialogInterface.OnDismissListener onDismissListener) {
        this.context = context;
        this.onDismissListener = onDismissListener;
        // This is a placeholder until show() loads the stored type.
        this.selectedType = 1;
    }

    /**
     * Read by the companion's dismiss(), which checks it for null before using it.
     */
    public static final AlertDialog getDialog() {
        return PublishTypePopup.dialog;
    }

    /**
     * Writing null here, as dismiss() does, makes the next dismiss() do nothing until show()
     * records a new dialog.
     */
    public static final void setDialog(AlertDialog dialog) {
        PublishTypePopup.dialog = dialog;
    }

    /**
     * Each of the four option handlers sets its own code and repaints at once. The choice stays in
     * this instance until sure is pressed, so a dismiss that does not come from sure leaves App's
     * stored type unchanged.
     */
    private static final void onRenjiaoClick(PublishTypePopup popup, View it) {
        popup.selectedType = 2;  // renjiao
        popup.updateSelection();
    }

    private static final void onBeishiClick(PublishTypePopup popup, View it) {
        popup.selectedType = 3;  // beishi
        popup.updateSelection();
    }

    private static final void onRenjiaoNewClick(PublishTypePopup popup, View it) {
        popup.selectedType = 1;  // renjiao_new
        popup.updateSelection();
    }

    private static final void onWaiyanClick(PublishTypePopup popup, View it) {
        popup.selectedType = 4;  // waiyanshe
        popup.updateSelection();
    }

    /**
     * Saves the choice, then branches on the type read back from App rather than on selectedType.
     * Codes 1 to 4 each get a short toast naming the new type and a select_publish event whose
     * type entry carries the same label. For any other code neither happens, but the dialog is
     * still closed.
     */
    private static final void onSureClick(PublishTypePopup popup, View it) {
        App.Companion.setPublishType(popup.selectedType);
        if(App.Companion.getPublishType() == 1) {
            // A fresh one-entry map is built for each event; the analytics call receives the label
            // under the key type.
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "人教版新版");
            Toast.makeText(popup.context, "已切换为人教版新版", Toast.LENGTH_SHORT).show();
            MobclickAgent.onEvent(popup.context, "select_publish", map);
        }
        else if(App.Companion.getPublishType() == 2) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "人教版");
            Toast.makeText(popup.context, "已切换为人教版", Toast.LENGTH_SHORT).show();
            MobclickAgent.onEvent(popup.context, "select_publish", map);
        }
        else if(App.Companion.getPublishType() == 3) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "北师大版");
            Toast.makeText(popup.context, "已切换为北师大版", Toast.LENGTH_SHORT).show();
            MobclickAgent.onEvent(popup.context, "select_publish", map);
        }
        else if(App.Companion.getPublishType() == 4) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "外研社版");
            Toast.makeText(popup.context, "已切换为外研社版", Toast.LENGTH_SHORT).show();
            MobclickAgent.onEvent(popup.context, "select_publish", map);
        }
        // The dialog is showing while sure can be clicked, so this close fires the dismiss
        // listener passed to the constructor and clears the static reference.
        PublishTypePopup.Companion.dismiss();
    }

    /**
     * Highlights exactly one option. The selected layout and icon get the select drawable and the
     * mainColor tint, and the other three get the unselect drawable and contentBlackColor3. Views
     * not found in the layout are skipped, so calling this before show() has bound them changes
     * nothing.
     */
    public final void updateSelection() {
        // Each branch paints the chosen option first and then the other three, so all four views
        // end in a known state whatever was shown before.
        if(this.selectedType == 2) {  // renjiao
            if(this.renjiaoLayout != null) {
                this.renjiaoLayout.setBackgroundResource(R.drawable.bg_publishing_select);
            }
            if(this.renjiaoIcon != null) {
                this.renjiaoIcon.setImageResource(R.drawable.ic_select);
            }
            if(this.renjiaoIcon != null) {
                // The tint is a ColorStateList built from one color, so every state of the icon
                // uses mainColor.
                this.renjiaoIcon.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.mainColor)));
            }
            if(this.renjiaoNewLayout != null) {
                this.renjiaoNewLayout.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            if(this.renjiaoNewIcon != null) {
                this.renjiaoNewIcon.setImageResource(R.drawable.ic_unselect);
            }
            if(this.renjiaoNewIcon != null) {
                this.renjiaoNewIcon.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }
            if(this.beishiLayout != null) {
                this.beishiLayout.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            if(this.beishiIcon != null) {
                this.beishiIcon.setImageResource(R.drawable.ic_unselect);
            }
            if(this.beishiIcon != null) {
                this.beishiIcon.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }
            if(this.waiyanLayout != null) {
                this.waiyanLayout.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            if(this.waiyanIcon != null) {
                this.waiyanIcon.setImageResource(R.drawable.ic_unselect);
            }
            // The last view's null check returns early instead of wrapping the call; the effect is
            // the same, since the branch ends here either way.
            if(this.waiyanIcon == null) {
                return;
            }
            this.waiyanIcon.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            return;
        }
        // With selectedType 3, beishiLayout gets bg_publishing_select and beishiIcon gets
        // ic_select tinted mainColor. renjiao_new, renjiao and waiyan then get the unselect
        // drawable and contentBlackColor3, in that order.
        if(this.selectedType == 3) {  // beishi
            if(this.beishiLayout != null) {
                this.beishiLayout.setBackgroundResource(R.drawable.bg_publishing_select);
            }
            if(this.beishiIcon != null) {
                this.beishiIcon.setImageResource(R.drawable.ic_select);
            }
            if(this.beishiIcon != null) {
                this.beishiIcon.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.mainColor)));
            }
            if(this.renjiaoNewLayout != null) {
                this.renjiaoNewLayout.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            if(this.renjiaoNewIcon != null) {
                this.renjiaoNewIcon.setImageResource(R.drawable.ic_unselect);
            }
            if(this.renjiaoNewIcon != null) {
                this.renjiaoNewIcon.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }
            if(this.renjiaoLayout != null) {
                this.renjiaoLayout.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            if(this.renjiaoIcon != null) {
                this.renjiaoIcon.setImageResource(R.drawable.ic_unselect);
            }
            if(this.renjiaoIcon != null) {
                this.renjiaoIcon.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }
            if(this.waiyanLayout != null) {
                this.waiyanLayout.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            if(this.waiyanIcon != null) {
                this.waiyanIcon.setImageResource(R.drawable.ic_unselect);
            }
            if(this.waiyanIcon == null) {
                return;
            }
            this.waiyanIcon.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            return;
        }
        // Same pattern with waiyanshe selected; here renjiao is the last one painted.
        if(this.selectedType == 4) {  // waiyanshe
            if(this.waiyanLayout != null) {
                this.waiyanLayout.setBackgroundResource(R.drawable.bg_publishing_select);
            }
            if(this.waiyanIcon != null) {
                this.waiyanIcon.setImageResource(R.drawable.ic_select);
            }
            if(this.waiyanIcon != null) {
                this.waiyanIcon.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.mainColor)));
            }
            if(this.renjiaoNewLayout != null) {
                this.renjiaoNewLayout.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            if(this.renjiaoNewIcon != null) {
                this.renjiaoNewIcon.setImageResource(R.drawable.ic_unselect);
            }
            if(this.renjiaoNewIcon != null) {
                this.renjiaoNewIcon.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }
            if(this.beishiLayout != null) {
                this.beishiLayout.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            if(this.beishiIcon != null) {
                this.beishiIcon.setImageResource(R.drawable.ic_unselect);
            }
            if(this.beishiIcon != null) {
                this.beishiIcon.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }
            if(this.renjiaoLayout != null) {
                this.renjiaoLayout.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            if(this.renjiaoIcon != null) {
                this.renjiaoIcon.setImageResource(R.drawable.ic_unselect);
            }
            if(this.renjiaoIcon == null) {
                return;
            }
            this.renjiaoIcon.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            return;
        }
        // renjiao_new, also for any other value
        if(this.renjiaoNewLayout != null) {
            this.renjiaoNewLayout.setBackgroundResource(R.drawable.bg_publishing_select);
        }
        if(this.renjiaoNewIcon != null) {
            this.renjiaoNewIcon.setImageResource(R.drawable.ic_select);
        }
        if(this.renjiaoNewIcon != null) {
            this.renjiaoNewIcon.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.mainColor)));
        }
        if(this.renjiaoLayout != null) {
            this.renjiaoLayout.setBackgroundResource(R.drawable.bg_publishing_unselect);
        }
        if(this.renjiaoIcon != null) {
            this.renjiaoIcon.setImageResource(R.drawable.ic_unselect);
        }
        if(this.renjiaoIcon != null) {
            this.renjiaoIcon.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
        }
        if(this.beishiLayout != null) {
            this.beishiLayout.setBackgroundResource(R.drawable.bg_publishing_unselect);
        }
        if(this.beishiIcon != null) {
            this.beishiIcon.setImageResource(R.drawable.ic_unselect);
        }
        if(this.beishiIcon != null) {
            this.beishiIcon.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
        }
        if(this.waiyanLayout != null) {
            this.waiyanLayout.setBackgroundResource(R.drawable.bg_publishing_unselect);
        }
        if(this.waiyanIcon != null) {
            this.waiyanIcon.setImageResource(R.drawable.ic_unselect);
        }
        if(this.waiyanIcon == null) {
            return;
        }
        this.waiyanIcon.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
    }

    /**
     * Builds a new view tree and a new dialog on every call. Views are bound and listeners wired
     * first; then any earlier dialog is closed and the new one is created, shown and sized. Only
     * after that is the stored type loaded and painted.
     */
    public final void show() {
        // Stays null when the dialog has no window, in which case the size change is skipped.
        WindowManager.LayoutParams params = null;
        // Every binding below checks contentView, so a null result leaves all option fields null
        // instead of throwing.
        this.contentView = View.inflate(this.context, R.layout.popup_select_audio_type, null);
        // The casts assume the layout's ids have these view types; a mismatch throws
        // ClassCastException here.
        this.renjiaoLayout = this.contentView == null ? null : ((FrameLayout)this.contentView.findViewById(R.id.psat_fl_renjiao));
        this.renjiaoIcon = this.contentView == null ? null : ((ImageView)this.contentView.findViewById(R.id.psat_iv_renjiao));
        this.renjiaoText = this.contentView == null ? null : ((TextView)this.contentView.findViewById(R.id.psat_tv_renjiao));
        this.beishiLayout = this.contentView == null ? null : ((FrameLayout)this.contentView.findViewById(R.id.psat_fl_beishi));
        this.beishiIcon = this.contentView == null ? null : ((ImageView)this.contentView.findViewById(R.id.psat_iv_beishi));
        this.beishiText = this.contentView == null ? null : ((TextView)this.contentView.findViewById(R.id.psat_tv_beishi));
        this.renjiaoNewText = this.contentView == null ? null : ((TextView)this.contentView.findViewById(R.id.psat_tv_renjiao_new));
        this.renjiaoNewLayout = this.contentView == null ? null : ((FrameLayout)this.contentView.findViewById(R.id.psat_fl_renjiao_new));
        this.renjiaoNewIcon = this.contentView == null ? null : ((ImageView)this.contentView.findViewById(R.id.psat_iv_renjiao_new));
        this.waiyanLayout = this.contentView == null ? null : ((FrameLayout)this.contentView.findViewById(R.id.psat_fl_waiyan));
        this.waiyanIcon = this.contentView == null ? null : ((ImageView)this.contentView.findViewById(R.id.psat_iv_waiyan));
        this.waiyanText = this.contentView == null ? null : ((TextView)this.contentView.findViewById(R.id.psat_tv_waiyan));
        // Each listener captures this instance, so clicks update the popup whose views were just
        // bound.
        if(this.renjiaoLayout != null) {
            this.renjiaoLayout.setOnClickListener((View view) -> PublishTypePopup.onRenjiaoClick(this, view));
        }
        if(this.beishiLayout != null) {
            this.beishiLayout.setOnClickListener((View view) -> PublishTypePopup.onBeishiClick(this, view));
        }
        if(this.renjiaoNewLayout != null) {
            this.renjiaoNewLayout.setOnClickListener((View view) -> PublishTypePopup.onRenjiaoNewClick(this, view));
        }
        if(this.waiyanLayout != null) {
            this.waiyanLayout.setOnClickListener((View view) -> PublishTypePopup.onWaiyanClick(this, view));
        }
        if(this.contentView != null) {
            // The sure button is not kept in a field; its click listener is the only thing set on
            // it.
            TextView sureText = this.contentView.findViewById(R.id.psat_tv_sure);
            if(sureText != null) {
                sureText.setOnClickListener((View view) -> PublishTypePopup.onSureClick(this, view));
            }
        }
        // A dialog still showing from an earlier call (a double tap) goes first, or the static
        // field would lose it and leave it on screen.
        PublishTypePopup.Companion.dismiss();
        // Created with the dialogFullScreen theme and with no title or buttons, since the inflated
        // layout supplies its own sure button.
        AlertDialog alertDialog = new AlertDialog.Builder(this.context, R.style.dialogFullScreen).create();
        // Recorded at once, so the companion's dismiss() can reach this dialog from any instance.
        PublishTypePopup.dialog = alertDialog;
        // Back presses and touches outside do not close it; the way out is the sure button,
        // through the companion.
        alertDialog.setCancelable(false);
        // show() must come before setContentView, because an AlertDialog installs its own layout
        // when first shown, and that would replace content set earlier.
        alertDialog.show();
        // Set after show() but before any dismiss can run, so every later close through the
        // companion reaches it.
        alertDialog.setOnDismissListener(this.onDismissListener);
        alertDialog.setContentView(this.contentView);
        Window window = alertDialog.getWindow();
        if(window != null) {
            params = window.getAttributes();
        }
        if(window != null) {
            // Only the layout's own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if(params != null) {
            // The window fills the screen.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if(params != null) {
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if(window != null) {
            // Writing the attributes back applies the full-screen size to the window that is
            // already showing.
            window.setAttributes(params);
        }
        // Loaded last, once the views exist, so updateSelection() paints the stored type; any
        // unsaved choice from an earlier show() on this instance is replaced.
        this.selectedType = App.Companion.getPublishType();
        this.updateSelection();
    }

    /**
     * Its constructor is private, so Companion is the only instance and holds the one shared
     * dismiss.
     */
    public static final class PublishTypePopupCompanion {
        private PublishTypePopupCompanion() {
        }

        /**
         * Only a showing dialog is dismissed, and that is the case in which the dismiss listener
         * fires. The static reference is always cleared so the next show() starts from nothing.
         */
        public final void dismiss() {
            if(PublishTypePopup.getDialog() != null) {
                if(PublishTypePopup.getDialog().isShowing()) {
                    PublishTypePopup.getDialog().dismiss();
                }
            }
            PublishTypePopup.setDialog(null);
        }
    }
}
