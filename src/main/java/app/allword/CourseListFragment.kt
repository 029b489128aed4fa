/*
 * Shows a book's courses as one scrolling list where each unit title row is followed by that
 * unit's course rows, and opens CourseActivity when a course row is tapped. The presenter loads
 * data and calls back into showCourseList or showEmpty. showCourseList appends to two lists:
 * courses, which the adapter renders and which holds both row kinds, and courseBeans, the flat
 * course list handed to CourseActivity. Book, lists, page and hasMore survive recreation through
 * the Bundle keys written in onSaveInstanceState and read back in onCreate, which runs before
 * super.onCreate. A preference holding the last studied row lets the list scroll back toward it
 * once per fragment instance.
 */
package app.allword

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.irregular.CourseAdapter
import app.irregular.PositionListener
import app.presenter.LessonWordPresenter
import app.rewards.PreferenceProperty
import app.util.ContextUtil
import app.view.CourseListView
import com.galbevel.high.R
import com.galbevel.high.bean.BookBean
import com.galbevel.high.bean.CourseBean
import com.galbevel.high.bean.CourseListBean
import com.galbevel.high.ui.activity.CourseActivity
import com.galbevel.high.widget.EmptyView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import java.io.Serializable

class CourseListFragment : BaseFragment<CourseListView, LessonWordPresenter>(), CourseListView {
    private var adapter: CourseAdapter? = null
    private var bookId = 0
    private var book: BookBean? = null
    private var loadingMore: Boolean = false
    private var lastStudyScrolled = false
    private var recyclerView: RecyclerView? = null
    private var rootView: FrameLayout? = null
    private var emptyView: EmptyView? = null;
    private var fontSizeMode: Int = 0
    private val viewCache = mutableMapOf<Int, View>()
    /** 列表项：单元标题和课程 */
    private var courses: ArrayList<CourseListItem> = arrayListOf()
    /** 所有课程，打开课程页时传过去 */
    private var courseBeans: ArrayList<CourseBean> = arrayListOf()
    private var page = 1
    private var hasMore = true
    
    /**
     * Returns the adapter position of the lowest visible row, which the scroll listener compares
     * with the last item to trigger loading.
     */
    fun getLastVisiblePosition(): Int {
        return when (val layoutManager = recyclerView?.layoutManager) {
            is LinearLayoutManager -> {
                layoutManager.findLastVisibleItemPosition()
            }
            is GridLayoutManager -> {
                layoutManager.findLastVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                // A staggered grid reports one last position per span, so the largest of them is
                // taken.
                val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(IntArray(layoutManager.spanCount))
                getMaxPosition(lastVisibleItemPositions)
            }
            else -> {
                // Any other layout manager is treated as showing its last item.
                layoutManager!!.itemCount - 1
            }
        }
    }

    /**
     * Returns the largest entry, e.g. [3, 7] gives 7; an empty array gives Int.MIN_VALUE.
     */
    private fun getMaxPosition(positions: IntArray): Int {
        var maxPosition = Int.MIN_VALUE
        for (position in positions) {
            maxPosition = Math.max(maxPosition, position)
        }

        return maxPosition
    }

    /**
     * Stored in preferences with default true; when false, showCourseList drops every course whose
     * type is not 0.
     */
    var showMusicCourse: Boolean by PreferenceProperty("show_music_course", true)

    fun isLoadingMore() = loadingMore

    fun hasMoreData() = hasMore

    fun setLoadingMore(more: Boolean) {
        loadingMore = more
    }

    fun getBook(): BookBean? {
        return book
    }

    fun getCourseBeans(): ArrayList<CourseBean> {
        return courseBeans
    }

    fun getCourses(): ArrayList<CourseListItem> {
        return courses
    }

    override fun showEmpty() {
        loadingMore = false
        // The empty state is shown only when nothing has loaded yet; an empty later page leaves
        // the existing rows visible.
        if (page == 1) {
            emptyView?.setState(4)
        }
    }

