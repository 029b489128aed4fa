/*
 * A pager activity that holds one lesson page per course. It tracks the shown position in
 * currentIndex, keeps a map from position to live page, and listens for player broadcasts.
 * readIntentExtras loads the course list and stamps each course with book details, and
 * restoreState clamps the index. initViews builds the exercise bar. initData then attaches the
 * adapter, the page change listener and the receiver, so the list must be filled before the
 * adapter exists. Receiver commands and page requests both go through onPrev/onNext and
 * showCourse, which move the pager. onPageSelected then updates the index and title and shows the
 * new page.
 */
package com.galbevel.high.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.allword.SentenceFragment
import app.core.AudioPlayer
import app.core.PlayerNotification
import app.presenter.BasePresenter
import app.rewards.AppProcessUtils
import app.rewards.PreferenceProperty
import app.ui.HomePageView
import app.widget.LongClickTranslateView
import com.galbevel.high.App
import com.galbevel.high.R
import com.galbevel.high.base.AdHostCallback
import com.galbevel.high.bean.CourseBean
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.LinearContainer
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalPadding

/**
 * The lesson screen, laid out by app.ui.HomePageView: one SentenceFragment page per lesson of the
 * book, starting at the tapped lesson ("index" of "courses"). It moves to the previous / next lesson
 * when a page asks (PlayListener). Font size and share work as on BookActivity. A bar below the
 * pages opens the word and sentence exercises of the lesson shown.
 */
class CourseActivity : AdHostCallback<Any, BasePresenter<Any>>() {

    /**
     * Asked by a lesson page for the previous / next lesson. play: the new lesson starts playing;
     * fromNotification: the request came from the player notification's buttons.
     */
    interface PlayListener {
        fun onPrev(play: Boolean, fromNotification: Boolean)
        fun onNext(play: Boolean, fromNotification: Boolean)
    }

    /**
     * The same preference as BookActivity's: 0, 1 or 2.
     */
    var fontSizeMode: Int by PreferenceProperty("book_font_size_mode", 0)

    // round_play_mode 2 of the lesson pages loops the whole book.
    private val roundPlayMode: Int by PreferenceProperty("round_play_mode", 0)

    /**
     * Only assigned in readIntentExtras. The adapter count and every index lookup read it.
     */
    private var courseList = ArrayList<CourseBean>()
    /**
     * Position of the page on screen. It is set from the extras or saved state before the pager
     * exists, and by onPageSelected afterwards. The receiver, the exercise bar and touch routing
     * all read it.
     */
    private var currentIndex = 0
    /**
     * Lesson total as given by the sender, defaulting to the list size. It is passed to each page
     * as the total.
     */
    private var courseCount = 0
    private var bookCover: String? = null
    private var bookName: String? = null
    private var courseBookId: Int? = null

    private var homePageView: HomePageView? = null
    private var titleView: TextView? = null
    private var fontIcon: ImageView? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: CoursePagerAdapter? = null
    /**
     * Non-null only after initData registers it, and onDestroy unregisters it only in that case.
     */
    private var actionReceiver: ActionReceiver? = null

    // What the lesson pages call for the previous / next lesson.
    private val pageListener = object : PlayListener {
        override fun onPrev(play: Boolean, fromNotification: Boolean) {
            this@CourseActivity.onPrev(play, fromNotification)
        }

        override fun onNext(play: Boolean, fromNotification: Boolean) {
            this@CourseActivity.onNext(play, fromNotification)
        }
    }

    /**
     * The pages that exist now, by position.
     */
    private val pages = SparseArray<SentenceFragment>()

    fun getBookId(): Int? {
        return courseBookId
    }

    fun getCourseList(): List<CourseBean> {
        return courseList
    }

    fun getCurrentIndex(): Int {
        return currentIndex
    }

    /**
     * Lets the title view be supplied from outside. Until it is, title updates are skipped through
     * the null-safe calls.
     */
    fun setTitleView(textView: TextView) {
        titleView = textView
    }

