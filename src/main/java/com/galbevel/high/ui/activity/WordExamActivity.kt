/*
 * Runs a word quiz as a paged screen with one WordExamFragment per PhoneticExamEntity, then shows
 * a score summary and a grid of per-question results. The question list comes from saved instance
 * state, from a cached file keyed by exam id, or from CategoryListPresenter, which answers through
 * showEntities or showError. The fields entities and fragments are kept index-aligned, so pager
 * position, progress text, button styling and the result grid all index both lists the same way.
 * initData must run after restoreState, because it checks the restored entities and savedPosition
 * before it decides whether to load anything.
 */
package com.galbevel.high.ui.activity

import app.irregular.BasePagerAdapter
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
import app.core.SerializableCache
import com.galbevel.high.R
import com.galbevel.high.bean.PhoneticExamEntity
import com.galbevel.high.widget.EmptyView
import com.galbevel.lib_res.NoScrollViewPager
import com.umeng.analytics.MobclickAgent
import app.view.CategoryListView
import io.reactivex.Observable
import app.allword.WordExamFragment
import app.resources.ViewIds
import app.presenter.CategoryListPresenter
import app.rewards.ExamFiles
import app.rewards.ViewUtils
import java.io.Serializable

class WordExamActivity : AdHostCallback<CategoryListView, CategoryListPresenter>(), CategoryListView {
    /**
     * Stays null until initData creates it, so calls that come in earlier leave the fragment list
     * untouched.
     */
    private var fragments: ArrayList<Fragment>? = null
    private var entities: java.util.ArrayList<PhoneticExamEntity>? = null
    private var pagerAdapter: BasePagerAdapter<Fragment>? = null
    /**
     * Set from the intent extra (default -1) and then from saved state. It picks both the cache
     * file and the presenter query.
     */
    private var examId = 0
    private var gridSpacing = 0
    /**
     * 0 means no timing has started. initData uses this to keep a restored start time and avoid
     * resetting it.
     */
    private var startTime = 0L
    /**
     * Handle for the background cache read. It is disposed in onDestroy so the callback cannot
     * bind views after the activity is gone.
     */
    private var cacheRead: io.reactivex.disposables.Disposable? = null
    /**
     * Pager index to reopen after recreation. -1 means the result page was showing.
     */
    private var savedPosition: Int = 0

    override fun createPresenter(): CategoryListPresenter? {
        return CategoryListPresenter(this)
    }

    override fun showError() {
        emptyView?.state = 1
    }

