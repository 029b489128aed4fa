/*
 * Shows one book's words as a flat list of group-title rows and word rows, and drives playback
 * through the WordListAdapter held in `player`. The presenter delivers groups to showWords, which
 * flattens them into `items`, `titles` and `groupPositions`, hands them to the adapter and
 * refreshes the controls after a delay. updateControls saves the current index per book, dims
 * prev/next at the list ends, and scrolls the current row toward the middle while `autoScrolling`
 * is true. The scroll listener and the location button switch `autoScrolling` and that button's
 * visibility, and study time runs from onShowPage until reportStudyTime.
 */
package app.allword

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AudioPlayer
import app.irregular.WordListAdapter
import app.player.speed.CoursePickerDialog
import app.player.speed.WordPlayConfigDialog
import app.rewards.PreferenceProperty
import app.presenter.WordListPresenter
import app.util.ContextUtil
import org.jetbrains.anko.ImageUtil
import app.view.WordListView
import com.galbevel.high.App
import com.galbevel.high.R
import com.galbevel.high.bean.BookBean
import com.galbevel.high.bean.WordGroupBean
import com.galbevel.high.ui.activity.AllWordActivity
import com.galbevel.high.widget.EmptyView
import com.umeng.analytics.MobclickAgent

/**
 * Serves as the presenter's view and as the CoursePickerDialog listener, so a picked group arrives
 * at jumpToGroup.
 */
