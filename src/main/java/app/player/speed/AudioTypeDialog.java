/*
 * Shows a non-cancelable dialog anchored to the bottom of the screen with four selectable rows,
 * and keeps the highlighted row in step with the publish type held by App.Companion. show()
 * inflates the layout, caches each row's views in fields, wires the click listeners and then
 * builds and shows the dialog. Each row click writes a fixed type number and calls
 * updateSelection(), which repaints all four rows from that stored value. The confirm and close
 * buttons both go through Companion.dismissDialog(), which dismisses the dialog, clears the static
 * reference and so fires the listener given to the constructor.
 */
package app.player.speed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevel.high.App;
import com.galbevel.high.R;

import app.rewards.ViewUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Bottom sheet for picking one of four audio types, kept in App.publishType. The AlertDialog is kept
 * in a static field so that Companion.dismissDialog can close it from the static click handlers.
 * Showing a second dialog overwrites that field.
 */
public final class AudioTypeDialog {

    /**
     * Single companion instance; the static confirm and close handlers reach dismissDialog()
     * through it.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Used in show() to inflate the layout and build the dialog, and in updateSelection() to
     * resolve the tint colors.
     */
    private Context context;

    /**
     * Null until show() inflates the layout; every view lookup in show() checks it first.
     */
    private View rootView;

    /**
     * Attached to the dialog in show(), so it runs whenever that dialog is dismissed, including
     * through dismissDialog().
     */
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Each of the four rows has a container whose background marks the selection, an icon switched
     * between the select and unselect drawables, and a label; all of these stay null until show()
     * fills them.
     */
    private FrameLayout renjiaoLayout;
    private ImageView renjiaoIcon;
    private TextView renjiaoText;

    private FrameLayout beishiLayout;
    private ImageView beishiIcon;
    private TextView beishiText;

    private FrameLayout renjiaoNewLayout;
    private ImageView renjiaoNewIcon;
    private TextView renjiaoNewText;

    private FrameLayout waiyanLayout;
    private ImageView waiyanIcon;
    private TextView waiyanText;

