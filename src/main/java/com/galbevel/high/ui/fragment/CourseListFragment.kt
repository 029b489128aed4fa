/*
 * Shows a book's courses as one scrolling list of unit title rows and course rows, and opens
 * CourseActivity when a course row is tapped. onCreate reads the arguments and any saved state.
 * onCreateView builds the list and an EmptyView overlay. onViewCreated attaches the adapter and
 * then either asks the presenter to load or replays the restored list. The presenter answers
 * through onLoadSuccess or onError, and onLoadSuccess flattens the units into courses and
 * courseBeans, which the adapter and the launched activity share. The loading flag is shared by
 * the first load, the scroll listener and those callbacks, so a second request does not start
 * while one is pending.
 */
package com.galbevel.high.ui.fragment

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
import app.rewards.PreferenceProperty
import com.galbevel.high.R
import com.galbevel.high.adapter.BaseRecyclerAdapter
import com.galbevel.high.adapter.CourseListAdapter
import com.galbevel.high.bean.BookBean
import com.galbevel.high.bean.CourseBean
import com.galbevel.high.bean.CourseListBean
import com.galbevel.high.ui.activity.CourseActivity
import com.galbevel.high.widget.EmptyView
import dialog.loadingDialog
import java.io.Serializable
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import presenter.CourseListPresenter
import view.CourseListView

class CourseListFragment : BaseFragment<CourseListView, CourseListPresenter>(), CourseListView {
    /**
     * Flat list behind the adapter that mixes title rows and course rows, so adapter positions
     * count titles too.
     */
    private var courses = arrayListOf<CourseListItem>()
    /**
     * Only the course beans, in the same order as their rows in courses; each bean's index is its
     * position here.
     */
    private var courseBeans = arrayListOf<CourseBean>()
    private var book: BookBean? = null
    private var bookId: Int = 0

    /**
     * Starts at 1 and grows by one per non-null successful batch; onError uses it to tell a
     * first-load failure from a later one.
     */
    private var page = 1
    private var hasMore = true

    private var recyclerView: RecyclerView? = null
    private var rootLayout: FrameLayout? = null
    private var emptyView: EmptyView? = null
    private var adapter: CourseListAdapter? = null
    /**
     * Guards against starting a load while another is pending and is cleared by both presenter
     * callbacks.
     */
    private var loading = false
    /**
     * Makes the jump to the last studied course happen at most once per fragment instance.
     */
    private var lastStudyScrolled = false

