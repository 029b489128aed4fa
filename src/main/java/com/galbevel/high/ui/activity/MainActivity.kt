/*
 * The home screen, which ties a ConfigPresenter to a horizontal book pager, an edition label, the
 * daily sentence panel and a splash overlay. initData fires four separate loads, and each
 * presenter callback updates only its own part. showBookList swaps the list and the empty view
 * state, and showConfig copies flags into App and may dismiss the splash. showAppUpdate keeps the
 * answer for the settings extras. loadBooks is the single path for fetching books, used at start,
 * on retry and after an edition change.
 */
package com.galbevel.high.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.irregular.BookAdapter
import app.player.speed.PublishTypePopup
import app.presenter.ConfigPresenter
import app.view.ConfigView
import app.widget.SplashAdView
import com.galbevel.high.App
import com.galbevel.high.R
import com.galbevel.high.base.AdHostCallback
import com.galbevel.high.bean.AppUpdateBean
import com.galbevel.high.bean.BookBean
import com.galbevel.high.bean.DailySentenceBean
import com.galbevel.high.net.bean.ConfigBean
import com.galbevel.high.widget.EmptyView
import org.jetbrains.anko.find

/**
 * The launcher: the books of the chosen textbook edition (BookAdapter cards, a tap opens
 * BookActivity), the edition picker (PublishTypePopup), the settings entry, the daily sentence.
 * ConfigPresenter loads the books, the server config (its flags go into App), the daily sentence
 * and the update check, whose answer the settings screen gets as extras. The splash ad view lies
 * over the screen until it hides.
 */
class MainActivity : AdHostCallback<ConfigView, ConfigPresenter>(), ConfigView {

    private var publishText: TextView? = null
    private var bookRecycler: RecyclerView? = null
    private var dailyLayout: LinearLayout? = null
    private var dailyEnText: TextView? = null
    private var dailyCnText: TextView? = null
    private var splashAdView: SplashAdView? = null

    /**
     * One list owned here and shared with BookAdapter. showBookList refills it in place, so the
     * adapter keeps the same reference.
     */
    private val books = ArrayList<BookBean>()
    private var bookAdapter: BookAdapter? = null
    /**
     * Null until the update check answers; until then, settings opens without the update extras.
     */
    private var appUpdate: AppUpdateBean? = null

    override fun createPresenter(): ConfigPresenter {
        return ConfigPresenter(this)
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_main)
    }

    override fun initViews() {
        super.initViews()
        publishText = find(R.id.am_tv_publish)
        bookRecycler = find(R.id.am_rv_books)
        dailyLayout = find(R.id.am_ll_daily)
        dailyEnText = find(R.id.am_tv_daily_en)
        dailyCnText = find(R.id.am_tv_daily_cn)
        showPublishType()

        // One book card at a time, as wide as the list less its padding, snapped to the middle.
        bookRecycler?.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            }
        }
        PagerSnapHelper().attachToRecyclerView(bookRecycler)
        bookAdapter = BookAdapter(books)
        bookRecycler?.adapter = bookAdapter

        val emptyView = EmptyView(this)
        // A tap on the empty view retries through loadBooks, which also resets the view to
        // loading.
        emptyView.setEmptyViewClickListener(View.OnClickListener {
            loadBooks()
        })
        find<FrameLayout>(R.id.am_fl_books).addView(emptyView)
        setEmptyView(emptyView)

        splashAdView = SplashAdView(this)
        splashAdView?.attachTo(find(R.id.am_root), this)
        splashAdView?.showSplashAd()
    }

    override fun initListeners() {
        super.initListeners()
        publishText?.setOnClickListener {
            // The edition before the popup opens. Dismiss compares against it, so an unchanged
            // pick reloads nothing.
            val shownType = App.publishType
            PublishTypePopup(this, DialogInterface.OnDismissListener {
                // A new edition lists its own books.
                if (App.publishType != shownType) {
                    showPublishType()
                    loadBooks()
                }
            }).show()
        }
        find<TextView>(R.id.am_tv_settings).setOnClickListener {
            val intent = Intent(this, SettingsActivity::class.java)
            appUpdate?.let {
                intent.putExtra("new_version", it.new_version)
                intent.putExtra("download_url", it.download_url)
                // A null jump_store is sent as 0, so the extra is always an Int.
                intent.putExtra("jump_store", it.jump_store ?: 0)
                intent.putExtra("app_list", it.app_list)
            }
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.no_anim)
        }
    }

    override fun initData() {
        super.initData()
        // Each of these answers updates only its own views through its own callback.
        presenter?.loadConfig()
        loadBooks()
        presenter?.loadDailySentence()
        presenter?.checkAppUpdate()
    }

    override fun onResume() {
        super.onResume()
        // The last studied book may have changed on the screens above.
        bookAdapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        splashAdView?.destroyExpressAd()
    }

    private fun loadBooks() {
        // State 3 shows loading until showBookList or showError replaces it.
        emptyView?.setState(3)
        presenter?.loadBookList()
    }

    private fun showPublishType() {
        // Editions 2, 3 and 4 have their own labels. Any other value shows the new-edition label.
        publishText?.setText(
            when (App.publishType) {
                2 -> R.string.s1_publish_renjiao
                3 -> R.string.s1_publish_beishi
                4 -> R.string.s1_publish_waiyan
                else -> R.string.s1_publish_renjiao_new
            }
        )
    }

    override fun showBookList(books: List<BookBean>?) {
        // A null list clears the screen to the empty state rather than keeping the old books.
        this.books.clear()
        if (books != null) {
            this.books.addAll(books)
        }
        // 2 shows the list, 5 says there is nothing in it.
        emptyView?.setState(if (this.books.isEmpty()) 5 else 2)
        bookAdapter?.notifyDataSetChanged()
        // Returns to the first card, since the old position may not exist in the new list.
        bookRecycler?.scrollToPosition(0)
    }

    override fun showError() {
        // State 4 shows the failed load, and a tap on the empty view retries.
        emptyView?.setState(4)
    }

    override fun showConfig(config: ConfigBean?) {
        // A null config leaves App's flags as they were.
        if (config == null) {
            return
        }
        // Flags arrive as numbers and only 1 counts as on, so 0, 2 or a missing value all mean
        // off.
        App.showSearch = config.show_search == 1
        App.setRecommendEnabled(config.show_app_entrance == 1)
        App.adPlatform = config.platform
        App.isContentLocked = config.show_ad_video_inspire == 1
        App.config.splashFallback = config.ad_channel
        // Without splash ads the cover goes at once.
        if (config.show_ad != 1 && splashAdView?.visibility == View.VISIBLE) {
            splashAdView?.visibility = View.GONE
            onSplashHidden()
        }
    }

    /**
     * A failed config load leaves App's flags and the splash as they are.
     */
    override fun showConfigError() {
    }

    override fun showDailySentence(sentence: DailySentenceBean?) {
        // A null sentence leaves the panel as it was.
        if (sentence == null) {
            return
        }
        dailyEnText?.text = sentence.en_content
        dailyCnText?.text = sentence.cn_content
        dailyLayout?.visibility = View.VISIBLE
    }

    override fun showAppUpdate(update: AppUpdateBean?) {
        // Stored even when null, replacing any earlier answer.
        appUpdate = update
        val apps = update?.app_list
        // The first app of the list becomes App.recommendApp. An empty or null list keeps the
        // previous one.
        if (apps != null && apps.isNotEmpty()) {
            App.recommendApp = apps[0]
        }
    }
}
