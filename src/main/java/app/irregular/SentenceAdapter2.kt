/*
 * Binds a lesson's sentences into a RecyclerView and runs sentence-by-sentence playback on the
 * shared AudioPlayer. playingIndex is the state that playSentence, the row binding and
 * onCompletion share. playSentence moves it and starts the audio. onBindViewHolder marks that row
 * only while the player's current URL is the row's audio, and onCompletion picks the next index
 * from it. Most player callbacks force a full redraw so the row icons follow the player's state,
 * and every callback is passed on to the optional outer listener.
 */
package app.irregular

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AudioPlayer
import app.player.speed.WordTranslatePopup
import app.rewards.PreferenceProperty
import app.widget.WordSelectTextView
import com.bumptech.glide.Glide
import com.galbevel.high.App
import com.galbevel.high.R
import com.galbevel.high.bean.CourseBean
import com.galbevel.high.bean.SentenceBean
import com.galbevel.high.ui.activity.CourseActivity
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

/**
 * The sentences of one lesson (app.allword.SentenceFragment). The list ends with a footer item
 * (SentenceBean.isFooter) that holds the previous / next lesson buttons. Each sentence plays its
 * own audio through AudioPlayer, and this adapter is the player's listener for it: a finished
 * sentence leads to the next one as the play modes say.
 *
 * sentencePlayMode: 0 plays on through the lesson, 1 plays one sentence, 2 repeats one sentence.
 * roundPlayMode: at the lesson's end 0 stops, 1 starts the lesson again, 2 asks the PlayListener
 * for the next lesson. showContentMode: 0 English and Chinese, 1 English only, 2 Chinese only.
 * fontSizeMode: the book screens' "book_font_size_mode", 0 / 1 / 2.
 * A long press on a word of the English line opens WordTranslatePopup for it.
 */
class SentenceAdapter2(private var sentences: ArrayList<SentenceBean>, private val listener: AudioPlayer.PlaybackListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), AudioPlayer.PlaybackListener {

    /**
     * Tells the host that the current sentence moved to location, so it can follow it.
     */
    interface ScrollListener {
        /**
         * Called with the adapter position of the sentence playSentence has just started.
         */
        fun onPositionChanged(location: Int)
    }

    private var course: CourseBean? = null
    private var courseIndex = 0
    private var courseCount = 0
    /**
     * Adapter position of the current sentence; nothing checks it against the list until the play
     * methods and the binding use it.
     */
    private var playingIndex = 0
    private var sentencePlayMode = 0
    private var roundPlayMode = 0
    private var showContentMode = 0
    /**
     * Only stored and handed back; nothing in this adapter reads it.
     */
    private var adapterMode = 0
    private var playListener: CourseActivity.PlayListener? = null
    private var scrollListener: ScrollListener? = null

    // Starts at the mode the book screens stored, so pages made later show the chosen size.
    private val storedFontSizeMode: Int by PreferenceProperty("book_font_size_mode", 0)
    private var fontSizeMode: Int = storedFontSizeMode

    // The sentence whose word is selected while the translate popup is open, and the word's range.
    private var selectedPosition = -1
    private var selectedHit: WordSelectTextView.WordHit? = null

    fun setCourse(course: CourseBean?) {
        this.course = course
    }

    fun setCourseIndex(courseIndex: Int) {
        this.courseIndex = courseIndex
    }

    fun setCourseCount(courseCount: Int) {
        this.courseCount = courseCount
    }

    fun setPlayingIndex(index: Int) {
        this.playingIndex = index
    }

    fun getCurrentPosition(): Int {
        return playingIndex
    }

    /**
     * Swaps the list without notifying RecyclerView and keeps playingIndex as it was.
     */
    fun setSentences(sentences: ArrayList<SentenceBean>) {
        this.sentences = sentences
    }

    /**
     * No redraw is needed, because the play modes are read only in onCompletion.
     */
    fun setSentencePlayMode(mode: Int) {
        this.sentencePlayMode = mode
    }

    fun setRoundPlayMode(mode: Int) {
        this.roundPlayMode = mode
    }

    /**
     * Redraws every row, since the line visibility is set in onBindViewHolder.
     */
    fun setShowContentMode(mode: Int) {
        this.showContentMode = mode
        notifyDataSetChanged()
    }