    /**
     * Intrinsics throws on a null context or listener before any field is set.
     */
    public AudioTypeDialog(Context context, DialogInterface.OnDismissListener onDismissListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onDismissListener, "onDismissListener");
        this.context = context;
        this.dismissListener = onDismissListener;
    }

    /**
     * The row handlers are static and take the dialog as an argument, so each lambda in show()
     * passes AudioTypeDialog.this. Each handler stores its type number first and then repaints, so
     * the highlight follows the saved value right after every tap.
     */
    private static final void onRenjiaoClick(AudioTypeDialog audioTypeDialog, View view){
        Intrinsics.checkNotNullParameter(audioTypeDialog, "this$0");
        // This row maps to type 2; the beishi, renjiao-new and waiyan rows use 3, 1 and 4.
        App.Companion.setPublishType(2);
        audioTypeDialog.updateSelection();
    }

    private static final void onBeishiClick(AudioTypeDialog audioTypeDialog, View view){
        Intrinsics.checkNotNullParameter(audioTypeDialog, "this$0");
        App.Companion.setPublishType(3);
        audioTypeDialog.updateSelection();
    }

    /**
     * Type 1 has no branch of its own in updateSelection(); it reaches this row's highlight
     * through the final else.
     */
    private static final void onRenjiaoNewClick(AudioTypeDialog audioTypeDialog, View view){
        Intrinsics.checkNotNullParameter(audioTypeDialog, "this$0");
        App.Companion.setPublishType(1);
        audioTypeDialog.updateSelection();
    }

    private static final void onWaiyanClick(AudioTypeDialog audioTypeDialog, View view){
        Intrinsics.checkNotNullParameter(audioTypeDialog, "this$0");
        App.Companion.setPublishType(4);
        audioTypeDialog.updateSelection();
    }

    /**
     * Confirming adds no step of its own: the type was already stored when a row was tapped, so
     * this only closes the dialog.
     */
    private  static final void onSureClick(View view){
        companion.dismissDialog();
    }

    /**
     * Closing does the same as confirming and does not restore the type that was stored before the
     * dialog opened.
     */
    private  static final void onCloseClick(View view){
        companion.dismissDialog();
    }

    /**
     * Repaints from App.Companion's stored type, not from any field of this class. Each branch
     * gives one row the select background, the select icon and the mainColor tint, and gives the
     * other three the unselect look with the contentBlackColor3 tint. Before show() every view
     * field is null, so the call changes nothing.
     */
    public void updateSelection() {
        int publishType = App.Companion.getPublishType();
        // Type 2 highlights the renjiao row.
        if (publishType == 2) {
            FrameLayout frameLayout = this.renjiaoLayout;
            if (frameLayout != null){
                frameLayout.setBackgroundResource(R.drawable.bg_publishing_select);
            }
            ImageView imageView = this.renjiaoIcon;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.ic_select);
            }
            ImageView imageView2 = this.renjiaoIcon;
            if (imageView2 != null) {
                imageView2.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.mainColor)));
            }

            // The other three rows are reset explicitly, because a row highlighted earlier keeps
            // its look until it is repainted.
            FrameLayout frameLayout2 = this.renjiaoNewLayout;
            if (frameLayout2 != null){
                frameLayout2.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            ImageView imageView3 = this.renjiaoNewIcon;
            if (imageView3 != null) {
                imageView3.setImageResource(R.drawable.ic_unselect);
            }
            ImageView imageView4 = this.renjiaoNewIcon;
            if (imageView4 != null) {
                imageView4.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }

            FrameLayout frameLayout3 = this.beishiLayout;
            if (frameLayout3 != null){
                frameLayout3.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            ImageView imageView5 = this.beishiIcon;
            if (imageView5 != null) {
                imageView5.setImageResource(R.drawable.ic_unselect);
            }
            ImageView imageView6 = this.beishiIcon;
            if (imageView6 != null) {
                imageView6.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }

            FrameLayout frameLayout4 = this.waiyanLayout;
            if (frameLayout4 != null){
                frameLayout4.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            ImageView imageView7 = this.waiyanIcon;
            if (imageView7 != null) {
                imageView7.setImageResource(R.drawable.ic_unselect);
            }
            ImageView imageView8 = this.waiyanIcon;
            if (imageView8 != null) {
                imageView8.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }
        }
        else if (publishType == 3 ){

            // Type 3 highlights the beishi row.
            FrameLayout frameLayout = this.beishiLayout;
            if (frameLayout != null){
                frameLayout.setBackgroundResource(R.drawable.bg_publishing_select);
            }
            ImageView imageView = this.beishiIcon;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.ic_select);
            }
            ImageView imageView2 = this.beishiIcon;
            if (imageView2 != null) {
                imageView2.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.mainColor)));
            }

            FrameLayout frameLayout2 = this.renjiaoNewLayout;
            if (frameLayout2 != null){
                frameLayout2.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            ImageView imageView3 = this.renjiaoNewIcon;
            if (imageView3 != null) {
                imageView3.setImageResource(R.drawable.ic_unselect);
            }
            ImageView imageView4 = this.renjiaoNewIcon;
            if (imageView4 != null) {
                imageView4.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }

            FrameLayout frameLayout3 = this.renjiaoLayout;
            if (frameLayout3 != null){
                frameLayout3.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            ImageView imageView5 = this.renjiaoIcon;
            if (imageView5 != null) {
                imageView5.setImageResource(R.drawable.ic_unselect);
            }
            ImageView imageView6 = this.renjiaoIcon;
            if (imageView6 != null) {
                imageView6.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }

            FrameLayout frameLayout4 = this.waiyanLayout;
            if (frameLayout4 != null){
                frameLayout4.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            ImageView imageView7 = this.waiyanIcon;
            if (imageView7 != null) {
                imageView7.setImageResource(R.drawable.ic_unselect);
            }
            ImageView imageView8 = this.waiyanIcon;
            if (imageView8 != null) {
                imageView8.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }
        }
        else if(publishType == 4) {
            // Type 4 highlights the waiyan row.
            FrameLayout frameLayout = this.waiyanLayout;
            if (frameLayout != null){
                frameLayout.setBackgroundResource(R.drawable.bg_publishing_select);
            }
            ImageView imageView = this.waiyanIcon;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.ic_select);
            }
            ImageView imageView2 = this.waiyanIcon;
            if (imageView2 != null) {
                imageView2.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.mainColor)));
            }

            FrameLayout frameLayout2 = this.renjiaoNewLayout;
            if (frameLayout2 != null){
                frameLayout2.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            ImageView imageView3 = this.renjiaoNewIcon;
            if (imageView3 != null) {
                imageView3.setImageResource(R.drawable.ic_unselect);
            }
            ImageView imageView4 = this.renjiaoNewIcon;
            if (imageView4 != null) {
                imageView4.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }

            FrameLayout frameLayout3 = this.beishiLayout;
            if (frameLayout3 != null){
                frameLayout3.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            ImageView imageView5 = this.beishiIcon;
            if (imageView5 != null) {
                imageView5.setImageResource(R.drawable.ic_unselect);
            }
            ImageView imageView6 = this.beishiIcon;
            if (imageView6 != null) {
                imageView6.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }

            FrameLayout frameLayout4 = this.renjiaoLayout;
            if (frameLayout4 != null){
                frameLayout4.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            ImageView imageView7 = this.renjiaoIcon;
            if (imageView7 != null) {
                imageView7.setImageResource(R.drawable.ic_unselect);
            }
            ImageView imageView8 = this.renjiaoIcon;
            if (imageView8 != null) {
                imageView8.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }
        }
        else {

            // Every other value lands here, including 1 and anything outside 1 to 4; a stored 0 or
            // 7, for example, still shows the renjiao-new row as selected.
            FrameLayout frameLayout = this.renjiaoNewLayout;
            if (frameLayout != null){
                frameLayout.setBackgroundResource(R.drawable.bg_publishing_select);
            }
            ImageView imageView = this.renjiaoNewIcon;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.ic_select);
            }
            ImageView imageView2 = this.renjiaoNewIcon;
            if (imageView2 != null) {
                imageView2.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.mainColor)));
            }

            FrameLayout frameLayout2 = this.beishiLayout;
            if (frameLayout2 != null){
                frameLayout2.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            ImageView imageView3 = this.beishiIcon;
            if (imageView3 != null) {
                imageView3.setImageResource(R.drawable.ic_unselect);
            }
            ImageView imageView4 = this.beishiIcon;
            if (imageView4 != null) {
                imageView4.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }

            FrameLayout frameLayout3 = this.renjiaoLayout;
            if (frameLayout3 != null){
                frameLayout3.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            ImageView imageView5 = this.renjiaoIcon;
            if (imageView5 != null) {
                imageView5.setImageResource(R.drawable.ic_unselect);
            }
            ImageView imageView6 = this.renjiaoIcon;
            if (imageView6 != null) {
                imageView6.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }

            FrameLayout frameLayout4 = this.waiyanLayout;
            if (frameLayout4 != null){
                frameLayout4.setBackgroundResource(R.drawable.bg_publishing_unselect);
            }
            ImageView imageView7 = this.waiyanIcon;
            if (imageView7 != null) {
                imageView7.setImageResource(R.drawable.ic_unselect);
            }
            ImageView imageView8 = this.waiyanIcon;
            if (imageView8 != null) {
                imageView8.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.contentBlackColor3)));
            }
        }

    }

    /**
     * Must run before updateSelection() can change anything, since it fills every view field.
     * Calling it again inflates a fresh layout and replaces the static dialog.
     */
    public void show() {
        // Inflated with no parent; the dialog becomes its container through setContentView below.
        this.rootView = View.inflate(this.context, R.layout.popup_select_audio_type_main, null);
        // Each lookup gives null when rootView is null or the id is not in the layout, and later
        // code checks every field before use.
        this.renjiaoLayout = this.rootView != null ? (FrameLayout) this.rootView.findViewById(R.id.psat_fl_renjiao) : null;
        this.renjiaoIcon = this.rootView != null ? (ImageView) this.rootView.findViewById(R.id.psat_iv_renjiao) : null;
        this.renjiaoText = this.rootView != null ? (TextView) this.rootView.findViewById(R.id.psat_tv_renjiao) : null;
        this.beishiLayout = this.rootView != null ? (FrameLayout) this.rootView.findViewById(R.id.psat_fl_beishi) : null;
        this.beishiIcon = this.rootView != null ? (ImageView) this.rootView.findViewById(R.id.psat_iv_beishi) : null;
        this.beishiText = this.rootView != null ? (TextView) this.rootView.findViewById(R.id.psat_tv_beishi) : null;
        this.renjiaoNewText = this.rootView != null ? (TextView) this.rootView.findViewById(R.id.psat_tv_renjiao_new) : null;
        this.renjiaoNewLayout = this.rootView != null ? (FrameLayout) this.rootView.findViewById(R.id.psat_fl_renjiao_new) : null;
        this.renjiaoNewIcon = this.rootView != null ? (ImageView) this.rootView.findViewById(R.id.psat_iv_renjiao_new) : null;
        this.waiyanLayout = this.rootView != null ? (FrameLayout) this.rootView.findViewById(R.id.psat_fl_waiyan) : null;
        this.waiyanIcon = this.rootView != null ? (ImageView)this.rootView.findViewById(R.id.psat_iv_waiyan) : null;
        this.waiyanText = this.rootView != null ? (TextView) this.rootView.findViewById(R.id.psat_tv_waiyan) : null;

        // The lambdas capture this instance, so the static row handlers repaint the views of the
        // dialog that was tapped.
        FrameLayout frameLayout = this.renjiaoLayout;
        if (frameLayout != null){
            frameLayout.setOnClickListener(view -> onRenjiaoClick(AudioTypeDialog.this, view));
        }

        FrameLayout frameLayout2 = this.beishiLayout;
        if (frameLayout2 != null){
            frameLayout2.setOnClickListener(view -> onBeishiClick(AudioTypeDialog.this, view));
        }

        FrameLayout frameLayout3 = this.renjiaoNewLayout;
        if (frameLayout3 != null){
            frameLayout3.setOnClickListener(view -> onRenjiaoNewClick(AudioTypeDialog.this, view));
        }

        FrameLayout frameLayout4 = this.waiyanLayout;
        if (frameLayout4 != null){
            frameLayout4.setOnClickListener(view -> onWaiyanClick(AudioTypeDialog.this, view));
        }

        // The confirm and close views are found locally rather than kept in fields, since only
        // their listeners need them.
        TextView textView = this.rootView!= null ? (TextView) this.rootView.findViewById(R.id.psat_tv_sure) : null ;
        if (textView != null){
            textView.setOnClickListener(view -> onSureClick(view));
        }

        ImageView imageView = this.rootView != null ? (ImageView) this.rootView.findViewById(R.id.psat_iv_close) : null;
        if (imageView != null){
            imageView.setOnClickListener(view -> onCloseClick(view));
        }

        // The new dialog goes into the static field, replacing any earlier reference, so
        // dismissDialog() acts on the dialog shown most recently.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        dialog = builder.create();
        Intrinsics.checkNotNull(dialog);
        // With cancelable off, back presses and outside taps do not close the dialog; within this
        // class only the confirm and close buttons dismiss it.
        dialog.setCancelable(false);
        AlertDialog alertDialog = dialog;
        Intrinsics.checkNotNull(alertDialog);
        // show() comes before setContentView, so the inflated layout replaces the content the
        // AlertDialog installs when it is first shown.
        alertDialog.show();
        AlertDialog alertDialog2 = dialog;
        Intrinsics.checkNotNull(alertDialog2);
        // Set after show(); it still fires on the later dismissal.
        alertDialog2.setOnDismissListener(this.dismissListener);
        AlertDialog alertDialog3 = dialog;
        Intrinsics.checkNotNull(alertDialog3);
        View view = this.rootView;
        Intrinsics.checkNotNull(view);
        alertDialog3.setContentView(view);
        AlertDialog alertDialog4 = dialog;
        // The width is written into the window's current attributes object, taken from the first
        // element of ViewUtils.getScreenSize().
        WindowManager.LayoutParams attributes = null;
        Window window = alertDialog4 != null ? alertDialog4.getWindow() : null;
        if (window != null) {
            attributes = window.getAttributes();
        }
        if (attributes != null) {
            attributes.width = ViewUtils.getScreenSize()[0];
        }
        AlertDialog alertDialog6 = dialog;
        Window window2 = alertDialog6 != null ? alertDialog6.getWindow() : null;
        if (window2 != null) {
            // The background drawable and bottom gravity place the window as a sheet along the
            // bottom edge.
            window2.setBackgroundDrawableResource(R.drawable.common_bottom_dialog_bg);
        }
        AlertDialog alertDialog7 = dialog;
        Window window3 = alertDialog7 != null ? alertDialog7.getWindow() : null;
        if (window3 != null) {
            window3.setGravity(Gravity.BOTTOM);
        }

        // Runs last, after every view is found, so the row matching the stored type is highlighted
        // as soon as the dialog appears.
        updateSelection();

    }

    /**
     * The public constructor takes a DefaultConstructorMarker and ignores it, which lets the field
     * above pass null.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Does nothing harmful with no dialog present: a null field or a dialog no longer showing
         * skips dismiss(), and the field is cleared in every case so no stale dialog stays
         * referenced.
         */
        public void dismissDialog() {
            if (AudioTypeDialog.getDialog() != null){
                AlertDialog temp = AudioTypeDialog.getDialog();
                Intrinsics.checkNotNull(temp);
                // dismiss() fires the listener that show() attached, which came from the
                // constructor.
                if (temp.isShowing()) {
                    AlertDialog temp2 = AudioTypeDialog.getDialog();
                    Intrinsics.checkNotNull(temp2);
                    temp2.dismiss();
                }
            }

            AudioTypeDialog.setDialog(null);
        }
    }

    /**
     * Static, so one reference is shared by all instances and read by the static confirm and close
     * handlers.
     */
    private static AlertDialog dialog = null;

    public final static AlertDialog getDialog() {
        return dialog;
    }

    public final static void setDialog(AlertDialog alertDialog) {
        dialog = alertDialog;
    }
}
