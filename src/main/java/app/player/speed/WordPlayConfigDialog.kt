/*
 * Shows a bottom-anchored settings popup with four stepped seek bars: one for word playback speed
 * with six steps, and three four-step bars for round, pause level and show mode. showPopup
 * inflates the layout, caches its views and attaches a listener to each bar. It then sets each
 * bar's progress from the current value, which runs that bar's listener whenever the progress
 * actually changes. Each listener maps a progress band to a step, snaps the thumb to the step's
 * centre and applies the value: speed goes to AudioPlayer, round and pause go through
 * PreferenceProperty delegates, and show mode goes to a field and the jump listener. The listener
 * then slides a highlight image under the chosen label. The open dialog is kept in a companion
 * field, so dismiss() closes whichever popup was shown last, from any instance.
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
import app.rewards.PreferenceProperty
import app.rewards.ViewUtils
import com.galbevel.high.R

/**
 * Views are looked up only in showPopup, so every view field stays null and no bar has a listener
 * until that call.
 */
class WordPlayConfigDialog {
    private var context: Context
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var jumpListener: OnJumpClickListener? = null
    /**
     * Show-mode step, 0 to 3 when set by the show-mode bar. It starts from the constructor
     * argument and is reported to the jump listener on every show-mode progress change.
     */
    private var showMode = 0

    /**
     * Read and written through a PreferenceProperty delegate under key "word_round", with 0 as its
     * default argument. The round bar writes 0, 1, 2 or 100, and showPopup maps those same four
     * values back to thumb positions, so both sides must change together.
     */
    private var roundTime: Int by PreferenceProperty("word_round", 0)
    /**
     * Pause level under key "word_time". The time bar writes 0 to 3, and showPopup shows any other
     * stored value at the first step.
     */
    private var pauseLevel: Int by PreferenceProperty("word_time", 0)

    private var contentView: View? = null


    /**
     * In order, the six speed labels stand for 0.5, 0.75, 1.0, 1.25, 1.5 and 2.0, both in the
     * listener and in the initial selection in showPopup.
     */
    private var speedSeekBar: SeekBar? = null
    private var speedLabel1: TextView? = null
    private var speedLabel2: TextView? = null
    private var speedLabel3: TextView? = null
    private var speedLabel4: TextView? = null
    private var speedLabel5: TextView? = null
    private var speedLabel6: TextView? = null
    private var speedBarImage: ImageView? = null

    /**
     * Round labels 1 to 4 stand for the stored values 0, 1, 2 and 100.
     */
    private var roundSeekBar: SeekBar? = null
    private var roundBarImage: ImageView? = null
    private var roundLabel1: TextView? = null
    private var roundLabel2: TextView? = null
    private var roundLabel3: TextView? = null
    private var roundLabel4: TextView? = null


    private var timeSeekBar: SeekBar? = null
    private var timeBarImage: ImageView? = null
    private var timeLabel1: TextView? = null
    private var timeLabel2: TextView? = null
    private var timeLabel3: TextView? = null
    private var timeLabel4: TextView? = null


    private var showModeSeekBar: SeekBar? = null
    private var showModeBarImage: ImageView? = null
    private var mode1Text: TextView? = null
    private var mode2Text: TextView? = null
    private var mode3Text: TextView? = null
    private var mode4Text: TextView? = null

    /**
     * Pixel width of one step's highlight image. Speed uses a sixth of the usable width and the
     * other bars a quarter, and the highlight's left margin for step n is n times this width.
     */
    private var speedBarWidth = 0
    private var optionBarWidth = 0


    /**
     * dismissListener is attached to the dialog, so it runs on every dismissal, including those
     * from the close and jump icons. jumpListener receives jump clicks and show-mode changes.
     */
    constructor(
        context: Context,
        dismissListener: DialogInterface.OnDismissListener?,
        jumpListener: OnJumpClickListener,
        showMode: Int
    ) {
        this.context = context
        this.dismissListener = dismissListener
        this.jumpListener = jumpListener
        this.showMode = showMode
    }

    fun getContext(): Context {
        return this.context
    }

    fun getJumpListener(): OnJumpClickListener? {
        return this.jumpListener
    }

