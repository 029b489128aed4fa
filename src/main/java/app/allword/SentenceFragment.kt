/*
 * Shows one lesson in one of two layouts. One is a scrolling list of sentences that follows the
 * sentence being played, with controls for single-sentence play, course looping, text display and
 * speed. The other is a whole-audio panel for courses of type 1, with a cover, titles, a draggable
 * progress label and 15-second jumps. A course arrives through bindCourse or saved state; its
 * sentences come from course.sentences or from presenter.loadPage, which answers in
 * onSentencesLoaded and onLoadFinished. Playback goes through the shared AudioPlayer, whose events
 * come back through playerListener to move the progress label and swap play icons. Views are found
 * in onCreateView, and onViewCreated then applies the stored modes and replays whatever course is
 * already held.
 */
package app.allword

import app.irregular.SentenceAdapter2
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.galbevel.high.App
import com.galbevel.high.R
import com.galbevel.high.bean.CourseBean
import com.galbevel.high.bean.SentenceBean
import com.galbevel.high.ui.activity.CourseActivity
import com.galbevel.high.widget.EmptyView
import com.umeng.analytics.MobclickAgent
import app.player.speed.AudioSpeedPopup
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.toast
import app.core.AudioPlayer
import app.presenter.PagedWordPresenter
import app.rewards.PreferenceProperty
import app.rewards.ViewUtils
import app.view.SentenceView
import java.util.ArrayList
import java.util.HashMap

class SentenceFragment : BaseFragment<SentenceView, PagedWordPresenter>(), SentenceView {

    /**
     * Per-sentence play mode, read and written through PreferenceProperty under
     * "sentence_play_mode" with default 0. The round-sentence button cycles it 0→1→2→0 and hands
     * each new value to the adapter through setSentencePlayMode.
     */
    var sentencePlayMode: Int by PreferenceProperty("sentence_play_mode", 0)
    /**
     * Course loop mode 0..2 under "round_play_mode". In playerListener.onCompletion, 1 restarts
     * the same course and 2 asks the page listener for the next one. With 0, a type 1 course only
     * has its progress bar rewound.
     */
    var roundPlayMode: Int by PreferenceProperty("round_play_mode", 0)
    /**
     * Text display mode 0..2, cycled by enCnLayout. It is reported to analytics as "default", "en"
     * and "cn" and drawn with icon_show_all, icon_show_en and icon_show_cn.
     */
    var showContentMode: Int by PreferenceProperty("show_content_mode", 0)
    /**
     * Looked up again on every read, so it is null whenever the fragment has no view. bindCourse
     * relies on this to tell whether the layout already exists.
     */
    private val fs_fl_content: View? get() = view?.findViewById(R.id.fs_fl_content)
    private var showTitle: Boolean by PreferenceProperty("content_show_title", true)
    private var showQuestion: Boolean by PreferenceProperty("content_show_question", true)

    private var lastButtonText: TextView? = null
    private var nextButtonText: TextView? = null
    private var emptyView: EmptyView? = null
    private var root: FrameLayout? = null
    /**
     * The bound course. It is compared with == against AudioPlayer's current course to decide
     * whether the controls act on the running playback or start this course anew.
     */
    private var course: CourseBean? = null
    /**
     * Position of the course among courseCount. Index 0 greys out the "last" text, and index
     * courseCount - 1 greys out the "next" text.
     */
    private var courseIndex: Int = 0
    private var courseCount: Int = 0
    private var sentenceAdapter: SentenceAdapter2? = null
    private var adapterListener: SentenceAdapter2.ScrollListener? = null
    /**
     * Sentence rows given to the adapter. After any load a footer SentenceBean is appended, so the
     * last real sentence sits at size - 2. Five sentences give a size of 6, with the last real
     * sentence at index 4.
     */
    private var sentences = ArrayList<SentenceBean>()
    /**
     * Page number handed to presenter.loadPage. Nothing in this class changes it, and
     * onLoadFinished checks for page 1 before setting empty state 4.
     */
    private var page = 1
    /**
     * Number of reloads already tried after failed loads. bindCourse resets it to 0, and
     * onLoadFinished stops retrying once it passes 2.
     */
    private var loadCount = 0
    /**
     * Playback position of the lesson audio in milliseconds. It is fed by onProgress and onSeek
     * and read by the 15-second jump buttons.
     */
    private var playerPosition = 0L
    private var recyclerView: RecyclerView? = null
    /**
     * True while the adapter's current sentence lies within the visible rows, or right after the
     * location button is used. While it holds, onPositionChanged keeps scrolling to follow
     * playback; while it is false, the location button stays visible.
     */
    private var hasScrolledToEnd = false

    override fun createPresenter(): PagedWordPresenter {
        return PagedWordPresenter(this, -1)
    }

