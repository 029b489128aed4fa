/*
 * Builds one result fragment per entity, puts them in a ViewPager and ties the SlidingTabStrip to
 * that pager, then opens the page asked for. The order of the steps in initData matters: the
 * adapter must be on the pager before the tab strip reads it, and the strip must follow the pager
 * before the page jump so that it sees the jump.
 */
package com.galbevel.high.ui.activity

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.irregular.BasePagerAdapter
import app.irregular.PhoneticExamPagerAdapter
import com.galbevel.high.base.AdHostCallback
import com.galbevel.high.R
import com.galbevel.high.bean.PhoneticExamEntity
import com.galbevel.high.widget.CommonTitle
import com.galbevel.high.widget.SlidingTabStrip
import app.allword.PhoneticExamResultFragment
import app.presenter.BasePresenter
import app.rewards.ViewUtils

/**
 * Answer review of a word practice set: one result page per PhoneticExamEntity from the intent
 * extra "data", opening at "position". The word twin of SentenceExamResultActivity.
 */
class WordExamResultActivity : AdHostCallback<Any, BasePresenter<Any>>() {
    private var fragments: ArrayList<Fragment>? = null
    private var entities: ArrayList<PhoneticExamEntity>? = null
    private var pagerAdapter: BasePagerAdapter<Fragment>? = null


    override
    fun createPresenter(): BasePresenter<Any> {
        return BasePresenter()
    }

    override
    fun initData() {
        fragments = ArrayList<Fragment>()
        entities = intent.getSerializableExtra("data") as ArrayList<PhoneticExamEntity>
        // Defaults to the first page when the extra is absent (the "details" button).
        var position = intent.getIntExtra("position", 0)
        // Fragments are made in the order of entities, so page i shows entity i.
        entities?.forEach {
            fragments?.add(PhoneticExamResultFragment.newInstance(it))
        }
        pagerAdapter = PhoneticExamPagerAdapter(getSupportFragmentManager(), fragments!!, entities!!)
        findViewById<ViewPager>(R.id.word_exam_result_pager).setAdapter(pagerAdapter)

        // These setters only store their values while the strip has no pager yet; setViewPager
        // applies them when it builds the tabs.
        findViewById<SlidingTabStrip>(R.id.word_tab_layout).setIndicatorHeight(ViewUtils.dpToPx(4f))
        findViewById<SlidingTabStrip>(R.id.word_tab_layout).setTabPaddingLeftRight(ViewUtils.dpToPx(8f))
        findViewById<SlidingTabStrip>(R.id.word_tab_layout).setTextSize(ViewUtils.dpToPx(18f))
        // Must come after setAdapter, because setViewPager builds one tab per page from the
        // pager's adapter.
        findViewById<SlidingTabStrip>(R.id.word_tab_layout).setViewPager(findViewById<ViewPager>(R.id.word_exam_result_pager))
        // Comes after setViewPager so the strip's page listener sees the jump, recolours the tabs
        // and moves its bar to that tab.
        findViewById<ViewPager>(R.id.word_exam_result_pager).setCurrentItem(position)
    }

    override
    fun initViews() {
        // The back image shows a close icon; with the right image hidden, only the left click can
        // be reached.
        findViewById<CommonTitle>(R.id.common_title).setBackImageResource(R.drawable.ic_close)
        findViewById<CommonTitle>(R.id.common_title).setTitleText("答题详情")
        findViewById<CommonTitle>(R.id.common_title).showRightImage(false)
        findViewById<CommonTitle>(R.id.common_title).showBackImage(true)
        findViewById<CommonTitle>(R.id.common_title).setOnTitleClickListener(object : CommonTitle.OnTitleClickListener() {
            // The shown back image is the close button.
            override public fun onLeftClick() {
                finish()
            }

            override public fun onRightClick() {
                finish()
            }
        })
        findViewById<ViewPager>(R.id.word_exam_result_pager).addOnPageChangeListener(SentenceExamResultPageListener())
    }

    override
    fun setContentLayout() {
        setContentView(R.layout.activity_word_exam_result)
    }
}
