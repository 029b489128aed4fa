/*
 * Shows a RecyclerView list of title rows and word rows, and steps audio playback through the
 * words. Rows are built in code with Anko: type 0 rows get a TitleHolder, and type 1 rows get a
 * WordHolder that bindWordHolder restyles from layoutMode, textSizeLevel and the playback state.
 * Playback goes through playWord into the AudioPlayer singleton, whose callbacks come back to this
 * adapter as its PlaybackListener. onCompletion counts repeats and posts a delayed Runnable on
 * handler that either repeats the word or moves on through playNext. The flags playing, paused,
 * counter and currentIndex are shared by the row click handler, the public controls and the
 * callbacks, and most changes end with notifyDataSetChanged so the icons and highlight follow.
 */
package app.irregular

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.allword.AllWordFragment
import app.core.AudioPlayer
import com.bumptech.glide.Glide
import app.rewards.PreferenceProperty
import app.rewards.ViewUtils
import com.galbevel.high.App
import com.galbevel.high.R
import com.galbevel.high.ui.activity.AllWordActivity.WordListItem
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * Positions in datas are both adapter positions and playback indices. listener may be null, and
 * then its calls (refreshControls, stopPlayback, hideLocationButton) are skipped.
 */
class WordListAdapter(var datas: ArrayList<WordListItem>, var listener: AllWordFragment?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    DialogInterface.OnDismissListener, AudioPlayer.PlaybackListener {

    /**
     * Forwarded to AudioPlayer on auto play and saved as lastStudyBookId every time playWord runs.
     */
    var studyBookId = 0
    /**
     * True in auto mode, where each completion schedules the next step. When it is false and
     * paused is true, a single word is being repeated by hand.
     */
    var playing = false
    /**
     * The bind branches handle 0 (English and Chinese), 1 (English only), 2 (Chinese only) and 3
     * (transparent text over colour blocks). Any other value runs only the shared bind steps.
     */
    var layoutMode = 0
    /**
     * Setting it redraws every row. 0 gives 14sp English, 1 gives 17sp, and any other value gives
     * 20sp.
     */
    var textSizeLevel = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Counts finished plays of the current word against roundTime + 1. It is reset to 0 whenever
     * playback moves to another word or restarts.
     */
    var counter = 0
    var paused = false

    /**
     * The delayed step posted by onCompletion. It is removed before each explicit play, pause or
     * row click, so an older step cannot fire after the user acts.
     */
    var pendingRunnable: Runnable? = null
        private set
    /**
     * Position of the word being played or highlighted. It starts at 1, and playNext and
     * playPrevious step from it.
     */
    var currentIndex = 1
    private var dismissedIndex = -1
    /**
     * playbackTag and currentKey are passed unchanged to playFileWithTag.
     */
    var playbackTag: String = ""
    var currentKey: String = ""
    /**
     * A Handler built with no Looper binds to the Looper of the thread that creates the adapter,
     * so posted steps run on that thread.
     */
    var handler: Handler = Handler()
        private set
    /**
     * A word plays roundTime + 1 times before playback moves on, so roundTime 2 gives three plays.
     * The value 100 removes the limit, and the word repeats without end.
     */
    private var roundTime: Int by PreferenceProperty("word_round", 0)
    /**
     * Chooses the gap between plays in onCompletion.
     */
    private var pauseLevel: Int by PreferenceProperty("word_time", 0)
    /**
     * When it is 1, onCompletion stops all playback once the current word has finished its rounds,
     * instead of moving on.
     */
    private var word_single: Int by PreferenceProperty("word_single", 0)        //播放一个单词暂停1次，0，正常
    private var maxTextWidth = 0


    init {
        // Width available for the English word plus its phonetic on one line: screen width minus
        // 80dp. For example, a 1080px screen at density 3 gives 1080 - 240 = 840px.
        maxTextWidth = (ViewUtils.getScreenSize()[0] - ViewUtils.dpToPx(80f))
    }

    /**
     * Plays the word at index. In auto mode a word with no audio is skipped through playNext,
     * which calls back here, so a run of silent words is passed over one after another. A second
     * request for the word that is already sounding pauses it instead. Otherwise auto mode uses
     * playFileWithTag, and manual mode uses playFile and sets paused to mark single-word repeat.
     */
    private fun playWord(index: Int, autoPlay: Boolean) {
        // 记录当前播放的studyBookId
        var lastStudyBookId: Int by PreferenceProperty("lastStudyBookId", 0)
        lastStudyBookId = studyBookId
        // Cancels any scheduled repeat so it cannot replay an older word after this call.
        pendingRunnable?.let { handler.removeCallbacks(it) }
        if (autoPlay)
            paused = false

        val bean = datas.getOrNull(index)?.word
        // getOrNull gives null for an index out of range, and TextUtils.isEmpty(null) is true, so
        // such an index takes this branch too.
        if (TextUtils.isEmpty(bean?.audioUrl)) {
            if (autoPlay) {
                currentIndex = index
                playNext(true)
            }
        } else {
            // Acts as a stop toggle: the same index while audio is playing or buffering pauses it
            // and clears both flags.
            if (currentIndex == index && (AudioPlayer.getInstance().isPlayingAudio || AudioPlayer.getInstance().isBufferingNow)) {
                AudioPlayer.getInstance().pause()
                playing = false
                paused = false
            } else {
                // Index 0 and indices out of range are never played, and the state stays as it
                // was.
                if (index < 1 || index >= datas.size || datas[index].word?.audioUrl == null)
                    return
                currentIndex = index
                if (autoPlay) {
                    playing = true
                    // The two boolean arguments tell the player whether this is the first playable
                    // index (1) or the last row.
                    AudioPlayer.getInstance().playFileWithTag(datas[index].word?.audioUrl!!, this, 0, playbackTag, index == 1, index == datas.size - 1, studyBookId, currentKey)
                } else {
                    playing = false
                    paused = true
                    // Manual mode: paused = true marks single-word repeat, which onCompletion and
                    // the click handler read.
                    AudioPlayer.getInstance().playFile(datas[index].word?.audioUrl!!, this, 1, 0, 1)
                    listener?.refreshControls()
                }

            }
            notifyDataSetChanged()
        }
    }


    /**
     * Redraws so the row for the current URL picks up the playing icon.
     */
    override fun onStart() {
        notifyDataSetChanged()

    }

    override fun onProgress(progress: Int, duration: Long) {

    }

    /**
     * Clears all playback state. The player neither retries nor moves to another word.
     */
    override fun onError() {
        playing = false
        counter = 0
        paused = false
        notifyDataSetChanged()
    }

    /**
     * pendingRunnable is not removed here. A step still posted finds playing and paused both
     * false, so it acts only if the player still reports audio playing.
     */
    fun stopPlayback() {
        AudioPlayer.getInstance().stop()
        playing = false
        paused = false
    }

    /**
     * Decides what follows a finished play. It stops in single-word mode, schedules a repeat or
     * the next word in auto mode, or counts and repeats or stops in manual mode.
     */
    override fun onCompletion() {
        pendingRunnable?.let { handler.removeCallbacks(it) }
        // Tested before counter is incremented, so counter + 1 is this play's number. With
        // roundTime 1, the first completion (counter 0) goes on, the step raises counter to 1 and
        // repeats, and the second completion (counter 1, 2 >= 2) stops, giving two plays.
        if (word_single == 1 && counter + 1 >= roundTime + 1 && roundTime != 100) {
            // 单个单词模式下播放完指定遍数后停止
            AudioPlayer.getInstance().stop()
            playing = false
            paused = false
            listener?.stopPlayback()
            return
        } else {
            // Default gap between plays, in milliseconds.
            var delay = 500L
            if (pauseLevel > 0 && pauseLevel <= 3) {
                // The pause between plays is 2^pauseLevel seconds: 1 gives 2000 ms, 2 gives 4000
                // ms, 3 gives 8000 ms. Zero or any value above 3 keeps the 500 ms default.
                delay = (Math.pow(2.0, pauseLevel.toDouble()) * 1000).toLong()
            }
            // In auto mode counter grows only when the delayed step runs, so a cancelled step
            // leaves the count unchanged. With roundTime 0, the first step makes counter 1, and 1
            // >= 1 calls playNext.
            if (playing) {//自动播放模式下
                pendingRunnable = Runnable {
                    if (playing || paused || AudioPlayer.getInstance().isPlayingAudio) {
                        counter++
                        if (counter >= roundTime + 1 && roundTime != 100) {
                            // If playing was cleared before the step ran but paused is still set,
                            // the step only redraws.
                            if (playing) {
                                playNext(playing)
                            } else {
                                notifyDataSetChanged()
                            }
                        } else {
                            playWord(currentIndex, playing)
                        }
                    }
                }
            } else {//手动播放模式下
                // Manual mode counts at once. With roundTime 0 the first completion stops. With
                // roundTime 2 the word repeats until the third completion.
                counter++
                if (counter >= roundTime + 1 && roundTime != 100) {
                    paused = false
                    AudioPlayer.getInstance().stop()
                    listener?.stopPlayback()
                    notifyDataSetChanged()
                    notifyDataSetChanged()
                    return
                } else {
                    pendingRunnable = Runnable {
                        if (playing || paused || AudioPlayer.getInstance().isPlayingAudio) {
                            playWord(currentIndex, false)
                        }
                    }
                }
            }
            // Both branches that reach this line have just set pendingRunnable, so it is not null
            // here.
            handler.postDelayed(pendingRunnable!!, delay)
        }
        // Not reached after either early return above, which redraw on their own.
        notifyDataSetChanged()
    }

    override fun onSeek(position: Int) {

    }

    override fun onResume() {

    }

    /**
     * Redraws so the matching row shows the loading animation.
     */
    override fun onBuffering() {
        notifyDataSetChanged()
    }

    /**
     * Redraws so the playing icon goes back to the static one.
     */
    override fun onStop() {
        notifyDataSetChanged()
    }

    /**
     * Walks back from currentIndex, skipping title rows (type 0) and words with null or empty
     * audio. It does nothing when currentIndex is below 2. For example, from 5, with row 4 a title
     * and row 3 silent, it lands on 2.
     */
    fun playPrevious(autoPlay: Boolean) {
        if (currentIndex - 1 >= 1) {
            var prev = currentIndex
            counter = 0
            // 向前跳过课程标题和没有音频的单词
            do {
                prev--
                if (prev < 0)
                    // Row 0 is checked too. No playable row was found, so the method returns with
                    // counter already reset and nothing moved.
                    return
                if (datas[prev].type == 0 || datas[prev]?.word?.audioUrl == null || datas[prev]!!.word!!.audioUrl!!.isEmpty())
                    continue
                else
                    break
            } while (true)
            if (autoPlay) {
                playWord(prev, true)
            } else {
                // Without autoPlay only the highlight moves, and nothing is played.
                currentIndex = prev
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Moves forward one row, jumping over at most one title row. For example, from 4 with row 5 a
     * title it goes to 6. Audio is not checked here; in auto mode playWord's empty-audio path
     * keeps skipping.
     */
    fun playNext(autoPlay: Boolean) {
        if (currentIndex + 1 < datas.size) {
            counter = 0 //需重新计数
            // 下一项是课程标题时跳过它
            if (datas[currentIndex + 1].type == 0) {
                if (autoPlay) {
                    playWord(currentIndex + 2, true)
                } else {
                    currentIndex = currentIndex + 2
                    notifyDataSetChanged()
                }
            } else {
                if (autoPlay) {
                    playWord(currentIndex + 1, true)
                } else {
                    currentIndex = currentIndex + 1
                    notifyDataSetChanged()
                }
            }


        } else {//全部单词播放完毕
            // The end of the list is reached, so auto mode ends and the listener is told.
            playing = false
            notifyDataSetChanged()
            listener?.stopPlayback()
        }
    }


    /**
     * Pausing cancels the pending step and pauses the player. Resuming replays the current word
     * from a count of 0. If that word is still sounding from a manual play, playWord's toggle path
     * pauses it instead.
     */
    fun togglePlay() {
        if (playing) {
            pendingRunnable?.let { handler.removeCallbacks(it) }
            playing = false
            paused = false
            AudioPlayer.getInstance().pause()
        } else {
            counter = 0 //重新计数
            playWord(currentIndex, true)
        }
    }

    fun bindTitleHolder(holder: TitleHolder, position: Int) {
        // Shows the row's title text.
        holder.titleView.setText(datas[position].title)
    }

    /**
     * Sets font sizes, puts the phonetic inline or on its own line, applies the layoutMode
     * styling, and picks the audio icon state. Every property is set on each bind because holders
     * are recycled between rows.
     */
    fun bindWordHolder(holder: WordHolder, position: Int) {
        if (textSizeLevel == 0) {
            holder.englishView?.setTextSize(14f)
            holder.phoneticTop?.setTextSize(12f)
            holder.phoneticBottom?.setTextSize(12f)
        } else if (textSizeLevel == 1) {
            holder.englishView?.setTextSize(17f)
            holder.phoneticTop?.setTextSize(14f)
            holder.phoneticBottom?.setTextSize(14f)
        } else {
            holder.englishView?.setTextSize(20f)
            holder.phoneticTop?.setTextSize(16f)
            holder.phoneticBottom?.setTextSize(16f)
        }

        val bean = datas[position].word
        holder.englishView?.setText(bean?.en_content)
        var isShow = false
        if (bean?.phonetic != null && bean!!.phonetic!!.isNotEmpty()) {
            val tempText = "[" + bean.phonetic + "]"
            holder.phoneticTop?.setText(tempText)
            holder.phoneticBottom?.setText(tempText)
            // 英文和音标放不下一行时，音标换到下一行显示
            val textWidth = holder.englishView!!.paint!!.measureText(bean.en_content) + ViewUtils.dpToPx(6f)
            val phoneticWidth = holder.phoneticTop!!.paint!!.measureText(tempText)
            if (textWidth + phoneticWidth > maxTextWidth) {
                holder.phoneticTop?.setVisibility(View.GONE)
                holder.phoneticBottom?.setVisibility(View.VISIBLE)
                isShow = true
            } else {
                holder.phoneticTop?.setVisibility(View.VISIBLE)
                holder.phoneticBottom?.setVisibility(View.GONE)
                isShow = false
            }
        } else {
            // Clears the text so a recycled holder does not keep the phonetic of a previous row.
            holder.phoneticTop?.setText("")
            holder.phoneticBottom?.setText("")
            holder.phoneticTop?.setVisibility(View.VISIBLE)
            holder.phoneticBottom?.setVisibility(View.GONE)
            isShow = false
        }
        holder.chineseView?.setText(bean?.cn_content)

        // Stored so the click handler knows which row was tapped.
        holder.itemPosition = position
        // These resets come before the mode branches because a recycled holder may still carry
        // mode 3's transparent text or block colours.
        holder.englishView?.backgroundColor = Color.TRANSPARENT
        holder.phoneticTop?.textColor = holder.itemView.context.resources.getColor(R.color.contentBlackColor2)
        holder.phoneticBottom?.textColor = holder.itemView.context.resources.getColor(R.color.contentBlackColor2)
        // Modes 0 and 1 differ only in whether the Chinese line shows and in its top margin.
        if (layoutMode == 0 || layoutMode == 1) {
            // 模式0显示英文和中文，模式1只显示英文
            holder.rowLayout?.backgroundColor = Color.TRANSPARENT
            holder.phoneticBottom?.backgroundColor = Color.TRANSPARENT
            if (textSizeLevel == 0) {
                holder.chineseView?.setTextSize(12f)
            } else if (textSizeLevel == 1) {
                holder.chineseView?.setTextSize(14f)
            } else if (textSizeLevel == 2) {
                holder.chineseView?.setTextSize(16f)
            }
            holder.chineseView?.setTypeface(Typeface.DEFAULT)
            holder.chineseView?.textColor = holder.itemView.context.resources.getColor(R.color.contentBlackColor2)
            holder.chineseView?.backgroundColor = Color.TRANSPARENT
            holder.rowLayout?.setVisibility(View.VISIBLE)
            // Brings back the bottom phonetic, which mode 2 may have hidden on this recycled
            // holder.
            if (isShow) {
                holder.phoneticBottom?.setVisibility(View.VISIBLE)
            }
            if (layoutMode == 0) {
                holder.chineseView?.setVisibility(View.VISIBLE)
                (holder.chineseView?.layoutParams as LinearLayout.LayoutParams).topMargin = ViewUtils.dpToPx(2f)
            } else {
                holder.chineseView?.setVisibility(View.GONE)
                (holder.chineseView?.layoutParams as LinearLayout.LayoutParams).topMargin = ViewUtils.dpToPx(0f)
            }
            // The current word's English is drawn in mainColor.
            if (currentIndex != position) {
                holder.englishView?.textColor = holder.itemView.context.resources.getColor(R.color.contentBlackColor1)
            } else {
                holder.englishView?.textColor = holder.englishView!!.context!!.resources!!.getColor(R.color.mainColor)
            }

        } else if (layoutMode == 2) {
            // 只显示中文
            holder.rowLayout?.backgroundColor = Color.TRANSPARENT
            // Mode 2 uses the same sizes as the English text elsewhere and bolds the Chinese so it
            // reads as the main line.
            holder.phoneticBottom?.backgroundColor = Color.TRANSPARENT
            if (textSizeLevel == 0) {
                holder.chineseView?.setTextSize(14f)
            } else if (textSizeLevel == 1) {
                holder.chineseView?.setTextSize(17f)
            } else if (textSizeLevel == 2) {
                holder.chineseView?.setTextSize(20f)
            }

            holder.chineseView?.setTypeface(Typeface.DEFAULT_BOLD)
            if (currentIndex == position) {
                holder.chineseView?.textColor = holder.itemView.context.resources.getColor(R.color.mainColor)
            } else {
                holder.chineseView?.textColor = holder.itemView.context.resources.getColor(R.color.contentBlackColor1)
            }
            holder.chineseView?.backgroundColor = Color.TRANSPARENT
            // Hiding rowLayout hides the English and the inline phonetic together.
            holder.rowLayout?.setVisibility(View.GONE)
            holder.phoneticBottom?.setVisibility(View.GONE)

            holder.chineseView?.setVisibility(View.VISIBLE)
            (holder.chineseView?.layoutParams as LinearLayout.LayoutParams).topMargin = ViewUtils.dpToPx(0f)
        } else if (layoutMode == 3) {
            // 文字透明，只显示色块
            (holder.chineseView?.layoutParams as LinearLayout.LayoutParams).topMargin = ViewUtils.dpToPx(2f)
            if (textSizeLevel == 0) {
                holder.chineseView?.setTextSize(12f)
            } else if (textSizeLevel == 1) {
                holder.chineseView?.setTextSize(14f)
            } else if (textSizeLevel == 2) {
                holder.chineseView?.setTextSize(16f)
            }
            holder.chineseView?.setTypeface(Typeface.DEFAULT)
            // Mode 3 shows only blocks: the current row in mainColor and the other rows in
            // divider1.
            if (position == currentIndex) { // 当位置索引与当前内容相同
                holder.chineseView?.backgroundColor = holder.itemView.context.resources.getColor(R.color.mainColor)
                holder.rowLayout?.backgroundColor = holder.itemView.context.resources.getColor(R.color.mainColor)
                holder.phoneticBottom?.backgroundColor = holder.itemView.context.resources.getColor(R.color.mainColor)
            } else {
                holder.chineseView?.backgroundColor = holder.itemView.context.resources.getColor(R.color.divider1)
                holder.rowLayout?.backgroundColor = holder.itemView.context.resources.getColor(R.color.divider1)
                holder.phoneticBottom?.backgroundColor = holder.itemView.context.resources.getColor(R.color.divider1)
            }
            //原先内容的颜色全部去掉
            holder.chineseView?.textColor = Color.TRANSPARENT
            // Transparent text keeps the layout's size while hiding the words.
            holder.englishView?.textColor = Color.TRANSPARENT
            holder.phoneticTop?.textColor = Color.TRANSPARENT
            holder.phoneticBottom?.textColor = Color.TRANSPARENT
            // Mode 2 may have hidden these views on this recycled holder.
            holder.rowLayout?.setVisibility(View.VISIBLE)
            holder.chineseView?.setVisibility(View.VISIBLE)

        }
        // INVISIBLE rather than GONE keeps the icon's space, so silent words line up with the
        // others.
        val bean1 = datas[position].word
        if (TextUtils.isEmpty(bean1?.audioUrl)) {//没有发声，就什么都不显示
            holder.audioIcon?.visibility = View.INVISIBLE
        } else {
            holder.audioIcon?.visibility = View.VISIBLE
            // Matching is by URL against the player's current URL, so any row sharing that URL
            // shows the playing GIF. Buffering gets a looping loading animation, and every other
            // case the static icon.
            if ((playing || AudioPlayer.getInstance().isPlayingAudio || paused) && datas[position].word?.audioUrl != null && datas[position].word?.audioUrl.equals(AudioPlayer.getInstance().getCurrentUrl())) {//播放中的gif图标
                Glide.with(App.getInstance().applicationContext).load(holder.itemView.resources.getDrawable(R.drawable.playing)).into(holder.audioIcon!!)
            } else if (AudioPlayer.getInstance().isBufferingNow && datas[position].word?.audioUrl != null && datas[position].word?.audioUrl.equals(AudioPlayer.getInstance().getCurrentUrl())) {//buffer中的动画
                holder.audioIcon?.imageResource = R.drawable.icon_loading
                val animation = AnimationUtils.loadAnimation(App.getInstance().applicationContext, R.anim.loading)
                animation.interpolator = LinearInterpolator()
                // A new animation is loaded and started on each bind in the buffering state.
                holder.audioIcon?.startAnimation(animation)
            } else {
                holder.audioIcon?.imageResource = R.drawable.ic_playing3
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Resets dismissedIndex to -1 and redraws every row.
        dismissedIndex = -1
        notifyDataSetChanged()
    }

    /**
     * Dispatches by the row's type. Rows of any other type are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            bindTitleHolder(holder as TitleHolder, position)
        } else if (getItemViewType(position) == 1) {
            bindWordHolder(holder as WordHolder, position)
        }
    }

    /**
     * Any type other than 0 or 1 gets a title holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> createTitleHolder(parent)
        1 -> createWordHolder(parent)
        else -> createTitleHolder(parent)
    }


    override fun getItemCount(): Int {
        return datas.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes straight from the data: 0 for a title, 1 for a word.
        return datas[position].type
    }

    private fun createTitleHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        var titleView: TextView? = null
        // titleView is captured from inside the Anko builder and passed to the holder.
        val layout = context.frameLayout {
            val title = textView {
                textSize = 12f
                textColor = resources.getColor(R.color.mainColor)
                backgroundResource = R.drawable.bg_all_word_course
                horizontalPadding = dip(11)
                topPadding = dip(2)
                bottomPadding = dip(3)
            }.lparams {
                leftMargin = dip(16)
                topMargin = dip(16)
                bottomMargin = dip(8)
            }
            titleView = title
        }
        return TitleHolder(layout, titleView!!)
    }

    private fun createWordHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        var audioIcon: ImageView? = null
        var englishView: TextView? = null
        var phoneticTop: TextView? = null
        var rowLayout: LinearLayout? = null
        var phoneticBottom: TextView? = null
        var chineseView: TextView? = null
        // Horizontal row: the audio icon, then a column holding the English plus inline phonetic,
        // the bottom phonetic, and the Chinese line.
        val itemLayout = context.linearLayout {
            background = resources.getDrawable(R.drawable.bg_common_selector)
            orientation = LinearLayout.HORIZONTAL
            horizontalPadding = dip(16)
            verticalPadding = dip(8)
            val icon = imageView {
                imageResource = R.drawable.ic_playing3
            }.lparams(dip(24), dip(24)) {
                gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                rightMargin = dip(12)
            }
            // Tints the static icon. Glide and imageResource change the drawable in
            // bindWordHolder.
            icon.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.contentBlackColor3))
            audioIcon = icon
            verticalLayout {
                val row = linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    val english = textView {
                        textSize = 14f
                        textColor = resources.getColor(R.color.contentBlackColor1)
                    }.lparams(wrapContent, wrapContent)
                    // Fake bold thickens the stroke without changing the typeface, so measureText
                    // in bindWordHolder uses this paint.
                    english.paint?.isFakeBoldText = true
                    englishView = english
                    val top = textView {
                        textSize = 12f
                        textColor = resources.getColor(R.color.contentBlackColor2)
                    }.lparams {
                        leftMargin = dip(6)
                    }
                    // The phonetic font is loaded from assets each time a holder is created.
                    top.typeface = Typeface.createFromAsset(context.assets, "Kingsoft-Phonetic.ttf")
                    phoneticTop = top
                }.lparams(wrapContent, wrapContent)
                rowLayout = row
                val bottom = textView {
                    textSize = 12f
                    textColor = resources.getColor(R.color.contentBlackColor2)
                }.lparams {
                    topMargin = dip(2)
                }
                bottom.typeface = Typeface.createFromAsset(context.assets, "Kingsoft-Phonetic.ttf")
                // Starts hidden. bindWordHolder shows it when the line is too wide.
                bottom.visibility = View.GONE
                phoneticBottom = bottom
                val chinese = textView {
                    textSize = 12f
                    textColor = resources.getColor(R.color.contentBlackColor2)
                }.lparams {
                    topMargin = dip(2)
                }
                chineseView = chinese
            }.lparams {
                width = matchParent
                height = wrapContent
                gravity = Gravity.CENTER_VERTICAL
            }
        }
        return WordHolder(itemLayout, englishView, chineseView, audioIcon, phoneticTop, phoneticBottom, rowLayout)
    }

    /**
     * Holds the single title TextView of a type 0 row.
     */
    class TitleHolder(view: View, titleTv: TextView) : RecyclerView.ViewHolder(view) {
        var titleView: TextView
            private set

        init {
            this.titleView = titleTv
        }
    }

    /**
     * An inner class, so the click handler can read and change the adapter's playback state.
     */
    inner class WordHolder(view: View, englishView: TextView?, chineseView: TextView?, audioIcon: ImageView?, phoneticTop: TextView?, phoneticBottom: TextView?,
                           rowLayout: LinearLayout?) : RecyclerView.ViewHolder(view) {

        /**
         * Set on each bind, and read by the click handler in place of the adapter position.
         */
        var itemPosition: Int = 0
        var englishView: TextView?
            private set
        var chineseView: TextView?
            private set
        var audioIcon: ImageView?
            private set
        var phoneticTop: TextView?
            private set
        var phoneticBottom: TextView?
            private set
        var rowLayout: LinearLayout?
            private set

        init {
            this.englishView = englishView
            this.chineseView = chineseView
            this.audioIcon = audioIcon
            this.phoneticTop = phoneticTop
            this.phoneticBottom = phoneticBottom
            this.rowLayout = rowLayout
            // Full width so the whole row can be tapped.
            view.layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
            // Rows with no audio ignore taps. If playback or a paused repeat is active, it is
            // stopped and reset, and tapping the current row ends there. Otherwise auto mode jumps
            // to the tapped word, while manual mode sets paused and plays it for single-word
            // repeat.
            view.setOnClickListener {
                val bean = datas[itemPosition].word
                if (TextUtils.isEmpty(bean?.audioUrl)) {
                    return@setOnClickListener
                }
                pendingRunnable?.let { handler.removeCallbacks(it) }
                if (paused || playing) {//暂停或者播放时
                    paused = false
                    counter = 0
                    AudioPlayer.getInstance().stop()
                    if (currentIndex == itemPosition) {//如果该单词在播放暂停播放
                        playing = false
                        return@setOnClickListener
                    }
                }
                if (!playing) {//一个单词一个单词的播放
                    counter = 0
                    paused = true
                }
                playWord(itemPosition, playing)
                val bean1 = datas[itemPosition].word
                if (!TextUtils.isEmpty(bean1?.audioUrl)) {
                    // Both exits log the same event. The only difference is that the line below
                    // hides the location button in auto mode.
                    if (currentIndex == itemPosition && (AudioPlayer.getInstance().isPlayingAudio || AudioPlayer.getInstance().isBufferingNow)) {
                        MobclickAgent.onEvent(view.context, "click_word_single")
                        return@setOnClickListener
                    }
                    // In auto mode the listener hides its location button after the jump to the
                    // tapped word.
                    if (itemPosition >= 1 && itemPosition < datas.size && datas[itemPosition].word?.audioUrl != null && playing) {
                        listener?.hideLocationButton()
                    }
                }
                MobclickAgent.onEvent(view.context, "click_word_single")
            }
        }
    }
}