    override fun createPresenter(): BasePresenter<Any> {
        return BasePresenter()
    }

    /**
     * Builds the layout in code through HomePageView instead of an XML resource. initViews later
     * fetches the pager and icons from it.
     */
    override fun setContentLayout() {
        homePageView = HomePageView()
        homePageView!!.createView(AnkoContext.create(this, this, true))
    }

    @Suppress("UNCHECKED_CAST")
    override fun readIntentExtras() {
        super.readIntentExtras()
        // Missing extras fall back to index 0, an empty list, and the list size as the course
        // count. A "courses" or "bookId" of the wrong type becomes an empty list or null instead
        // of throwing.
        currentIndex = intent.getIntExtra("index", 0)
        courseList = intent.getSerializableExtra("courses") as? ArrayList<CourseBean> ?: ArrayList()
        courseCount = intent.getIntExtra("courseCount", courseList.size)
        bookCover = intent.getStringExtra("bookCover")
        bookName = intent.getStringExtra("bookName")
        courseBookId = intent.getSerializableExtra("bookId") as? Int
        // "page" is the tapped lesson's page label; the title takes each lesson's own (courseTitle).
        // The pages show the book cover of audio lessons, and the player notification the book
        // name and the lesson's place in the book.
        for (i in courseList.indices) {
            // Each course receives its own position i and the book total. For example, the third
            // lesson of a 12-lesson book gets 2 and 12.
            courseList[i].updateBookInfo(bookCover, bookName, i, courseCount)
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        // After recreation, a saved index wins over the extra.
        savedInstanceState?.let {
            currentIndex = it.getInt("index", currentIndex)
        }
        // Any index outside the list resets to 0, for example index 5 with 3 courses, or any index
        // with an empty list.
        if (currentIndex < 0 || currentIndex >= courseList.size) {
            currentIndex = 0
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that recreation reopens the lesson the user had moved to, not the one first
        // tapped.
        outState.putInt("index", currentIndex)
    }

    override fun initViews() {
        super.initViews()
        viewPager = homePageView?.getViewPager()
        fontIcon = homePageView?.getFontIcon()
        // The exercises of the shown lesson: a bar of two weighted text actions below the pages.
        (viewPager?.parent as? LinearContainer)?.apply {
            // Height 0 with weight 1 lets the pager take all the height left after the 48dp bar.
            viewPager?.layoutParams = LinearLayout.LayoutParams(matchParent, 0, 1f)
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                exerciseAction(R.string.word_exercise, WordExamActivity::class.java)
                exerciseAction(R.string.sentence_exercise, SentenceExamActivity::class.java)
            }.lparams(matchParent, dip(48))
        }
        updateFontIcon()
        // Guards an empty list: with currentIndex 0 and no courses, the title is left unset.
        if (courseList.size > currentIndex) {
            titleView?.text = courseTitle(currentIndex)
        }
        // First use: the guide to the long press translation lies over the screen.
        val guide = LongClickTranslateView(this, null, 0)
        // Added as a full-screen overlay only when the view reports that it should be shown.
        if (guide.showLongClickTranslateView) {
            addContentView(guide, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun initListeners() {
        super.initListeners()
        fontIcon?.setOnClickListener {
            // 循环切换三档字号
            fontSizeMode = fontSizeMode + 1
            if (fontSizeMode == 3) {
                fontSizeMode = 0
            }
            updateFontIcon()
            // Only pages currently held in the map are updated directly.
            for (i in 0 until pages.size()) {
                pages.valueAt(i).getSentenceAdapter()?.setFontSizeMode(fontSizeMode)
            }
        }
        homePageView?.getShareIcon()?.setOnClickListener {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.bookshare.example/download/hs/")
            startActivity(Intent.createChooser(shareIntent, "高中英语全册"))
        }
    }

    override fun initData() {
        super.initData()
        // The adapter is created only here, after readIntentExtras has filled courseList, because
        // getCount reads it.
        pagerAdapter = CoursePagerAdapter(supportFragmentManager)
        viewPager?.adapter = pagerAdapter
        // The change listener is added after this jump, so the start page gets no onPageSelected.
        // The posted call below shows it instead.
        viewPager?.setCurrentItem(currentIndex, false)
        // The first page is made at the first layout.
        viewPager?.post {
            pages.get(currentIndex)?.onShowPage()
        }
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Reports the study time of the page being left, read before currentIndex moves.
                // For example, swiping from 3 to 4 reports page 3 and then shows page 4.
                pages.get(currentIndex)?.reportStudyTime()
                currentIndex = position
                titleView?.text = courseTitle(position)
                // The page may not be in the map yet. The index and title still change; only the
                // page calls are skipped.
                val fragment = pages.get(position)
                fragment?.onShowPage()
                fragment?.bindCourse(courseList[position], false, position, courseCount, false)
            }
        })
        // Registered here and unregistered in onDestroy, so notification and player broadcasts
        // reach this screen for its whole life, even while it is paused.
        actionReceiver = ActionReceiver()
        val filter = IntentFilter()
        filter.addAction(App.playAction())
        filter.addAction(App.pauseAction())
        filter.addAction(App.lastCourseAction())
        filter.addAction(App.nextCourseAction())
        filter.addAction(App.notificationClickAction())
        filter.addAction(App.getActionLoading())
        filter.addAction(App.getActionPlaying())
        filter.addAction(App.getActionStopped())
        registerReceiver(actionReceiver, filter)
    }

    /**
     * An extension on the Anko container that makes each exercise action a weighted text view. A
     * tap stops the player and opens the exercise screen with the shown lesson's id, or -1 when
     * the lesson has none.
     */
    private fun LinearContainer.exerciseAction(text: Int, screen: Class<*>) {
        textView {
            textSize = 15f
            setText(text)
            gravity = Gravity.CENTER
            verticalPadding = dip(6)
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_test, 0, 0, 0)
            textColor = resources.getColor(R.color.contentBlackColor1)
            setOnClickListener {
                AudioPlayer.getInstance().stop()
                startActivity(Intent(this@CourseActivity, screen).putExtra("id", courseList[currentIndex].id ?: -1))
            }
        }.lparams(0, matchParent) { weight = 1f }
    }