class AllWordFragment : BaseFragment<WordListView, WordListPresenter>(),
    WordListView,
    CoursePickerDialog.GroupPickerListener {
    /**
     * Stays 0 unless arguments or saved state supply it; it is appended to the preference key that
     * stores this book's last position.
     */
    private var bookId = 0
    private var book: BookBean? = null
    private var player: WordListAdapter? = null
    /**
     * The adapter works on this same list object: showWords clears and refills it in place rather
     * than replacing it.
     */
    private var items = ArrayList<AllWordActivity.WordListItem>()
    private var titles = ArrayList<String>()
    /**
     * Maps a 1-based number of each non-empty group to the row index of its title inside items.
     */
    private var groupPositions = HashMap<Int, Int>()
    private var recyclerView: RecyclerView? = null
    private var playConfigView: ImageView? = null
    private var rootLayout: FrameLayout? = null
    private var prevView: ImageView? = null
    private var nextView: ImageView? = null
    private var playSingleView: ImageView? = null
    private var playView: ImageView? = null
    private var locationView: ImageView? = null
    private var emptyView: EmptyView? = null
    /**
     * The adapter may not exist yet when onCreate sets this, so onViewCreated applies the value
     * again after creating it.
     */
    var fontSizeMode = 0
        set(value) {
            field = value
            player?.textSizeLevel = value
        }

    /**
     * Start of the visible session in epoch seconds; 0 means no session is being timed.
     */
    private var studyStartTime = 0
    /**
     * True while the current row is on screen; only then does updateControls move the list to
     * follow playback.
     */
    private var autoScrolling = false
    /**
     * Set when saved state exists, so onViewCreated reloads the words itself.
     */
    private var restored = false
    private val viewCache: MutableMap<Int, View?> = LinkedHashMap()

    /**
     * Persisted flag toggled between 0 and 1 by playSingleView; only its tint and this value
     * change here.
     */
    private var word_single by PreferenceProperty("word_single", 0)

    private fun updateControls() {
        // Delegated local property: assigning it writes the preference under a per-book key, which
        // onViewCreated reads back.
        var lastStudyAllWordIndex by PreferenceProperty("lastStudyAllWordIndex" + bookId, 0)
        // The index is saved before the range check below, so it is stored even when the rest of
        // the method is skipped.
        lastStudyAllWordIndex = player!!.currentIndex
        if (player != null && items.size > player!!.currentIndex && player!!
                .currentIndex >= 0
        ) {
            // On the first row prev is dimmed to 0.38 alpha and made unclickable; likewise next on
            // the last row below.
            if (player != null && player!!.currentIndex == 0) {
                prevView?.alpha = 0.38f
                prevView?.isClickable = false
            } else {
                prevView?.alpha = 1f
                prevView?.isClickable = true
            }
            if (player != null && player!!.currentIndex >= items.size - 1) {
                nextView?.alpha = 0.38f
                nextView?.isClickable = false
            } else {
                nextView?.alpha = 1f
                nextView?.isClickable = true
            }
            // Any exception from the layout-manager lookups or scrolling is swallowed, and the
            // button states set above are kept.
            try {
                if (autoScrolling) {
                    // On the second-to-last row, scroll one further so the last row is also shown.
                    if (player != null && player!!.currentIndex == items.size - 2) {
                        recyclerView?.smoothScrollToPosition(player!!.currentIndex + 1)
                    } else if (player != null) {
                        if (player!!.currentIndex >= 0 && player!!
                                .currentIndex < items.size - 1
                        ) {
                            // Keep the current item near the middle of the visible range
                            val showItemCount =
                                (recyclerView!!.layoutManager as LinearLayoutManager?)!!
                                    .findLastVisibleItemPosition() - (recyclerView!!.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                            // Example: visible rows 10..20 give a half of 5. With current 15
                            // (above first) it scrolls to 20, pushing 15 toward the middle. With
                            // current 8 it scrolls to 8-5+1=4.
                            val halfShowItemCount = showItemCount / 2
                            if (recyclerView != null && (recyclerView!!.layoutManager as LinearLayoutManager?)!!
                                    .findFirstVisibleItemPosition() < player!!
                                    .currentIndex
                            ) {
                                recyclerView!!
                                    .smoothScrollToPosition(player!!.currentIndex + halfShowItemCount)
                            } else if (recyclerView != null) {
                                recyclerView!!
                                    .smoothScrollToPosition(player!!.currentIndex - halfShowItemCount + 1)
                            }
                        }
                    }
                } else if (player != null
                    && player!!.currentIndex <= (recyclerView!!.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition()
                    && player!!.currentIndex >= (recyclerView!!.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                ) {
                    autoScrolling = true
                    if (locationView != null) {
                        locationView!!.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * onCreate assigns bookId before calling super.onCreate, so a presenter created during that
     * call receives the real id.
     */
    override fun createPresenter(): WordListPresenter {
        return WordListPresenter(this, bookId)
    }

    /**
     * Pauses only when playing; togglePlay is the adapter's single play/pause switch.
     */
    fun toggleIfPlaying() {
        if (player != null) {
            if (player!!.playing) {
                player?.togglePlay()
            }
        }
    }

    /**
     * Arguments are read first, and saved state then overrides them; the saved font size uses the
     * key "fontSize", as written in onSaveInstanceState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (arguments != null) {
            bookId = arguments!!.getInt("bookId", -1)
            book = arguments!!.getSerializable("book") as BookBean
            fontSizeMode = arguments!!.getInt("fontSizeMode", 0)
        }
        if (savedInstanceState != null) {
            bookId = savedInstanceState.getInt("bookId", bookId)
            if (savedInstanceState.getSerializable("book") != null) {
                book = savedInstanceState.getSerializable("book") as BookBean
            }
            fontSizeMode = savedInstanceState.getInt("fontSize", fontSizeMode)
            restored = true
        }
        // Called last so the fields are already set when the base class runs.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_all_word, null)
        recyclerView = view.findViewById(R.id.faw_recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(requireActivity())
        // Keeps autoScrolling and the location button in step with whether the current row is on
        // screen after each scroll.
        recyclerView?.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisible =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val lastVisible =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (player != null && player!!.currentIndex <= lastVisible
                    && player!!.currentIndex >= firstVisible
                ) {
                    // The current row is visible, so following resumes and the button to jump back
                    // is hidden.
                    autoScrolling = true
                    if (locationView != null) {
                        locationView!!.visibility = View.GONE
                    }
                } else {
                    // The user scrolled away, so following stops and the location button is
                    // offered.
                    autoScrolling = false
                    if (locationView != null) {
                        locationView!!.visibility = View.VISIBLE
                    }
                }
            }
        })
        playConfigView = view.findViewById(R.id.faw_iv_play_config)
        rootLayout = view.findViewById(R.id.faw_root)
        prevView = view.findViewById(R.id.faw_iv_prev)
        nextView = view.findViewById(R.id.faw_iv_next)
        playSingleView = view.findViewById(R.id.faw_iv_play_single)
        playView = view.findViewById(R.id.faw_iv_play)
        locationView = view.findViewById(R.id.faw_iv_location)
        // Looks the EmptyView up by its tag so that only one is attached to the root layout.
        if (rootLayout?.findViewWithTag<EmptyView>("EmptyView") == null) {
            emptyView = EmptyView(requireActivity())
            emptyView!!.setState(3)
            // On refresh, the state is reset to 3 and words are reloaded with null, whereas
            // onShowPage passes a database helper.
            emptyView?.emptyViewClickListener = View.OnClickListener { v ->
                if (v?.id == R.id.empty_ll_refresh_layout) {
                    emptyView?.setState(3)
                    presenter?.loadWords(null)
                }
            }
            emptyView?.tag = "EmptyView"
            rootLayout?.addView(emptyView)
        } else {
            emptyView = rootLayout?.findViewWithTag("EmptyView")
        }
        // Opens the config popup with the adapter's current layoutMode. Dismissing it refreshes
        // the rows, and "jump" opens the group picker, which reports back through jumpToGroup.
        playConfigView?.setOnClickListener(View.OnClickListener {
            if (player == null) return@OnClickListener
            WordPlayConfigDialog(
                activity!!,
                DialogInterface.OnDismissListener {
                    player?.notifyDataSetChanged()
                },
                object : WordPlayConfigDialog.OnJumpClickListener {
                    override fun onJumpClick() {
                        val dialog = CoursePickerDialog(
                            activity!!,
                            titlesInternal, this@AllWordFragment
                        )
                        dialog.show()
                    }

                    override fun onShowModeChanged(mode: Int) {
                        playerInternal?.layoutMode = mode
                        playerInternal?.notifyDataSetChanged()
                    }
                }, player!!.layoutMode
            ).showPopup()
        })
        // Toggles first and then reads the new state. If now playing and audio is buffering, the
        // spinner is shown, otherwise the pause icon. If stopped, the play icon is restored.
        playView!!.setOnClickListener {
            player?.togglePlay()
            if (player?.playing == true) {
                if (AudioPlayer.getInstance().isBufferingNow) {
                    startPlayback()
                } else {
                    pausePlayback()
                }
            } else if (player != null) {
                resetPlayIcon()
            }
        }
        prevView?.setOnClickListener { skipPrev(true) }
        nextView?.setOnClickListener { skipNext(true) }
        // The tint at creation reflects the stored flag: mainColor for 1, contentBlackColor1 for
        // 0.
        if (word_single == 0) {
            playSingleView?.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.contentBlackColor1))
        } else {
            playSingleView?.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.mainColor))
        }
        // Flips the flag between 0 and 1, recolours the icon and shows a short toast.
        playSingleView?.setOnClickListener {
            if (word_single == 0) {
                word_single = 1
                playSingleView?.imageTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.mainColor))
                Toast.makeText(requireActivity(), "开启单次播放模式", Toast.LENGTH_SHORT).show()
            } else if (word_single == 1) {
                word_single = 0
                playSingleView?.imageTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.contentBlackColor1))
                Toast.makeText(requireActivity(), "关闭单次播放模式", Toast.LENGTH_SHORT).show()
            }
        }
        // Uses the same centring as updateControls but jumps instantly and clamps at 0. Example:
        // visible 5..15 gives a half of 5. Current 2 gives 2-5+1=-2, so it scrolls to 0.
        locationView?.setOnClickListener {
            val lastVisiblePosition =
                (recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            val firstVisiblePosition =
                (recyclerView!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            // Scroll so the current item lands near the middle of the visible range
            val halfShowItemCount = (lastVisiblePosition - firstVisiblePosition) / 2
            if (player!!.currentIndex == items.size - 2) {
                if (recyclerView != null) {
                    recyclerView!!.scrollToPosition(player!!.currentIndex + 1)
                }
            } else if (player != null) {
                if (player!!.currentIndex >= 0 && player!!
                        .currentIndex < items.size - 1
                ) {
                    val tmpFirstVisiblePosition =
                        (recyclerView!!.layoutManager as LinearLayoutManager?)!!
                            .findFirstVisibleItemPosition()
                    if (tmpFirstVisiblePosition < player!!.currentIndex) {
                        if (recyclerView != null) {
                            recyclerView!!
                                .scrollToPosition(player!!.currentIndex + halfShowItemCount)
                        }
                    } else if (player!!.currentIndex - halfShowItemCount + 1 < 0) {
                        if (recyclerView != null) {
                            recyclerView!!.scrollToPosition(0)
                        }
                    } else {
                        if (recyclerView != null) {
                            recyclerView!!
                                .scrollToPosition(player!!.currentIndex - halfShowItemCount + 1)
                        }
                    }
                }
            }
            // After the jump, following resumes; the scroll listener may change this again on the
            // next scroll.
            locationView?.visibility = View.GONE
            autoScrolling = true
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * These keys match those read in onCreate's saved-state branch.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("bookId", bookId)
        outState.putSerializable("book", book)
        outState.putInt("fontSize", fontSizeMode)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is built over the shared items list and starts at this book's saved index,
        // defaulting to 1 when none is stored.
        player = WordListAdapter(items, this)
        val lastStudyAllWordIndex by PreferenceProperty("lastStudyAllWordIndex" + bookId, 1)
        player?.currentIndex = lastStudyAllWordIndex
        player?.textSizeLevel = fontSizeMode
        recyclerView?.adapter = player
        // Items survive view re-creation, so a recreated view goes straight to state 2 without
        // reloading.
        if (items.isNotEmpty()) {
            emptyView?.setState(2)
        }
        // After restoring from saved state, words are reloaded here with a database helper.
        if (restored) {
            presenter?.loadWords(context?.let { ContextUtil.getDbHelper(it) })
        }
    }

    /**
     * Accessors used from the anonymous dialog listener in onCreateView.
     */
    val playerInternal: WordListAdapter?
        get() = player
    val titlesInternal: ArrayList<String>
        get() = titles

    /**
     * Example: groups A (2 words), B (empty), C (3 words) give rows [A, w, w, C, w, w, w], titles
     * [A, C] and groupPositions {1:0, 2:3}. Empty or null-list groups add nothing and do not
     * advance index.
     */
    override fun showWords(groups: List<WordGroupBean>?) {
        if (groups != null) {
            val listItems = ArrayList<AllWordActivity.WordListItem>()
            titles.clear()
            groupPositions.clear()
            var index = 1
            var group: WordGroupBean
            val iterator: Iterator<WordGroupBean> = groups.iterator()
            while (iterator.hasNext()) {
                group = iterator.next()
                if (group.list != null && group.list!!.size > 0) {
                    val titleItem = AllWordActivity.WordListItem()
                    titleItem.setType(0)
                    titleItem.setTitle(group.title)
                    listItems.add(titleItem)
                    // The key is the count of non-empty groups so far, so key k pairs with
                    // titles[k-1], as jumpToGroup expects.
                    groupPositions[index] = listItems.size - 1
                    titles.add(group.title!!)
                    val words = group.list
                    if (words != null) {
                        for (word in words) {
                            val listItem = AllWordActivity.WordListItem()
                            listItem.setType(1)
                            listItem.setWord(word)
                            listItems.add(listItem)
                        }
                    }
                    ++index
                }
            }
            // Refilled in place so the adapter's reference sees the new rows; datas is also
            // reassigned below.
            items.clear()
            items.addAll(listItems)
            // The adapter receives the book's id, thumb and name; each of them and book itself are
            // force-unwrapped.
            player?.studyBookId = book!!.id!!
            player?.currentKey = book!!.thumb!!
            player?.playbackTag = book!!.name!!
            player?.datas = items
            player?.notifyDataSetChanged()
            if (recyclerView != null) {
                // Scrolls to four rows before the saved index so that row is not pinned at the top
                // edge.
                recyclerView!!.scrollToPosition(player!!.currentIndex - 4)
            }
            // After one second, state 2 is set and the controls are updated, once the list has had
            // time to lay out rows for the visible-position checks.
            recyclerView!!.postDelayed({
                emptyView?.setState(2)
                updateControls()
            }, 1000L)
        } else {
            // A null result still sets state 2.
            emptyView?.setState(2)
        }
    }

    /**
     * Shows the loading drawable with a linear rotation; any earlier animation is cleared first so
     * it does not keep running.
     */
    fun startPlayback() {
        playView?.clearAnimation()
        playView?.let { ImageUtil.setImageResource(it, R.drawable.icon_loading_white) }
        val rotateAnimation: Animation =
            AnimationUtils.loadAnimation(App.getInstance().applicationContext, R.anim.loading)
        rotateAnimation.interpolator = LinearInterpolator()
        playView?.startAnimation(rotateAnimation)
        updateControls()
    }

    /**
     * Shows the pause icon and redraws rows so they reflect the playing row.
     */
    fun pausePlayback() {
        playView?.clearAnimation()
        playView?.let { ImageUtil.setImageResource(it, R.drawable.ic_icon_notify_pause) }
        player?.notifyDataSetChanged()
        updateControls()
    }

    /**
     * Acts only when the adapter reports it is not playing; it then shows the play icon and
     * redraws the rows.
     */
    fun stopPlayback() {
        if (player != null) {
            if (!player!!.playing) {
                playView?.clearAnimation()
                playView?.let { ImageUtil.setImageResource(it, R.drawable.ic_icon_notify_play) }
                player?.notifyDataSetChanged()
            }
        }
    }

    /**
     * `selected` is passed through unchanged to the adapter.
     */
    fun skipPrev(selected: Boolean) {
        if (player != null) player!!.playPrevious(selected)
    }

    fun skipNext(selected: Boolean) {
        if (player != null) player!!.playNext(selected)
    }

    fun refreshControls() {
        updateControls()
    }

    /**
     * Same effect as stopPlayback: the play icon is restored only when the adapter is not playing.
     */
    fun resetPlayIcon() {
        if (player != null) {
            if (!player!!.playing) {
                playView?.clearAnimation()
                playView?.let { ImageUtil.setImageResource(it, R.drawable.ic_icon_notify_play) }
                player?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Resumes following playback and hides the jump-back button.
     */
    fun hideLocationButton() {
        autoScrolling = true
        if (locationView != null) {
            locationView!!.visibility = View.GONE
        }
    }

    override fun showError() {
        emptyView?.setState(4)
    }

    /**
     * Toggles, then sets the play icon only if playback ended up stopped.
     */
    fun toggleAndRefreshStopped() {
        player?.togglePlay()
        resetPlayIcon()
    }

    /**
     * Toggles, then shows the spinner while audio is buffering and the pause icon otherwise.
     */
    fun toggleAndRefreshPlaying() {
        player?.togglePlay()
        if (AudioPlayer.getInstance().isBufferingNow) {
            startPlayback()
        } else {
            pausePlayback()
        }
    }

    /**
     * Analytics failures are printed and ignored; the study timer starts in whole seconds, and
     * words are loaded only while the list is empty.
     */
    override fun onShowPage() {
        super.onShowPage()
        try {
            MobclickAgent.onEvent(context, "visit_list_word")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        studyStartTime = (System.currentTimeMillis() / 1000).toInt()
        if (items.isEmpty()) {
            emptyView?.setState(3)
            if (presenter != null) {
                presenter!!.loadWords(context?.let { ContextUtil.getDbHelper(it) })
            }
        } else {
            emptyView?.setState(2)
        }
    }

    /**
     * `group` is the picker's 0-based position, hence the +1 key. Example: title at row 40 of 100
     * scrolls to 45. Title at 97 would give 102, which is at least 100, so it scrolls to 99. A
     * title at row 0 is scrolled to directly.
     */
    override fun jumpToGroup(group: Int) {
        if (groupPositions.get(group + 1) != null) {
            if (groupPositions.get(group + 1)!! > 0) {
                if (groupPositions.get(group + 1)!! + 5 >= player!!
                        .itemCount
                ) {
                    if (recyclerView != null) {
                        recyclerView!!.scrollToPosition(player!!.itemCount - 1)
                    }
                } else {
                    if (recyclerView != null) {
                        recyclerView!!.scrollToPosition(groupPositions.get(group + 1)!! + 5)
                    }
                }
            } else {
                if (recyclerView != null) {
                    recyclerView!!.scrollToPosition(groupPositions.get(group + 1)!!)
                }
            }
            // Names the chosen group in a toast using the same 0-based index into titles.
            val toast = Toast.makeText(
                requireActivity(),
                "已切换到 " + titles[group],
                Toast.LENGTH_SHORT
            )
            toast.show()
        }
    }

    /**
     * Stops the adapter's playback when present.
     */
    fun onPlayerDetach() {
        if (player != null) {
            player!!.stopPlayback()
        }
    }

    /**
     * Called from onDestroyView so the cache holds no views from a destroyed hierarchy.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun reportStudyTime() {
        super.reportStudyTime()
        if (studyStartTime > 0) {
            // Elapsed whole seconds since onShowPage; only positive durations are reported.
            val duration = (System.currentTimeMillis() / 1000).toInt() - studyStartTime
            if (duration > 0) {
                try {
                    MobclickAgent.onEventValue(context, "list_word_study_time", null, duration)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Reset to 0 so a second call without a new onShowPage reports nothing.
            studyStartTime = 0
        }
    }

    companion object {
        /**
         * Packs the values under the keys that onCreate reads from arguments.
         */
        fun newInstance(
            bookId: Int,
            book: BookBean,
            fontSize: Int
        ): AllWordFragment {
            val fragment = AllWordFragment()
            val arguments = Bundle()
            arguments.putInt("bookId", bookId)
            arguments.putSerializable("book", book)
            arguments.putInt("fontSizeMode", fontSize)
            fragment.arguments = arguments
            return fragment
        }
    }
}