    fun setAdapterMode(mode: Int) {
        this.adapterMode = mode
    }

    fun getAdapterMode(): Int {
        return adapterMode
    }

    fun setFontSizeMode(mode: Int) {
        this.fontSizeMode = mode
        notifyDataSetChanged()
    }

    fun setPlayListener(listener: CourseActivity.PlayListener?) {
        this.playListener = listener
    }

    fun setScrollListener(listener: ScrollListener?) {
        this.scrollListener = listener
    }

    // The last sentence before the footer, or -1 when there is none.
    private fun lastSentenceIndex(): Int {
        // For [s0, s1, footer] this is 1; for [footer] or an empty list it is -1.
        var last = sentences.size - 1
        while (last >= 0 && sentences[last].isFooter) {
            last--
        }
        return last
    }

    // The nearest sentence with audio from position on, going by step (1 or -1), or -1 when there is none.
    private fun audioIndex(position: Int, step: Int): Int {
        var index = position
        // With audio only at 0 and 3 and lastSentenceIndex 4, audioIndex(1, 1) is 3, audioIndex(2,
        // -1) is 0 and audioIndex(4, 1) is -1.
        while (index in 0..lastSentenceIndex() && sentences[index].en_audio == null) {
            index += step
        }
        return if (index in 0..lastSentenceIndex()) index else -1
    }

    private fun isCurrentUrl(sentence: SentenceBean): Boolean {
        // The null check keeps a sentence without audio from matching a player that has no current
        // URL.
        return sentence.en_audio != null && sentence.en_audio == AudioPlayer.getInstance().getCurrentUrl()
    }

    /**
     * Plays the sentence at position, or the first one with audio after it, and makes it the current
     * one. The footer is never played.
     */
    fun playSentence(from: Int) {
        val position = audioIndex(from, 1)
        // When there is nothing to play, playingIndex, the rows and the player are left untouched.
        if (position < 0) {
            return
        }
        val url = sentences[position].en_audio!!
        playingIndex = position
        // Saves where study stopped: book 7, lesson 42 writes 7 to lastStudyBookId and 42 to
        // lastStudyCourseId7. Both ids must be present.
        course?.let {
            if (it.book_id != null && it.id != null) {
                var lastStudyBookId by PreferenceProperty("lastStudyBookId", 0)
                lastStudyBookId = it.book_id!!
                var lastStudyCourseId by PreferenceProperty("lastStudyCourseId" + it.book_id!!, 0)
                lastStudyCourseId = it.id!!
            }
        }
        // This adapter is the listener, so the callbacks below fire for the sentence just started.
        AudioPlayer.getInstance().playFile(url, this, 1, 0, 0)
        // A full redraw moves the highlight off the row played before.
        notifyDataSetChanged()
        scrollListener?.onPositionChanged(position)
    }

    fun playNext() {
        // Does nothing on the last sentence; when no later sentence has audio, playSentence plays
        // nothing.
        if (playingIndex < lastSentenceIndex()) {
            playSentence(playingIndex + 1)
        }
    }

    fun playPrevious() {
        // Searches backwards from the sentence before the current one, skipping those without
        // audio.
        val previous = audioIndex(playingIndex - 1, -1)
        if (previous >= 0) {
            playSentence(previous)
        }
    }

    /**
     * The play button: pauses or resumes the current sentence when it is the one in the player,
     * else plays it.
     */
    fun playCurrent() {
        // An out-of-range playingIndex falls back to 0; with no sentences lastSentenceIndex is -1,
        // so 0 fails the next check and nothing plays.
        val position = if (playingIndex in 0..lastSentenceIndex()) playingIndex else 0
        if (position > lastSentenceIndex()) {
            return
        }
        val player = AudioPlayer.getInstance()
        // A sentence whose audio is loaded but neither playing nor paused is started again by
        // playSentence.
        if (isCurrentUrl(sentences[position])) {
            if (player.isPlayingAudio) {
                player.pause()
                notifyDataSetChanged()
                return
            } else if (player.isPaused) {
                player.resume()
                notifyDataSetChanged()
                return
            }
        }
        playSentence(position)
    }