    /**
     * Called with a fresh question set, on first load, after a failed cache read, on retry or on
     * restart. It resets the whole answering UI to question 1 with the grey next button. A null
     * datas throws at the !! below.
     */
    override fun showEntities(datas: MutableList<PhoneticExamEntity>?) {
        findViewById<LinearLayout>(ViewIds.llAnswer).visibility = View.VISIBLE
        findViewById<View>(ViewIds.bottomLine).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.llResult).visibility = View.GONE
        val nextView: TextView = findViewById(ViewIds.tvNext)
        nextView.text = "下一题"
        nextView.setBackgroundResource(R.drawable.common_gray_button_bg)
        nextView.setTextColor(resources.getColor(R.color.contentWhiteColor1))
        // the pager would otherwise find the old set's pages again under the same tags
        supportFragmentManager.beginTransaction().apply { fragments?.forEach { remove(it) } }.commitNowAllowingStateLoss()
        fragments?.clear()
        // A new list replaces the old one, so the old set stays intact wherever it was already
        // handed out, such as the cache.
        entities = arrayListOf()
        entities!!.addAll(datas!!)
        entities?.forEach {
            fragments?.add(WordExamFragment.newInstance(it))
        }
        pagerAdapter = BasePagerAdapter(supportFragmentManager, fragments)
        findViewById<NoScrollViewPager>(ViewIds.viewPager).adapter = pagerAdapter
        pagerAdapter?.notifyDataSetChanged()
        val progressText: TextView = findViewById(ViewIds.tvProgress)
        // The progress text is 1-based, so for 10 questions it reads 1/10.
        progressText.text = "1/" + fragments?.size
        findViewById<TextView>(ViewIds.tvPrev).visibility = View.INVISIBLE
        // The quiz timer restarts here, so a restart measures only the new attempt.
        startTime = System.currentTimeMillis()
        emptyView?.state = 2
    }

    /**
     * Uses the same three styles as onPageSelected, but for the current pager item. On an answered
     * last question it shows the submit style, on an answered earlier question the blue-outline
     * next style, and on an unanswered question the grey one.
     */
    fun updateNextButton() {
        val nextView: TextView
        val nextTextColor: Int
        if (entities!![findViewById<NoScrollViewPager>(ViewIds.viewPager).currentItem].isAnswered) {
            if (findViewById<NoScrollViewPager>(ViewIds.viewPager).currentItem == fragments!!.size - 1) {
                nextView = findViewById(ViewIds.tvNext)
                nextView.text = "提交练习"
                nextView.setBackgroundResource(R.drawable.common_blue_button_bg)
                nextTextColor = resources.getColor(R.color.contentWhiteColor1)
            } else {
                nextView = findViewById(ViewIds.tvNext)
                nextView.text = "下一题"
                nextView.setBackgroundResource(R.drawable.common_blue_white_button_bg)
                nextTextColor = resources.getColor(R.color.mainColor)
            }
        } else {
            nextView = findViewById(ViewIds.tvNext)
            nextView.text = "下一题"
            nextView.setBackgroundResource(R.drawable.common_gray_button_bg)
            nextTextColor = resources.getColor(R.color.mainBackground)
        }
        nextView.setTextColor(nextTextColor)
    }

    /**
     * Returns true for a null or empty list, since no entity is left to fail the check.
     */
    private fun hasAllAnswered(): Boolean {
        entities?.forEach {
            if (!it.isAnswered) {
                return false
            }
        }
        return true
    }

    /**
     * Binds a question list read from the cache. Anything that is null or not a List falls through
     * to a presenter load. The cast to PhoneticExamEntity is unchecked, so it trusts whatever the
     * cache stored.
     */
    private fun bindEntities(datas: Serializable?) {
        if (datas != null && datas is List<*>) {
            fragments?.clear()
            entities = arrayListOf()
            entities!!.addAll(datas as List<PhoneticExamEntity>)
            entities?.forEach {
                fragments?.add(WordExamFragment.newInstance(it))
            }
            pagerAdapter = BasePagerAdapter(supportFragmentManager, fragments)
            findViewById<NoScrollViewPager>(ViewIds.viewPager).adapter = pagerAdapter
            val progressText: TextView = findViewById(ViewIds.tvProgress)
            progressText.text = "1/" + fragments?.size
            // A cached set that is fully answered is a finished attempt, so the result page opens
            // at once instead of the questions.
            if (hasAllAnswered()) {
                findViewById<LinearLayout>(ViewIds.llAnswer).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.llResult).visibility = View.VISIBLE
                findViewById<View>(ViewIds.bottomLine).visibility = View.GONE
                showResult()
            } else {
                startTime = System.currentTimeMillis()
            }
            emptyView?.state = 2
        } else {
            presenter?.loadWordExam(examId)
        }
    }

    /**
     * This needs a non-empty entities list whose items all have a non-null answer. The rate uses
     * integer division, so 7 of 12 right gives 700 / 12 = 58, which falls in the lowest tier.
     */
    private fun showResult() {
        var correctCount = 0
        entities?.forEach {
            if (it.answer!!.isAnswerRight) {
                correctCount++
            }
        }
        val percent = correctCount * 100 / entities!!.size
        val drawableRes: Int
        val tip: String
        if (percent < 60) {
            drawableRes = R.drawable.icon_exam_bad
            tip = "先学懂，多练习一下，你会收获更好的成绩！"
        } else if (percent < 90) {
            drawableRes = R.drawable.icon_exam_good
            tip = "哎哟～还不错噢！再接再厉，获得更好的成绩！"
        } else {
            drawableRes = R.drawable.icon_exam_excellent
            tip = "哇！你怎么这么棒！继续保持好成绩。"
        }
        findViewById<ImageView>(ViewIds.ivResultIcon).setImageResource(drawableRes)
        findViewById<TextView>(ViewIds.tvResultTip).text = tip
        val ssb = SpannableStringBuilder()
        ssb.append("你的答对率是")
        val length = ssb.length
        ssb.append(percent.toString())
        ssb.setSpan(
            AbsoluteSizeSpan(ViewUtils.dpToPx(24f)),
            length,
            ssb.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.append("%")
        findViewById<TextView>(ViewIds.tvAccuracy).text = ssb
        findViewById<TextView>(ViewIds.tvCorrectCount).text = "$correctCount"
        findViewById<TextView>(ViewIds.tvWrongCount).text = "${entities!!.size - correctCount}"

        // The elapsed time is kept only on the first entity, where the submit handler writes it.
        // For 3,725,000 ms this gives 1 hour, a 125,000 ms remainder, 2 minutes and 5 seconds.
        // Zero parts are left out, so under one second the text stays empty.
        val totalTime: Long = entities!![0].totalTime
        val hours = totalTime / 3600000
        val remainder = entities!![0].totalTime % 3600000
        val minutes = remainder / 60000
        val seconds = remainder % 60000 / 1000
        val tss = SpannableStringBuilder()
        if (hours > 0) {
            tss.append("$hours")
            tss.append("时")
        }
        if (minutes > 0) {
            tss.append("$minutes")
            tss.append("分")
        }
        if (seconds > 0) {
            tss.append("$seconds")
            tss.append("秒")
        }
        findViewById<TextView>(ViewIds.tvTime).text = tss

        val recyclerView: RecyclerView = findViewById(ViewIds.rvResult)
        // Six columns, to match the modulo-6 check in ItemSpacingDecoration.
        recyclerView.layoutManager = GridLayoutManager(this, 6)
        val adapter = ResultAdapter()
        recyclerView.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        cacheRead?.dispose()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the whole answered list, so answers survive recreation without a reload.
        outState.putSerializable("datas", entities)
        outState.putInt("id", examId)
        outState.putLong("startTime", startTime)
        val llResult = findViewById<LinearLayout>(ViewIds.llResult)
        // -1 marks that the result page was showing
        outState.putInt("position", if ((llResult != null) && llResult.visibility == View.VISIBLE) -1 else (findViewById<NoScrollViewPager>(ViewIds.viewPager)
            ?: return).currentItem)
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        // -1 marks that no id was passed.
        examId = intent.getIntExtra("id", -1)
    }

    override fun restoreState(savedState: Bundle?) {
        super.restoreState(savedState)
        if (savedState != null) {
            examId = savedState.getInt("id", examId)
            if (savedState.getSerializable("datas") != null) {
                entities =
                    savedState.getSerializable("datas") as java.util.ArrayList<PhoneticExamEntity>
            }
            // This is read even if no list was saved. In that case initData ignores it and loads
            // fresh.
            savedPosition = savedState.getInt("position", 0)
            startTime = savedState.getLong("startTime", startTime)
        }
    }

    override fun initData() {
        // horizontal gap between the six 40dp cells of the result grid
        gridSpacing = (ViewUtils.getScreenSize()[0] - ViewUtils.dpToPx(16f) * 2 - ViewUtils.dpToPx(
            40f
        ) * 6) / (6 - 1) - ViewUtils.dpToPx(4f)
        fragments = arrayListOf()
        val newExam: Boolean = intent.getBooleanExtra("newExam", false)
        // A non-empty list here can only come from restoreState, so this branch rebuilds the pager
        // at the saved question.
        if (entities != null && entities!!.size > 0) {
            entities?.forEach {
                fragments?.add(WordExamFragment.newInstance(it))
            }
            pagerAdapter = BasePagerAdapter(supportFragmentManager, fragments)
            val viewPager = findViewById<NoScrollViewPager>(ViewIds.viewPager)
            viewPager.adapter = pagerAdapter
            val progressText = findViewById<TextView>(ViewIds.tvProgress)
            progressText.text = "${savedPosition + 1}/" + fragments?.size
            viewPager.currentItem = savedPosition

            // The result page is shown only when the saved position was -1 as well. A fully
            // answered set restored mid-review stays on its question.
            if (hasAllAnswered() && (savedPosition == -1)) {
                findViewById<LinearLayout>(ViewIds.llAnswer).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.llResult).visibility = View.VISIBLE
                findViewById<View>(ViewIds.bottomLine).visibility = View.GONE
                showResult()
            } else if (startTime == 0L) {
                startTime = System.currentTimeMillis()
            }
            emptyView?.state = 2
        } else {
            // The newExam extra skips the cache, and bindEntities(null) goes straight to the
            // presenter.
            if (newExam) {
                bindEntities(null)
            } else {
                cacheRead = Observable
                    .create<Serializable> { emitter ->
                        emitter.onNext(
                            SerializableCache.getInstance()
                                .get(ExamFiles.getWordExamPath(this, examId))
                        )
                        emitter.onComplete()
                    }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ datas ->
                        bindEntities(datas)
                    }, {
                        // Any read failure falls back to loading the exam from the presenter.
                        bindEntities(null)
                    }, {
                    })
            }
        }
    }

    override fun initViews() {
        val viewPager = findViewById<NoScrollViewPager>(ViewIds.viewPager)
        // Keeps the pager from restoring its own saved state, so savedPosition in initData alone
        // chooses the page.
        viewPager.isSaveFromParentEnabled = false

        val rvResult: RecyclerView = findViewById(ViewIds.rvResult)
        rvResult.addItemDecoration(ItemSpacingDecoration())
        emptyView = EmptyView(this)
        emptyView?.let {
            // A retry puts the empty view back into state 3 and asks the presenter again. Success
            // then sets state 2 and failure sets state 1.
            it.setEmptyViewClickListener {
                emptyView?.state = 3
                presenter?.loadWordExam(examId)
            }
        }
        // Starts in state 3, the value set before each load request.
        emptyView?.state = 3
        emptyView?.attachTo(findViewById<View>(android.R.id.content))
        val backView: ImageView = findViewById(ViewIds.ivBack)
        backView.setOnClickListener {
            finish()
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Updates the progress text, the next button style and the visibility of the previous
            // button for each page the pager lands on, whether it got there by button or
            // programmatically.
            override fun onPageSelected(position: Int) {
                val progressText = findViewById<TextView>(ViewIds.tvProgress)
                progressText.text = "${position + 1}/" + fragments?.size
                val nextView: TextView
                val nextTextColor: Int
                if (entities!![position].isAnswered) {
                    if (position == fragments!!.size - 1) {
                        nextView = findViewById(ViewIds.tvNext)
                        nextView.text = "提交练习"
                        nextView.setBackgroundResource(R.drawable.common_blue_button_bg)
                        nextTextColor = resources.getColor(R.color.contentWhiteColor1)
                    } else {
                        nextView = findViewById(ViewIds.tvNext)
                        nextView.text = "下一题"
                        nextView.setBackgroundResource(R.drawable.common_blue_white_button_bg)
                        nextTextColor = resources.getColor(R.color.mainColor)
                    }
                } else {
                    nextView = findViewById(ViewIds.tvNext)
                    nextView.text = "下一题"
                    nextView.setBackgroundResource(R.drawable.common_gray_button_bg)
                    nextTextColor = resources.getColor(R.color.mainBackground)
                }
                nextView.setTextColor(nextTextColor)
                findViewById<TextView>(ViewIds.tvPrev).visibility =
                    if (position == 0) View.INVISIBLE else View.VISIBLE
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        findViewById<TextView>(ViewIds.tvPrev).setOnClickListener {
            if (findViewById<NoScrollViewPager>(ViewIds.viewPager).currentItem > 0) {
                findViewById<NoScrollViewPager>(ViewIds.viewPager).currentItem -= 1
            }
        }
        // Does nothing while the current question is unanswered. On an answered last question it
        // submits, and otherwise it moves one page ahead.
        findViewById<TextView>(ViewIds.tvNext).setOnClickListener {
            if (entities!![findViewById<NoScrollViewPager>(ViewIds.viewPager).currentItem].isAnswered) {
                if (findViewById<NoScrollViewPager>(ViewIds.viewPager).currentItem == fragments!!.size - 1) {
                    findViewById<LinearLayout>(ViewIds.llAnswer).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.llResult).visibility = View.VISIBLE
                    findViewById<View>(ViewIds.bottomLine).visibility = View.GONE
                    // The duration must be stored before showResult, which reads it, and before
                    // the cache write, so the saved attempt carries its time.
                    entities!![0].totalTime = System.currentTimeMillis() - startTime
                    showResult()
                    val cache: SerializableCache = SerializableCache.getInstance()
                    // The list is cached under this exam's path, which the cache branch of
                    // initData later reads back as a finished attempt.
                    cache.put(ExamFiles.getWordExamPath(this, examId), entities!!)

                    val hashMap: HashMap<String, String?> = HashMap()
                    hashMap["event"] = "done"
                    MobclickAgent.onEvent(this, "practiceWord", hashMap)
                } else {
                    findViewById<NoScrollViewPager>(ViewIds.viewPager).currentItem += 1
                }
            }
        }
        findViewById<TextView>(ViewIds.tvRestart).setOnClickListener {
            // Reloading calls showEntities on success, which resets the timer and layout again.
            // This only covers the time while the load is pending.
            startTime = System.currentTimeMillis()
            presenter?.loadWordExam(examId)
            val hashMap: HashMap<String, String?> = HashMap()
            hashMap["event"] = "click"
            MobclickAgent.onEvent(this, "practiceWord", hashMap)
        }
        findViewById<TextView>(ViewIds.tvDetails).setOnClickListener {
            val intent = Intent(this, WordExamResultActivity::class.java)
            // Passes the whole answered list, and the detail screen gets no position here.
            intent.putExtra("data", entities)
            startActivity(intent)
            val hashMap: HashMap<String, String?> = HashMap()
            hashMap["event"] = "details"
            MobclickAgent.onEvent(this, "practiceWord", hashMap)
        }
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_word_exam)
    }

    /**
     * One numbered cell per entity. It is created only from showResult, so every entity is
     * expected to carry a non-null answer.
     */
    inner class ResultAdapter : RecyclerView.Adapter<ResultAdapter.ResultViewHolder>() {

        override fun getItemCount(): Int {
            return entities!!.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_exam_result_recycler, parent, false)
            return ResultViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
            holder.numberText?.text = "${position + 1}"
            val answer = entities!![position].answer
            // A right answer gets the main-colour style, and a wrong one the orange error style.
            if (answer!!.isAnswerRight) {
                holder.numberText?.setBackgroundResource(R.drawable.bg_answer_right)
                holder.numberText?.setTextColor(resources.getColor(R.color.mainColor))
            } else {
                holder.numberText?.setBackgroundResource(R.drawable.bg_answer_error)
                holder.numberText?.setTextColor(Color.parseColor("#ff6600"))
            }
            holder.rootView.setOnClickListener {
                val intent = Intent(this@WordExamActivity, WordExamResultActivity::class.java)
                // The tapped index goes with the full list, so the detail screen can open at that
                // question.
                intent.putExtra("position", position)
                intent.putExtra("data", entities)
                startActivity(intent)
            }
        }

        inner class ResultViewHolder(val rootView: View) :
            RecyclerView.ViewHolder(rootView) {
            /**
             * Nullable because the layout may lack this id, and every use below is null-safe.
             */
            val numberText: TextView? = itemView.findViewById(R.id.ierr_tv_content)
        }
    }

    /**
     * Spaces the six-column result grid. Each cell gets gridSpacing on its right except the last
     * cell of a row, plus a fixed 16 dp below. Left insets are zero.
     */
    inner class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position: Int = parent.getChildAdapterPosition(view)
            outRect.left = 0
            // Index 11 gives 11 % 6 = 5, the sixth column, so no gap is added on the screen edge
            // side.
            if (position % 6 == 5) {
                outRect.right = 0
            } else {
                outRect.right = gridSpacing
            }
            outRect.bottom = ViewUtils.dpToPx(16f)
        }
    }
}
