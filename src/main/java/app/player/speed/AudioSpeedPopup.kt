/*
 * Shows a bottom dialog where a seek bar picks one of six playback speeds, 0.5f to 2.0f. show()
 * inflates the layout and wires the seek bar listener. It then sizes the sliding highlight bar,
 * moves the thumb to the speed stored in App and opens the dialog. Each thumb move snaps to a
 * step, passes the speed to both App and the AudioPlayer singleton, recolours the six labels and
 * shifts the bar. The dialog is held in a companion field, so the static dismiss() closes
 * whichever popup was shown last.
 */
package app.player.speed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.core.AudioPlayer
import app.rewards.ViewUtils
import com.galbevel.high.App
import com.galbevel.high.R
import org.jetbrains.anko.ImageUtil

/**
 * The context inflates the layout and builds the dialog; dismissListener is attached to that
 * dialog, so it runs whether the close button or the companion dismiss() closes it.
 */
class AudioSpeedPopup(
    val context: Context,
    private val dismissListener: DialogInterface.OnDismissListener,
) {
    /**
     * Filled by show() and later passed to the dialog as its content view; it stays null until
     * show() runs.
     */
    private var rootView: View? = null

    private var seekBar : SeekBar? = null
    /**
     * In the listener, speed1Text to speed6Text match 0.5f, 0.75f, 1.0f, 1.25f, 1.5f and 2.0f; the
     * selected one gets contentWhiteColor1 and the others contentBlackColor2.
     */
    private var speed1Text : TextView? = null
    private var speed2Text : TextView? = null
    private var speed3Text : TextView? = null
    private var speed4Text : TextView? = null
    private var speed5Text : TextView? = null
    private var speed6Text : TextView? = null
    /**
     * Moved through its left margin to sit under the selected step; its width is set to one
     * stepWidth.
     */
    private var barImage : ImageView? = null
    /**
     * Pixel width of one of the six steps; it stays 0 until show() computes it, so margins set
     * before then are all 0.
     */
    private var stepWidth = 0

    /**
     * Builds and opens the popup. It must run before any seek bar callback, because the callbacks
     * dereference barImage with !!.
     */
    fun show() {
        rootView = View.inflate(context, R.layout.popup_select_audio_speed, null)

        seekBar = rootView?.findViewById(R.id.psas_seek_bar)
        speed1Text = rootView?.findViewById(R.id.psas_tv_speed1)
        speed2Text = rootView?.findViewById(R.id.psas_tv_speed2)
        speed3Text = rootView?.findViewById(R.id.psas_tv_speed3)
        speed4Text  =rootView?.findViewById(R.id.psas_tv_speed4)
        speed5Text = rootView?.findViewById(R.id.psas_tv_speed5)
        speed6Text = rootView?.findViewById((R.id.psas_tv_speed6))
        // The close button goes through onCloseClick to the companion dismiss(), which is the only
        // way out since the dialog is not cancelable.
        rootView?.findViewById<ImageView>(R.id.psas_iv_close)?.setOnClickListener(this::onCloseClick)

        // Registered before the initial progress is set, so setting the thumb for the stored speed
        // can run this listener.
        seekBar?.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            // Snaps the thumb to one of six speed steps, applies that speed and moves the highlight bar.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                when {
                    // The buckets are progress <=17, 18..33, 34..49, 50..66, 67..84 and above 84,
                    // and each one snaps to a fixed centre value.
                    progress <= 17 -> {
                        // Setting progress here calls this listener again with the snapped value.
                        // That value lies in the same bucket, so the second pass picks the same
                        // branch. For example, a drag to 30 snaps to 26, and 26 re-enters the
                        // 17..33 branch.
                        seekBar?.progress = (9)
                        App.setSpeed(0.5f)
                        AudioPlayer.getInstance().applySentenceSpeed(0.5f)
                        speed1Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentWhiteColor1)) }
                        speed2Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed3Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed4Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed5Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed6Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }

                        // Throws if barImage has not been found yet; show() assigns it before it
                        // first sets progress.
                        val params = barImage!!.layoutParams as FrameLayout.LayoutParams
                        // Step index 0 sits at the left edge; the other steps use stepWidth times
                        // their index.
                        params.leftMargin = 0
                        barImage?.layoutParams = params
                    }
                    progress > 17 && progress <= 33 -> {
                        seekBar?.progress = (26)
                        AudioPlayer.getInstance().applySentenceSpeed(0.75f)
                        App.setSpeed(0.75f)
                        speed1Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed2Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentWhiteColor1)) }
                        speed3Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed4Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed5Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed6Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }

                        val params = barImage!!.layoutParams as FrameLayout.LayoutParams
                        params.leftMargin = stepWidth * 1
                        barImage?.layoutParams = params
                    }
                    progress > 33 && progress <= 49 -> {
                        seekBar?.progress = (41)
                        AudioPlayer.getInstance().applySentenceSpeed(1.0f)
                        App.setSpeed(1.0f)
                        speed1Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed2Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed3Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentWhiteColor1)) }
                        speed4Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed5Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed6Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }

                        val params = barImage!!.layoutParams as FrameLayout.LayoutParams
                        params.leftMargin = stepWidth * 2
                        barImage?.layoutParams = params
                    }
                    progress > 49 && progress <= 66 -> {
                        seekBar?.progress = (57)
                        AudioPlayer.getInstance().applySentenceSpeed(1.25f)
                        App.setSpeed(1.25f)
                        speed1Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed2Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed3Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed4Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentWhiteColor1)) }
                        speed5Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed6Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }

                        val params = barImage!!.layoutParams as FrameLayout.LayoutParams
                        // Example: with stepWidth 139 the bar's left margin becomes 417 px for the
                        // 1.25f step.
                        params.leftMargin = stepWidth * 3
                        barImage?.layoutParams = params
                    }
                    progress > 66 && progress <= 84 -> {
                        seekBar?.progress = (75)
                        AudioPlayer.getInstance().applySentenceSpeed(1.5f)
                        App.setSpeed(1.5f)
                        speed1Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed2Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed3Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed4Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed5Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentWhiteColor1)) }
                        speed6Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }

                        val params = barImage!!.layoutParams as FrameLayout.LayoutParams
                        params.leftMargin = stepWidth * 4
                        barImage?.layoutParams = params
                    }
                    // Any progress above 84, up to the bar's maximum, maps to 2.0f.
                    progress > 84  -> {
                        seekBar?.progress = (92)
                        AudioPlayer.getInstance().applySentenceSpeed(2.0f)
                        App.setSpeed(2.0f)
                        speed1Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed2Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed3Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed4Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed5Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentBlackColor2)) }
                        speed6Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentWhiteColor1)) }

                        val params = barImage!!.layoutParams as FrameLayout.LayoutParams
                        params.leftMargin = stepWidth * 5
                        barImage?.layoutParams = params
                    }
                }
            }

            // Tracking start and stop are ignored; all work happens in onProgressChanged.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })

        // The screen width minus 82dp, split into six steps with integer division. Example: a 1080
        // px screen with dpToPx(82f) returning 246 gives (1080 - 246) / 6 = 139.
        stepWidth = (ViewUtils.getScreenSize()[0] - ViewUtils.dpToPx(82f)) / 6
        // Assigned before the progress is set below, because that can fire the listener, which
        // reads barImage.
        barImage = rootView?.findViewById(R.id.psas_iv_bar)
        barImage?.layoutParams?.width = stepWidth

        // Exact float equality is used here, so only the six listed values match. Any other stored
        // speed puts the thumb at 41, and if that changes the progress, the listener stores 1.0f.
        when(App.getSpeed()) {
            0.5f -> {
                seekBar?.progress = 9
            }
            0.75f-> {
                seekBar?.progress = 26
            }
            1.0f-> {
                seekBar?.progress = 41
            }
            1.25f-> {
                seekBar?.progress = 57
            }
            1.5f-> {
                seekBar?.progress = 75
            }
            2.0f-> {
                seekBar?.progress = 92
            }
            else -> seekBar?.progress = 41
        }

        // Highlights only the label for the stored speed and does not reset the others. Unknown
        // speeds highlight speed3Text, matching the 41 fallback above.
        when(App.getSpeed())
        {
            0.5f -> speed1Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentWhiteColor1)) }
            0.75f -> speed2Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentWhiteColor1)) }
            1.0f -> speed3Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentWhiteColor1)) }
            1.25f -> speed4Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentWhiteColor1)) }
            1.5f -> speed5Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentWhiteColor1)) }
            2.0f -> speed6Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentWhiteColor1)) }
            else -> speed3Text?.let { ImageUtil.setTextColor(it, context.resources.getColor(R.color.contentWhiteColor1)) }
        }

        // Replaces the shared reference without closing an earlier dialog, so the companion
        // dismiss() only reaches the newest popup.
        sharedDialog = AlertDialog.Builder(context).create()
        sharedDialog?.let {
            // Back press and outside taps do not close the popup.
            it.setCancelable(false)
            // The dialog is shown before its content view and window attributes are set, so those
            // changes apply to a window that is already open.
            it.show()
            it.setOnDismissListener(dismissListener)
            it.setContentView(rootView!!)
            // Stretches the dialog to the full screen width and, with the gravity below, anchors
            // it to the bottom.
            it.window?.attributes?.width = ViewUtils.getScreenSize()[0]
            it.window?.setBackgroundDrawableResource(R.drawable.common_bottom_dialog_bg)
            it.window?.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Takes a View only to match the click listener signature.
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    companion object {
        /**
         * Static, so it is shared by every AudioSpeedPopup instance and outlives any single one.
         */
        private var sharedDialog: AlertDialog? = null
        /**
         * Safe to call at any time: it does nothing when no dialog is stored or the stored one is
         * already hidden.
         */
        fun dismiss() {
            sharedDialog?.apply {
                if (isShowing) {
                    // Dismissing here triggers the dismissListener that show() attached.
                    dismiss()
                }
            }
            // Cleared even when the dialog was not showing, so a later call finds nothing to
            // dismiss.
            sharedDialog = null
        }

    }
}
