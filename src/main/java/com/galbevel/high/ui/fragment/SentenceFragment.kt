/*
 * Drives a sentence-study screen that has two layouts: a scrolling list of a course's sentences,
 * or an audio panel with cover, titles and a draggable progress label for courses whose type is 1.
 * bindCourse is the entry point. It shows cached sentences, asks the presenter to load them, or
 * starts the shared AudioPlayer. The presenter answers through onSentencesLoaded and onLoadFailed,
 * and the player reports back through playerListener, which moves the progress label and reacts to
 * completion according to roundPlayMode. Play, sentence and content modes are persisted
 * preferences that cycle through 0..2. Each change is pushed into SentenceListAdapter and
 * reflected in the icons. Click handlers receive the fragment explicitly and act on its fields.
 */
package com.galbevel.high.ui.fragment

import a1.AudioPlayer
import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.rewards.PreferenceProperty
import c1.SentencePresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.galbevel.high.App
import com.galbevel.high.R
import com.galbevel.high.adapter.SentenceListAdapter
import com.galbevel.high.bean.CourseBean
import com.galbevel.high.bean.SentenceBean
import com.galbevel.high.ui.activity.CourseActivity
import com.galbevel.high.widget.EmptyView
import com.umeng.analytics.MobclickAgent
import f1.DisplayUtils
import g1.SentenceView
import j1.DismissDialog
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor
import java.util.ArrayList
import java.util.HashMap

class SentenceFragment : BaseFragment<SentenceView, SentencePresenter>(), SentenceView {

    /**
     * The course currently bound. The player is compared against it to decide between seeking the
     * running audio and starting it afresh.
     */
    private var course: CourseBean? = null
    private var courseIndex: Int = 0
    private var courseCount: Int = 0
    private var recyclerView: RecyclerView? = null
    private var emptyContainer: FrameLayout? = null
    private var emptyView: EmptyView? = null
    /**
     * Start of the current study visit, in whole seconds since the epoch. A value of 0 means no
     * visit is being timed.
     */
    private var studyStartTime: Int = 0
    /**
     * Number of automatic reload attempts already made after a failed user-initiated load.
     * bindCourse resets it to 0.
     */
    private var retryCount: Int = 0
    /**
     * True while the adapter's current sentence lies between the first and last visible rows. The
     * scroll listener keeps it up to date, and the adapter's scroll callback only auto-centres the
     * list while it is true.
     */
    private var currentVisible: Boolean = false
    /**
     * Last known playback position of the audio course in milliseconds. The rewind and forward
     * buttons step from this value.
     */
    private var playPosition: Long = 0
    private var progressLayout: LinearLayout? = null
    private var coverImage: ImageView? = null
    private var enTitle: TextView? = null
    private var cnTitle: TextView? = null
    private var progressBar: ImageView? = null
    private var timeText: TextView? = null
    private var seekHint: LinearLayout? = null
    private var seekTimeText: TextView? = null
    private var playModeIcon: ImageView? = null
    private var rewindButton: ImageView? = null
    private var playButton: ImageView? = null
    private var forwardButton: ImageView? = null
    private var speedButton: ImageView? = null
    private var prevCourseButton: TextView? = null
    private var nextCourseButton: TextView? = null
    private var seekBarContainer: FrameLayout? = null
    /**
     * Set while the user drags the time label. onProgress skips its layout updates during a drag
     * so the player does not pull the label back under the finger.
     */
    var seeking: Boolean = false
        private set
    private var touchDownX: Float = 0f
    var adapter: SentenceListAdapter? = null
        private set
    private var seekStartMargin: Int = 0
    var duration: Long = 0
    /**
     * Kept outside the adapter so that onViewCreated can hand it to a freshly created adapter.
     */
    private var currentSentence: Int = 0
    private var contentModeIcon: ImageView? = null
    private var contentModeButton: LinearLayout? = null
    private var playModeIconAlt: ImageView? = null
    private var roundModeButton: LinearLayout? = null
    private var speedContainer: LinearLayout? = null
    private var speedIcon: ImageView? = null
    private var sentencePlayModeIcon: ImageView? = null
    var prevSentenceButton: ImageView? = null
        private set
    private var playPauseIcon: ImageView? = null
    var nextSentenceButton: ImageView? = null
        private set
    private var expandIcon: ImageView? = null
    private var expandLayout: LinearLayout? = null
    var scrollToCurrentButton: ImageView? = null
        private set
    /**
     * Copied from bindCourse, but cleared whenever the view already contains R.id.F0. It is only
     * passed back into bindCourse from onViewCreated.
     */
    private var autoPlay: Boolean = false
    var courseListener: CourseActivity.CourseListener? = null
    private var scrollListener: SentenceListAdapter.ScrollListener? = null
    /**
     * The same list instance is given to the adapter, and a trailing footer bean is appended after
     * every fill. The last real sentence therefore sits at index size - 2.
     */
    var sentences: ArrayList<SentenceBean> = ArrayList()
        private set
    private var page: Int = 1
    /**
     * Persisted mode values, each cycled 0 → 1 → 2 → 0 by its button. For sentencePlayMode, 0 and
     * 1 share an icon and differ only in tint, while 2 uses the loop icon.
     */
    var sentencePlayMode: Int by PreferenceProperty("sentence_play_mode", 0)
    /**
     * Read in onCompletion: 1 restarts the same course, 2 asks the course listener for the next
     * course, and 0 rewinds the audio panel's display.
     */
    var roundPlayMode: Int by PreferenceProperty("round_play_mode", 0)
    /**
     * Values 0, 1 and 2 select the bilingual, English and Chinese icons and are reported to
     * analytics as "default", "en" and "cn".
     */
    var showContentMode: Int by PreferenceProperty("show_content_mode", 0)
    private var showTitle: Boolean by PreferenceProperty("content_show_title", true)
    private var showQuestion: Boolean by PreferenceProperty("content_show_question", true)

