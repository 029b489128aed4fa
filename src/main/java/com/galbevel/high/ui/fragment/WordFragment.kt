/*
 * Shows a course's word list in a RecyclerView and records how long the page stays visible. The
 * presenter delivers word groups through showWordGroups, which flattens them into the shared items
 * list; the adapter holds that same list, so each change is followed by notifyDataSetChanged.
 * loadCourse is the entry point: it either reuses the words cached on the course or asks the
 * presenter to load them. The course and its index and count are saved with the instance state and
 * restored in onCreate, and onViewCreated then reloads when no rows are present.
 */
package com.galbevel.high.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AudioPlayer
import com.galbevel.high.adapter.WordListAdapter
import com.galbevel.high.bean.CourseBean
import com.galbevel.high.bean.WordGroupBean
import com.galbevel.high.ui.activity.AllWordActivity
import com.galbevel.high.ui.activity.CourseActivity
import com.galbevel.high.widget.EmptyView
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import presenters.WordPresenter
import views.WordView

class WordFragment : BaseFragment<WordView, WordPresenter>(), WordView {
    /**
     * Passed to the adapter only when onCreateView builds it, so it must be set before the view is
     * created; later assignments do not reach the adapter.
     */
    var wordListener: CourseActivity.CourseListener? = null
    private var courseCount: Int = 0
    private var courseIndex: Int = 0
    /**
     * Start of the visible period in whole seconds since the epoch; 0 means no period is being
     * timed.
     */
    private var studyStartTime: Int = 0

    private var rootLayout: FrameLayout? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: EmptyView? = null
    private var adapter: WordListAdapter? = null
    private var viewType: Int = 0
    /**
     * The same list instance is handed to WordListAdapter, so it must be changed in place and
     * never replaced.
     */
    private val items: ArrayList<AllWordActivity.WordListItem> = ArrayList()
    private var page = 1
    private var course: CourseBean? = null

    /**
     * Retry from the empty view: switches it back to state 3, the state set whenever a load starts
     * here, and asks the presenter for the current page again.
     */
    private fun onEmptyClick(view: View) {
        emptyView?.state = 3
        presenter?.loadWords(page)
    }

    companion object {

    }

    override fun showError() {
        emptyView?.state = 4
    }

    /**
     * State 2 is set even when list is null, so a null result leaves the old rows in place. Groups
     * with a null or empty word list are skipped entirely. For example, groups ("Unit 1", [a, b])
     * and ("", [c]) give header, a, b, c and then one type 2 footer: five rows.
     */
    override fun showWordGroups(list: List<WordGroupBean>?) {
        emptyView?.state = 2
        if (list == null) {
            return
        }
        items.clear()
        val rows = java.util.ArrayList<AllWordActivity.WordListItem>()
        for (group in list) {
            if (group.list == null || group.list!!.size <= 0) {
                continue
            }
            if (group.title != null && group.title.isNotEmpty()) {
                val item: AllWordActivity.WordListItem = AllWordActivity.WordListItem()
                item.type = 0
                item.title = group.title
                rows.add(item)
            }
            group.list?.let {
                for (word in it) {
                    val item: AllWordActivity.WordListItem = AllWordActivity.WordListItem()
                    item.type = 1
                    item.word = word
                    rows.add(item)
                }
            }
        }
        items.clear()
        items.addAll(rows)
        // Caches the flattened rows, without the footer, on the course so a later loadCourse for
        // it can skip the network load.
        course?.words = ArrayList()
        course?.words?.addAll(items) ?:false
        val item = AllWordActivity.WordListItem()
        item.type = 2
        items.add(item)
        adapter?.notifyDataSetChanged()
        recyclerView?.smoothScrollToPosition(0)
    }

    /**
     * Stops audio and reports elapsed seconds. For example, a start of 1000 and a current time of
     * 1045 give a value of 45. A value of 0 or less is not reported. The start is then cleared, so
     * a second call without onVisible reports nothing.
     */
    override fun onInvisible() {
        super.onInvisible()
        AudioPlayer.getInstance().stop()
        if (studyStartTime > 0) {
            val studyTime: Int = (System.currentTimeMillis() / 1000).toInt() - studyStartTime
            if (studyTime > 0) {
                MobclickAgent.onEventValue(activity, "lesson_word_study_time", null, studyTime)
            }
            studyStartTime = 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable("course") != null) {
                course = savedInstanceState.getSerializable("course") as CourseBean
            }
            courseIndex = savedInstanceState.getInt("courseIndex", courseIndex)
            courseCount = savedInstanceState.getInt("courseCount", courseCount)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return container!!.context.let { context ->
            context.frameLayout {
                rootLayout = this
                recyclerView = recyclerView {
                    layoutManager = LinearLayoutManager(container.context)
                }.lparams(matchParent, matchParent)
                adapter = WordListAdapter(items).apply {
                    setTextScaleMode(viewType)
                    this.setListener(wordListener)
                }
                recyclerView?.adapter = adapter
                rootLayout = this
                EmptyView(context).apply {
                    this.state = 3
                    emptyView = this
                    emptyView?.setEmptyViewClickListener {
                        onEmptyClick(it)
                    }
                }.also { addView(it) }

            }
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("words", items)
        outState.putSerializable("course", course)
        outState.putInt("courseCount", courseCount)
        outState.putInt("courseIndex", courseIndex)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If rows are already present, only the list is redrawn. Otherwise a restored course is
        // loaded again, from its cached words or from the presenter.
        if (course != null && items.size > 0) {
            emptyView?.state = 2
            adapter?.notifyDataSetChanged()
        } else if (course != null) {
            course?.let { loadCourse(it, courseIndex, courseCount) }
        }
    }

    override fun onVisible() {
        super.onVisible()
        MobclickAgent.onEvent(context, "visit_lesson_word")
        studyStartTime = (System.currentTimeMillis() / 1000).toInt()
    }

    override fun createPresenter(): WordPresenter {
        return WordPresenter(this, -1)
    }

    /**
     * Returns early when the same course is already shown or is still being loaded, so repeated
     * calls do not duplicate work. A different course, or one equal to the current course but with
     * no rows and no load running, resets the adapter's selection, looping and lesson and id
     * settings before the words are filled in.
     */
    fun loadCourse(course: CourseBean?, courseIndex: Int, courseCount: Int) {
        if (this.course == course) {
            if (items.isNotEmpty()) {
                return
            }
            if (presenter != null) {
                presenter?.isLoading().let { if (it == true) {return} }
            }
        }
        this.course = course
        this.courseCount = courseCount
        this.courseIndex = courseIndex
        presenter?.setCourseId(course?.id!!)
        adapter?.selectedPosition = -1
        adapter?.setLooping(false)
        adapter?.setLessonIndex(courseIndex)
        adapter?.setLessonCount(courseCount)
        if (adapter != null) {
            adapter?.setStudyBookId(course!!.book_id!!)
        }
        if (adapter != null) {
            adapter?.setStudyCourseId(course!!.id!!)
        }
        // Runs once; the breaks let a course without cached words go to the presenter, while a
        // course with cached words fills items directly. For example, three cached words give four
        // rows once the footer is added.
        do {
            if (course!!.words == null || course.words!!.isEmpty()) {
                presenter?.loadWords(page)
                break
            }
            emptyView?.state = 2
            items.clear()
            items.addAll(course.words!!)
            val item = AllWordActivity.WordListItem()
            item.type = 2
            items.add(item)
            break
        } while (false)
        adapter?.notifyDataSetChanged()
    }
}
