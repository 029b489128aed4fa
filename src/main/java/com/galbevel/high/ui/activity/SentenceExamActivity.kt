/*
 * Runs a sentence practice session: each question sits on its own page of a NoScrollViewPager, a
 * bottom button moves forward or submits, and a result panel then shows the score, the time taken
 * and a grid of every question. The shared `entities` list comes from one of three sources: saved
 * instance state, a serialized cache read on an IO thread, or the presenter's `showEntities`
 * callback. One `SentenceExamFragment` is built per entity, and the result grid reads the same
 * list. Submitting writes the total time onto the first entity and stores the whole list in the
 * cache under the exam's path. `initData` only reuses a restored list if `restoreState` has
 * already filled `entities` and `savedPosition`.
 */
package com.galbevel.high.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galbevel.high.base.AdHostCallback
import com.galbevel.high.R
import com.galbevel.high.bean.SentenceExamEntity
import com.galbevel.high.widget.EmptyView
import com.galbevel.lib_res.NoScrollViewPager
import com.umeng.analytics.MobclickAgent
import app.view.CategoryWordView
import io.reactivex.Observable
import app.allword.SentenceExamFragment
import app.presenter.CategoryWordPresenter
import app.irregular.BasePagerAdapter
import app.core.SerializableCache
import app.rewards.ExamFiles
import app.rewards.ViewUtils
import java.io.Serializable

/**
 * Serves both as the view that `CategoryWordPresenter` calls back and as the host of the exam
 * pager and the result panel.
 */
class SentenceExamActivity : AdHostCallback<CategoryWordView, CategoryWordPresenter>(), CategoryWordView{
    private var fragments: ArrayList<Fragment>? = null
    private var entities: ArrayList<SentenceExamEntity>? = null
    private var pagerAdapter: BasePagerAdapter<Fragment>? = null;
    /**
     * Comes from the intent's "id" extra (default -1) or from saved state (default 0), and keys
     * both the cache path and the presenter load.
     */
    private var examId = 0;
    /**
     * Pixel gap between result-grid columns, computed in `initData` and read by
     * `GridSpacingDecoration`.
     */
    private var gridSpacing = 0;
    /**
     * Millisecond timestamp taken when answering starts; 0 means it has not been set yet, which
     * `initData` checks for.
     */
    private var startTime: Long = 0;
    /**
     * Handle to the cache read started in `initData`, disposed in `onDestroy`.
     */
    private var cacheRead: io.reactivex.disposables.Disposable? = null
    /**
     * Restored pager page; -1 means the result panel was showing when state was saved.
     */
    private var savedPosition = 0;
    override fun createPresenter(): CategoryWordPresenter {
        return CategoryWordPresenter(this);
    }

    /**
     * Presenter failure callback; the empty view's click listener in `initViews` sets state 3 and
     * retries the load.
     */
    override fun showError() {
        emptyView?.setState(1);
    }