    /**
     * Single listener handed to AudioPlayer.start. Its callbacks keep the play icons, the progress
     * label and playPosition in step with the shared player.
     */
    private var playerListener: AudioPlayer.PlayerListener = object : AudioPlayer.PlayerListener {
        override fun onStart() {
            pausePlayIcon()
        }

        override fun onStop() {
            stopPlayAnimation()
        }

        // The code treats progress as parts per thousand of the track. With progress 250 and
        // duration 200000 ms, the label shows 50000 ms out of 200000 ms.
        override fun onProgress(progress: Int, duration: Long) {
            this@SentenceFragment.duration = duration
            // The time text is refreshed even during a drag. Only the label's position and the
            // bar's width are frozen by the early return below.
            timeText?.text = DisplayUtils.formatTime((progress * duration) / 1000) + "/" + DisplayUtils.formatTime(duration)
            if (seeking) return
            // The label can travel across the screen width minus 24dp on each side minus its own
            // width. With a 1080 px screen, 24dp = 72 px and a 200 px label, maxWidth is 736, and
            // progress 250 gives a left margin of 184 px.
            val maxWidth = DisplayUtils.screenSize()[0] - DisplayUtils.dpToPx(24f) * 2 - timeText!!.width
            val marginLeft = (maxWidth * progress) / 1000
            // Stored for the rewind and forward buttons, which step 15 seconds from this value.
            playPosition = (progress * duration) / 1000
            (timeText?.layoutParams as FrameLayout.LayoutParams).leftMargin = marginLeft
            timeText?.layoutParams = timeText?.layoutParams
            progressBar?.layoutParams?.width = marginLeft
        }

        override fun onSeek(position: Int) {
            playPosition = position.toLong()
        }

        override fun onPlay() {
            startPlayAnimation()
        }

        override fun onPause() {
            stopPlayAnimation()
        }

        // Only the three roundPlayMode values 0, 1 and 2 are handled. Any other value leaves the
        // display as it is.
        override fun onCompletion() {
            if (roundPlayMode == 1) {
                // Here `this` is the listener object itself, so the restarted course keeps
                // reporting to the same callbacks.
                AudioPlayer.holder.instance().start(course!!, this, 1, 0, 0, 0)
            } else if (roundPlayMode == 2) {
                // Passes true as the first argument; the course buttons instead pass the player's
                // current isPlaying state.
                courseListener?.onNextCourse(true, false)
            } else if (roundPlayMode == 0) {
                // Only the audio panel is rewound visually. The label and bar return to zero and
                // playPosition is cleared, so the next rewind or forward steps from the start.
                if (course!!.type?.toInt() == 1) {
                    (timeText?.layoutParams as FrameLayout.LayoutParams).leftMargin = 0
                    timeText?.layoutParams = timeText?.layoutParams
                    progressBar?.layoutParams?.width = 0
                    timeText?.text = DisplayUtils.formatTime(0) + "/" + DisplayUtils.formatTime(duration)
                    playPosition = 0
                }
            }
        }

        override fun onReset() {
        }
    }

    /**
     * Handler() with no looper binds to the thread that constructs the fragment. playAudio posts
     * its UI updates through it from a worker thread.
     */
    private var handler: Handler = Handler()

    companion object {
        fun newInstance(): SentenceFragment {
            return SentenceFragment()
        }
    }

    override fun createPresenter(): SentencePresenter {
        return SentencePresenter(this, -1)
    }

    /**
     * Also stored locally so a recreated adapter receives the same value in onViewCreated.
     */
    fun setCurrentSentence(value: Int) {
        currentSentence = value
        adapter?.setCurrentSentence(value)
    }