    /**
     * A null dataList adds no rows; onViewCreated relies on this to hide the empty view and clear
     * loadingMore after rows were restored from saved state.
     */
    override fun showCourseList(dataList: List<CourseListBean>?) {
        emptyView?.setState(2)
        if (dataList != null) {
            // Counts kept courses from 0 across all units of this call and is stored in each
            // CourseBean as the start index passed to CourseActivity.
            var index = 0
            for (i in dataList.indices) {
                if (dataList[i].list != null) {
                    // 添加单元标题
                    val unitItem = CourseListItem().apply {
                        unitName = dataList[i].title
                        type = 0
                    }
                    // The header is added before its courses are checked, so it is removed again
                    // below if filtering keeps none of them.
                    courses.add(unitItem)

                    // 添加课程
                    var courseCount = 0
                    for (j in dataList[i].list!!.indices) {

                        // Skipped courses get no index and are not added to either list.
                        if (!showMusicCourse && dataList[i].list!![j].type != 0) {
                            continue
                        }
                        
                        courseCount++

                        dataList[i].list!![j].book_name = book?.name
                        dataList[i].list!![j].book_cover = book?.thumb
                        dataList[i].list!![j].index = index++

                        val typeCourseItem = CourseListItem().apply {
                            type = 1
                            dataList[i].list!![j].unit_name = unitItem.unitName
                            courseBean = dataList[i].list!![j]
                        }
                        courseBeans.add(dataList[i].list!![j])
                        courses.add(typeCourseItem)
                    }

                    // A unit whose courses were all filtered out leaves no orphan title row.
                    if (courseCount == 0) {
                        courses.remove(unitItem)
                    }
                }
            }

            adapter?.notifyDataSetChanged()

            page++
            hasMore = false
            // Restores the last studied position only once per fragment instance.
            if (!lastStudyScrolled) {
                val lastStudyCourseIndex by PreferenceProperty(
                    "lastStudyCourseIndex${book?.id}", 0
                )

                // The saved value is a row in courses, title rows included; the scroll target is
                // five rows past it, e.g. saved row 10 scrolls toward row 15.
                if (lastStudyCourseIndex >= 0 && lastStudyCourseIndex < courses.size) {
                    recyclerView?.smoothScrollToPosition(lastStudyCourseIndex + 5)
                    lastStudyScrolled = true
                } else if (lastStudyCourseIndex >= courses.size && hasMore) {
                    presenter?.loadCourseList(context?.let { ContextUtil.getDbHelper(it) })
                } else {
                    lastStudyScrolled = true
                }
            }
        }
        loadingMore = false
    }