    /**
     * Presenter success callback that puts the screen back into question mode with a fresh set and
     * restarts the clock. A null `data` throws at the `!!`. If `fragments` is still null, no pages
     * are added.
     */
    override fun showEntities(data: MutableList<SentenceExamEntity>?) {
        findViewById<LinearLayout>(R.id.aem_ll_start).visibility = View.VISIBLE
        findViewById<View>(R.id.aem_v_bottom).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.aem_ll_result).visibility = View.GONE
        findViewById<TextView>(R.id.aem_tv_next).text = "下一题"
        findViewById<TextView>(R.id.aem_tv_next).setBackgroundResource(R.drawable.common_gray_button_bg)
        findViewById<TextView>(R.id.aem_tv_next).setTextColor(resources.getColor(R.color.contentWhiteColor1))
        // Old fragments are detached synchronously before the list is cleared, because after
        // `clear()` the references needed to remove them are gone.
        supportFragmentManager.beginTransaction().apply { fragments?.forEach { remove(it) } }.commitNowAllowingStateLoss()
        fragments?.clear()
        entities = arrayListOf()
        entities!!.addAll(data!!)
        for (entity in entities!!){
            fragments?.add(SentenceExamFragment.newInstance(entity,0))
        }
        pagerAdapter = BasePagerAdapter(supportFragmentManager, fragments)
        findViewById<NoScrollViewPager>(R.id.aem_vp_exam).adapter = pagerAdapter
        findViewById<TextView>(R.id.aem_tv_order).text = "1/" + fragments?.size
        findViewById<TextView>(R.id.aem_tv_last).visibility = View.INVISIBLE
        startTime = System.currentTimeMillis()
        emptyView?.setState(2);
    }

    // Updates the next/submit button for the current question's answer state
    fun refreshNextButton() {
        // Has three outcomes: an unanswered question gets a gray "next"; an answered question that
        // is not the last gets a blue-white "next"; an answered last question gets a blue
        // "submit". This matches the logic of `onPageSelected` in `initViews`.
        if (entities!![findViewById<NoScrollViewPager>(R.id.aem_vp_exam).currentItem].isAnswered) {
            if (findViewById<NoScrollViewPager>(R.id.aem_vp_exam).currentItem != fragments!!.size - 1) {
                findViewById<TextView>(R.id.aem_tv_next).text = "下一题"
                findViewById<TextView>(R.id.aem_tv_next).setBackgroundResource(R.drawable.common_blue_white_button_bg)
                findViewById<TextView>(R.id.aem_tv_next).setTextColor(resources.getColor(R.color.mainColor))
            } else {
                findViewById<TextView>(R.id.aem_tv_next).text = "提交练习"
                findViewById<TextView>(R.id.aem_tv_next).setBackgroundResource(R.drawable.common_blue_button_bg)
                findViewById<TextView>(R.id.aem_tv_next).setTextColor(resources.getColor(R.color.mainBackground))
            }
        } else {
            findViewById<TextView>(R.id.aem_tv_next).text = "下一题"
            findViewById<TextView>(R.id.aem_tv_next).setBackgroundResource(R.drawable.common_gray_button_bg)
            findViewById<TextView>(R.id.aem_tv_next).setTextColor(resources.getColor(R.color.mainBackground))
        }
    }

    /**
     * Disposing the cache read keeps its callback from binding views after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        cacheRead?.dispose()
    }

    /**
     * Saves the answered entity list, the exam id, the start time and the page, using -1 as the
     * page when the result panel is visible.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("datas", entities)
        outState.putInt("id", examId)
        outState.putLong("startTime", startTime)
        // If the pager cannot be found, the method returns before writing "position", and
        // `restoreState` then falls back to 0.
        val lastPosition = if (findViewById<LinearLayout>(R.id.aem_ll_result) != null && findViewById<LinearLayout>(R.id.aem_ll_result).visibility == View.VISIBLE) {
            -1
        } else {
            findViewById<NoScrollViewPager>(R.id.aem_vp_exam)?.currentItem
                ?: return
        }
        outState.putInt("position", lastPosition)
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        // Stays -1 when the extra is absent.
        examId = intent.getIntExtra("id", -1)
    }

    /**
     * Replaces `entities` only when a saved list exists. The saved id overrides the intent id, and
     * `startTime` keeps its current value if no saved time is present.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        if (savedInstanceState != null) {
            examId = savedInstanceState.getInt("id", 0)
            if (savedInstanceState.getSerializable("datas") != null) {
                entities = savedInstanceState.getSerializable("datas") as ArrayList<SentenceExamEntity>
            }
            savedPosition = savedInstanceState.getInt("position", 0)
            startTime = savedInstanceState.getLong("startTime", startTime)
        } 
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_word_exam)
    }

    override fun initData() {
        // horizontal gap between the six 40dp cells of the result grid
        gridSpacing = (ViewUtils.getScreenSize()[0] - ViewUtils.dpToPx(16.0f) * 2 - ViewUtils.dpToPx(40.0f) * 6) / 5 - ViewUtils.dpToPx(4.0f)
        // Until this runs, `fragments` is null, and the `fragments?.add` calls elsewhere add
        // nothing.
        fragments = arrayListOf()
        val newExam = intent.getBooleanExtra("newExam", false)
        if (entities != null && entities!!.size > 0) {
            for (entity in entities!!){
                fragments!!.add(SentenceExamFragment.newInstance(entity, 0))
            }
            pagerAdapter = BasePagerAdapter(supportFragmentManager, fragments)
            findViewById<NoScrollViewPager>(R.id.aem_vp_exam).adapter = pagerAdapter
            findViewById<TextView>(R.id.aem_tv_order).text = (savedPosition + 1).toString() + "/" + fragments!!.size
            // The result panel is restored only when every entity is answered and -1 was saved.
            // Otherwise the pager returns to the saved page and keeps the saved `startTime` unless
            // it is 0.
            if (isAllAnswered && savedPosition == -1) {
                findViewById<LinearLayout>(R.id.aem_ll_start).visibility = View.GONE
                findViewById<LinearLayout>(R.id.aem_ll_result).visibility = View.VISIBLE
                findViewById<View>(R.id.aem_v_bottom).visibility = View.GONE
                showResult()
            } else {
                findViewById<NoScrollViewPager>(R.id.aem_vp_exam).currentItem = savedPosition
                if (startTime == 0L) startTime = System.currentTimeMillis()
            }
            emptyView?.setState(2);
        } else if (newExam) {
            // A new exam skips the cache; `bindEntities(null)` goes straight to the presenter.
            bindEntities(null)
        } else {
            // Reads the cached list off the main thread and binds it on the main thread. An error
            // falls through to `bindEntities(null)`, and so does a missing entry, because RxJava 2
            // turns a null `onNext` into an error.
            cacheRead = Observable.create<Serializable> { emitter ->
                emitter.onNext(SerializableCache.getInstance().get(ExamFiles.getSentenceExamPath(this, examId)))
                emitter.onComplete()
            }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ o -> bindEntities(o) }, { bindEntities(null) }, { })
        }
    }

    override fun initViews() {
        // The decoration is added once here, while `showResult` only swaps the layout manager and
        // adapter, so spacing does not pile up across results.
        findViewById<RecyclerView>(R.id.aes_rv_order).addItemDecoration(GridSpacingDecoration())
        findViewById<TextView>(R.id.tvTitle).setText("句子练习");
        emptyView = EmptyView(this);
        // Tapping the empty view sets state 3 and asks the presenter for the exam again.
        emptyView?.setEmptyViewClickListener({ v ->
            emptyView?.setState(3)
            presenter?.loadSentenceExam(examId)
        })
        emptyView?.setState(3)
        emptyView?.attachTo(findViewById(android.R.id.content))
        findViewById<ImageView>(R.id.aem_iv_close).setOnClickListener { v -> finish() }
        // Keeps the "n/total" counter, the next button's style and the previous button's
        // visibility in step with the selected page.
        findViewById<NoScrollViewPager>(R.id.aem_vp_exam).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                findViewById<TextView>(R.id.aem_tv_order).text = (position + 1).toString() + "/" + fragments?.size
                if (entities!![position].isAnswered) {
                    if (position == fragments!!.size - 1) {
                        findViewById<TextView>(R.id.aem_tv_next).text = "提交练习"
                        findViewById<TextView>(R.id.aem_tv_next).setBackgroundResource(R.drawable.common_blue_button_bg)
                        findViewById<TextView>(R.id.aem_tv_next).setTextColor(resources.getColor(R.color.mainBackground))
                    } else {
                        findViewById<TextView>(R.id.aem_tv_next).text = "下一题"
                        findViewById<TextView>(R.id.aem_tv_next).setBackgroundResource(R.drawable.common_blue_white_button_bg)
                        findViewById<TextView>(R.id.aem_tv_next).setTextColor(resources.getColor(R.color.mainColor))
                    }
                } else {
                    findViewById<TextView>(R.id.aem_tv_next).text = "下一题"
                    findViewById<TextView>(R.id.aem_tv_next).setBackgroundResource(R.drawable.common_gray_button_bg)
                    findViewById<TextView>(R.id.aem_tv_next).setTextColor(resources.getColor(R.color.mainBackground))
                }
                findViewById<TextView>(R.id.aem_tv_last).visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            }
        })
        // Steps back one page and does nothing on the first page.
        findViewById<TextView>(R.id.aem_tv_last).setOnClickListener(View.OnClickListener { v -> if (findViewById<NoScrollViewPager>(R.id.aem_vp_exam).currentItem > 0) findViewById<NoScrollViewPager>(R.id.aem_vp_exam).currentItem = findViewById<NoScrollViewPager>(R.id.aem_vp_exam).currentItem - 1 })
        findViewById<TextView>(R.id.aem_tv_next).setOnClickListener(View.OnClickListener {
            // An unanswered current question makes the button do nothing, so the user cannot skip
            // ahead.
            if (entities!![findViewById<NoScrollViewPager>(R.id.aem_vp_exam).currentItem].isAnswered) {
                if (findViewById<NoScrollViewPager>(R.id.aem_vp_exam).currentItem == fragments!!.size - 1) {
                    findViewById<LinearLayout>(R.id.aem_ll_start).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.aem_ll_result).visibility = View.VISIBLE
                    findViewById<View>(R.id.aem_v_bottom).visibility = View.GONE
                    // The total time must be stored before `showResult`, which reads it back from
                    // `entities[0]`.
                    entities!![0].setTotalTime(System.currentTimeMillis() - startTime)
                    showResult()
                    // Because the finished list is cached, reopening the same id without "newExam"
                    // loads it in `bindEntities`, where `isAllAnswered` leads straight to the
                    // result panel.
                    SerializableCache.getInstance().put(ExamFiles.getSentenceExamPath(this@SentenceExamActivity, examId), entities as Serializable)
                    val map: HashMap<String, String> = HashMap()
                    map["event"] = "done"
                    MobclickAgent.onEvent(this, "practiceText", map)
                } else {
                    findViewById<NoScrollViewPager>(R.id.aem_vp_exam).currentItem = findViewById<NoScrollViewPager>(R.id.aem_vp_exam).currentItem + 1
                }
            }
        })
        findViewById<TextView>(R.id.aem_tv_random_exam).setOnClickListener(View.OnClickListener {
            // Requests a fresh set; the presenter's `showEntities` then rebuilds the pages.
            presenter?.loadSentenceExam(examId)
            val map: HashMap<String, String> = HashMap()
            map["event"] = "click"
            MobclickAgent.onEvent(this, "practiceText", map)
        })
        findViewById<TextView>(R.id.aem_tv_torrect_error_detail).setOnClickListener(View.OnClickListener { v ->
            val intent = Intent(this@SentenceExamActivity, SentenceExamResultActivity::class.java)
            intent.putExtra("data", entities)
            startActivity(intent)
            val map: HashMap<String, String> = HashMap()
            map["event"] = "details"
            MobclickAgent.onEvent(this, "practiceText", map)
        })
    }

    /**
     * Returns true when the list is null or empty, as well as when every entity is answered.
     */
    private val isAllAnswered: Boolean
        get() {
            entities?.let { for (entity in it) if (!entity.isAnswered) return false }
            return true
        }

    /**
     * Anything that is not a List, including null, is handed to the presenter. A finished cached
     * list keeps its stored total time, because `startTime` is reset only when some question is
     * still open.
     */
    private fun bindEntities(data: Serializable?) {
        if (data is List<*>) {
            entities = arrayListOf()
            entities!!.addAll(data as List<SentenceExamEntity>)
            for (entity in entities!!){
                fragments?.add(SentenceExamFragment.newInstance(entity, 0))
            }
            pagerAdapter = BasePagerAdapter(supportFragmentManager, fragments)
            findViewById<NoScrollViewPager>(R.id.aem_vp_exam).adapter = pagerAdapter
            findViewById<TextView>(R.id.aem_tv_order).text = "1/" + fragments?.size
            if (isAllAnswered) {
                findViewById<LinearLayout>(R.id.aem_ll_start).visibility = View.GONE
                findViewById<LinearLayout>(R.id.aem_ll_result).visibility = View.VISIBLE
                findViewById<View>(R.id.aem_v_bottom).visibility = View.GONE
                showResult()
            } else {
                startTime = System.currentTimeMillis()
            }
            emptyView?.setState(2);
        } else {
            presenter?.loadSentenceExam(examId)
        }
    }

    /**
     * Counts right answers, then fills the emoji, ratio, counts, time and per-question grid.
     * `entities` must be non-empty, since the ratio divides by its size.
     */
    private fun showResult() {
        var correct = 0
        for (entity in entities!!) {
            if (entity.isAnswerRight) {
                correct++
            }
        }
        // Integer percent, truncated: 7 right out of 12 gives 700 / 12 = 58.
        val correctRatio = correct * 100 / entities!!.size
        // Below 60 shows the bad icon, 60 to 89 the good icon, and 90 or more the excellent icon.
        if (correctRatio < 60) {
            findViewById<ImageView>(R.id.aes_iv_emoji).setImageResource(R.drawable.icon_exam_bad)
            findViewById<TextView>(R.id.aes_tv_emoji).text = "先学懂，多练习一下，你会收获更好的成绩！"
        } else if (correctRatio < 90) {
            findViewById<ImageView>(R.id.aes_iv_emoji).setImageResource(R.drawable.icon_exam_good)
            findViewById<TextView>(R.id.aes_tv_emoji).text = "哎哟～还不错噢！再接再厉，获得更好的成绩！"
        } else {
            findViewById<ImageView>(R.id.aes_iv_emoji).setImageResource(R.drawable.icon_exam_excellent)
            findViewById<TextView>(R.id.aes_tv_emoji).text = "哇！你怎么这么棒！继续保持好成绩。"
        }
        val ratioSpanString = SpannableStringBuilder()
        ratioSpanString.append("你的答对率是")
        // The span covers only the number, set to 24dp, so the prefix text and the "%" keep the
        // default size.
        val start = ratioSpanString.length
        ratioSpanString.append(correctRatio.toString())
        ratioSpanString.setSpan(AbsoluteSizeSpan(ViewUtils.dpToPx(24.0f)), start, ratioSpanString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ratioSpanString.append("%")
        findViewById<TextView>(R.id.aes_tv_ratio).text = ratioSpanString
        findViewById<TextView>(R.id.aes_tv_correct).text = correct.toString()
        findViewById<TextView>(R.id.aes_tv_error).text = (entities!!.size - correct).toString()
        // For 3,725,000 ms: hour = 1, min = 62 % 60 = 2, sec = 3725 % 60 = 5, giving "1时2分5秒".
        // Zero units are skipped, so a time under one second leaves the text empty.
        val time = entities!![0].getTotalTime()
        val hour = time / 3600000
        val min = time / 60000 % 60
        val sec = time / 1000 % 60
        val timeSpanString = SpannableStringBuilder()
        if (hour > 0) {
            timeSpanString.append(hour.toString())
            timeSpanString.append("时")
        }
        if (min > 0) {
            timeSpanString.append(min.toString())
            timeSpanString.append("分")
        }
        if (sec > 0) {
            timeSpanString.append(sec.toString())
            timeSpanString.append("秒")
        }
        findViewById<TextView>(R.id.aes_tv_time).text = timeSpanString
        // Six columns, which matches the `index % 6 == 5` last-column test in
        // `GridSpacingDecoration`.
        findViewById<RecyclerView>(R.id.aes_rv_order).layoutManager = GridLayoutManager(this, 6)
        findViewById<RecyclerView>(R.id.aes_rv_order).adapter = ResultAdapter()
    }

    /**
     * Gives every cell a right gap of `gridSpacing` except the sixth in each row, plus 16dp below.
     * The left offset is 0.
     */
    inner class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val index = parent.getChildAdapterPosition(view)
            outRect.left = 0
            if (index % 6 == 5) {
                outRect.right = 0
            } else {
                outRect.right = gridSpacing
            }
            outRect.bottom = ViewUtils.dpToPx(16.0f)
        }
    }

    /**
     * One cell per entity, labelled from 1. Right answers use `mainColor`, and wrong answers use
     * an orange on the error background.
     */
    inner class ResultAdapter : RecyclerView.Adapter<ResultAdapter.ResultViewHolder>() {

        override fun onBindViewHolder(viewHolder: ResultViewHolder, position: Int) {
            viewHolder.contentText?.text = (position + 1).toString()
            val entity = entities!![position]
            if (entity.isAnswerRight) {
                viewHolder.contentText?.setBackgroundResource(R.drawable.bg_answer_right)
                viewHolder.contentText?.setTextColor(resources.getColor(R.color.mainColor))
            } else {
                viewHolder.contentText?.setBackgroundResource(R.drawable.bg_answer_error)
                viewHolder.contentText?.setTextColor(Color.parseColor("#ff6600"))
            }
            // Opens the detail screen at the tapped question's index, passing the full list.
            viewHolder.rootView.setOnClickListener { v ->
                val intent = Intent(this@SentenceExamActivity, SentenceExamResultActivity::class.java)
                intent.putExtra("data", entities)
                intent.putExtra("position", position)
                startActivity(intent)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
            return ResultViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_exam_result_recycler, parent, false))
        }

        override fun getItemCount(): Int {
            return entities!!.size
        }

        /**
         * Holds the inflated item and its nullable content text, looked up once at creation.
         */
        inner class ResultViewHolder(val rootView: View) : RecyclerView.ViewHolder(
            rootView
        ) {
            val contentText: TextView?
    
            init {
                contentText = rootView.findViewById(R.id.ierr_tv_content)
            }
        }
    }
}
