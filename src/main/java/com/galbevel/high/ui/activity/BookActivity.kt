/*
 * Shows one book as a two-page ViewPager, with a course list page at index 0 and an all-words page
 * at index 1. The book comes from the "book" extra or from saved state, and after a state save
 * initData reuses the fragments the FragmentManager restored instead of creating new ones. A
 * three-step font size mode is stored as a preference, pushed into both pages and shown by the
 * toolbar icon. A receiver registered in initData passes player and notification broadcasts to the
 * all-words page while the player mode is 1 or 2, and onDestroy stops playback and unregisters
 * that receiver. Most methods index fragments[0] and fragments[1] directly, so they depend on
 * initData having filled the list first.
 */
package com.galbevel.high.ui.activity

import app.allword.AllWordFragment
import app.allword.BaseFragment
import app.allword.CourseListFragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.galbevel.high.base.AdHostCallback
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.galbevel.high.App
import com.galbevel.high.R
import com.galbevel.high.bean.BookBean
import com.google.android.material.tabs.TabLayout
import com.umeng.analytics.MobclickAgent
import app.core.AudioPlayer
import app.core.PlayerNotification
import app.irregular.BasePagerAdapter
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.imageResource
import app.presenter.BasePresenter
import com.bumptech.glide.Glide
import app.rewards.AppProcessUtils
import app.rewards.PreferenceProperty
import app.rewards.RewardVideoManager
import java.util.ArrayList
import java.util.HashMap

class BookActivity : AdHostCallback<Any, BasePresenter<Any>>() {

    /**
     * Set from the launch Intent or from saved state; initData dereferences it with !! when it
     * builds new pages, so it must be non-null by then.
     */
    private var book: BookBean? = null

    /**
     * Read and written through the "book_font_size_mode" preference with a default of 0; the font
     * icon cycles it through 0, 1 and 2, and any value other than 0 or 1 shows the giant icon.
     */
    var fontSizeMode: Int by PreferenceProperty("book_font_size_mode", 0)

    private var actionReceiver: ActionReceiver? = null

    private var titleText: TextView? = null
    private var fontIcon: ImageView? = null
    private var descText: TextView? = null
    private var countText: TextView? = null
    private var coverImage: ImageView? = null
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var titleBgImage: ImageView? = null
    private var extraInfoIcon: ImageView?= null
    private var extraInfoText:TextView?=null
    private var searchIcon:ImageView? = null