    /**
     * Resets per-course state and then takes one of three routes. Type-1 courses get the audio
     * panel and start playback. Courses that already carry sentences are shown from that cache.
     * All others clear the list, pause the player and ask the presenter for page `page`. position
     * and total drive the enabled look of the previous and next course buttons.
     */
    fun bindCourse(course: CourseBean?, fromUser: Boolean, position: Int, total: Int, autoPlay: Boolean) {
        // Rebinding the same course is a no-op unless autoPlay is true, or unless the list is
        // empty, nothing is loading and the course is not an audio course.
        if (this.course == course) {
            val loading = presenter() != null && presenter()!!.isLoading()
            // an empty, idle, non-audio course is reloaded even without autoPlay
            if (!(sentences.isEmpty() && !loading && course?.type?.toInt() != 1)) {
                if (!autoPlay) {
                    return
                }
            }
        }
        // Cleared so the seek gesture and the skip buttons stay inactive until the new audio
        // reports a duration.
        duration = 0
        this.course = course
        courseIndex = position
        courseCount = total
        retryCount = 0
        this.autoPlay = autoPlay
        // A view that contains R.id.F0 turns autoPlay off for this binding.
        if (view?.findViewById<FrameLayout>(R.id.F0) != null) {
            this.autoPlay = false
        }
        // Audio course: hide the sentence area, reset the label and bar to zero, then start or
        // probe the audio.
        if (course?.type?.toInt() == 1) {
            playPosition = 0
            emptyView?.setState(2)
            progressLayout?.visibility = View.VISIBLE
            view?.findViewById<FrameLayout>(R.id.F0)?.visibility = View.GONE
            (timeText?.layoutParams as FrameLayout.LayoutParams?)?.leftMargin = 0
            timeText?.layoutParams = timeText?.layoutParams
            progressBar?.layoutParams?.width = 0
            timeText?.text = DisplayUtils.formatTime(0) + "/" + DisplayUtils.formatTime(duration)
            if (fromUser) {
                // A user-chosen course is recorded as the last studied one. The course id is
                // stored under a key suffixed with its book id, so each book remembers its own
                // course.
                var lastStudyBookId: Int by PreferenceProperty("lastStudyBookId", 0)
                lastStudyBookId = course!!.book_id!!
                var lastStudyCourseId: Int by PreferenceProperty("lastStudyCourseId" + course.book_id!!, 0)
                lastStudyCourseId = course.id!!
                // The fourth argument carries the start position, 0 here. The seek and skip
                // handlers pass their target position in the same slot.
                AudioPlayer.holder.instance().start(course, playerListener, 1, 0, 0, 0)
            } else {
                // Without user action the course is not played. playAudio only probes the URL for
                // its duration, so the label can show a total.
                playAudio(course!!.audioUrl!!)
            }
            // Example: with total 5, index 0 greys out the previous button and index 4 greys out
            // the next button. Indices 1 to 3 enable both.
            if (position <= 0) {
                prevCourseButton?.textColor = App.instance.resources.getColor(R.color.text_disabled_color)
            } else {
                prevCourseButton?.textColor = App.instance.resources.getColor(R.color.text_style_primary_color)
            }
            if (position >= total - 1) {
                nextCourseButton?.textColor = App.instance.resources.getColor(R.color.text_disabled_color)
            } else {
                nextCourseButton?.textColor = App.instance.resources.getColor(R.color.text_style_primary_color)
            }
            if (activity != null && coverImage != null) {
                val radius = requireActivity().dip(4)
                val options = RequestOptions.bitmapTransform(RoundedCorners(radius))
                Glide.with(activity!!)
                    .load(course?.book_cover)
                    .apply(options)
                    .into(coverImage!!)
            }
            enTitle?.text = course!!.en_title
            cnTitle?.text = course!!.cn_title
            return
        }
        // From here on the course is shown as a sentence list.
        progressLayout?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.F0)?.visibility = View.VISIBLE
        // loadCourse is requested for every non-audio course, even when cached sentences are shown
        // below.
        presenter()?.loadCourse(course?.id!!)
        adapter?.setCourse(course)
        adapter?.setCourseIndex(position)
        adapter?.setCourseCount(total)
        adapter?.setPlayingIndex(0)
        // The cache is filled by onSentencesLoaded. When it is present, the list is rebuilt from
        // it plus a footer and no page is loaded.
        if (course?.sentences != null && !course?.sentences!!.isEmpty()) {
            emptyView?.setState(2)
            sentences.clear()
            sentences.addAll(course!!.sentences!!)
            // The footer is a bean with all six constructor values null and setFooter(true). It
            // always occupies the last index.
            val footerBean = SentenceBean(null, null, null, null, null, null)
            footerBean.setFooter(true)
            sentences.add(footerBean)
            adapter?.setPlayingIndex(0)
            adapter?.setSentences(sentences)
            adapter?.notifyDataSetChanged()
            if (fromUser) {
                adapter?.scrollTo(0)
            }
            // With the footer appended, size - 2 is the last real sentence, and the target is
            // offset by two instead of scrolling to the sentence itself. Other indices may be out
            // of range, so that scroll is wrapped in a try/catch.
            if (adapter?.getCurrentSentence() == sentences.size - 2) {
                recyclerView?.smoothScrollToPosition(adapter!!.getCurrentSentence() + 2)
            } else if (adapter != null) {
                try {
                    recyclerView?.smoothScrollToPosition(adapter!!.getCurrentSentence())
                } catch (e: Exception) {
                }
            }
            return
        }
        // The list is cleared after the request is issued. The presenter's answer is expected
        // through onSentencesLoaded or onLoadFailed.
        presenter()?.loadPage(page, fromUser)
        AudioPlayer.holder.instance().pause()
        sentences.clear()
        adapter?.notifyDataSetChanged()
    }

    /**
     * A null result only changes the empty view's state and leaves the list as it was.
     */
    override fun onSentencesLoaded(data: List<SentenceBean>?, fromUser: Boolean) {
        emptyView?.setState(2)
        if (data != null) {
            sentences.clear()
            sentences.addAll(data)
            // The course's own sentence list gets a copy without the footer, so a later bindCourse
            // of the same course takes the cached branch.
            course?.sentences = ArrayList()
            course?.sentences?.addAll(sentences)
            val footerBean = SentenceBean(null, null, null, null, null, null)
            footerBean.setFooter(true)
            sentences.add(footerBean)
            adapter?.setPlayingIndex(0)
            adapter?.setSentences(sentences)
            adapter?.notifyDataSetChanged()
            if (fromUser) {
                adapter?.scrollTo(0)
            }
            // Same end-of-list scroll rule as in bindCourse: the last real sentence (size - 2)
            // scrolls with an offset of two.
            if (adapter != null && adapter!!.getCurrentSentence() == sentences.size - 2) {
                recyclerView?.smoothScrollToPosition(adapter!!.getCurrentSentence() + 2)
            } else if (adapter != null) {
                try {
                    recyclerView?.smoothScrollToPosition(adapter!!.getCurrentSentence())
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Only user-initiated loads are retried. retryCount values 0, 1 and 2 each trigger another
     * load, so at most three retries follow the first failure.
     */
    override fun onLoadFailed(fromUser: Boolean) {
        if (fromUser && retryCount <= 2) {
            retryCount++
            presenter()?.loadPage(page, fromUser)
        } else {
            // State 4 is shown only when the first page failed.
            if (page == 1) {
                emptyView?.setState(4)
            }
        }
    }

    /**
     * One Animation instance, loaded with R.anim.play_rotate and a linear interpolator, is started
     * on both the list's and the panel's play icons.
     */
    fun startPlayAnimation() {
        playPauseIcon?.clearAnimation()
        playPauseIcon?.imageResource = R.drawable.ic_play_pause
        val animation = AnimationUtils.loadAnimation(App.instance.applicationContext, R.anim.play_rotate)
        animation.interpolator = LinearInterpolator()
        playPauseIcon?.startAnimation(animation)
        playButton?.clearAnimation()
        playButton?.imageResource = R.drawable.ic_play_pause
        playButton?.startAnimation(animation)
    }

    /**
     * Despite the name, this shows play_icon on both buttons. The adapter is refreshed so its rows
     * can redraw their play state. The player's onStart callback calls this method.
     */
    fun pausePlayIcon() {
        playPauseIcon?.clearAnimation()
        playPauseIcon?.imageResource = R.drawable.play_icon
        adapter?.notifyDataSetChanged()
        playButton?.clearAnimation()
        playButton?.imageResource = R.drawable.play_icon
    }

    fun resetPlayIcon() {
        playPauseIcon?.clearAnimation()
        playPauseIcon?.imageResource = R.drawable.play_round_icon
        adapter?.notifyDataSetChanged()
        playButton?.clearAnimation()
        playButton?.imageResource = R.drawable.play_round_icon
    }

    /**
     * Identical in effect to resetPlayIcon. It is called on the player's stop and pause callbacks.
     */
    fun stopPlayAnimation() {
        playPauseIcon?.clearAnimation()
        playPauseIcon?.imageResource = R.drawable.play_round_icon
        adapter?.notifyDataSetChanged()
        playButton?.clearAnimation()
        playButton?.imageResource = R.drawable.play_round_icon
    }

    /**
     * Sends the seconds spent since markStudyStart as an analytics event value. A zero or negative
     * span is not sent.
     */
    override fun reportStudyTime() {
        super.reportStudyTime()
        if (studyStartTime > 0) {
            // Both timestamps are whole seconds. A visit started at 1000 and reported at 1095
            // sends 95.
            val elapsed = (System.currentTimeMillis() / 1000).toInt() - studyStartTime
            if (elapsed > 0) {
                MobclickAgent.onEventValue(
                    activity,
                    "lesson_text_study_time",
                    null,
                    elapsed
                )
            }
            // Cleared so that a second call without a new markStudyStart reports nothing.
            studyStartTime = 0
        }
    }

    /**
     * Logs a visit event and starts the timer that reportStudyTime reads.
     */
    override fun markStudyStart() {
        super.markStudyStart()
        MobclickAgent.onEvent(getContext(), "visit_text_study")
        studyStartTime = (System.currentTimeMillis() / 1000).toInt()
    }

    /**
     * Restores what onSaveInstanceState wrote. onCreate runs before onCreateView, so the adapter
     * is later built around the restored list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable("sentences") != null) {
                sentences = savedInstanceState.getSerializable("sentences") as ArrayList<SentenceBean>
            }
            if (savedInstanceState.getSerializable("course") != null) {
                course = savedInstanceState.getSerializable("course") as CourseBean
            }
            courseCount = savedInstanceState.getInt("courseCount")
            courseCount = savedInstanceState.getInt("courseCount")
            courseIndex = savedInstanceState.getInt("courseIndex")
            courseIndex = savedInstanceState.getInt("courseIndex")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root.
        var view = inflater.inflate(R.layout.fragment_sentence, null)

        recyclerView = view.find<RecyclerView>(R.id.mRecyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        // The adapter shares the fragment's sentences list, so clearing or refilling that list
        // changes the adapter's data before notifyDataSetChanged.
        adapter = SentenceListAdapter(sentences, null)

        // The adapter invokes onScroll with the new current sentence. It recentres the list only
        // while the current row is visible, otherwise it just checks whether the row has come into
        // view. It always updates the previous and next sentence buttons.
        scrollListener = object : SentenceListAdapter.ScrollListener {
            override fun onScroll(position: Int) {
                try {
                    // Approximates the number of rows on screen as the last visible index minus
                    // the first. Errors from the casts or the scroll calls are swallowed by the
                    // catch below.
                    var itemCount = (recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() - (recyclerView!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // Example with itemCount 8 (half 4) and 30 entries including the footer:
                    // position 2 scrolls to 2, position 27 (> 26) scrolls to 23, and position 15
                    // scrolls to 19 or 11 depending on where the last visible row is.
                    if (currentVisible) {
                        if (position < itemCount / 2) {
                            recyclerView?.smoothScrollToPosition(position)
                        } else if (position > sentences.size - itemCount / 2) {
                            recyclerView?.let { it.smoothScrollToPosition(position - itemCount / 2) }
                        } else if (position >= 0 && position < sentences.size - 1) {
                            if ((recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() <= position + itemCount / 2) {
                                recyclerView?.smoothScrollToPosition(position + itemCount / 2)
                            } else {
                                recyclerView?.let { it.smoothScrollToPosition(position - itemCount / 2) }
                            }
                        }
                    } else {
                        // The list is not followed while the current row is off screen. Once it is
                        // seen again, following resumes and the jump button hides.
                        if (adapter != null && adapter!!.getCurrentSentence() <= (recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() && adapter!!.getCurrentSentence() >= (recyclerView!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()) {
                            currentVisible = true
                            scrollToCurrentButton?.let { it.visibility = View.GONE }
                        }
                    }
                } catch (e: Exception) {
                }
                // Index 0 dims the previous button to 0.38 alpha. Index size - 2, the last real
                // sentence before the footer, dims the next button.
                if (position == 0) {
                    prevSentenceButton?.let { it.alpha = 0.38f }
                } else {
                    prevSentenceButton?.let { it.alpha = 1f }
                }
                if (position == sentences.size - 2) {
                    nextSentenceButton?.let { it.alpha = 0.38f }
                } else {
                    nextSentenceButton?.let { it.alpha = 1f }
                }
            }
        }
        // Runs on every scroll and keeps currentVisible and the jump-to-current button opposite to
        // each other: the button shows only when the current row is outside the visible range.
        recyclerView?.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (adapter != null && adapter!!.getCurrentSentence() >= firstVisibleItemPosition && adapter!!.getCurrentSentence() <= lastVisibleItemPosition) {
                    currentVisible = true
                    scrollToCurrentButton?.let { it.visibility = View.GONE }
                } else {
                    currentVisible = false
                    scrollToCurrentButton?.let { it.visibility = View.VISIBLE }
                }
            }
        })
        // The adapter receives the listener's value at this moment. A listener assigned later
        // reaches the adapter only through later setCourseListener calls, such as the one in
        // onViewCreated.
        adapter?.setCourseListener(courseListener)
        adapter?.setScrollListener(scrollListener)
        recyclerView?.adapter = adapter

        roundModeButton = view.find<LinearLayout>(R.id.mLayoutRoundMode)
        playModeIconAlt = view.find<ImageView>(R.id.mIvRoundMode)
        speedContainer = view.find<LinearLayout>(R.id.mLayoutSpeed)
        speedIcon = view.find<ImageView>(R.id.mIvSpeedIcon)
        contentModeButton = view.find<LinearLayout>(R.id.mLayoutContentMode)
        contentModeIcon = view.find<ImageView>(R.id.mIvContentMode)
        expandLayout = view.find<LinearLayout>(R.id.mLayoutExpand)
        scrollToCurrentButton = view.find<ImageView>(R.id.mIvScrollToCurrent)

        scrollToCurrentButton?.setOnClickListener { onScrollToCurrentClick(this, it) }

        sentencePlayModeIcon = view.find<ImageView>(R.id.mIvSentencePlayMode)
        sentencePlayModeIcon?.setOnClickListener { onSentenceModeClick(this, it) }

        prevSentenceButton = view.find<ImageView>(R.id.mIvPrevSentence)
        playPauseIcon = view.find<ImageView>(R.id.mIvPlayPause)
        nextSentenceButton = view.find<ImageView>(R.id.mIvNextSentence)
        expandIcon = view.find<ImageView>(R.id.mIvExpand)

        nextSentenceButton?.setOnClickListener { onNextSentenceClick(this, it) }
        prevSentenceButton?.setOnClickListener { onPrevSentenceClick(this, it) }
        playPauseIcon?.setOnClickListener { onPlayPauseIconClick(this, it) }
        expandIcon?.setOnClickListener { onExpandClick(this, it) }
        contentModeButton?.setOnClickListener { onContentModeClick(this, it) }
        speedContainer?.setOnClickListener { onSpeedContainerClick(this, it) }
        roundModeButton?.setOnClickListener { onRoundModeClick(this, it) }

        emptyContainer = view.find<FrameLayout>(R.id.mLayoutEmpty)
        emptyView = EmptyView(activity)
        emptyView!!.setState(3)
        emptyView?.setEmptyViewClickListener { onRetryClick(this, it) }
        emptyContainer?.addView(emptyView)

        progressLayout = view.findViewById<LinearLayout>(R.id.mLayoutProgress)
        coverImage = view.findViewById<ImageView>(R.id.mIvCover)
        enTitle = view.findViewById<TextView>(R.id.mTvEnTitle)
        cnTitle = view.findViewById<TextView>(R.id.mTvCnTitle)
        progressBar = view.findViewById<ImageView>(R.id.mViewProgress)
        timeText = view.findViewById<TextView>(R.id.mTvTime)
        seekTimeText = view.findViewById<TextView>(R.id.mTvSeekTime)
        seekHint = view.findViewById<LinearLayout>(R.id.mLayoutSeekHint)
        playModeIcon = view.findViewById<ImageView>(R.id.mIvPlayMode)
        rewindButton = view.findViewById<ImageView>(R.id.mIvRewind)
        forwardButton = view.findViewById<ImageView>(R.id.mIvForward)
        playButton = view.findViewById<ImageView>(R.id.mIvPlay)
        speedButton = view.findViewById<ImageView>(R.id.mIvSpeed)
        prevCourseButton = view.findViewById<TextView>(R.id.mTvPrevCourse)
        nextCourseButton = view.findViewById<TextView>(R.id.mTvNextCourse)
        seekBarContainer = view.findViewById<FrameLayout>(R.id.mLayoutSeekBar)

        prevCourseButton?.setOnClickListener { onPrevCourseClick(this, it) }
        nextCourseButton?.setOnClickListener { onNextCourseClick(this, it) }
        rewindButton?.setOnClickListener { onRewindClick(this, it) }
        forwardButton?.setOnClickListener { onForwardClick(this, it) }
        playModeIcon?.setOnClickListener { onPlayModeClick(this, it) }
        speedButton?.setOnClickListener { onSpeedButtonClick(this, it) }

        // Both speed icons reflect the shared player's speed: exactly 1.0f shows speed_icon, any
        // other speed shows speed2_icon.
        if (AudioPlayer.holder.instance().speed() == 1.0f) {
            speedIcon?.imageResource = R.drawable.speed_icon
            speedButton?.imageResource = R.drawable.speed_icon
        } else {
            speedIcon?.imageResource = R.drawable.speed2_icon
            speedButton?.imageResource = R.drawable.speed2_icon
        }

        playButton?.setOnClickListener { onPlayButtonClick(this, it) }

        return view
    }

    /**
     * Keys and types match what onCreate reads back. The list is saved with its footer included.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("sentences", sentences)
        outState.putSerializable("course", course)
        outState.putInt("courseCount", courseCount)
        outState.putInt("courseIndex", courseIndex)
    }

    /**
     * Pushes the persisted modes and currentSentence into the adapter and sets the icons to match.
     * Then the screen is restored from state: a non-empty list is redisplayed, an audio course
     * gets its panel without restarting playback, and any other course goes back through
     * bindCourse.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter?.setCurrentSentence(currentSentence)
        adapter?.setRoundPlayMode(roundPlayMode)
        adapter?.setShowContentMode(showContentMode)
        adapter?.setSentencePlayMode(sentencePlayMode)
        // Shares its icon mapping with updatePlayModeIcon but shows no toast, because nothing has
        // changed.
        if (roundPlayMode == 0) {
            playModeIconAlt?.imageResource = R.drawable.ic_play_order
            playModeIcon?.imageResource = R.drawable.ic_play_order
        } else if (roundPlayMode == 1) {
            playModeIconAlt?.imageResource = R.drawable.ic_toggle_show_all
            playModeIcon?.imageResource = R.drawable.ic_toggle_show_all
        } else {
            playModeIconAlt?.imageResource = R.drawable.ic_toggle_all
            playModeIcon?.imageResource = R.drawable.ic_toggle_all
        }
        if (showContentMode == 0) {
            contentModeIcon?.imageResource = R.drawable.bilingual_icon
        } else if (showContentMode == 1) {
            contentModeIcon?.imageResource = R.drawable.english_icon
        } else {
            contentModeIcon?.imageResource = R.drawable.chinese_icon
        }
        if (sentencePlayMode == 0) {
            sentencePlayModeIcon?.imageResource = R.drawable.ic_play_sentence_close
            sentencePlayModeIcon?.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.bg_color_gray))
        } else if (sentencePlayMode == 1) {
            sentencePlayModeIcon?.imageResource = R.drawable.ic_play_sentence_close
            sentencePlayModeIcon?.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.text_style_primary_color))
        } else {
            sentencePlayModeIcon?.imageResource = R.drawable.ic_play_sentence_loop
            sentencePlayModeIcon?.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.text_style_primary_color))
        }
        // A restored or still-held list is shown again without asking the presenter for it.
        if (course != null && sentences.size > 0) {
            progressLayout?.visibility = View.GONE
            getView()?.findViewById<FrameLayout>(R.id.F0)?.visibility = View.VISIBLE
            emptyView?.setState(2)
            if (sentences.size <= 0) {
                sentences.clear()
                sentences.addAll(course!!.sentences!!)
                val footerBean = SentenceBean(null, null, null, null, null, null)
                footerBean.setFooter(true)
                sentences.add(footerBean)
            }
            adapter?.setCourseCount(courseCount)
            adapter?.setCourseIndex(courseIndex)
            adapter?.setPlayingIndex(0)
            adapter?.setSentences(sentences)
            adapter?.setCourse(course)
            adapter?.setCourseListener(courseListener)
            adapter?.notifyDataSetChanged()
            if (adapter != null && adapter!!.getCurrentSentence() == sentences.size - 2) {
                recyclerView?.smoothScrollToPosition(adapter!!.getCurrentSentence() + 2)
            } else if (adapter != null) {
                try {
                    recyclerView?.smoothScrollToPosition(adapter!!.getCurrentSentence())
                } catch (e: Exception) {
                }
            }
        } else if (course?.type?.toInt() == 1) {
            // Audio course with no list: the panel is redrawn but the player is not started. A
            // known duration is shown with a zero position.
            emptyView?.setState(2)
            progressLayout?.visibility = View.VISIBLE
            getView()?.findViewById<FrameLayout>(R.id.F0)?.visibility = View.GONE
            if (courseIndex <= 0) {
                prevCourseButton?.textColor = App.instance.resources.getColor(R.color.text_disabled_color)
            } else {
                prevCourseButton?.textColor = App.instance.resources.getColor(R.color.text_style_primary_color)
            }
            if (courseIndex >= courseCount - 1) {
                nextCourseButton?.textColor = App.instance.resources.getColor(R.color.text_disabled_color)
            } else {
                nextCourseButton?.textColor = App.instance.resources.getColor(R.color.text_style_primary_color)
            }
            if (getActivity() != null) {
                val radius = requireActivity().dip(4)
                val options = RequestOptions.bitmapTransform(RoundedCorners(radius))
                Glide.with(activity!!)
                    .load(course?.book_cover)
                    .apply(options)
                    .into(coverImage!!)
            }
            enTitle?.text = course!!.en_title
            cnTitle?.text = course!!.cn_title
            if (duration > 0) {
                timeText?.text = DisplayUtils.formatTime(0) + "/" + DisplayUtils.formatTime(duration)
            }
        } else if (course != null) {
            // No sentences and not an audio course: bindCourse picks the cache or a network load.
            bindCourse(course, false, courseIndex, courseCount, autoPlay)
        }
    }

    /**
     * Called after roundPlayMode changes. It updates the adapter and both mode icons and shows a
     * toast naming the new mode.
     */
    fun updatePlayModeIcon() {
        adapter?.setRoundPlayMode(roundPlayMode)
        if (roundPlayMode == 0) {
            playModeIcon?.imageResource = R.drawable.ic_play_order
            playModeIconAlt?.imageResource = R.drawable.ic_play_order
            Toast.makeText(requireActivity(), "本篇顺序播放", Toast.LENGTH_SHORT).show()
        } else if (roundPlayMode == 1) {
            playModeIcon?.imageResource = R.drawable.ic_toggle_show_all
            playModeIconAlt?.imageResource = R.drawable.ic_toggle_show_all
            Toast.makeText(requireActivity(), "本篇循环播放", Toast.LENGTH_SHORT).show()
        } else {
            playModeIcon?.imageResource = R.drawable.ic_toggle_all
            playModeIconAlt?.imageResource = R.drawable.ic_toggle_all
            Toast.makeText(requireActivity(), "本册循环播放", Toast.LENGTH_SHORT).show()
        }
    }

    fun updateContentModeIcon() {
        adapter?.setShowContentMode(showContentMode)
        if (showContentMode == 0) {
            contentModeIcon?.imageResource = R.drawable.bilingual_icon
        } else if (showContentMode == 1) {
            contentModeIcon?.imageResource = R.drawable.english_icon
        } else {
            contentModeIcon?.imageResource = R.drawable.chinese_icon
        }
    }

    /**
     * Handles touches for dragging the time label across the progress track. DOWN on the label
     * starts a drag, MOVE repositions the label, bar and hint, and UP, CANCEL or OUTSIDE seeks or
     * starts playback at the chosen point. It returns true while a drag is active so the caller
     * can treat the event as handled.
     */
    fun onSeekTouch(event: MotionEvent?): Boolean {
        // With no known duration there is nothing to map onto a position, so every touch is
        // declined.
        if (seekBarContainer != null && duration > 0) {
            val location = IntArray(2)
            timeText!!.getLocationOnScreen(location)
            // a new drag only starts on the time label
            if (seeking || (event!!.x > location[0] && event.x < location[0] + timeText!!.width && event.y > location[1] && event.y < location[1] + timeText!!.height)) {
                // The drag starts from the label's current margin. Later moves add the finger's
                // offset from touchDownX to seekStartMargin.
                if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                    seeking = true
                    touchDownX = event.x
                    seekStartMargin = (timeText!!.layoutParams as FrameLayout.LayoutParams).leftMargin
                    seekHint?.visibility = View.VISIBLE
                    val maxWidth = DisplayUtils.screenSize()[0] - DisplayUtils.dpToPx(24f) * 2 - timeText!!.width
                    // Margin is converted back to time as duration × margin ÷ maxWidth. With
                    // duration 200000 ms, margin 368 and maxWidth 736, the target is 100000 ms.
                    val targetPosition = duration * (timeText!!.layoutParams as FrameLayout.LayoutParams).leftMargin / maxWidth
                    if (seekTimeText != null) {
                        seekTimeText?.text = DisplayUtils.formatTime(targetPosition) + "/" + DisplayUtils.formatTime(duration)
                    }
                } else if (event != null && (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_OUTSIDE)) {
                    // seeking is cleared first, so the value returned at the end of this branch is
                    // false.
                    seeking = false
                    seekHint?.visibility = View.GONE
                    val maxWidth = DisplayUtils.screenSize()[0] - DisplayUtils.dpToPx(24f) * 2 - timeText!!.width
                    val targetPosition = duration * (timeText!!.layoutParams as FrameLayout.LayoutParams).leftMargin / maxWidth
                    // If the player already holds this course, it only seeks and resumes.
                    // Otherwise the course is recorded as last studied and started at the target
                    // position.
                    if (AudioPlayer.holder.instance().currentCourse() != null && AudioPlayer.holder.instance().currentCourse() == course) {
                        AudioPlayer.holder.instance().seekTo(targetPosition)
                        AudioPlayer.holder.instance().play()
                    } else {
                        var lastStudyBookId: Int by PreferenceProperty("lastStudyBookId", 0)
                        lastStudyBookId = course!!.book_id!!
                        var lastStudyCourseId: Int by PreferenceProperty("lastStudyCourseId" + course!!.book_id!!, 0)
                        lastStudyCourseId = course!!.id!!
                        AudioPlayer.holder.instance().start(course!!, playerListener, 1, targetPosition.toInt(), 0, 0)
                    }
                } else if (event != null && event.action == MotionEvent.ACTION_MOVE) {
                    // The new margin is the finger's x offset from touchDownX added to the margin
                    // at touch-down, clamped to 0..maxWidth. A drag of 500 px from margin 368 with
                    // maxWidth 736 stops at 736.
                    val maxWidth = DisplayUtils.screenSize()[0] - DisplayUtils.dpToPx(24f) * 2 - timeText!!.width
                    val newMargin = (event.x - touchDownX).toInt() + seekStartMargin
                    val clampedMargin = if (newMargin < 0) 0 else if (newMargin > maxWidth) maxWidth else newMargin
                    (timeText?.layoutParams as FrameLayout.LayoutParams).leftMargin = clampedMargin
                    timeText?.layoutParams = timeText?.layoutParams
                    progressBar?.layoutParams?.width = clampedMargin
                    progressBar?.layoutParams = progressBar?.layoutParams
                    // The hint sits 2dp right of the label's margin (−10dp + 12dp) and is kept
                    // between 0 and the screen width minus its own width.
                    val hintLeft = clampedMargin - DisplayUtils.dpToPx(10f) + DisplayUtils.dpToPx(12f)
                    val adjustedHintLeft = if (hintLeft < 0) 0 else if (hintLeft > DisplayUtils.screenSize()[0] - seekHint!!.width) DisplayUtils.screenSize()[0] - seekHint!!.width else hintLeft
                    (seekHint?.layoutParams as FrameLayout.LayoutParams).leftMargin = adjustedHintLeft
                    seekHint?.layoutParams = seekHint?.layoutParams
                    val targetPosition = duration * (timeText!!.layoutParams as FrameLayout.LayoutParams).leftMargin / maxWidth
                    if (seekTimeText != null) {
                        seekTimeText?.text = DisplayUtils.formatTime(targetPosition) + "/" + DisplayUtils.formatTime(duration)
                    }
                    if (timeText != null) {
                        timeText?.text = DisplayUtils.formatTime(targetPosition) + "/" + DisplayUtils.formatTime(duration)
                    }
                }
                // Both returns report whether a drag is still in progress after this event.
                return seeking
            }
            return seeking
        }
        // No seek bar or no duration: the touch is never consumed here.
        return false
    }

    /**
     * Only fills in duration and the time label. It neither plays the audio nor touches the shared
     * AudioPlayer.
     */
    fun playAudio(url: String) {
        // Captured so the worker thread and the posted block can reach the fragment's fields.
        val fragment = this
        // A throwaway MediaPlayer is prepared on a worker thread only to read the duration. It is
        // released inside the posted block on the handler's thread, after the duration has been
        // copied, or at once when it reports no duration or fails.
        Thread({
            val mediaPlayer = MediaPlayer()
            try {
                mediaPlayer.setDataSource(url)
                mediaPlayer.setOnPreparedListener {
                    // A zero or negative duration leaves the fragment's duration unchanged.
                    if (mediaPlayer.duration > 0) {
                        handler.post {
                            fragment.duration = mediaPlayer.duration.toLong()
                            fragment.timeText?.text = DisplayUtils.formatTime(0) + "/" + DisplayUtils.formatTime(fragment.duration)
                            mediaPlayer.release()
                        }
                    } else {
                        mediaPlayer.release()
                    }
                }
                // prepare() blocks, which is why this runs off the calling thread. Any failure
                // releases the player and duration stays 0.
                mediaPlayer.prepare()
            } catch (e: Exception) {
                mediaPlayer.release()
            }
        }).start()
    }

    /**
     * Steps 15 seconds back from playPosition, never below 0. At 10000 ms the target would be
     * -5000, so it becomes 0. It does nothing until a duration is known and the position is past
     * 0.
     */
    private fun onRewindClick(fragment: SentenceFragment, view: View) {
        if (fragment.duration > 0 && fragment.playPosition > 0) {
            val targetPosition = fragment.playPosition - 15000
            val newPosition = if (targetPosition < 0) 0L else targetPosition
            if (AudioPlayer.holder.instance().currentCourse() != null && AudioPlayer.holder.instance().currentCourse() == fragment.course) {
                AudioPlayer.holder.instance().seekTo(newPosition)
                AudioPlayer.holder.instance().play()
            } else {
                var lastStudyBookId: Int by PreferenceProperty("lastStudyBookId", 0)
                lastStudyBookId = fragment.course!!.book_id!!
                var lastStudyCourseId: Int by PreferenceProperty("lastStudyCourseId" + fragment.course!!.book_id!!, 0)
                lastStudyCourseId = fragment.course!!.id!!
                AudioPlayer.holder.instance().start(fragment.course!!, fragment.playerListener, 1, newPosition.toInt(), 0, 0)
            }
        }
    }

    /**
     * Steps 15 seconds forward, capped at duration. With duration 200000 and position 190000, the
     * 205000 target becomes 200000. If the player holds another course, this one is recorded and
     * started at that position instead.
     */
    private fun onForwardClick(fragment: SentenceFragment, view: View) {
        if (fragment.duration > 0 && fragment.playPosition < fragment.duration) {
            val targetPosition = fragment.playPosition + 15000
            val clampedPosition = if (targetPosition > fragment.duration) fragment.duration else targetPosition
            if (AudioPlayer.holder.instance().currentCourse() != null && AudioPlayer.holder.instance().currentCourse() == fragment.course) {
                AudioPlayer.holder.instance().seekTo(clampedPosition)
                AudioPlayer.holder.instance().play()
            } else {
                var lastStudyBookId: Int by PreferenceProperty("lastStudyBookId", 0)
                lastStudyBookId = fragment.course!!.book_id!!
                var lastStudyCourseId: Int by PreferenceProperty("lastStudyCourseId" + fragment.course!!.book_id!!, 0)
                lastStudyCourseId = fragment.course!!.id!!
                AudioPlayer.holder.instance().start(fragment.course!!, fragment.playerListener, 1, clampedPosition.toInt(), 0, 0)
            }
        }
    }

    /**
     * Cycles roundPlayMode through 0, 1 and 2 and lets updatePlayModeIcon apply the change.
     * onRoundModeClick does the same for the second mode button.
     */
    private fun onPlayModeClick(fragment: SentenceFragment, view: View) {
        fragment.roundPlayMode = fragment.roundPlayMode + 1
        if (fragment.roundPlayMode == 3) {
            fragment.roundPlayMode = 0
        }
        fragment.updatePlayModeIcon()
    }

    /**
     * Opens DismissDialog. Its callback redraws both speed icons from the player's speed
     * afterwards. onSpeedContainerClick behaves the same way.
     */
    private fun onSpeedButtonClick(fragment: SentenceFragment, view: View) {
        fragment.activity?.let { activity ->
            DismissDialog(activity) { dialog ->
                if (AudioPlayer.holder.instance().speed() == 1.0f) {
                    fragment.speedIcon?.imageResource = R.drawable.speed_icon
                    fragment.speedButton?.imageResource = R.drawable.speed_icon
                } else {
                    fragment.speedIcon?.imageResource = R.drawable.speed2_icon
                    fragment.speedButton?.imageResource = R.drawable.speed2_icon
                }
            }.show()
        }
    }

    /**
     * Cycles sentencePlayMode 0 → 1 → 2 → 0. For each value it sets the icon and tint, tells the
     * adapter and shows a toast.
     */
    private fun onSentenceModeClick(fragment: SentenceFragment, view: View) {
        fragment.sentencePlayMode = fragment.sentencePlayMode + 1
        if (fragment.sentencePlayMode > 2) {
            fragment.sentencePlayMode = 0
        }
        if (fragment.sentencePlayMode == 0) {
            fragment.sentencePlayModeIcon?.imageResource = R.drawable.ic_play_sentence_close
            fragment.sentencePlayModeIcon?.imageTintList = ColorStateList.valueOf(fragment.resources.getColor(R.color.bg_color_gray))
            fragment.adapter?.setSentencePlayMode(fragment.sentencePlayMode)
            Toast.makeText(fragment.requireActivity(), "关闭单句播放", Toast.LENGTH_SHORT).show()
        } else if (fragment.sentencePlayMode == 1) {
            fragment.sentencePlayModeIcon?.imageResource = R.drawable.ic_play_sentence_close
            fragment.sentencePlayModeIcon?.imageTintList = ColorStateList.valueOf(fragment.resources.getColor(R.color.text_style_primary_color))
            fragment.adapter?.setSentencePlayMode(fragment.sentencePlayMode)
            Toast.makeText(fragment.requireActivity(), "开启单句播放", Toast.LENGTH_SHORT).show()
        } else {
            fragment.adapter?.setSentencePlayMode(fragment.sentencePlayMode)
            fragment.sentencePlayModeIcon?.imageResource = R.drawable.ic_play_sentence_loop
            fragment.sentencePlayModeIcon?.imageTintList = ColorStateList.valueOf(fragment.resources.getColor(R.color.text_style_primary_color))
            Toast.makeText(fragment.requireActivity(), "开启单句循环播放", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onRoundModeClick(fragment: SentenceFragment, view: View) {
        fragment.roundPlayMode = fragment.roundPlayMode + 1
        if (fragment.roundPlayMode == 3) {
            fragment.roundPlayMode = 0
        }
        fragment.updatePlayModeIcon()
    }

    /**
     * Shows empty-view state 3 and reloads the current page as a non-user load, so a failure here
     * is not retried automatically.
     */
    private fun onRetryClick(fragment: SentenceFragment, view: View) {
        fragment.emptyView?.setState(3)
        fragment.presenter()?.loadPage(fragment.page, false)
    }

    /**
     * Course navigation is delegated to the activity's listener, passing whether the player is
     * currently playing.
     */
    private fun onPrevCourseClick(fragment: SentenceFragment, view: View) {
        fragment.courseListener?.onPrevCourse(AudioPlayer.holder.instance().isPlaying(), false)
    }

    private fun onNextCourseClick(fragment: SentenceFragment, view: View) {
        fragment.courseListener?.onNextCourse(AudioPlayer.holder.instance().isPlaying(), false)
    }

    /**
     * Toggles the shared player when it already holds this course. Otherwise it records this
     * course as last studied and starts it from 0.
     */
    private fun onPlayButtonClick(fragment: SentenceFragment, view: View) {
        if (AudioPlayer.holder.instance().currentCourse() != null && AudioPlayer.holder.instance().currentCourse() == fragment.course) {
            if (AudioPlayer.holder.instance().isPlaying()) {
                AudioPlayer.holder.instance().pause()
            } else {
                // A finished track (position at or past duration) is rewound to 0 before play, so
                // pressing play at the end replays it.
                if (AudioPlayer.holder.instance().position()!! >= fragment.duration) {
                    AudioPlayer.holder.instance().seekTo(0f)
                }
                AudioPlayer.holder.instance().play()
            }
        } else {
            var lastStudyBookId: Int by PreferenceProperty("lastStudyBookId", 0)
            lastStudyBookId = fragment.course!!.book_id!!
            var lastStudyCourseId: Int by PreferenceProperty("lastStudyCourseId" + fragment.course!!.book_id!!, 0)
            lastStudyCourseId = fragment.course!!.id!!
            AudioPlayer.holder.instance().start(fragment.course!!, fragment.playerListener, 1, 0, 0, 0)
        }
    }

    /**
     * The list's play/pause icon toggles the player only when it holds this course and reports
     * isLoaded. In every other case the adapter is told to pause all.
     */
    private fun onPlayPauseIconClick(fragment: SentenceFragment, view: View) {
        if (AudioPlayer.holder.instance().currentCourse() != null && AudioPlayer.holder.instance().currentCourse() == fragment.course && AudioPlayer.holder.instance().isLoaded()) {
            val isPlaying = AudioPlayer.holder.instance().isPlaying()
            if (isPlaying) {
                AudioPlayer.holder.instance().pause()
                fragment.adapter?.notifyDataSetChanged()
            } else {
                AudioPlayer.holder.instance().play()
                fragment.adapter?.notifyDataSetChanged()
            }
        } else {
            fragment.adapter?.pauseAll()
        }
    }

    /**
     * Shows or hides the expand panel. The icon is flipped with rotationX 180 when open and
     * returned with 360 when closed, and it is tinted to match.
     */
    private fun onExpandClick(fragment: SentenceFragment, view: View) {
        if (fragment.expandLayout != null && fragment.expandLayout?.visibility == View.VISIBLE) {
            fragment.expandLayout?.visibility = View.GONE
            fragment.expandIcon?.rotationX = 360f
            fragment.expandIcon?.imageTintList = ColorStateList.valueOf(fragment.resources.getColor(R.color.bg_color_gray))
            fragment.expandIcon?.let { it.scaleType = ImageView.ScaleType.FIT_END }
        } else {
            fragment.expandLayout?.visibility = View.VISIBLE
            fragment.expandIcon?.rotationX = 180f
            fragment.expandIcon?.imageTintList = ColorStateList.valueOf(fragment.resources.getColor(R.color.text_style_primary_color))
            fragment.expandIcon?.let { it.scaleType = ImageView.ScaleType.FIT_END }
        }
    }

    /**
     * Cycles showContentMode 0 → 1 → 2 → 0, updates the icon and adapter, then logs the chosen
     * mode to analytics.
     */
    private fun onContentModeClick(fragment: SentenceFragment, view: View) {
        fragment.showContentMode = fragment.showContentMode + 1
        if (fragment.showContentMode == 3) {
            fragment.showContentMode = 0
        }
        fragment.updateContentModeIcon()
        val eventValue = HashMap<String, String>()
        if (fragment.showContentMode == 0) {
            eventValue["value"] = "default"
        } else if (fragment.showContentMode == 1) {
            eventValue["value"] = "en"
        } else if (fragment.showContentMode == 2) {
            eventValue["value"] = "cn"
        }
        MobclickAgent.onEvent(fragment.getContext(), "lesson_text_show", eventValue)
    }

    private fun onSpeedContainerClick(fragment: SentenceFragment, view: View) {
        fragment.activity?.let { activity ->
            DismissDialog(activity) { dialog ->
                if (AudioPlayer.holder.instance().speed() == 1.0f) {
                    fragment.speedIcon?.imageResource = R.drawable.speed_icon
                    fragment.speedButton?.imageResource = R.drawable.speed_icon
                } else {
                    fragment.speedIcon?.imageResource = R.drawable.speed2_icon
                    fragment.speedButton?.imageResource = R.drawable.speed2_icon
                }
            }.show()
        }
    }

    /**
     * Jumps the list straight to the current sentence without animation and marks it visible so
     * the adapter resumes following playback.
     */
    private fun onScrollToCurrentClick(fragment: SentenceFragment, view: View) {
        // Half the on-screen row count is used to push the target row away from the screen edge.
        val itemCount = (fragment.recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() - (fragment.recyclerView!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val halfCount = itemCount / 2
        // Rows other than the last real sentence get that offset. The last real sentence (size -
        // 2) scrolls to size - 1, the footer.
        if (fragment.adapter!!.getCurrentSentence() != fragment.sentences.size - 2) {
            if (fragment.adapter!!.getCurrentSentence() >= 0 &&
                fragment.adapter!!.getCurrentSentence() < fragment.sentences.size - 1) {
                // If the current row is below the first visible row, the target is current + half.
                // Otherwise it is current - half + 1, floored at 0. With current 3 and half 5 that
                // gives -1, so the target becomes 0.
                if ((fragment.recyclerView!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() < fragment.adapter!!.getCurrentSentence()) {
                    fragment.recyclerView?.let { it.scrollToPosition(fragment.adapter!!.getCurrentSentence() + halfCount) }
                } else {
                    if (fragment.adapter!!.getCurrentSentence() - halfCount + 1 < 0) {
                        fragment.recyclerView?.let { it.scrollToPosition(0) }
                    } else {
                        fragment.recyclerView?.let { it.scrollToPosition(fragment.adapter!!.getCurrentSentence() - halfCount + 1) }
                    }
                }
            }
        } else {
            fragment.recyclerView?.let { it.scrollToPosition(fragment.adapter!!.getCurrentSentence() + 1) }
        }
        fragment.scrollToCurrentButton?.let { it.visibility = View.GONE }
        fragment.currentVisible = true
    }

    /**
     * Sentence stepping is left to the adapter, which reports the new position back through the
     * scroll listener.
     */
    private fun onNextSentenceClick(fragment: SentenceFragment, view: View) {
        fragment.adapter?.nextSentence()
    }

    private fun onPrevSentenceClick(fragment: SentenceFragment, view: View) {
        fragment.adapter?.prevSentence()
    }
}