    private fun onSentenceClick(position: Int) {
        val player = AudioPlayer.getInstance()
        // Only a tap on the row that is playing pauses it. A tap on any other row with audio, or
        // on the paused current row, starts that sentence from the beginning.
        if (position == playingIndex && isCurrentUrl(sentences[position]) && player.isPlayingAudio) {
            player.pause()
            notifyDataSetChanged()
        } else if (sentences[position].en_audio != null) {
            playSentence(position)
        }
    }

    private fun onWordSelected(holder: SentenceHolder, hit: WordSelectTextView.WordHit) {
        val position = holder.rowIndex
        // rowIndex comes from the last bind, so it is checked against the current list.
        if (position < 0 || position >= sentences.size) {
            return
        }
        val sentence = sentences[position]
        val text = sentence.en_content ?: return
        if (hit.end + 1 > text.length) {
            return
        }
        val word = text.substring(hit.start, hit.end + 1)
        sentence.selectText = word
        // onBindViewHolder highlights the hit only while selectedPosition and selectText both
        // point at this row; dismissing the popup clears both and redraws.
        selectedPosition = position
        selectedHit = hit
        WordTranslatePopup(holder.itemView.context, DialogInterface.OnDismissListener {
            sentence.selectText = null
            selectedPosition = -1
            selectedHit = null
            notifyDataSetChanged()
        }, sentence).showPopup(word)
    }

    override fun getItemCount(): Int {
        return sentences.size
    }

    override fun getItemViewType(position: Int): Int {
        // 1 is the footer and 0 a sentence; onCreateViewHolder picks the layout and holder by this
        // value.
        return if (sentences[position].isFooter) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == 1) {
            val view = inflater.inflate(R.layout.item_sentence_footer, parent, false)
            val holder = FooterHolder(view)
            // The footer passes taps to playListener whatever colour its buttons show.
            holder.prevText.setOnClickListener {
                playListener?.onPrev(false, false)
            }
            holder.nextText.setOnClickListener {
                playListener?.onNext(false, false)
            }
            return holder
        }
        val view = inflater.inflate(R.layout.item_sentence, parent, false)
        val holder = SentenceHolder(view)
        // WordSelectTextView has no constructor for inflation, so it is made here.
        holder.enText = WordSelectTextView(parent.context, null, 0)
        view.findViewById<FrameLayout>(R.id.is_fl_en).addView(
            holder.enText,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        )
        holder.enText?.setOnEventListener(object : WordSelectTextView.WordEventListener {
            override fun onClick() {
                // Both the text view and the whole row read rowIndex at tap time, so a recycled
                // holder acts on the row it now shows.
                onSentenceClick(holder.rowIndex)
            }

            override fun onWordSelected(wordHit: WordSelectTextView.WordHit) {
                onWordSelected(holder, wordHit)
            }
        })
        view.setOnClickListener {
            onSentenceClick(holder.rowIndex)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FooterHolder) {
            val res = holder.itemView.resources
            // With courseCount 5, courseIndex 0 greys the previous button and courseIndex 4 greys
            // the next one.
            holder.prevText.textColor =
                res.getColor(if (courseIndex <= 0) R.color.contentBlackColor3 else R.color.mainColor)
            holder.nextText.textColor =
                res.getColor(if (courseIndex >= courseCount - 1) R.color.contentBlackColor3 else R.color.mainColor)
            return
        }
        val sentenceHolder = holder as SentenceHolder
        // The tap and word handlers read this, so it is set on every bind.
        sentenceHolder.rowIndex = position
        val sentence = sentences[position]
        val res = holder.itemView.resources
        val enSize: Float
        val cnSize: Float
        // Any mode other than 0 and 1 gets the largest sizes, 22 and 17.
        if (fontSizeMode == 0) {
            enSize = 16f
            cnSize = 13f
        } else if (fontSizeMode == 1) {
            enSize = 19f
            cnSize = 15f
        } else {
            enSize = 22f
            cnSize = 17f
        }
        val enText = sentenceHolder.enText!!
        enText.textSize = enSize
        sentenceHolder.cnText.textSize = cnSize
        // Only the row whose word popup is open gets the highlight; every other row clears it.
        enText.setTextWithHighlight(
            sentence.en_content ?: "",
            if (position == selectedPosition && sentence.selectText != null) selectedHit else null
        )
        sentenceHolder.cnText.text = sentence.cn_content
        sentenceHolder.enLayout.visibility = if (showContentMode == 2) View.GONE else View.VISIBLE
        sentenceHolder.cnText.visibility = if (showContentMode == 1) View.GONE else View.VISIBLE

