/*
 * Shows one answer page for each sentence exam entry passed in the intent, in a pager with a
 * sliding tab strip, opened at the requested position. initData builds the pages and wires up the
 * pager, adapter and tab strip. initViews sets up the title bar and attaches a page listener.
 */
package com.galbevel.high.ui.activity

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.irregular.AnswerPagerAdapter
import app.irregular.BasePagerAdapter
import com.galbevel.high.base.AdHostCallback
import com.galbevel.high.R
import com.galbevel.high.bean.SentenceExamEntity
import com.galbevel.high.widget.CommonTitle
import com.galbevel.high.widget.SlidingTabStrip
import app.allword.SentenceExamFragment
import app.presenter.BasePresenter
import app.rewards.ViewUtils

class SentenceExamResultActivity : AdHostCallback<Any, BasePresenter<Any>>() {
    private var fragments: ArrayList<Fragment>? = null
    private var entities: ArrayList<SentenceExamEntity>? = null
    private var pagerAdapter: BasePagerAdapter<Fragment>? = null


    override
    fun createPresenter(): BasePresenter<Any> {
        return BasePresenter()
    }

    override
    fun initData() {
        fragments = ArrayList<Fragment>()
        // The "data" extra must hold a list of SentenceExamEntity; if it is absent, the cast to a
        // non-null list throws.
        entities = intent.getSerializableExtra("data") as ArrayList<SentenceExamEntity>
        // Index of the page to open first; it is 0 when the extra is absent.
        var position  = intent.getIntExtra("position", 0)
        // One SentenceExamFragment per entity, in list order, so page i matches entity i in the
        // adapter.
        entities?.forEach {
            fragments?.add(SentenceExamFragment.newInstance(it, 1))
        }
        pagerAdapter =  AnswerPagerAdapter(getSupportFragmentManager(), fragments!!, entities!!)
        findViewById<ViewPager>(R.id.word_exam_result_pager).setAdapter(pagerAdapter)

        findViewById<SlidingTabStrip>(R.id.word_tab_layout).setIndicatorHeight(ViewUtils.dpToPx(4f))
        findViewById<SlidingTabStrip>(R.id.word_tab_layout).setTabPaddingLeftRight(ViewUtils.dpToPx(8f))
        findViewById<SlidingTabStrip>(R.id.word_tab_layout).setTextSize(ViewUtils.dpToPx(18f))
        // The tab strip is bound once the pager already has its adapter, and the start page is
        // selected after that.
        findViewById<SlidingTabStrip>(R.id.word_tab_layout).setViewPager(findViewById<ViewPager>(R.id.word_exam_result_pager))
        findViewById<ViewPager>(R.id.word_exam_result_pager).setCurrentItem(position)
    }

    override
    fun initViews() {
        findViewById<CommonTitle>(R.id.common_title).setBackImageResource(R.drawable.ic_close)
        findViewById<CommonTitle>(R.id.common_title).setTitleText("答题详情")
        findViewById<CommonTitle>(R.id.common_title).showRightImage(false)
        findViewById<CommonTitle>(R.id.common_title).showBackImage(true)
        // The left button closes the screen; the right click does nothing, and its image is hidden
        // above.
        findViewById<CommonTitle>(R.id.common_title).setOnTitleClickListener(object : CommonTitle.OnTitleClickListener() {
            override public fun onLeftClick() {
                finish()
            }

            override public fun onRightClick() {

            }
        })
        findViewById<ViewPager>(R.id.word_exam_result_pager).addOnPageChangeListener(SentenceExamResultPageListener())


    }

    override
    fun setContentLayout() {
        setContentView(R.layout.activity_word_exam_result)
    }
}