    /**
     * Arguments give the defaults; saved state, when present, overrides them key by key, so
     * bookId, book and fontSizeMode are set before super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        var bundle = arguments
        if (arguments != null) {
            bookId = bundle!!.getInt("bookId", -1)
            book = bundle.getSerializable("book") as BookBean
            fontSizeMode = bundle.getInt("fontSizeMode", 0)
        }

        bundle = savedInstanceState

        if (bundle != null) {
            if (bundle.getSerializable("courses") != null) {
                courses = bundle.getSerializable("courses") as ArrayList<CourseListItem>
            }
            if (bundle.getSerializable("courseBeans") != null) {
                courseBeans = bundle.getSerializable("courseBeans") as ArrayList<CourseBean>
            }
            if (bundle.getSerializable("book") != null) {
                book = bundle.getSerializable("book") as BookBean
            }
            bookId = bundle.getInt("bookId", bookId)
            fontSizeMode = bundle.getInt("fontSize", fontSizeMode)
            page = bundle.getInt("page", page)
            hasMore = bundle.getBoolean("hasMore", hasMore)
        }
        super.onCreate(savedInstanceState)
    }

    override fun createPresenter(): LessonWordPresenter {
        // The presenter is tied to the book chosen in onCreate.
        return LessonWordPresenter(this, bookId)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Builds a frame holding a full-size RecyclerView with the EmptyView added on top of it.
        container!!.context.let { ctx ->
            return ctx.frameLayout {
                this@CourseListFragment.rootView = this
                recyclerView = recyclerView {
                    layoutManager = LinearLayoutManager(container.context)
                }.lparams {
                    width = matchParent
                    height = matchParent
                }
                emptyView = EmptyView(ctx)
                emptyView?.setState(3)
                emptyView?.setEmptyViewClickListener(object :
                    EmptyView.OnEmptyClickListener {
                    override fun onClick(view: View?) {
                        // Only the refresh area reloads; it goes back to the loading state and
                        // asks the presenter again without a database helper.
                        if (view?.getId() == R.id.empty_ll_refresh_layout) {
                            emptyView?.setState(3)
                            presenter?.loadCourseList(null)
                        }
                    }
                })
                addView(emptyView)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keys here mirror those read in onCreate, including "fontSize" for fontSizeMode.
        outState.putSerializable("courses", courses)
        outState.putSerializable("courseBeans", courseBeans)
        outState.putSerializable("book", book)
        outState.putInt("bookId", bookId)
        outState.putInt("fontSize", fontSizeMode)
        outState.putInt("page", page)
        outState.putBoolean("hasMore", hasMore)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter holds the same courses list instance, so rows appended later appear after
        // notifyDataSetChanged.
        adapter = CourseAdapter(bookId, courses)
        adapter?.setDisplayMode(fontSizeMode)
        adapter?.notifyDataSetChanged()
        recyclerView?.setAdapter(adapter)

        // Marked as loading before the first request so the scroll listener cannot start a second
        // one.
        loadingMore = true

        if (courses.size <= 0) {
            presenter?.loadCourseList(null)
        } else {
            showCourseList(null)
        }

        adapter?.setOnItemClickListener(object : PositionListener {
            override fun onPosition(position: Int, id: Long) {
                // Only course rows (type 1) open a course; tapping a unit title does nothing.
                if (courses != null && courses!![position].type == 1) {
                    val intent = Intent(activity, CourseActivity::class.java)
                    
                    // The whole courseBeans list is sent along with the tapped course's index so
                    // CourseActivity can move between courses.
                    intent.putExtra("index", courses!![position].courseBean!!.index)
                    intent.putExtra("courses", courseBeans)
                    intent.putExtra("courseCount", courseBeans.size)
                    intent.putExtra("bookCover", book?.thumb)
                    intent.putExtra("bookName", book?.name)
                    intent.putExtra("bookId", book?.id)
                    intent.putExtra("page", courses!![position].courseBean?.page)
                    startActivity(intent)

                    activity?.overridePendingTransition(R.anim.right_in, R.anim.no_anim)
                }
            }
        })

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Reaching the last row asks for the next page only if more data is expected and
                // no load is running.
                if (recyclerView.adapter != null && getLastVisiblePosition() == recyclerView.adapter!!.itemCount - 1) {
                    if (hasMoreData() && !isLoadingMore()) {
                        setLoadingMore(true)
                        presenter?.loadCourseList(context?.let { ContextUtil.getDbHelper(it) })
                    }
                }
            }
        })
    }

    /**
     * Looks up the row of the course whose id is saved as last studied and stores that row as the
     * position showCourseList scrolls back to; e.g. with one title at row 0 and the match at row
     * 2, the index becomes 2.
     */
    override fun refreshAdapter() {
        super.refreshAdapter()
        adapter?.notifyDataSetChanged()
        // The row of the lesson last studied is where the book opens next time.
        val lastStudyCourseId by PreferenceProperty("lastStudyCourseId$bookId", -1)
        val row = courses.indexOfFirst { it.courseBean?.id == lastStudyCourseId }
        if (row >= 0) {
            var lastStudyCourseIndex by PreferenceProperty("lastStudyCourseIndex${book?.id}", 0)
            lastStudyCourseIndex = row
        }
    }

    /**
     * Kept in a field so the mode is saved with the state and applied to an adapter created later.
     */
    fun setFontSizeMode(mode: Int) {
        fontSizeMode = mode
        adapter?.setDisplayMode(mode)
    }

    /**
     * type 0 is a unit title row using unitName; type 1 is a course row using courseBean.
     * Serializable so the list can go into a Bundle.
     */
    class CourseListItem : Serializable {
        var unitName: String? = null
        var type = 0
        var courseBean: CourseBean? = null
    }

    companion object {
        /**
         * Puts the arguments that onCreate reads; book is non-null here, so the cast in onCreate
         * succeeds for fragments made this way.
         */
        fun newInstance(bookId: Int, book: BookBean, fontSizeMode: Int): CourseListFragment {
            val fragment = CourseListFragment()
            val bundle = Bundle()
            bundle.putInt("bookId", bookId)
            bundle.putSerializable("book", book)
            bundle.putInt("fontSizeMode", fontSizeMode)
            fragment.arguments = bundle
            return fragment
        }
    }
}