    companion object {
        /**
         * Builds the fragment with its arguments in a Bundle so the framework can recreate it with
         * the same book after a restart.
         */
        fun newInstance(
            bookId: Int,
            book: BookBean,
            fontSizeMode: Int
        ): CourseListFragment {
            val fragment = CourseListFragment()
            val bundle = Bundle()
            bundle.putInt("bookId", bookId)
            bundle.putSerializable("book", book)
            bundle.putInt("fontSizeMode", fontSizeMode)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Arguments are applied first and saved state second, so restored values win; all of this
     * happens before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if(arguments != null){
            bookId = arguments!!.getInt("bookId",-1)
            book = arguments!!.getSerializable("book") as BookBean
            fontSizeMode = arguments!!.getInt("fontSizeMode",0)
        }
        if(savedInstanceState != null){
            if(savedInstanceState.getSerializable("courses") != null){
                courses = savedInstanceState.getSerializable("courses") as ArrayList<CourseListItem>
            }
            if(savedInstanceState.getSerializable("courseBeans") != null){
                courseBeans = savedInstanceState.getSerializable("courseBeans") as ArrayList<CourseBean>
            }
            if(savedInstanceState.getSerializable("book") != null){
                book = savedInstanceState.getSerializable("book") as BookBean
            }
            bookId = savedInstanceState.getInt("bookId",bookId)
            // Read under the key "fontSize", which is the key onSaveInstanceState writes, not the
            // "fontSizeMode" argument key.
            fontSizeMode = savedInstanceState.getInt("fontSize",fontSizeMode)
            page = savedInstanceState.getInt("page",page)
            hasMore = savedInstanceState.getBoolean("hasMore",hasMore)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Dereferences container, so the fragment must be attached to a parent view group.
        val context = container!!.context
        return context.frameLayout {
            rootLayout = this
            recyclerView = recyclerView {
                layoutManager = LinearLayoutManager(container.context)
            }.lparams(width = matchParent, height = matchParent)

            // The overlay is added after the list, so it sits above it in the FrameLayout until
            // its state changes.
            emptyView = EmptyView(context).apply {
                state = 3
            }
            emptyView?.setEmptyViewClickListener(object : EmptyView.EmptyViewClickListener {
                override fun onClick(view: View?) {
                    // Reload when the empty view's action is tapped
                    if (view?.id == R.id.empty_ll_refresh_layout) {
                        emptyView?.state = 3
                        presenter?.load(null)
                    }
                }
            })
            rootLayout?.addView(emptyView)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            // The fields written after this call are read back under the same keys in onCreate.
            super.onSaveInstanceState(outState)
            putSerializable("courses",courses)
            putSerializable("courseBeans",courseBeans)
            putSerializable("book",book)
            putInt("bookId",bookId)
            putInt("fontSize",fontSizeMode)
            putInt("page",page)
            putBoolean("hasMore",hasMore)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = CourseListAdapter(bookId,courses).apply {
            style = fontSizeMode
        }
        adapter?.notifyDataSetChanged()
        recyclerView?.adapter = adapter

        // Set before either branch so a scroll event during setup cannot start a second request.
        loading = true
        if(courses.size <= 0){
            presenter?.load(null)
        }else{
            // With a restored list nothing new is appended: the null argument only updates the
            // empty view and clears loading.
            onLoadSuccess(null)
        }

        adapter?.onItemSelectListener = object : BaseRecyclerAdapter.ItemSelectListener {
            override fun onItemSelect(index: Int, id: Long) {
                // Only rows with type2 equal to 1 carry a course; title rows ignore taps.
                if (getItems() != null && getItems()[index].type2 == 1) {
                    startActivity(Intent(activity, CourseActivity::class.java).apply {
                        // Passes the bean's index in courseBeans, not the adapter position. With
                        // courses [titleA, c0, c1], a tap on position 2 sends index 1.
                        putExtra("index",getItems()[index].courseBean!!.index)
                        putExtra("courses",courseBeans as Serializable?)
                        putExtra("courseCount",courseBeans.size)
                        putExtra("bookCover",book?.thumb)
                        putExtra("bookName",book?.name)
                        putExtra("bookId",book?.id)
                        putExtra("page",getItems()[index].courseBean?.page)
                    })
                    activity?.overridePendingTransition(R.anim.slide_in_bottom,R.anim.other_no_anim)
                }
            }
        }

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.adapter == null) return
                // Loads the next batch only when the last adapter item is visible, more data is
                // expected and no load is pending.
                if (lastVisiblePosition == recyclerView.adapter!!.itemCount - 1) {
                    if ( hasMore && !loading) {
                        loading = true
                        presenter?.load(context?.loadingDialog())
                    }
                }
            }
        })

    }


    /**
     * When true, every course in a unit is listed; when false, only courses whose type is 0.
     */
    val showMusicCourse: Boolean by PreferenceProperty("show_music_course",true)
    /**
     * For each unit with a non-null list, adds a title row and then one row per kept course. Each
     * kept bean also receives the book name, the cover, the unit title and a running index.
     */
    override fun onLoadSuccess(courseListBeans: List<CourseListBean>?) {
        emptyView?.state = 2
        if (courseListBeans != null) {
            // Runs across all units, so each bean's index equals its position in courseBeans and
            // not within its unit.
            var count = 0
            for (i in 0 until courseListBeans.size) {
                if (courseListBeans[i].list != null) {
                    var titleItem = CourseListItem().apply {
                        title = courseListBeans[i].title
                        type2 = 0
                    }
                    courses.add(titleItem)
                    var itemCount = 0
                    for (j in 0 until courseListBeans[i].list!!.size) {
                        if(showMusicCourse) {
                            itemCount++
                            courseListBeans[i].list!![j].book_name = book?.name
                            courseListBeans[i].list!![j].book_cover = book?.thumb
                            courseListBeans[i].list!![j].index = count++
                            var courseItem = CourseListItem().apply {
                                type2 = 1
                                courseListBeans[i].list!![j].unit_name = titleItem.title
                                courseBean = courseListBeans[i].list!![j]
                                courseBeans.add(courseBean!!)
                            }
                            courses.add(courseItem)
                        } else {
                            if (courseListBeans[i].list!![j].type == 0) {
                                itemCount++
                                courseListBeans[i].list!![j].book_name = book?.name
                                courseListBeans[i].list!![j].book_cover = book?.thumb
                                courseListBeans[i].list!![j].index = count++
                                var courseItem = CourseListItem().apply {
                                    type2 = 1
                                    courseListBeans[i].list!![j].unit_name = titleItem.title
                                    courseBean = courseListBeans[i].list!![j]
                                    courseBeans.add(courseBean!!)
                                }
                                courses.add(courseItem)
                            }
                        }
                    }
                    // Drops the title of a unit whose courses were all filtered out. Units A with
                    // types [0,1] and B with [1] under a false preference give courses [A, A0].
                    if (itemCount == 0) {
                        courses.remove(titleItem)
                    }
                }
            }
            adapter?.notifyDataSetChanged()
            page++
            hasMore = false
            // Scroll once to the course that was studied last
            if(!lastStudyScrolled){
                // Stored per book under a key built from the book id, with 0 as the default.
                val lastStudyCourseIndex by PreferenceProperty("lastStudyCourseIndex" + book?.id.toString(), 0)
                // The check uses courses.size, so the stored value is compared against adapter
                // positions that include title rows.
                if(lastStudyCourseIndex>=0 && lastStudyCourseIndex<courses.size){
                    recyclerView?.smoothScrollToPosition(lastStudyCourseIndex+5)
                    lastStudyScrolled = true
                }else if(lastStudyCourseIndex>=courses.size && hasMore){
                        presenter?.load(context?.loadingDialog())
                }else{
                    lastStudyScrolled = true
                }
            }
        }
        // Cleared even when courseListBeans is null, which is how the restored-list path in
        // onViewCreated ends.
        loading = false
    }

    override fun onError() {
        loading = false
        // Only a failure before any batch has arrived switches the overlay; later failures just
        // allow another attempt.
        if(page == 1){
            emptyView?.state = 4
        }
    }

    private var fontSizeMode = 0
    override fun onDataChanged() {
        super.onDataChanged()
        adapter?.notifyDataSetChanged()
    }
    /**
     * Stores the mode and pushes it to the adapter if one exists; otherwise onViewCreated applies
     * it when it builds the adapter.
     */
    fun setFontSizeMode(fontSize: Int) {
        this.fontSizeMode = fontSize
        if(adapter != null){
            adapter!!.style = fontSizeMode
        }
    }

    override fun createPresenter(): CourseListPresenter {
        // Binds the presenter to bookId as it stands when this is called; onCreate assigns bookId
        // before calling super.onCreate.
        return CourseListPresenter(this, bookId)
    }

    /**
     * Index of the last visible adapter item, which the scroll listener compares with the final
     * position. This fragment always installs a LinearLayoutManager.
     */
    val lastVisiblePosition: Int
        get() {
            val lastVisibleItemPosition: Int
            val layoutManager = recyclerView?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            } else if (layoutManager is GridLayoutManager) {
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            } else if (layoutManager is StaggeredGridLayoutManager) {
                // A staggered grid reports one last position per span, so the largest one is
                // taken.
                val lastPositions = IntArray(layoutManager.spanCount)
                layoutManager.findLastVisibleItemPositions(lastPositions)
                lastVisibleItemPosition = findMax(lastPositions)
            } else {
                // For any other layout manager, every item is treated as visible.
                lastVisibleItemPosition = recyclerView?.layoutManager!!.itemCount - 1
            }
            return lastVisibleItemPosition
        }

    /**
     * Returns Integer.MIN_VALUE for an empty array; [4, 7, 5] gives 7.
     */
    private fun findMax(lastPositions: IntArray): Int {
        var max = Integer.MIN_VALUE
        for (value in lastPositions) {
            max = Math.max(max, value)
        }
        return max
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun getBook(): BookBean? {
        return book
    }

    fun getCourseBeans(): ArrayList<CourseBean> {
        return courseBeans
    }

    /**
     * Returns the same list the adapter shows, so changes to it affect the displayed rows.
     */
    fun getItems(): java.util.ArrayList<CourseListItem> {
        return courses
    }

    fun getHasMore(): Boolean {
        return hasMore
    }

    fun isLoading(): Boolean {
        return loading
    }


    /**
     * Serializable so the list can be stored in the saved-state Bundle; type2 is 0 for a title row
     * carrying title and 1 for a course row carrying courseBean.
     */
    class CourseListItem : Serializable {
        var type2 = 0
        var courseBean: CourseBean? = null
        var title: String? = null
    }
}