    /**
     * Index 0 is always the CourseListFragment and index 1 the AllWordFragment; this same list is
     * handed to the pager adapter and exposed by pageFragments.
     */
    private val fragments = arrayListOf<Fragment>()


    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super.onBackPressed so the slide-out animation applies to the closing
        // activity.
        overridePendingTransition(R.anim.no_anim, R.anim.right_out)
    }

    /**
     * Reports study time for whichever page is visible; viewPager!! and the index need initViews
     * and initData to have run.
     */
    override fun onPause() {
        super.onPause()
        (fragments[viewPager!!.currentItem] as BaseFragment<*, *>).reportStudyTime()
    }

    override fun onResume() {
        super.onResume()
        // viewPager is null before initViews, and fragments stays empty until initData fills
        // it.
        if (viewPager != null) {
            if (viewPager!!.currentItem < fragments.size) {
                // The lesson screen may have changed the font size and the last-studied lesson.
                updateFontIcon()
                (fragments[0] as BaseFragment<*, *>).refreshAdapter()
                (fragments[viewPager!!.currentItem] as BaseFragment<*, *>).onShowPage()
            }
        }
    }

    override fun onDestroy() {
        // Stops word playback and the shared player, then drops the receiver registered in
        // initData.
        super.onDestroy()
        (fragments[1] as AllWordFragment).toggleIfPlaying()
        AudioPlayer.getInstance().stop()
        // Pairs with registerReceiver at the end of initData, so no further broadcasts reach the
        // fragment list after destruction.
        unregisterReceiver(actionReceiver)
    }

    /**
     * True only when restoreState found the "fromSave" flag; it gates the reuse of restored
     * fragments in initData.
     */
    private var restoredFromSave = false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("book", book)
        // The flag lets a restored Bundle be told apart from a fresh launch, since the flag
        // defaults to false when it is missing.
        outState.putBoolean("fromSave", true)
    }

    override fun createPresenter(): BasePresenter<Any> {
        return BasePresenter()
    }

    override fun readIntentExtras() {
        // The launch Intent must carry a BookBean under "book", because the non-null cast throws
        // when the extra is missing.
        book = intent.getSerializableExtra("book") as BookBean
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        savedInstanceState?.let {
            // The book is replaced only when the Bundle holds one; a Bundle without it keeps the
            // current value.
            if (savedInstanceState.getSerializable("book") != null) {
                book = savedInstanceState.getSerializable("book") as BookBean
            }
            restoredFromSave = savedInstanceState.getBoolean("fromSave", false)
        }
    }

    override fun initViews() {
        super.initViews()
        titleText = find(R.id.ab_tv_title)
        fontIcon = find(R.id.ab_iv_font)
        descText = find(R.id.ab_tv_desc)
        countText = find(R.id.ab_tv_count)
        coverImage = find(R.id.ab_iv_cover)
        tabLayout = find(R.id.ab_tab)
        viewPager = find(R.id.ab_vp_book)
        // ViewPager treats a limit below 1 as 1, so the neighbouring page is still kept alive.
        viewPager?.offscreenPageLimit = 0
        titleBgImage = find(R.id.ab_iv_title_bg)
        searchIcon = find(R.id.ab_iv_search)
        // 是否显示全书单词查询button
        searchIcon?.visibility = if (App.showSearch) View.VISIBLE else View.GONE
        //字号大小
        if (fontSizeMode == 0) {
            fontIcon?.imageResource = R.drawable.ic_icon_font_default
        } else if (fontSizeMode == 1) {
            fontIcon?.imageResource = R.drawable.ic_icon_font_big
        } else {
            fontIcon?.imageResource = R.drawable.ic_icon_font_giant
        }
        find<ImageView>(R.id.ab_iv_back).setOnClickListener {
            onBackPressed()
        }
        find<ImageView>(R.id.ab_iv_share).setOnClickListener {
            //常规方法
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            // The shared text is this fixed download URL, whatever book is open.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.bookshare.example/download/hs/")
            //设置分享列表的标题，并且每次都显示分享列表
            this@BookActivity.startActivity((Intent.createChooser(shareIntent, "高中英语全册")))

        }
        find<ImageView>(R.id.ab_iv_correct).setOnClickListener {
            val intent = Intent(this@BookActivity, CorrectActivity::class.java).apply {
                // book?.id may be null, in which case the extra is stored as null.
                putExtra("bookId", book?.id)
            }
            startActivity(intent)
            overridePendingTransition(R.anim.tran_in, R.anim.no_anim)
        }
        find<ImageView>(R.id.ab_iv_search).setOnClickListener {

            // When showRewardDialog() returns true, the click stops here, so no event is logged
            // and the search screen does not open.
            if (RewardVideoManager.instance.showRewardDialog()) {
                return@setOnClickListener
            }
            val properties = HashMap<String, String>()
            properties["event"] = "click"
            MobclickAgent.onEvent(this@BookActivity, "queryWord", properties)
            val intent = Intent(this@BookActivity, SearchWordActivity::class.java)
            // Pauses the shared player before the search screen comes up.
            AudioPlayer.getInstance().pause()
            startActivity(intent)
            overridePendingTransition(R.anim.bottom_in, R.anim.no_anim)

        }

        fontIcon?.setOnClickListener {
            // 循环切换三档字号
            fontSizeMode = fontSizeMode + 1
            // Wraps the cycle, for example 2 + 1 = 3, which is reset to 0; each assignment writes
            // the preference again.
            if (fontSizeMode == 3) {
                fontSizeMode = 0
            }
            updateFontIcon()
        }
        // The tab labels come from the adapter that initData sets later, 课文目录 then 全书单词.
        tabLayout?.setupWithViewPager(viewPager)
        // 设置课本名称
        titleText?.setText(book?.name)
        // 设置课本描述
        descText?.setText(book?.subtitle)
        extraInfoIcon = find(R.id.ab_iv_extra_info)
        extraInfoText = find(R.id.ab_tv_extra_info)
        //封面
        val roundedCorners = RoundedCorners(dip(4))
        val options = RequestOptions.bitmapTransform(roundedCorners)
        Glide.with(this@BookActivity)
            .load(book?.thumb)
            .apply(options)
            .into(coverImage!!)
        val gradientDrawable = GradientDrawable()
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        // Dark colors in dark mode, or when following a dark system; otherwise light.
        if (App.getNightMode() == AppCompatDelegate.MODE_NIGHT_YES || (App.isSystemDark && App.getNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)) {
            gradientDrawable.colors =
                intArrayOf(Color.parseColor("#232528"), Color.parseColor("#272B34"))
        } else {
            gradientDrawable.colors =
                intArrayOf(Color.parseColor("#f7fbfe"), Color.parseColor("#e4eaf1"))
        }

        gradientDrawable.gradientRadius = -90f
        titleBgImage?.backgroundDrawable = gradientDrawable

    }

    /**
     * Returns the live list itself, so changes made through it affect the adapter's pages.
     */
    val pageFragments: ArrayList<Fragment>
    get() = fragments

    override fun initData() {
        super.initData()
        val books = HashMap<String, String>()
        // Logs "未知" when either the book or its name is null.
        books["name"] = book?.name?: "未知"
        MobclickAgent.onEvent(this, "visit_book", books)

        // Rebuilds the page order from the restored fragments: a CourseListFragment is inserted at
        // 0 and an AllWordFragment is appended, and other types are ignored. For example, restored
        // [AllWord, CourseList] gives [AllWord], then [CourseList, AllWord].
        if (supportFragmentManager.fragments != null && restoredFromSave) {
            for (frag in supportFragmentManager.fragments) {
                if (frag is CourseListFragment) {
                    fragments.add(0, frag)
                } else if (frag is AllWordFragment) {
                    fragments.add(frag)
                }
            }
        }
        // Creates fresh pages only when nothing was restored; both book and book.id must be
        // non-null here.
        if (fragments.size <= 0) {
            // view pager fragments
            val bookFragment = CourseListFragment.newInstance(book!!.id!!, book!!, fontSizeMode)
            val bookWord = AllWordFragment.newInstance(book!!.id!!, book!!, fontSizeMode)
            fragments.add(bookFragment)
            fragments.add(bookWord)
        }


        /**
         * 设置bookFragments
         */
        val adapter = BasePagerAdapter(supportFragmentManager, fragments)
        val titles = ArrayList<String>()
        titles.add("课文目录")
        titles.add("全书单词")
        // Titles match the fragments by index, so their order must follow the fragment list.
        adapter.setTitles(titles)
        viewPager?.adapter = adapter
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Showing page 1 starts its page logic; moving to page 0 reports that page's study
                // time and detaches it from the player.
                if (position == 1) {
                    (fragments[1] as AllWordFragment).onShowPage()
                } else {
                    (fragments[1] as AllWordFragment).reportStudyTime()
                    (fragments[1] as AllWordFragment).onPlayerDetach()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // The extra-info views found in initViews are always hidden.
        extraInfoIcon?.visibility = View.GONE
        extraInfoText?.visibility = View.GONE
        actionReceiver = ActionReceiver()
        // Listens for eight actions, all named by App; each one is handled in ActionReceiver.
        val filter = IntentFilter()
        filter.addAction(App.playAction())
        filter.addAction(App.pauseAction())
        filter.addAction(App.lastCourseAction())
        filter.addAction(App.nextCourseAction())
        filter.addAction(App.notificationClickAction())
        filter.addAction(App.getActionPlaying())
        filter.addAction(App.getActionStopped())
        filter.addAction(App.getActionLoading())
        registerReceiver(actionReceiver, filter)
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_book)
    }

    /**
     * The safe casts skip a page of an unexpected type, but the list must still hold two entries;
     * the icon choice repeats the 0, 1 and other mapping used in initViews.
     */
    fun updateFontIcon() {
        (fragments[0] as? CourseListFragment)?.setFontSizeMode(fontSizeMode)
        (fragments[1] as? AllWordFragment)?.fontSizeMode = fontSizeMode
        val mode = fontSizeMode
        if (mode == 0) {
            //小
            fontIcon?.imageResource = R.drawable.ic_icon_font_default
        } else if (mode == 1) {
            //大
            fontIcon?.imageResource = R.drawable.ic_icon_font_big
        } else {
            //特大
            fontIcon?.imageResource = R.drawable.ic_icon_font_giant
        }

    }


    inner class ActionReceiver : BroadcastReceiver() {
        /**
         * Each action is tested in turn, and the matching branch acts only when AudioPlayer mode
         * is 1 or 2. In any other mode the broadcast falls through and nothing happens.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            val config = App.Companion
            val action = intent?.action
            if (config.playAction() == action) {
                val mode = AudioPlayer.getInstance().mode;
                if (mode == 2 || mode == 1) {
                    // While content or features are locked, the toggle is dropped once the unlock time has passed.
                    if (config.isContentLocked || config.isFeatureLocked) {
                        val now = System.currentTimeMillis();
                        val start = config.unlockTime;
                        // For example, with unlockTime 1000 and now 2000 the toggle is dropped;
                        // with unlockTime 3000 it goes ahead.
                        if (start < now) return;
                    }
                    (fragments[1] as AllWordFragment).toggleAndRefreshPlaying()
                    return
                }
            }
            // "播放""暂停"
            if (config.pauseAction() == action) {
                val mode = AudioPlayer.getInstance().mode;
                if (mode == 2 || mode == 1) {
                    (fragments[1] as AllWordFragment).toggleAndRefreshStopped()
                    return
                }
            }
            // 点击通知栏下一曲
            if (config.nextCourseAction() == action) {
                val mode = AudioPlayer.getInstance().mode;
                if (mode == 2 || mode == 1) {
                    (fragments[1] as AllWordFragment).skipNext(true)
                    return
                }
            }
            // 点击通知栏上一曲
            if (config.lastCourseAction() == action) {
                val mode = AudioPlayer.getInstance().mode;
                if (mode == 2 || mode == 1) {
                    (fragments[1] as AllWordFragment).skipPrev(true)
                    return
                }
            }
            // The player-state broadcasts map as follows: getActionPlaying calls pausePlayback,
            // getActionStopped calls stopPlayback and getActionLoading calls startPlayback.
            if (config.getActionPlaying() == action) {
                val mode = AudioPlayer.getInstance().mode;
                if (mode == 2 || mode == 1) {
                    (fragments[1] as AllWordFragment).pausePlayback()
                    return
                }
            }
            if (config.getActionStopped() == action) {
                val mode = AudioPlayer.getInstance().mode;
                if (mode == 2 || mode == 1) {
                    (fragments[1] as AllWordFragment).stopPlayback()
                    return
                }
            }

            if (config.getActionLoading() == action) {
                val mode = AudioPlayer.getInstance().mode;
                if (mode == 2 || mode == 1) {
                    (fragments[1] as AllWordFragment).startPlayback()
                    return
                }
            }
            if (config.notificationClickAction() == action) {
                val mode = AudioPlayer.getInstance().mode;
                if (mode == 2 || mode == 1) {
                    // Collapses the status bar and then brings the app to the front; this is the
                    // last branch, so it needs no return.
                    PlayerNotification.collapseStatusBar()
                    AppProcessUtils.bringAppToFront(this@BookActivity)
                }
            }

        }
    }
}