    // A drag on an audio lesson's progress label seeks; the pager does not see it.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The current page sees the event first. Normal dispatch, including the pager, runs only
        // when the page returns false or no page is held.
        return pages.get(currentIndex)?.onProgressTouch(ev) == true || super.dispatchTouchEvent(ev)
    }

    private fun courseTitle(position: Int): String {
        val course = courseList[position]
        // Drops null parts before joining. For example, page "Unit 1" and title "Hello" give "Unit
        // 1 Hello", and a null page gives just the title.
        return listOfNotNull(course.page, course.en_title).joinToString(" ")
    }

    private fun updateFontIcon() {
        // Any mode other than 0 or 1 falls to the giant icon.
        if (fontSizeMode == 0) {
            fontIcon?.imageResource = R.drawable.ic_icon_font_default
        } else if (fontSizeMode == 1) {
            fontIcon?.imageResource = R.drawable.ic_icon_font_big
        } else {
            fontIcon?.imageResource = R.drawable.ic_icon_font_giant
        }
    }

    /**
     * Shows the lesson at index; with play its audio starts (the page change itself stops the
     * audio of the lesson left).
     */
    private fun showCourse(index: Int, play: Boolean) {
        // Moves without animation. The change fires onPageSelected, which updates currentIndex and
        // the title. When index equals the shown page, as when a one-lesson book loops, no change
        // fires and only the play bind below runs.
        viewPager?.setCurrentItem(index, false)
        if (play) {
            // A bound lesson is bound again only as a preview, which is what starts it playing.
            pages.get(index)?.bindCourse(courseList[index], true, index, courseCount, true)
        }
    }

    fun onPrev(play: Boolean, fromNotification: Boolean) {
        // At the first lesson nothing moves, and a toast says so.
        if (currentIndex <= 0) {
            toast(getString(R.string.s1_first_course))
            return
        }
        showCourse(currentIndex - 1, play)
    }

    fun onNext(play: Boolean, fromNotification: Boolean) {
        // On the last lesson, round_play_mode 2 wraps to lesson 0 (index 9 of 10 goes to 0);
        // otherwise a toast shows. The size check stops an empty list from wrapping.
        if (currentIndex >= courseList.size - 1) {
            if (roundPlayMode == 2 && courseList.size > 0) {
                showCourse(0, play)
            } else {
                toast(getString(R.string.s1_last_course))
            }
            return
        }
        showCourse(currentIndex + 1, play)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.no_anim, R.anim.right_out)
    }

    override fun onPause() {
        super.onPause()
        // Reports study time when the screen is left, paired with onShowPage in onResume.
        pages.get(currentIndex)?.reportStudyTime()
    }

    override fun onResume() {
        super.onResume()
        pages.get(currentIndex)?.onShowPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback when the lesson screen goes, then drops the receiver if initData
        // registered it.
        AudioPlayer.getInstance().stop()
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver)
        }
    }

    /**
     * One SentenceFragment per lesson. A new page is given its lesson before it is created; a page
     * restored by the fragment manager brings its own.
     */
    inner class CoursePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return courseList.size
        }

        override fun getItem(position: Int): Fragment {
            val fragment = SentenceFragment.newInstance()
            fragment.bindCourse(courseList[position], false, position, courseCount, false)
            return fragment
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // super returns either a new page from getItem or one restored by the fragment
            // manager. Either way the page gets the listener and is recorded, so restored pages
            // are wired up too.
            val fragment = super.instantiateItem(container, position) as SentenceFragment
            fragment.setPageListener(pageListener)
            pages.put(position, fragment)
            return fragment
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removed before super, so lookups for this position give null once the page goes.
            pages.remove(position)
            super.destroyItem(container, position, `object`)
        }
    }

    /**
     * The player notification's buttons and the player's state while a lesson's audio plays (player
     * mode 0; the word modes 1 and 2 are BookActivity's).
     */
    inner class ActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // The lesson page's play button follows the player, for sentences and lesson audio alike.
            if (AudioPlayer.getInstance().mode == 0) {
                // Icon updates run in mode 0 for any course, even when getCourse is null.
                when (action) {
                    App.getActionLoading() -> pages.get(currentIndex)?.showLoadingIcon()
                    App.getActionPlaying() -> pages.get(currentIndex)?.showPauseIcon()
                    App.getActionStopped() -> pages.get(currentIndex)?.showPlayIcon()
                }
            }
            // The commands below need mode 0 and a loaded course; otherwise they are ignored.
            if (AudioPlayer.getInstance().mode != 0 || AudioPlayer.getInstance().getCourse() == null) {
                return
            }
            if (App.playAction() == action) {
                // While content or features are locked, resuming is dropped once the unlock time
                // has passed.
                if (App.isContentLocked || App.isFeatureLocked) {
                    if (App.unlockTime < System.currentTimeMillis()) return
                }
                AudioPlayer.getInstance().resume()
            } else if (App.pauseAction() == action) {
                AudioPlayer.getInstance().pause()
            } else if (App.nextCourseAction() == action) {
                // Notification buttons always move with play true, so the new lesson starts
                // playing.
                onNext(true, true)
            } else if (App.lastCourseAction() == action) {
                onPrev(true, true)
            } else if (App.notificationClickAction() == action) {
                PlayerNotification.collapseStatusBar()
                // Closes the notification shade and brings this app to the front.
                AppProcessUtils.bringAppToFront(this@CourseActivity)
            }
        }
    }
}