        val player = AudioPlayer.getInstance()
        val playIcon = sentenceHolder.playIcon
        // A recycled holder may still carry another row's loading animation.
        playIcon.clearAnimation()
        if (sentence.en_audio == null) {
            playIcon.visibility = View.INVISIBLE
        } else {
            playIcon.visibility = View.VISIBLE
        }
        // The current sentence is marked while the player holds its audio, playing or paused.
        val inPlayer = position == playingIndex && isCurrentUrl(sentence)
        // Buffering is checked before playing; a paused or stopped current row falls to the static
        // icon but keeps the main colour.
        if (inPlayer && player.isBufferingNow) {
            // The tint is removed so the loading and playing drawables show their own colours.
            playIcon.imageTintList = null
            playIcon.imageResource = R.drawable.icon_loading
            val anim = AnimationUtils.loadAnimation(App.getInstance().applicationContext, R.anim.loading)
            anim.interpolator = LinearInterpolator()
            playIcon.startAnimation(anim)
        } else if (inPlayer && player.isPlayingAudio) {
            playIcon.imageTintList = null
            Glide.with(App.getInstance().applicationContext).load(R.drawable.playing).into(playIcon)
        } else {
            // Cancels any animated image Glide is still loading into this recycled view before the
            // static icon is set.
            Glide.with(App.getInstance().applicationContext).clear(playIcon)
            playIcon.imageResource = R.drawable.ic_playing3
            playIcon.imageTintList = ColorStateList.valueOf(res.getColor(R.color.contentBlackColor2))
        }
        val color = if (inPlayer) R.color.mainColor else R.color.contentBlackColor1
        enText.textColor = res.getColor(color)
        sentenceHolder.cnText.textColor =
            res.getColor(if (inPlayer) R.color.mainColor else R.color.contentBlackColor2)
    }

    // AudioPlayer callbacks for the sentence audio; the second listener, if given, hears them too.
    override fun onStart() {
        // Start, buffering, error and stop redraw the rows so the current row's icon changes with
        // the player.
        notifyDataSetChanged()
        listener?.onStart()
    }

    override fun onProgress(percent: Int, duration: Long) {
        // Progress is only forwarded, so the list is not redrawn on every tick.
        listener?.onProgress(percent, duration)
    }

    override fun onError() {
        notifyDataSetChanged()
        listener?.onError()
    }

    override fun onSeek(position: Int) {
        listener?.onSeek(position)
    }

    override fun onResume() {
        listener?.onResume()
    }

    override fun onBuffering() {
        notifyDataSetChanged()
        listener?.onBuffering()
    }

    override fun onCompletion() {
        listener?.onCompletion()
        // Repeat mode restarts the same sentence through playSentence.
        if (sentencePlayMode == 2) {
            playSentence(playingIndex)
            return
        }
        if (sentencePlayMode == 1) {
            notifyDataSetChanged()
            return
        }
        // playSentence scans forward from playingIndex + 1 the same way, so it starts the sentence
        // found here. With roundPlayMode 1, playSentence(0) starts at the first sentence with
        // audio.
        if (audioIndex(playingIndex + 1, 1) >= 0) {
            playSentence(playingIndex + 1)
        } else if (roundPlayMode == 1) {
            playSentence(0)
        } else if (roundPlayMode == 2) {
            playListener?.onNext(true, false)
        } else {
            notifyDataSetChanged()
        }
    }

    override fun onStop() {
        notifyDataSetChanged()
        listener?.onStop()
    }

    class SentenceHolder(view: View) : RecyclerView.ViewHolder(view) {
        var rowIndex = 0
        /**
         * Null until onCreateViewHolder adds the view, which onBindViewHolder then takes with !!.
         */
        var enText: WordSelectTextView? = null
        val enLayout: View = view.findViewById(R.id.is_ll_en)
        val playIcon: ImageView = view.findViewById(R.id.is_iv_play)
        val cnText: TextView = view.findViewById(R.id.is_tv_cn)
    }

    class FooterHolder(view: View) : RecyclerView.ViewHolder(view) {
        val prevText: TextView = view.findViewById(R.id.isf_tv_prev)
        val nextText: TextView = view.findViewById(R.id.isf_tv_next)
    }
}