    fun getShowMode(): Int {
        return this.showMode
    }

    fun setShowMode(showMode: Int) {
        this.showMode = showMode
    }

    /**
     * All view lookups and listeners are set up here, so this must run before the views do
     * anything. Each call inflates a fresh layout and replaces the companion's dialog reference;
     * it does not dismiss a dialog that is already open.
     */
    fun showPopup() {
        contentView = View.inflate(context, R.layout.popup_config_word_play, null)

        speedSeekBar = contentView?.findViewById(R.id.psas_seek_bar)
        speedLabel1 = contentView?.findViewById(R.id.psas_tv_speed1)
        speedLabel2 = contentView?.findViewById(R.id.psas_tv_speed2)
        speedLabel3 = contentView?.findViewById(R.id.psas_tv_speed3)
        speedLabel4 = contentView?.findViewById(R.id.psas_tv_speed4)
        speedLabel5 = contentView?.findViewById(R.id.psas_tv_speed5)
        speedLabel6 = contentView?.findViewById(R.id.psas_tv_speed6)
        // Usable width is the first element of ViewUtils.getScreenSize() minus dpToPx(50f), split
        // into six steps with integer division. For example, 1080 and 150 give (1080 - 150) / 6 =
        // 155 pixels per step.
        speedBarWidth = (ViewUtils.getScreenSize()[0] - ViewUtils.dpToPx(50f)) / 6

        speedBarImage = contentView?.findViewById(R.id.psas_iv_bar)
        // The width is written into the view's existing layout params before the dialog is shown,
        // so the first layout pass already uses it.
        speedBarImage?.getLayoutParams()?.width = speedBarWidth

        roundSeekBar = contentView?.findViewById(R.id.psas_round_seek_bar)
        roundLabel1 = contentView?.findViewById(R.id.psas_tv_round1)
        roundLabel2 = contentView?.findViewById(R.id.psas_tv_round2)
        roundLabel3 = contentView?.findViewById(R.id.psas_tv_round3)
        roundLabel4 = contentView?.findViewById(R.id.psas_tv_round4)
        roundBarImage = contentView?.findViewById(R.id.psas_iv_round_bar)
        // The same usable width is split into four for the round, time and show-mode bars. With
        // the numbers above, 930 / 4 = 232 pixels, and the remainder of 2 is dropped.
        optionBarWidth = (ViewUtils.getScreenSize()[0] - ViewUtils.dpToPx(50f)) / 4
        roundBarImage = contentView?.findViewById(R.id.psas_iv_round_bar)
        roundBarImage?.getLayoutParams()?.width = optionBarWidth

        timeSeekBar = contentView?.findViewById(R.id.psas_time_seek_bar)
        timeLabel1 = contentView?.findViewById(R.id.psas_tv_time1)
        timeLabel2 = contentView?.findViewById(R.id.psas_tv_time2)
        timeLabel3 = contentView?.findViewById(R.id.psas_tv_time3)
        timeLabel4 = contentView?.findViewById(R.id.psas_tv_time4)
        timeBarImage = contentView?.findViewById(R.id.psas_iv_time_bar)
        timeBarImage = contentView?.findViewById(R.id.psas_iv_time_bar)
        timeBarImage?.getLayoutParams()?.width = optionBarWidth

        showModeSeekBar = contentView?.findViewById(R.id.psas_show_mode_bar)
        showModeBarImage = contentView?.findViewById(R.id.psas_iv_show_mode_bar)
        showModeBarImage?.getLayoutParams()?.width = optionBarWidth
        mode1Text = contentView?.findViewById(R.id.psas_tv_mode1)
        mode2Text = contentView?.findViewById(R.id.psas_tv_mode2)
        mode3Text = contentView?.findViewById(R.id.psas_tv_mode3)
        mode4Text = contentView?.findViewById(R.id.psas_tv_mode4)

        // The close icon only dismisses. Because the dialog is not cancelable, this icon and the
        // jump icon are the controls in the popup that close it.
        contentView?.findViewById<ImageView?>(R.id.psas_iv_close)?.setOnClickListener({ view ->
            onCloseClicked(view)
        })

        // Passing this lets the companion handler reach the instance's jump listener after it
        // dismisses the dialog.
        contentView?.findViewById<ImageView?>(R.id.psas_iv_jump)?.setOnClickListener({ view ->
            onJumpClicked(this, view)
        })

        // Each listener snaps its seek bar to the middle of the selected step and moves the highlight bar
        speedSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Splits progress into six bands (up to 17, 18-33, 34-49, 50-66, 67-84, above 84),
            // mapped to speeds 0.5, 0.75, 1.0, 1.25, 1.5 and 2.0. fromUser is ignored, so
            // programmatic setProgress calls, including the initial one in showPopup, also apply a
            // speed. Snapping re-enters this method once with a value in the same band; that call
            // repeats the work and stops, because the progress no longer changes.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (progress <= 17) {
                    // Centre of the first band. For example, a drag to 5 snaps to 9 and applies
                    // 0.5.
                    seekBar?.setProgress(9)
                    AudioPlayer.getInstance().applyWordSpeed(0.5f)
                    // Each branch paints its own label white and the other five dark, so exactly
                    // one speed label is highlighted after any change.
                    speedLabel1?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    speedLabel2?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel3?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel4?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel5?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel6?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    // The cast expects the highlight image's parent to be a FrameLayout, and the
                    // !! throws if the layout has no psas_iv_bar view.
                    val speedBarParams =
                        speedBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    speedBarParams!!.leftMargin = 0
                    speedBarImage?.setLayoutParams(speedBarParams)
                } else if (progress > 17 && progress <= 33) {
                    seekBar?.setProgress(26)
                    AudioPlayer.getInstance().applyWordSpeed(0.75f)
                    speedLabel1?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel2?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    speedLabel3?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel4?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel5?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel6?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    val speedBarParams2 =
                        speedBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    speedBarParams2!!.leftMargin = (1 * speedBarWidth)
                    speedBarImage?.setLayoutParams(speedBarParams2)
                } else if (progress > 33 && progress <= 49) {
                    seekBar?.setProgress(41)
                    AudioPlayer.getInstance().applyWordSpeed(1.0f)
                    speedLabel1?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel2?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel3?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    speedLabel4?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel5?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel6?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    val speedBarParams3 =
                        speedBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    speedBarParams3!!.leftMargin = (2 * speedBarWidth)
                    speedBarImage?.setLayoutParams(speedBarParams3)
                } else if (progress > 49 && progress <= 66) {
                    seekBar?.setProgress(57)
                    AudioPlayer.getInstance().applyWordSpeed(1.25f)
                    speedLabel1?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel2?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel3?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel4?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    speedLabel5?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel6?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    val speedBarParams4 =
                        speedBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    speedBarParams4!!.leftMargin = (3 * speedBarWidth)
                    speedBarImage?.setLayoutParams(speedBarParams4)
                } else if (progress > 66 && progress <= 84) {
                    seekBar?.setProgress(75)
                    AudioPlayer.getInstance().applyWordSpeed(1.5f)
                    speedLabel1?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel2?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel3?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel4?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel5?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    speedLabel6?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    val speedBarParams5 =
                        speedBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    speedBarParams5!!.leftMargin = (4 * speedBarWidth)
                    speedBarImage?.setLayoutParams(speedBarParams5)
                } else if (progress > 84) {
                    seekBar?.setProgress(92)
                    AudioPlayer.getInstance().applyWordSpeed(2.0f)
                    speedLabel1?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel2?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel3?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel4?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel5?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    speedLabel6?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    val speedBarParams6 =
                        speedBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    speedBarParams6!!.leftMargin = (5 * speedBarWidth)
                    speedBarImage?.setLayoutParams(speedBarParams6)
                }
            }

            // Touch start and end do nothing; all of the work is done on each progress change.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        roundSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Four bands (up to 25, 26-50, 51-75, 76-100) snap to 13, 37, 63 and 88. A
                // progress above 100 matches no branch and leaves the value, the colours and the
                // highlight unchanged.
                if (progress <= 25) {
                    seekBar?.setProgress(13)
                    // The outer-class qualifier reaches the delegated property, so the
                    // PreferenceProperty setter runs on every call, including the re-entrant call
                    // caused by the snap.
                    this@WordPlayConfigDialog.roundTime = 0
                    roundLabel1?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    roundLabel2?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    roundLabel3?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    roundLabel4?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    val optionBarParams =
                        roundBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    optionBarParams!!.leftMargin = 0
                    roundBarImage?.setLayoutParams(optionBarParams)
                } else if (progress > 25 && progress <= 50) {
                    seekBar?.setProgress(37)
                    this@WordPlayConfigDialog.roundTime = 1
                    roundLabel1?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    roundLabel2?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    roundLabel3?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    roundLabel4?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    val optionBarParams2 =
                        roundBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    optionBarParams2!!.leftMargin = (1 * optionBarWidth)
                    roundBarImage?.setLayoutParams(optionBarParams2)
                } else if (progress > 50 && progress <= 75) {
                    seekBar?.setProgress(63)
                    this@WordPlayConfigDialog.roundTime = 2
                    roundLabel1?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    roundLabel2?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    roundLabel3?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    roundLabel4?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    val optionBarParams3 =
                        roundBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    optionBarParams3!!.leftMargin = (2 * optionBarWidth)
                    roundBarImage?.setLayoutParams(optionBarParams3)
                } else if (progress > 75 && progress <= 100) {
                    seekBar?.setProgress(88)
                    // The last step writes 100, not 3. showPopup checks for exactly 100 when
                    // placing the thumb, and any other value there falls back to progress 0.
                    this@WordPlayConfigDialog.roundTime = 100
                    roundLabel1?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    roundLabel2?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    roundLabel3?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    roundLabel4?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    val optionBarParams4 =
                        roundBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    optionBarParams4!!.leftMargin = (3 * optionBarWidth)
                    roundBarImage?.setLayoutParams(optionBarParams4)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        timeSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Same four bands and snap points as the round bar, but the values written are
                // pause levels 0 to 3.
                if (progress <= 25) {
                    seekBar?.setProgress(13)
                    this@WordPlayConfigDialog.pauseLevel = 0
                    timeLabel1?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    timeLabel2?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    timeLabel3?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    timeLabel4?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    val timeBarParams =
                        timeBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    timeBarParams!!.leftMargin = 0
                    timeBarImage?.setLayoutParams(timeBarParams)
                } else if (progress > 25 && progress <= 50) {
                    seekBar?.setProgress(37)
                    this@WordPlayConfigDialog.pauseLevel = 1
                    timeLabel1?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    timeLabel2?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    timeLabel3?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    timeLabel4?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    val timeBarParams2 =
                        timeBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    timeBarParams2!!.leftMargin = (1 * optionBarWidth)
                    timeBarImage?.setLayoutParams(timeBarParams2)
                } else if (progress > 50 && progress <= 75) {
                    seekBar?.setProgress(63)
                    this@WordPlayConfigDialog.pauseLevel = 2
                    timeLabel1?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    timeLabel2?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    timeLabel3?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    timeLabel4?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    val timeBarParams3 =
                        timeBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    timeBarParams3!!.leftMargin = (2 * optionBarWidth)
                    timeBarImage?.setLayoutParams(timeBarParams3)
                } else if (progress > 75 && progress <= 100) {
                    seekBar?.setProgress(88)
                    // Unlike the round bar, the last step stores 3, which matches the check in
                    // showPopup.
                    this@WordPlayConfigDialog.pauseLevel = 3
                    timeLabel1?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    timeLabel2?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    timeLabel3?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    timeLabel4?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    val timeBarParams4 =
                        timeBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    timeBarParams4!!.leftMargin = (3 * optionBarWidth)
                    timeBarImage?.setLayoutParams(timeBarParams4)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        showModeSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Same banding as the other four-step bars, but the value goes to the showMode field
            // through setShowMode rather than through a delegated property.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (progress <= 25) {
                    seekBar?.setProgress(13)
                    this@WordPlayConfigDialog.setShowMode(0)
                    mode1Text?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    mode2Text?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    mode3Text?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    mode4Text?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    val showModeBarParams =
                        showModeBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    showModeBarParams!!.leftMargin = 0
                    showModeBarImage?.setLayoutParams(showModeBarParams)
                } else if (progress > 25 && progress <= 50) {
                    seekBar?.setProgress(37)
                    this@WordPlayConfigDialog.setShowMode(1)
                    mode1Text?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    mode2Text?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    mode3Text?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    mode4Text?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    val showModeBarParams2 =
                        showModeBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    showModeBarParams2!!.leftMargin = (1 * optionBarWidth)
                    showModeBarImage?.setLayoutParams(showModeBarParams2)
                } else if (progress > 50 && progress <= 75) {
                    seekBar?.setProgress(63)
                    this@WordPlayConfigDialog.setShowMode(2)
                    mode1Text?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    mode2Text?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    mode3Text?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    mode4Text?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    val showModeBarParams3 =
                        showModeBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    showModeBarParams3!!.leftMargin = (2 * optionBarWidth)
                    showModeBarImage?.setLayoutParams(showModeBarParams3)
                } else if (progress > 75 && progress <= 100) {
                    seekBar?.setProgress(88)
                    this@WordPlayConfigDialog.setShowMode(3)
                    mode1Text?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    mode2Text?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    mode3Text?.setTextColor(context.getResources().getColor(
                        R.color.contentBlackColor2))
                    mode4Text?.setTextColor(context.getResources().getColor(
                        R.color.contentWhiteColor1))
                    val showModeBarParams4 =
                        showModeBarImage!!.getLayoutParams() as FrameLayout.LayoutParams?
                    showModeBarParams4!!.leftMargin = (3 * optionBarWidth)
                    showModeBarImage?.setLayoutParams(showModeBarParams4)
                }

                // Runs after whichever branch matched, and also after a progress above 100 that
                // matched none, in which case the listener receives the unchanged mode. The snap's
                // re-entrant call also reaches this line before the outer call does, so a single
                // move notifies twice with the same mode.
                if (getJumpListener() != null) {
                    getJumpListener()?.onShowModeChanged(getShowMode())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        // Exact float comparison against the five non-default speeds: 1.0 and any speed not listed
        // go to progress 41, the third band. When this moves the bar, the speed listener calls
        // applyWordSpeed with that band's speed, so an unlisted speed such as 0.8 becomes 1.0.
        val speed = AudioPlayer.getInstance().getWordSpeedNow()
        if (speed == 0.5f) {
            speedSeekBar?.setProgress(9)
        } else if (speed == 0.75f) {
            speedSeekBar?.setProgress(26)
        } else if (speed == 1.25f) {
            speedSeekBar?.setProgress(57)
        } else if (speed == 1.5f) {
            speedSeekBar?.setProgress(75)
        } else if (speed == 2.0f) {
            speedSeekBar?.setProgress(92)
        } else {
            speedSeekBar?.setProgress(41)
        }
        // Reads the speed again, after the listener may have changed it, and whitens the matching
        // label. This keeps the label coloured even when setProgress left the progress unchanged
        // and so did not call the listener.
        val speedLabel =
            (when (AudioPlayer.getInstance().getWordSpeedNow()) {
                0.5f -> speedLabel1
                0.75f -> speedLabel2
                1.25f -> speedLabel4
                1.5f -> speedLabel5
                2.0f -> speedLabel6
                else -> speedLabel3
            })
        speedLabel?.setTextColor(context.getResources().getColor(R.color.contentWhiteColor1))


        // Places the round thumb at the centre of the stored step. An unrecognised value goes to
        // 0; when that moves the bar, the listener picks the first band, snaps to 13 and writes 0
        // back.
        val roundTime2 = this.roundTime
        if (roundTime2 == 0) {
            roundSeekBar?.setProgress(13)
        } else if (roundTime2 == 1) {
            roundSeekBar?.setProgress(37)
        } else if (roundTime2 == 2) {
            roundSeekBar?.setProgress(63)
        } else if (roundTime2 == 100) {
            roundSeekBar?.setProgress(88)
        } else {
            roundSeekBar?.setProgress(0)
        }
        // An unrecognised value highlights the first label, matching the fallback position above.
        val roundLabel =
            (when (this.roundTime) {
                0 -> roundLabel1
                1 -> roundLabel2
                2 -> roundLabel3
                100 -> roundLabel4
                else -> roundLabel1
            })
        roundLabel?.setTextColor(context.getResources().getColor(R.color.contentWhiteColor1))


        // This local copy shadows the property, so the chain below reads the delegate once; the
        // when statement further down reads it through the delegate again.
        val pauseLevel = this.pauseLevel
        if (pauseLevel == 0) {
            timeSeekBar?.setProgress(13)
        } else if (pauseLevel == 1) {
            timeSeekBar?.setProgress(37)
        } else if (pauseLevel == 2) {
            timeSeekBar?.setProgress(63)
        } else if (pauseLevel == 3) {
            timeSeekBar?.setProgress(88)
        } else {
            timeSeekBar?.setProgress(0)
        }
        val timeLabel =
            (when (this.pauseLevel) {
                0 -> timeLabel1
                1 -> timeLabel2
                2 -> timeLabel3
                3 -> timeLabel4
                else -> timeLabel1
            })
        timeLabel?.setTextColor(context.getResources().getColor(R.color.contentWhiteColor1))


        // Holds the constructor value, or the value from the last setShowMode call. Values outside
        // 0 to 3 fall back to the first position and the first label.
        val showMode = this.showMode
        if (showMode == 0) {
            showModeSeekBar?.setProgress(13)
        } else if (showMode == 1) {
            showModeSeekBar?.setProgress(37)
        } else if (showMode == 2) {
            showModeSeekBar?.setProgress(63)
        } else if (showMode == 3) {
            showModeSeekBar?.setProgress(88)
        } else {
            showModeSeekBar?.setProgress(0)
        }
        val modeText =
            (if (showMode == 0) mode1Text else if (showMode == 1) mode2Text else if (showMode == 2) mode3Text else if (showMode == 3) mode4Text else mode1Text)
        modeText?.setTextColor(context.getResources().getColor(R.color.contentWhiteColor1))

        // A plain AlertDialog with no title or buttons. Its reference goes into the companion so
        // that the static dismiss() can reach it.
        currentDialog = AlertDialog.Builder(context).create()
        // Not cancelable, so back presses and taps outside leave it open.
        currentDialog?.setCancelable(false)
        currentDialog?.show()
        // Set on the dialog itself, so it fires for any dismissal: the close icon, the jump icon
        // or a direct dismiss() call.
        currentDialog?.setOnDismissListener(dismissListener)
        // The content view is set after show() because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier. The !! relies on the inflation at
        // the start of this method.
        currentDialog?.setContentView(contentView!!)

        // The window's attributes get a width equal to the first element of getScreenSize(), and
        // the window is pinned to the bottom edge with the given background drawable.
        var params = currentDialog?.getWindow()?.getAttributes()
        params?.width = ViewUtils.getScreenSize()[0]
        currentDialog?.getWindow()?.setBackgroundDrawableResource(R.drawable.common_bottom_dialog_bg)
        currentDialog?.getWindow()?.setGravity(Gravity.BOTTOM)
    }

    /**
     * onJumpClick is called after the jump icon has already dismissed the dialog.
     * onShowModeChanged is called after each show-mode progress change, with the resulting mode.
     */
    interface OnJumpClickListener {
        fun onJumpClick()

        fun onShowModeChanged(showMode: Int)
    }

    companion object {
        /**
         * One slot shared by all instances. A later showPopup overwrites it, after which dismiss()
         * can no longer reach the earlier dialog.
         */
        private var currentDialog: AlertDialog? = null

        private fun onCloseClicked(view: View?) {
            dismiss()
        }

        /**
         * Dismisses first, so when the jump callback runs, the popup has been told to close and
         * currentDialog is already null.
         */
        private fun onJumpClicked(dialog: WordPlayConfigDialog, view: View?) {
            dismiss()
            if (dialog.jumpListener != null) {
                dialog.jumpListener?.onJumpClick()
            }
        }

        /**
         * Dismisses only a dialog that is showing, and clears the slot in every case, so a second
         * call, or a call before any popup was shown, does nothing.
         */
        fun dismiss() {
            if (currentDialog != null && currentDialog!!.isShowing()) {
                currentDialog!!.dismiss()
            }
            currentDialog = null
        }
    }




}