    fun getLocationImage(): ImageView? {
        return locationImage
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the values stored by onSaveInstanceState under the same keys. This runs before
        // onCreateView, so the adapter built there starts with the restored sentences.
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable("sentences") != null) {
                sentences = savedInstanceState.getSerializable("sentences") as ArrayList<SentenceBean>
            }
            if (savedInstanceState.getSerializable("course") != null) {
                course = savedInstanceState.getSerializable("course") as CourseBean
            }
            courseCount = savedInstanceState.getInt("courseCount")
            courseIndex = savedInstanceState.getInt("courseIndex")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sentence, null)
        recyclerView = view.find(R.id.fs_recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        // The adapter starts from the current list, which may already hold restored sentences. Its
        // second argument is null here.
        sentenceAdapter = SentenceAdapter2(sentences, null)
        // Called by the adapter when the playing sentence changes. It scrolls to keep that
        // sentence near the middle of the screen and dims the prev or next button at either end of
        // the list.
        adapterListener = object : SentenceAdapter2.ScrollListener {
            override fun onPositionChanged(location: Int) {
                try {
                    // Number of visible rows minus one. If rows 10 to 18 are visible, this gives
                    // 8, and displayItemCount / 2 is 4.
                    val displayItemCount =
                        (recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() -
                                (recyclerView!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                    // Follow mode, with a half-screen of 4 and 20 rows. Location 2 (below 4)
                    // scrolls to 2. Location 17 (above 20 - 4) scrolls to 13. In between, if the
                    // last visible row is at most location + 4, it scrolls down to location + 4;
                    // otherwise it scrolls up to location - 4.
                    if (hasScrolledToEnd) {
                        if (location < displayItemCount / 2) {
                            recyclerView?.smoothScrollToPosition(location)
                        } else if (location > getSentences().size - displayItemCount / 2) {
                            recyclerView?.smoothScrollToPosition(location - displayItemCount / 2)
                        } else if (location >= 0 && location < getSentences().size - 1) {
                            if ((recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() <=
                                displayItemCount / 2 + location
                            ) {
                                recyclerView?.smoothScrollToPosition(displayItemCount / 2 + location)
                            } else {
                                recyclerView?.smoothScrollToPosition(location - displayItemCount / 2)
                            }
                        }
                    } else if (getSentenceAdapter() != null) {
                        // When not following, follow mode is turned back on only after the user
                        // has scrolled the current sentence into view themselves; the location
                        // button is then hidden.
                        if (getSentenceAdapter()!!.getCurrentPosition() <=
                            (recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() &&
                            getSentenceAdapter()!!.getCurrentPosition() >= (recyclerView!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        ) {
                            hasScrolledToEnd = true
                            getLocationImage()?.visibility = View.GONE
                        }
                    }
                } catch (e1: Exception) {
                }
                // The prev button is dimmed to 0.38 alpha on the first sentence and restored
                // elsewhere. This runs even when the scroll code above throws.
                if (location == 0) {
                    getPrevImage()?.alpha = 0.38f
                } else {
                    getPrevImage()?.alpha = 1.0f
                }
                // size - 2 is the last real sentence, because the footer row is last, so the next
                // button is dimmed there.
                if (location == getSentences().size - 2) {
                    getNextImage()?.alpha = 0.38f
                } else {
                    getNextImage()?.alpha = 1.0f
                }
            }
        }

        // Each scroll re-checks whether the current sentence is among the visible rows. If it is,
        // follow mode stays on and the location button hides. If not, follow mode turns off and
        // the button shows, so a manual scroll away stops auto-following.
        recyclerView?.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstItem = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val lastItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (getSentenceAdapter() != null) {
                    if (getSentenceAdapter()!!.getCurrentPosition() in firstItem..lastItem) {
                        hasScrolledToEnd = true
                        getLocationImage()?.visibility = View.GONE
                        return
                    }
                }
                hasScrolledToEnd = false
                getLocationImage()?.visibility = View.VISIBLE
            }
        })
        // The page listener is given to the adapter here and again in onViewCreated. A listener
        // set through setPageListener after both have run does not reach the adapter until the
        // view is created again.
        sentenceAdapter?.setPlayListener(pageListener)
        sentenceAdapter?.setScrollListener(adapterListener)
        recyclerView?.adapter = sentenceAdapter
        roundLayout = view.find(R.id.fs_ll_round)
        roundModeImage = view.find(R.id.fs_iv_round)
        speedLayout = view.find(R.id.fs_ll_speed)
        speedImage = view.find(R.id.fs_iv_speed)
        enCnLayout = view.find(R.id.fs_ll_en_cn)
        showModeImage = view.find(R.id.fs_iv_en_cn)
        barLayout = view.find(R.id.fs_ll_bar)
        locationImage = view.find(R.id.fs_iv_location)
        // Jumps back to the current sentence and re-enables follow mode. With current at 12, first
        // visible at 5 and a half-screen of 4, it scrolls to 16. scrollToPosition only brings a
        // row into view, so aiming past the sentence places it nearer the middle when scrolling
        // down.
        locationImage?.setOnClickListener(View.OnClickListener {
            val displayItemCount =
                (recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() -
                        (recyclerView!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            // On the last real sentence, it scrolls to the footer row just after it.
            if (sentenceAdapter!!.getCurrentPosition() == sentences.size - 2) {
                recyclerView?.scrollToPosition(sentenceAdapter!!.getCurrentPosition() + 1)
            } else if (sentenceAdapter!!.getCurrentPosition() >= 0 && sentenceAdapter!!.getCurrentPosition() < sentences.size - 1) {
                if ((recyclerView!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() <
                    sentenceAdapter!!.getCurrentPosition()
                ) {
                    recyclerView?.scrollToPosition(sentenceAdapter!!.getCurrentPosition() + displayItemCount / 2)
                } else if (sentenceAdapter!!.getCurrentPosition() - displayItemCount / 2 + 1 < 0) {
                    recyclerView?.scrollToPosition(0)
                } else {
                    recyclerView?.scrollToPosition(sentenceAdapter!!.getCurrentPosition() - displayItemCount / 2 + 1)
                }
            }
            locationImage?.visibility = View.GONE
            hasScrolledToEnd = true
        })
        roundSentenceImage = view.find(R.id.fs_iv_round_sentence)
        // Cycles 0→1→2→0. Modes 0 and 1 share the single-sentence icon and differ only by tint;
        // mode 2 switches to the round-sentence icon. The toasts read, in turn, single-sentence
        // play off, single-sentence play on, and single-sentence loop on.
        roundSentenceImage?.setOnClickListener(View.OnClickListener {
            sentencePlayMode++
            if (sentencePlayMode > 2) {
                sentencePlayMode = 0
            }
            if (sentencePlayMode == 0) {
                roundSentenceImage?.imageResource = R.drawable.icon_single_sentence
                roundSentenceImage?.imageTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.contentBlackColor1))
                sentenceAdapter?.setSentencePlayMode(sentencePlayMode)
                requireActivity().toast("关闭单句播放")
            } else if (sentencePlayMode == 1) {
                roundSentenceImage?.imageResource = R.drawable.icon_single_sentence
                roundSentenceImage?.imageTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.mainColor))
                sentenceAdapter?.setSentencePlayMode(sentencePlayMode)
                requireActivity().toast("开启单句播放")
            } else {
                sentenceAdapter?.setSentencePlayMode(sentencePlayMode)
                roundSentenceImage?.imageResource = R.drawable.icon_round_sentence
                roundSentenceImage?.imageTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.mainColor))
                requireActivity().toast("开启单句循环播放")
            }
        })
        prevImage = view.find(R.id.fs_iv_prev)
        playImage = view.find(R.id.fs_iv_play)
        nextImage = view.find(R.id.fs_iv_next)
        barImage = view.find(R.id.fs_iv_bar)
        // Moving between sentences is left to the adapter; its onPositionChanged callback then
        // handles scrolling and dimming.
        nextImage?.setOnClickListener(View.OnClickListener {
            sentenceAdapter?.playNext()
        })
        prevImage?.setOnClickListener(View.OnClickListener {
            sentenceAdapter?.playPrevious()
        })
        // If AudioPlayer already holds this course and is prepared, the button toggles pause and
        // resume and refreshes the rows so their play state redraws. Otherwise the adapter starts
        // its current sentence.
        playImage?.setOnClickListener(View.OnClickListener {
            if (AudioPlayer.getInstance().getCourse() != null && AudioPlayer.getInstance().getCourse() == course &&
                AudioPlayer.getInstance().isPrepared
            ) {
                if (AudioPlayer.getInstance().isPlayingAudio) {
                    AudioPlayer.getInstance().pause()
                    sentenceAdapter?.notifyDataSetChanged()
                } else {
                    AudioPlayer.getInstance().resume()
                    sentenceAdapter?.notifyDataSetChanged()
                }
            } else {
                sentenceAdapter?.playCurrent()
            }
        })
        // Shows or hides the control bar. rotationX 180 flips the arrow icon while the bar is
        // open, and 360 restores it when the bar closes. The tint marks the open state.
        barImage?.setOnClickListener(View.OnClickListener
        {
            if (barLayout != null && barLayout!!.visibility == View.VISIBLE) {
                barLayout?.visibility = View.GONE
                barImage?.rotationX = 360F
                barImage?.imageTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.contentBlackColor1))
                barImage?.scaleType = ImageView.ScaleType.FIT_END
            } else {
                barLayout?.visibility = View.VISIBLE
                barImage?.rotationX = 180F
                barImage?.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.mainColor))
                barImage?.scaleType = ImageView.ScaleType.FIT_END
            }
        })
        // Wraps 2 back to 0, applies the mode to the adapter and icon, then logs the new mode to
        // analytics under "lesson_text_show".
        enCnLayout?.setOnClickListener(View.OnClickListener {
            showContentMode++
            if (showContentMode == 3) {
                showContentMode = 0
            }
            applyShowContentMode()
            val map = HashMap<String, String>()
            if (showContentMode == 0) {
                map["value"] = "default"
            } else if (showContentMode == 1) {
                map["value"] = "en"
            } else if (showContentMode == 2) {
                map["value"] = "cn"
            }
            MobclickAgent.onEvent(context, "lesson_text_show", map)
        })
        // The popup's callback runs after a speed is chosen. Both speed icons show the default
        // graphic only at exactly 1.0x.
        speedLayout?.setOnClickListener(View.OnClickListener {
            activity?.let {
                AudioSpeedPopup(it) {
                    if (AudioPlayer.getInstance().getSentenceSpeedNow() == 1.0f) {
                        speedImage?.imageResource = R.drawable.icon_speed_default
                        musicSpeedImage?.imageResource = R.drawable.icon_speed_default
                    } else {
                        speedImage?.imageResource = R.drawable.icon_speed
                        musicSpeedImage?.imageResource = R.drawable.icon_speed
                    }
                }.show()
            }
        })
        // Shares roundPlayMode with musicRoundImage, so both buttons cycle the same 0→1→2→0 value.
        roundLayout?.setOnClickListener(View.OnClickListener
        {
            roundPlayMode++
            if (roundPlayMode == 3) {
                roundPlayMode = 0
            }
            applyCourseRoundMode()
        })
        root = view.find(R.id.fs_root)
        // The empty view starts in state 3. Clicking it sets state 3 again and reloads the same
        // page without starting playback.
        emptyView = EmptyView(activity)
        emptyView!!.setState(3)
        emptyView?.setEmptyViewClickListener(View.OnClickListener {
            emptyView?.setState(3)
            presenter?.loadPage(page, false)
        })
        root?.addView(emptyView)
        musicLayout = view.findViewById(R.id.fs_music)
        coverImage = view.findViewById(R.id.fsm_iv_cover)
        titleEnView = view.findViewById(R.id.fsm_tv_title_en)
        titleCnView = view.findViewById(R.id.fsm_tv_title_cn)
        progressBarImage = view.findViewById(R.id.fsm_iv_progress)
        progressTextView = view.findViewById(R.id.fsm_tv_progress)
        progressTextViewFloat = view.findViewById(R.id.fsm_tv_progress_float)
        progressLayoutFloat = view.findViewById(R.id.fsm_ll_progress_float)
        musicRoundImage = view.findViewById(R.id.fsm_iv_round)
        musicPreImage = view.findViewById(R.id.fsm_iv_pre)
        musicNextImage = view.findViewById(R.id.fsm_iv_next)
        musicPlayImage = view.findViewById(R.id.fsm_iv_play)
        musicSpeedImage = view.findViewById(R.id.fsm_iv_speed)
        lastButtonText = view.findViewById(R.id.fsm_tv_last)
        nextButtonText = view.findViewById(R.id.fsm_tv_next)
        progressFrame = view.findViewById(R.id.fsm_fl_progress)
        // Course navigation belongs to the page listener. The current playing flag is passed so
        // the next course can keep playing if audio was running.
        lastButtonText?.setOnClickListener(View.OnClickListener {
            pageListener?.onPrev(AudioPlayer.getInstance().isPlayingAudio, false)
        })
        nextButtonText?.setOnClickListener(View.OnClickListener {
            pageListener?.onNext(AudioPlayer.getInstance().isPlayingAudio, false)
        })
        // Jumps 15 seconds back in the lesson audio
        musicPreImage?.setOnClickListener(View.OnClickListener {
            // Works only once the duration is known and playback has moved. From 10000 ms it goes
            // to 0, and from 40000 ms it goes to 25000 ms.
            if (duration > 0) {
                val currentPosition = playerPosition
                if (currentPosition > 0) {
                    var position = currentPosition - 15 * 1000
                    if (position < 0) {
                        position = 0
                    }
                    // If AudioPlayer already plays this course, it seeks and resumes. Otherwise it
                    // records the course as last studied and starts it at the computed position.
                    if (AudioPlayer.getInstance().getCourse() != null && AudioPlayer.getInstance().getCourse() == course) {
                        AudioPlayer.getInstance().seekTo(position.toFloat())
                        AudioPlayer.getInstance().resume()
                    } else {
                        // Local delegated properties; each assignment writes through
                        // PreferenceProperty. The course key carries the book id, so book 7 stores
                        // its course under "lastStudyCourseId7".
                        var lastStudyBookId by PreferenceProperty("lastStudyBookId", 0)
                        lastStudyBookId = course!!.book_id!!
                        var lastStudyCourseId by PreferenceProperty("lastStudyCourseId" + course!!.book_id!!, 0)
                        lastStudyCourseId = course!!.id!!
                        AudioPlayer.getInstance().playCourse(
                            course!!,
                            playerListener,
                            1,
                            position.toInt(),
                            0,
                            0
                        )
                    }
                }
            }
        })
        // Jumps 15 seconds forward in the lesson audio
        musicNextImage?.setOnClickListener(View.OnClickListener {
            // Forward jump, clamped to the duration. With a duration of 120000 ms, 110000 ms goes
            // to 120000 ms, while 90000 ms goes to 105000 ms.
            if (duration > 0) {
                val currentPosition = playerPosition
                if (currentPosition < duration) {
                    var position = currentPosition + 15 * 1000
                    if (position > duration) {
                        position = duration
                    }
                    if (AudioPlayer.getInstance().getCourse() != null && AudioPlayer.getInstance().getCourse() == course) {
                        AudioPlayer.getInstance().seekTo(position.toFloat())
                        AudioPlayer.getInstance().resume()
                    } else {
                        var lastStudyBookId by PreferenceProperty("lastStudyBookId", 0)
                        lastStudyBookId = course!!.book_id!!
                        var lastStudyCourseId by PreferenceProperty("lastStudyCourseId" + course!!.book_id!!, 0)
                        lastStudyCourseId = course!!.id!!
                        AudioPlayer.getInstance().playCourse(
                            course!!,
                            playerListener,
                            1,
                            position.toInt(),
                            0,
                            0
                        )
                    }
                }
            }
        })
        musicRoundImage?.setOnClickListener(View.OnClickListener {
            roundPlayMode++
            if (roundPlayMode == 3) {
                roundPlayMode = 0
            }
            applyCourseRoundMode()
        })
        musicSpeedImage?.setOnClickListener(View.OnClickListener {
            activity?.let {
                AudioSpeedPopup(it) {
                    if (AudioPlayer.getInstance().getSentenceSpeedNow() == 1.0f) {
                        speedImage?.imageResource = R.drawable.icon_speed_default
                        musicSpeedImage?.imageResource = R.drawable.icon_speed_default
                    } else {
                        speedImage?.imageResource = R.drawable.icon_speed
                        musicSpeedImage?.imageResource = R.drawable.icon_speed
                    }
                }.show()
            }
        })
        // Sets the speed icons once from the player's current speed, since the popup callbacks
        // only update them after a change.
        if (AudioPlayer.getInstance().getSentenceSpeedNow() == 1.0f) {
            speedImage?.imageResource = R.drawable.icon_speed_default
            musicSpeedImage?.imageResource = R.drawable.icon_speed_default
        } else {
            speedImage?.imageResource = R.drawable.icon_speed
            musicSpeedImage?.imageResource = R.drawable.icon_speed
        }
        // Same ownership check as the jump buttons. When this course is held, the button toggles
        // pause and resume; otherwise it records the study position and starts the course from 0.
        musicPlayImage?.setOnClickListener(View.OnClickListener {
            if (AudioPlayer.getInstance().getCourse() != null && AudioPlayer.getInstance().getCourse() == course) {
                if (AudioPlayer.getInstance().isPlayingAudio) {
                    AudioPlayer.getInstance().pause()
                } else {
                    // Once playback has reached the end, it rewinds to 0 so resume plays the
                    // lesson again instead of staying at the end.
                    if (AudioPlayer.getInstance().currentPositionMs!! >= duration) {
                        AudioPlayer.getInstance().seekTo(0f)
                    }
                    AudioPlayer.getInstance().resume()
                }
            } else {
                var lastStudyBookId by PreferenceProperty("lastStudyBookId", 0)
                lastStudyBookId = course!!.book_id!!
                var lastStudyCourseId by PreferenceProperty("lastStudyCourseId" + course!!.book_id!!, 0)
                lastStudyCourseId = course!!.id!!
                AudioPlayer.getInstance().playCourse(
                    course!!,
                    playerListener,
                    1,
                    0,
                    0,
                    0
                )
            }
        })
        return view
    }

    /**
     * Saves the list with its footer row, the course and its place among courses; onCreate reads
     * them back under the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("sentences", sentences)
        outState.putSerializable("course", course)
        outState.putInt("courseCount", courseCount)
        outState.putInt("courseIndex", courseIndex)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter exists only after onCreateView, so the modes stored in preferences and
        // adapterMode are applied here before any binding.
        sentenceAdapter?.setAdapterMode(adapterMode)
        sentenceAdapter?.setRoundPlayMode(roundPlayMode)
        sentenceAdapter?.setShowContentMode(showContentMode)
        sentenceAdapter?.setSentencePlayMode(sentencePlayMode)
        if (roundPlayMode == 0) {
            roundModeImage?.imageResource = R.drawable.icon_noround_course
            musicRoundImage?.imageResource = R.drawable.icon_noround_course
        } else if (roundPlayMode == 1) {
            roundModeImage?.imageResource = R.drawable.icon_round_course
            musicRoundImage?.imageResource = R.drawable.icon_round_course
        } else {
            roundModeImage?.imageResource = R.drawable.icon_round_book
            musicRoundImage?.imageResource = R.drawable.icon_round_book
        }
        if (showContentMode == 0) {
            showModeImage?.imageResource = R.drawable.icon_show_all
        } else if (showContentMode == 1) {
            showModeImage?.imageResource = R.drawable.icon_show_en
        } else {
            showModeImage?.imageResource = R.drawable.icon_show_cn
        }
        if (sentencePlayMode == 0) {
            roundSentenceImage?.imageResource = R.drawable.icon_single_sentence
            roundSentenceImage?.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.contentBlackColor1))
        } else if (sentencePlayMode == 1) {
            roundSentenceImage?.imageResource = R.drawable.icon_single_sentence
            roundSentenceImage?.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.mainColor))
        } else {
            roundSentenceImage?.imageResource = R.drawable.icon_round_sentence
            roundSentenceImage?.imageTintList = ColorStateList.valueOf(
                resources.getColor(R.color.mainColor)
            )
        }
        // The view was recreated with sentences already held, for example after restoring state.
        // The list is rebound without calling bindCourse, whose same-course guard would return
        // early.
        if (course != null && sentences.size > 0) {
            musicLayout?.visibility = View.GONE
            fs_fl_content?.visibility = View.VISIBLE
            emptyView?.setState(2)
            if (sentences.size <= 0) {
                sentences.clear()
                sentences.addAll(course!!.sentences!!)
                val endSentence =
                    SentenceBean(null, null, null, null, null, null)
                endSentence.setFooter(true)
                sentences.add(endSentence)
            }
            sentenceAdapter?.setCourseCount(courseCount)
            sentenceAdapter?.setCourseIndex(courseIndex)
            sentenceAdapter?.setPlayingIndex(0)
            sentenceAdapter?.setSentences(sentences)
            sentenceAdapter?.setCourse(course)
            sentenceAdapter?.setPlayListener(pageListener)
            sentenceAdapter?.notifyDataSetChanged()
            // On the last real sentence, it scrolls to two positions past it; otherwise it scrolls
            // straight to the current sentence. Errors from the scroll are swallowed.
            if (sentenceAdapter != null && sentenceAdapter!!.getCurrentPosition() == sentences.size - 2) {
                recyclerView?.smoothScrollToPosition(sentenceAdapter!!.getCurrentPosition() + 2)
            } else if (sentenceAdapter != null) {
                try {
                    recyclerView?.smoothScrollToPosition(sentenceAdapter!!.getCurrentPosition())
                } catch (e1: Exception) {
                }
            }
        } else {
            // An audio course re-shows its panel without starting playback or re-reading the
            // duration. The progress text is filled only if a duration is already known.
            if (course != null && course!!.type == 1) {
                emptyView?.setState(2)
                musicLayout?.visibility = View.VISIBLE
                fs_fl_content?.visibility = View.GONE
                if (courseIndex <= 0) {
                    lastButtonText?.textColor = App.getInstance().resources.getColor(R.color.contentBlackColor2)
                } else {
                    lastButtonText?.textColor = App.getInstance().resources.getColor(R.color.mainColor)
                }
                if (courseIndex >= courseCount - 1) {
                    nextButtonText?.textColor = App.getInstance().resources.getColor(R.color.contentBlackColor2)
                } else {
                    nextButtonText?.textColor = App.getInstance().resources.getColor(R.color.mainColor)
                }
                if (activity != null) {
                    // The cover is loaded with 4 dp rounded corners; requireActivity is reached
                    // only after the null check.
                    val roundingRadius = requireActivity().dip(4)
                    val requestOptions =
                        RequestOptions.bitmapTransform(
                            RoundedCorners(roundingRadius)
                        )
                    Glide.with(activity!!).load(course?.book_cover).apply(requestOptions).into(
                        coverImage!!
                    )
                }
                titleEnView?.text = course!!.en_title
                titleCnView?.text = course!!.cn_title
                if (duration > 0) {
                    progressTextView?.text = ViewUtils.formatDuration(0) + "/" +
                            ViewUtils.formatDuration(duration)
                }
                return
            }
            if (course != null) {
                // A course without sentences yet goes through the full bind with playNow false,
                // which for sentence courses triggers the page load.
                bindCourse(course, false, courseIndex, courseCount, isPreview)
            }
        }
    }

    /**
     * Logs the page visit and starts timing it in whole seconds. reportStudyTime measures from
     * this value.
     */
    override fun onShowPage() {
        super.onShowPage()
        MobclickAgent.onEvent(context, "visit_text_study")
        studyTime = (System.currentTimeMillis() / 1000).toInt()
    }

    override fun reportStudyTime() {
        super.reportStudyTime()
        if (studyTime > 0) {
            // Visible time in seconds: visible at 1000 and hidden at 1090 reports 90. studyTime is
            // reset to 0 so a second reportStudyTime reports nothing.
            val time = (System.currentTimeMillis() / 1000).toInt() - studyTime
            if (time > 0) {
                MobclickAgent.onEventValue(
                    activity,
                    "lesson_text_study_time",
                    null,
                    time
                )
            }
            studyTime = 0
        }
    }

    /**
     * Epoch seconds when the page was last shown; 0 means no visible span is being timed.
     */
    private var studyTime: Int = 0

    /**
     * Switches the fragment to a course. Audio courses (type 1) fill the music panel and either
     * start playback or only read the duration. Other courses use the sentences the course carries
     * or ask the presenter for them. playNow starts playback at the first sentence or the audio
     * start. This can be called before the view exists: every view and adapter call is null-safe,
     * and onViewCreated later replays the stored course.
     */
    fun bindCourse(
        course: CourseBean?,
        playNow: Boolean,
        courseIndex: Int,
        courseCount: Int,
        isPreview: Boolean
    ) {
        // The same course is only bound again when it still has to be loaded, or when previewing
        if (this.course == course) {
            // With isPreview true this guard never returns, so a preview always rebinds.
            if (!this.sentences.isEmpty() || presenter != null && presenter!!.isLoading() || course?.type == 1) {
                if (!isPreview) {
                    return
                }
            }
        }
        // A zeroed duration disables the jump buttons and dragging until playUrl or onProgress
        // supplies the new length.
        duration = 0L
        this.course = course
        this.courseIndex = courseIndex
        this.courseCount = courseCount
        this.loadCount = 0
        this.isPreview = isPreview
        // Once the layout exists, isPreview is cleared; the stored flag only survives for a bind
        // made before the view, which onViewCreated passes back in.
        if (fs_fl_content != null) {
            this.isPreview = false
        }
        // Audio course: the progress label and bar are rewound to 0 and the time text reads zero
        // over the reset duration.
        if (course != null && course.type == 1) {
            playerPosition = 0L
            emptyView?.setState(2)
            musicLayout?.visibility = View.VISIBLE
            fs_fl_content?.visibility = View.GONE
            (progressTextView?.layoutParams as FrameLayout.LayoutParams?)?.leftMargin = 0
            // Reassigning layoutParams makes the view apply the leftMargin change made on the
            // previous line.
            progressTextView?.layoutParams = progressTextView?.layoutParams
            progressBarImage?.layoutParams?.width = 0
            progressTextView?.text = ViewUtils.formatDuration(0) + "/" + ViewUtils.formatDuration(duration)
            // Starting now records the book and course as last studied before handing the course
            // to AudioPlayer. Otherwise playUrl only reads the audio length for display.
            if (playNow) {
                var lastStudyBookId by PreferenceProperty("lastStudyBookId", 0)
                lastStudyBookId = course.book_id!!
                var lastStudyCourseId by PreferenceProperty("lastStudyCourseId" + course.book_id!!, 0)
                lastStudyCourseId = course.id!!
                AudioPlayer.getInstance().playCourse(
                    course,
                    playerListener,
                    1,
                    0,
                    0,
                    0
                )
            } else {
                playUrl(course.audioUrl!!)
            }
            // With courseCount 5, index 0 greys out "last", and index 4 (courseCount - 1) greys
            // out "next"; other positions use mainColor.
            if (courseIndex <= 0) {
                lastButtonText?.textColor = App.getInstance().resources.getColor(R.color.contentBlackColor2)
            } else {
                lastButtonText?.textColor = App.getInstance().resources.getColor(R.color.mainColor)
            }
            if (courseIndex >= courseCount - 1) {
                nextButtonText?.textColor = App.getInstance().resources.getColor(R.color.contentBlackColor2)
            } else {
                nextButtonText?.textColor = App.getInstance().resources.getColor(R.color.mainColor)
            }
            if (activity != null && coverImage != null) {
                val roundingRadius = requireActivity().dip(4)
                val requestOptions =
                    RequestOptions.bitmapTransform(
                        RoundedCorners(roundingRadius)
                    )
                Glide.with(activity!!).load(course.book_cover).apply(requestOptions).into(
                    coverImage!!
                )
            }
            titleEnView?.text = course.en_title
            titleCnView?.text = course.cn_title
            return
        }
        musicLayout?.visibility = View.GONE
        fs_fl_content?.visibility = View.VISIBLE
        // Sentence course: it needs a non-null course with an id, which the presenter uses for the
        // coming load.
        presenter?.setLessonId(course?.id!!)
        sentenceAdapter?.setCourse(course)
        sentenceAdapter?.setCourseIndex(courseIndex)
        sentenceAdapter?.setCourseCount(courseCount)
        sentenceAdapter?.setPlayingIndex(0)
        // Sentences carried by the course, including those cached by onSentencesLoaded, skip the
        // network. They are copied in and followed by a footer row.
        if (course?.sentences != null && !course.sentences!!.isEmpty()) {
            emptyView?.setState(2)
            sentences.clear()
            sentences.addAll(course.sentences!!)
            val endSentence =
                SentenceBean(null, null, null, null, null, null)
            endSentence.setFooter(true)
            sentences.add(endSentence)
            sentenceAdapter?.setPlayingIndex(0)
            sentenceAdapter?.setSentences(sentences)
            sentenceAdapter?.notifyDataSetChanged()
            if (playNow) {
                sentenceAdapter?.playSentence(0)
            }
            // Scrolls as in onViewCreated, and returns so the load below never runs.
            if (sentenceAdapter != null && sentenceAdapter!!.getCurrentPosition() == sentences.size - 2) {
                recyclerView?.smoothScrollToPosition(sentenceAdapter!!.getCurrentPosition() + 2)
                return
            }
            if (sentenceAdapter != null) {
                try {
                    recyclerView?.smoothScrollToPosition(sentenceAdapter!!.getCurrentPosition())
                } catch (e1: Exception) {
                }
            }
            return
        }
        // No sentences are cached, so it requests page 1, pauses whatever is playing and empties
        // the list so the previous course's rows disappear until onSentencesLoaded fills it.
        presenter?.loadPage(page, playNow)
        AudioPlayer.getInstance().pause()
        sentences.clear()
        sentenceAdapter?.notifyDataSetChanged()
    }

    /**
     * Presenter callback with a loaded page. A null list leaves the current rows alone, though the
     * empty view still switches to state 2.
     */
    override fun onSentencesLoaded(sentences: List<SentenceBean>?, play: Boolean) {
        emptyView?.setState(2)
        if (sentences != null) {
            this.sentences.clear()
            this.sentences.addAll(sentences)
            // A copy without the footer is stored on the course, so a later bindCourse with this
            // course object takes the cached branch instead of loading again.
            course?.sentences = ArrayList()
            course?.sentences?.addAll(this.sentences)
            val endSentence =
                SentenceBean(null, null, null, null, null, null)
            endSentence.setFooter(true)
            this.sentences.add(endSentence)
            sentenceAdapter?.setPlayingIndex(0)
            sentenceAdapter?.setSentences(this.sentences)
            sentenceAdapter?.notifyDataSetChanged()
            if (play) {
                sentenceAdapter?.playSentence(0)
            }
            // Same end-of-list scroll as bindCourse: two past the last real sentence, otherwise
            // the current one.
            if (sentenceAdapter != null && sentenceAdapter!!.getCurrentPosition() == this.sentences.size - 2) {
                recyclerView?.smoothScrollToPosition(sentenceAdapter!!.getCurrentPosition() + 2)
            } else if (sentenceAdapter != null) {
                try {
                    recyclerView?.smoothScrollToPosition(sentenceAdapter!!.getCurrentPosition())
                } catch (e1: Exception) {
                }
            }
        }
    }

    /**
     * Retries failed loads: loadCount 0, 1 and 2 each allow one more request, so the fourth
     * failure falls through. If no retry is made and the page is 1, the empty view switches to
     * state 4.
     */
    override fun onLoadFinished(error: Boolean) {
        if (error && loadCount <= 2) {
            loadCount++
            presenter?.loadPage(page, error)
            return
        }
        if (page == 1) {
            emptyView?.setState(4)
        }
    }

    private var prevImage: ImageView? = null
    private var playImage: ImageView? = null
    private var nextImage: ImageView? = null
    private var roundSentenceImage: ImageView? = null
    /**
     * Read by adapterListener to dim the ends of the list.
     */
    fun getPrevImage(): ImageView? {
        return prevImage
    }

    fun getNextImage(): ImageView? {
        return nextImage
    }

    private var locationImage: ImageView? = null
    private var barImage: ImageView? = null
    private var barLayout: LinearLayout? = null

    /**
     * Lets playerListener skip moving the progress label while the user drags it.
     */
    fun isDragging(): Boolean {
        return isDragging
    }

    fun getDuration(): Long {
        return duration
    }

    /**
     * Called from onProgress with the length AudioPlayer reports, in milliseconds.
     */
    fun setDuration(duration: Long) {
        this.duration = duration
    }

    private var enCnLayout: LinearLayout? = null
    /**
     * One rotating animation instance runs on both play buttons while audio buffers; the
     * clearAnimation calls in the icon methods stop it.
     */
    fun showLoadingIcon() {
        playImage?.clearAnimation()
        playImage?.imageResource = R.drawable.icon_loading_white
        val anim = AnimationUtils.loadAnimation(App.getInstance().applicationContext, R.anim.loading)
        anim.interpolator = LinearInterpolator()
        playImage?.startAnimation(anim)
        musicPlayImage?.clearAnimation()
        musicPlayImage?.imageResource = R.drawable.icon_loading_white
        musicPlayImage?.startAnimation(anim)
    }

    /**
     * Shown while audio plays. The adapter is refreshed so each row's play state redraws too.
     */
    fun showPauseIcon() {
        playImage?.clearAnimation()
        playImage?.imageResource = R.drawable.ic_icon_notify_pause
        sentenceAdapter?.notifyDataSetChanged()
        musicPlayImage?.clearAnimation()
        musicPlayImage?.imageResource = R.drawable.ic_icon_notify_pause
    }

    fun showPlayIcon() {
        playImage?.clearAnimation()
        playImage?.imageResource = R.drawable.ic_icon_notify_play
        sentenceAdapter?.notifyDataSetChanged()
        musicPlayImage?.clearAnimation()
        musicPlayImage?.imageResource = R.drawable.ic_icon_notify_play
    }

    /**
     * Used when playback stops or fails; it resets both buttons exactly as showPlayIcon does.
     */
    fun resetPlayButton() {
        playImage?.clearAnimation()
        playImage?.imageResource = R.drawable.ic_icon_notify_play
        sentenceAdapter?.notifyDataSetChanged()
        musicPlayImage?.clearAnimation()
        musicPlayImage?.imageResource = R.drawable.ic_icon_notify_play
    }

    private var roundModeImage: ImageView? = null
    private var roundLayout: LinearLayout? = null

    private var speedLayout: LinearLayout? = null
    private var speedImage: ImageView? = null
    private var showModeImage: ImageView? = null

    /**
     * Held here so a mode set before the view exists still reaches the adapter in onViewCreated.
     */
    private var adapterMode: Int = 0
    /**
     * Pushes the loop mode to the adapter and both round icons, then toasts it. The messages read:
     * play this lesson in order, loop this lesson, loop this volume.
     */
    fun applyCourseRoundMode() {
        sentenceAdapter?.setRoundPlayMode(roundPlayMode)
        if (roundPlayMode == 0) {
            musicRoundImage?.imageResource = R.drawable.icon_noround_course
            roundModeImage?.imageResource = R.drawable.icon_noround_course
            requireActivity().toast("本篇顺序播放")
        } else if (roundPlayMode == 1) {
            musicRoundImage?.imageResource = R.drawable.icon_round_course
            roundModeImage?.imageResource = R.drawable.icon_round_course
            requireActivity().toast("本篇循环播放")
        } else {
            musicRoundImage?.imageResource = R.drawable.icon_round_book
            roundModeImage?.imageResource = R.drawable.icon_round_book
            requireActivity().toast("本册循环播放")
        }
    }

    /**
     * Pushes the display mode to the adapter and refreshes its icon; unlike the click handler, it
     * sends no analytics.
     */
    fun applyShowContentMode() {
        sentenceAdapter?.setShowContentMode(showContentMode)
        if (showContentMode == 0) {
            showModeImage?.imageResource = R.drawable.icon_show_all
        } else if (showContentMode == 1) {
            showModeImage?.imageResource = R.drawable.icon_show_en
        } else {
            showModeImage?.imageResource = R.drawable.icon_show_cn
        }
    }

    /**
     * Stored as well as forwarded, since the adapter is null until onCreateView.
     */
    fun setAdapterMode(mode: Int) {
        adapterMode = mode
        sentenceAdapter?.setAdapterMode(mode)
    }

    // Lets the user drag the progress label along the lesson audio timeline
    fun onProgressTouch(motionEvent: MotionEvent?): Boolean {
        // Touches count only when the audio panel has a progress frame and a known duration.
        // Outside that, this returns false and the event is not consumed.
        if (progressFrame != null && duration > 0) {
            val screen = IntArray(2)
            progressTextView!!.getLocationOnScreen(screen)
            // A new touch must land inside the label's on-screen bounds. Once dragging has
            // started, moves anywhere are accepted.
            if (isDragging || motionEvent!!.x > screen[0] && motionEvent.x < screen[0] + progressTextView!!.width && motionEvent.y > screen[1] && motionEvent.y < screen[1] + progressTextView!!.height) {
                // Touch down starts a drag. It stores the touch x and the label's current margin
                // as the base for later moves, and shows the floating time label.
                if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                    isDragging = true
                    touchDownX = motionEvent!!.x
                    val params =
                        progressTextView!!.layoutParams as FrameLayout.LayoutParams
                    startMargin = params.leftMargin
                    progressLayoutFloat?.visibility = View.VISIBLE
                    // The label can slide over the screen width minus 24 dp on each side, less its
                    // own width. At 1080 px with 24 dp = 72 px and a 236 px label, the track is
                    // 700 px, so a 350 px margin on a 200000 ms track means 100000 ms.
                    val width = ViewUtils.getScreenSize()[0] - ViewUtils.dpToPx(24f) * 2
                    val barWidth = width - progressTextView!!.width
                    val progress =
                        ((progressTextView!!.layoutParams as FrameLayout.LayoutParams).leftMargin * duration
                                / barWidth)

                    progressTextViewFloat?.text = ViewUtils.formatDuration(progress) + "/" +
                            ViewUtils.formatDuration(duration)

                } else if (motionEvent?.action == MotionEvent.ACTION_CANCEL || motionEvent?.action == MotionEvent.ACTION_UP || motionEvent?.action == MotionEvent.ACTION_OUTSIDE) {
                    // On release or cancel, the drag ends and the time under the label is applied
                    // by seeking the running course, or by starting this course there.
                    isDragging = false
                    progressLayoutFloat?.visibility = View.GONE
                    val width = ViewUtils.getScreenSize()[0] - ViewUtils.dpToPx(24f) * 2
                    val barWidth = width - progressTextView!!.width
                    val progress =
                        ((progressTextView!!.layoutParams as FrameLayout.LayoutParams).leftMargin * duration
                                / barWidth)
                    if (AudioPlayer.getInstance().getCourse() != null && AudioPlayer.getInstance().getCourse() == course) {
                        AudioPlayer.getInstance().seekTo(progress.toFloat())
                        AudioPlayer.getInstance().resume()
                    } else {
                        var lastStudyBookId by PreferenceProperty("lastStudyBookId", 0)
                        lastStudyBookId = course!!.book_id!!
                        var lastStudyCourseId by PreferenceProperty("lastStudyCourseId" + course!!.book_id!!, 0)
                        lastStudyCourseId = course!!.id!!
                        AudioPlayer.getInstance().playCourse(
                            course!!,
                            playerListener,
                            1,
                            progress.toInt(),
                            0,
                            0
                        )
                    }
                } else if (motionEvent?.action == MotionEvent.ACTION_MOVE) {
                    // The label moves by the finger's travel since touch down, clamped to the
                    // track. With a start margin of 600 and a move of +150 px on a 700 px track,
                    // it stops at 700.
                    val width = ViewUtils.getScreenSize()[0] - ViewUtils.dpToPx(24f) * 2
                    val barWidth = width - progressTextView!!.width
                    val endX = motionEvent!!.x
                    var endMargin = startMargin + (endX - touchDownX).toInt()
                    if (endMargin < 0) {
                        endMargin = 0
                    } else if (endMargin > barWidth) {
                        endMargin = barWidth
                    }
                    val params2 =
                        progressTextView?.layoutParams as FrameLayout.LayoutParams
                    params2.leftMargin = endMargin
                    progressTextView?.layoutParams = progressTextView?.layoutParams
                    progressBarImage?.layoutParams?.width = endMargin
                    progressBarImage?.layoutParams = progressBarImage?.layoutParams
                    // The floating label sits 2 dp right of the progress label's margin, and is
                    // kept between 0 and the screen width minus its own width so it never leaves
                    // the screen.
                    val margin = (progressTextView!!.layoutParams as FrameLayout.LayoutParams).leftMargin -
                            ViewUtils.dpToPx(10f) + ViewUtils.dpToPx(12f)
                    val floatMargin = if (margin < 0) 0 else if (margin > ViewUtils.getScreenSize(
                        )[0] - progressLayoutFloat!!.width
                    ) ViewUtils.getScreenSize()[0] - progressLayoutFloat!!.width else margin
                    (progressLayoutFloat?.layoutParams as FrameLayout.LayoutParams).leftMargin = floatMargin
                    progressLayoutFloat?.layoutParams = progressLayoutFloat?.layoutParams
                    val progress =
                        ((progressTextView!!.layoutParams as FrameLayout.LayoutParams).leftMargin * duration
                                / barWidth)

                    progressTextViewFloat?.text = ViewUtils.formatDuration(progress) + "/" +
                            ViewUtils.formatDuration(duration)
                    progressTextView?.text = ViewUtils.formatDuration(progress) + "/" +
                            ViewUtils.formatDuration(duration)
                }
            }
            // Returns true from touch down until release, so the whole gesture is claimed once it
            // starts on the label.
            return isDragging
        }
        return false
    }

    private var musicRoundImage: ImageView? = null
    private var musicPreImage: ImageView? = null
    private var musicPlayImage: ImageView? = null
    private var musicNextImage: ImageView? = null
    private var musicSpeedImage: ImageView? = null
    private var lastButtonTextColor: Int = 0
    private var musicLayout: LinearLayout? = null
    private var coverImage: ImageView? = null
    private var titleEnView: TextView? = null
    private var titleCnView: TextView? = null
    private var progressBarImage: ImageView? = null
    private var progressTextView: TextView? = null
    private var progressTextViewFloat: TextView? = null
    private var progressLayoutFloat: LinearLayout? = null
    private var progressFrame: FrameLayout? = null
    /**
     * Length of the lesson audio in milliseconds; 0 means not known yet.
     */
    private var duration: Long = 0
    private var isDragging = false
    private var touchDownX = 0f
    /**
     * The label's leftMargin at touch down; moves are measured from it.
     */
    private var startMargin = 0
    /**
     * Preview flag handed to bindCourse when onViewCreated replays a course bound before the view
     * existed.
     */
    private var isPreview = false

    // Reads the audio length only to show it before playback starts
    fun playUrl(url: String) {
        // MediaPlayer.prepare blocks while it reads the stream, so it runs on a new thread. Only
        // the duration is used, and every path releases the player.
        Thread(Runnable {
            val mediaPlayer = MediaPlayer()
            try {
                mediaPlayer.setDataSource(url)
                mediaPlayer.setOnPreparedListener {
                    if (mediaPlayer.duration > 0) {
                        // The duration and text are set through handler so the view is touched on
                        // the thread that created the fragment. The player is released after that.
                        handler.post {
                            duration = mediaPlayer.duration.toLong()
                            progressTextView?.text = ViewUtils.formatDuration(0) + "/" +
                                    ViewUtils.formatDuration(duration)
                            mediaPlayer.release()
                        }
                    } else {
                        mediaPlayer.release()
                    }
                }
                mediaPlayer.prepare()
            } catch (e1: Exception) {
                // Any failure in setting up or preparing releases the player; duration keeps its
                // previous value.
                mediaPlayer.release()
            }
        }).start()
    }

    /**
     * Receives AudioPlayer events for courses started from this fragment and keeps the play
     * buttons and the progress bar in step.
     */
    private var playerListener: AudioPlayer.PlaybackListener = object : AudioPlayer.PlaybackListener {
        override fun onStart() {
            showPauseIcon()
        }

        // index is a per-mille share of the audio. With index 250 and a duration of 200000 ms, the
        // time shown is 50000 ms, and playerPosition becomes 50000.
        override fun onProgress(index: Int, duration: Long) {
            setDuration(duration)
            progressTextView?.text = ViewUtils.formatDuration(index * duration / 1000) + "/" +
                    ViewUtils.formatDuration(duration)
            // While the user drags, the label is not moved; the time text set above still updates.
            if (isDragging()) {
                return
            }
            // Same track width as onProgressTouch. On a 700 px track, index 250 places the label
            // and fills the bar to 175 px.
            val progressBarMaxWidth = ViewUtils.getScreenSize()[0] - ViewUtils.dpToPx(24f) * 2
            val progressWidth = (progressBarMaxWidth - progressTextView!!.width) * index / 1000
            playerPosition = duration * index / 1000
            (progressTextView?.layoutParams as FrameLayout.LayoutParams).leftMargin = progressWidth
            progressTextView?.layoutParams = progressTextView?.layoutParams
            progressBarImage?.layoutParams?.width = progressWidth
        }

        override fun onError() {
            resetPlayButton()
        }

        override fun onSeek(position: Int) {
            playerPosition = position.toLong()
        }

        override fun onResume() {}

        override fun onBuffering() {
            showLoadingIcon()
        }

        // Chooses what follows the end of the course audio: mode 1 replays it from 0 with this
        // listener, mode 2 moves to the next course and keeps playing, and mode 0 rewinds the
        // display of a type 1 course to 0.
        override fun onCompletion() {
            if (roundPlayMode == 1) {
                AudioPlayer.getInstance().playCourse(
                    course!!,
                    this,
                    1,
                    0,
                    0,
                    0
                )
            } else if (roundPlayMode == 2) {
                getPageListener()?.onNext(true, false)
            } else if (roundPlayMode == 0) {
                if (course!!.type == 1) {
                    (progressTextView?.layoutParams as FrameLayout.LayoutParams).leftMargin = 0
                    progressTextView?.layoutParams = progressTextView?.layoutParams
                    progressBarImage?.layoutParams?.width = 0
                    progressTextView?.text = ViewUtils.formatDuration(0) + "/" +
                            ViewUtils.formatDuration(getDuration())
                    playerPosition = 0L
                }
            }
        }

        override fun onStop() {
            resetPlayButton()
        }
    }

    /**
     * Created with the fragment and used by playUrl to post its result back to that thread.
     */
    private var handler = Handler()
    fun getSentences(): ArrayList<SentenceBean> {
        return sentences
    }

    fun getSentenceAdapter(): SentenceAdapter2? {
        return sentenceAdapter
    }

    /**
     * Set from outside, the listener receives prev and next requests from the text buttons, from
     * loop mode 2 and from the adapter.
     */
    private var pageListener: CourseActivity.PlayListener? = null
    fun setPageListener(listener: CourseActivity.PlayListener?) {
        pageListener = listener
    }

    fun getPageListener(): CourseActivity.PlayListener? {
        return pageListener
    }

    companion object {

        /**
         * Builds the fragment with no arguments; the course arrives later through bindCourse.
         */
        fun newInstance(): SentenceFragment {
            return SentenceFragment()
        }
    }

}
