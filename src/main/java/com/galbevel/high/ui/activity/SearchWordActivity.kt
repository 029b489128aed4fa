/*
 * Runs a word search screen made of an input box, a list of past keywords and a two-page pager
 * whose current page performs the search. A keyword arrives by the keyboard's search action, by a
 * tapped history entry or by a page switch. Each path shows the pager and tabs and calls search on
 * the page at the pager's current index. Emptying the box, by typing or with the clear button,
 * reverses this: pager and tabs hide, the page is reset and cleared, and the history list returns.
 * The history list comes from the SearchHistory singleton in initData and is saved when the
 * activity is destroyed.
 */
package com.galbevel.high.ui.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.irregular.BasePagerAdapter
import app.irregular.HistoryAdapter
import com.galbevel.high.base.AdHostCallback
import com.galbevel.high.R
import com.galbevel.high.ui.fragment.SearchWordFragment
import com.google.android.material.tabs.TabLayout
import app.allword.AllWordFragment
import app.allword.BaseMvpFragment
import app.allword.SearchWordOtherFragment
import app.core.AudioPlayer
import app.core.SearchHistory
import app.presenter.BasePresenter
import app.rewards.ViewUtils

class SearchWordActivity : AdHostCallback<Any, BasePresenter<Any>>(), HistoryAdapter.HistoryListener {
    var adapter: HistoryAdapter? = null
        private set
    /**
     * Backing list for the history adapter; whenever this property is replaced, setDatas is called
     * so the adapter shows the new list.
     */
    var historyWords = ArrayList<String>()
    /**
     * Pager pages: index 0 is the SearchWordFragment and index 1 the SearchWordOtherFragment,
     * matching the tab title order. The pager's current item indexes into this list and every
     * entry is cast to BaseMvpFragment, so a page of any other type makes those casts throw.
     */
    val fragments = ArrayList<Fragment>()
    /**
     * True once restoreState sees a saved bundle; initViews reads it to decide whether to collect
     * existing pages before creating new ones.
     */
    private var fragmentsRestored = false

    override
    fun createPresenter(): BasePresenter<Any> {
        return BasePresenter()
    }

    override
    fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        // The fragment manager brings the pages back itself; initViews reuses them.
        fragmentsRestored = savedInstanceState != null
    }

    override
    fun initData() {
        super.initData()
        // Keeps the empty default list when the singleton or its keyword list is null.
        if (SearchHistory.getInstance()?.getKeywords() != null) {
            historyWords = SearchHistory.getInstance()!!.getKeywords()!!
        }
        adapter = HistoryAdapter(historyWords, this)
        findViewById<RecyclerView>(R.id.search_history).setAdapter(adapter)
        // Visibility is set here only for a non-empty history; an empty one leaves the view as it
        // stands.
        if (historyWords.size > 0) {
            findViewById<RecyclerView>(R.id.search_history).setVisibility(View.VISIBLE)
        }
    }

    override
    fun initViews() {
        super.initViews()
        findViewById<EditText>(R.id.search_edit).requestFocus()
        findViewById<EditText>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty box returns the screen to history mode; when there are no words to
                // show, the current page is told onNoHistory instead.
                if (findViewById<EditText>(R.id.search_edit).getText().toString().length == 0) {
                    if (historyWords.size > 0) {
                        findViewById<RecyclerView>(R.id.search_history).setVisibility(View.VISIBLE)
                    } else {
                        (fragments.get(findViewById<ViewPager>(R.id.search_pager).getCurrentItem()) as BaseMvpFragment<*, *>).onNoHistory()
                    }
                    findViewById<ViewPager>(R.id.search_pager).setVisibility(View.GONE)
                    findViewById<TabLayout>(R.id.tabLayout).setVisibility(View.GONE)
                    (findViewById<View>(R.id.title_layout).getLayoutParams() as FrameLayout.LayoutParams).topMargin = 0
                    (fragments.get(findViewById<ViewPager>(R.id.search_pager).getCurrentItem()) as BaseMvpFragment<*, *>).reset()
                    (fragments.get(findViewById<ViewPager>(R.id.search_pager).getCurrentItem()) as BaseMvpFragment<*, *>).clearResults()
                    adapter?.setDatas(historyWords)
                    adapter?.notifyDataSetChanged()
                    findViewById<ImageView>(R.id.clear_btn).setVisibility(View.GONE)
                } else {
                    // Any non-empty text, even spaces alone, shows the clear button.
                    findViewById<ImageView>(R.id.clear_btn).setVisibility(View.VISIBLE)
                }
            }
        })
        findViewById<EditText>(R.id.search_edit).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is handled, and only for text that is not blank after
                // trimming: "  cat " searches for "cat", while "   " trims to empty and does
                // nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val keywords = findViewById<EditText>(R.id.search_edit).getText().toString().trim()
                    if (keywords.isNotEmpty()) {
                        hideKeyboard()
                        findViewById<EditText>(R.id.search_edit).clearFocus()
                        findViewById<ViewPager>(R.id.search_pager).setVisibility(View.VISIBLE)
                        findViewById<TabLayout>(R.id.tabLayout).setVisibility(View.VISIBLE)
                        (findViewById<View>(R.id.title_layout).getLayoutParams() as FrameLayout.LayoutParams).topMargin = ViewUtils.dpToPx(48f)
                        (fragments.get(findViewById<ViewPager>(R.id.search_pager).getCurrentItem()) as BaseMvpFragment<*, *>).search(keywords)
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false
            }
        })
        findViewById<ImageView>(R.id.clear_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // setText fires the text watcher above with empty text, and that watcher already
                // runs the history-mode reset; the steps below then run it once more.
                findViewById<EditText>(R.id.search_edit).setText("")
                if (historyWords.size > 0) {
                    findViewById<RecyclerView>(R.id.search_history).setVisibility(View.VISIBLE)
                } else {
                    (fragments.get(findViewById<ViewPager>(R.id.search_pager).getCurrentItem()) as BaseMvpFragment<*, *>).onNoHistory()
                }
                findViewById<ViewPager>(R.id.search_pager).setVisibility(View.GONE)
                findViewById<TabLayout>(R.id.tabLayout).setVisibility(View.GONE)
                (findViewById<View>(R.id.title_layout).getLayoutParams() as FrameLayout.LayoutParams).topMargin = 0
                (fragments.get(findViewById<ViewPager>(R.id.search_pager).getCurrentItem()) as BaseMvpFragment<*, *>).reset()
                (fragments.get(findViewById<ViewPager>(R.id.search_pager).getCurrentItem()) as BaseMvpFragment<*, *>).clearResults()
                adapter?.setDatas(historyWords)
                adapter?.notifyDataSetChanged()
                findViewById<ImageView>(R.id.clear_btn).setVisibility(View.GONE)
            }
        })
        findViewById<TextView>(R.id.cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closes with no enter animation and the bottom_out exit animation, the same as
                // onBackPressed.
                finish()
                overridePendingTransition(R.anim.no_anim, R.anim.bottom_out)
            }
        })
        findViewById<RecyclerView>(R.id.search_history).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.search_history).setVisibility(View.VISIBLE)
        if (findViewById<TabLayout>(R.id.tabLayout) != null) {
            findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.search_pager))
        }
        // After a restore, existing pages are put back in order: the SearchWordFragment goes to
        // the front with add(0, ...), the other page is appended, and any other fragment is
        // ignored.
        if (supportFragmentManager.fragments != null && fragmentsRestored) {
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is SearchWordFragment) {
                    fragments.add(0, fragment)
                } else if (fragment is SearchWordOtherFragment) {
                    fragments.add(fragment)
                }
            }
        }
        // On a fresh start, or when no matching pages were found, both pages are built in the same
        // order as the titles.
        if (fragments.size <= 0) {
            fragments.add(SearchWordFragment())
            fragments.add(SearchWordOtherFragment())
        }
        // This local adapter shadows the history adapter property only inside initViews.
        val adapter = BasePagerAdapter(supportFragmentManager, fragments)
        val titles = ArrayList<String>()
        titles.add("平台查词")
        titles.add("在线查词")
        adapter.setTitles(titles)
        if (findViewById<ViewPager>(R.id.search_pager) != null) {
            findViewById<ViewPager>(R.id.search_pager).setAdapter(adapter)
        }
        if (findViewById<ViewPager>(R.id.search_pager) != null) {
            findViewById<ViewPager>(R.id.search_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // Switching pages stops any playback, then re-runs the current keywords on the
                    // page at the pager's current index so both tabs search the same text; a blank
                    // box leaves the page as is.
                    AudioPlayer.getInstance().stop()
                    val keywords = findViewById<EditText>(R.id.search_edit).getText().toString().trim()
                    if (keywords.isNotEmpty()) {
                        hideKeyboard()
                        findViewById<EditText>(R.id.search_edit).clearFocus()
                        (fragments.get(findViewById<ViewPager>(R.id.search_pager).getCurrentItem()) as BaseMvpFragment<*, *>).search(keywords)
                    }
                }
            })
        }
    }

    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //隐藏软键盘
        val decorView = window.peekDecorView()
        // peekDecorView returns null before the window has a decor view, and the keyboard is then
        // left alone.
        decorView?.let { imm.hideSoftInputFromWindow(it.getWindowToken(), 0) };
    }

    /**
     * Replaces the history list and rebinds the adapter; the list's visibility is not changed
     * here.
     */
    fun showSearchHistory(keywords: ArrayList<String>) {
        historyWords = keywords
        adapter?.setDatas(historyWords)
        adapter?.notifyDataSetChanged()
    }

    override
    fun setContentLayout() {
        setContentView(R.layout.activity_search_word);
    }

    override
    fun clearHistory() {
        // After clearing, the list is re-read from the singleton; the !! throws if the singleton
        // or its keyword list is null.
        SearchHistory.getInstance()?.clearKeywords()
        historyWords = SearchHistory.getInstance()?.getKeywords()!!
        adapter?.setDatas(historyWords)
        adapter?.notifyDataSetChanged()
        // Unlike the empty-text path, the history list is hidden outright, the page is always told
        // onNoHistory, and the page is neither reset nor cleared.
        findViewById<RecyclerView>(R.id.search_history).setVisibility(View.GONE)
        (fragments.get(findViewById<ViewPager>(R.id.search_pager).getCurrentItem()) as BaseMvpFragment<*, *>).onNoHistory()
        findViewById<ViewPager>(R.id.search_pager).setVisibility(View.GONE)
        findViewById<TabLayout>(R.id.tabLayout).setVisibility(View.GONE)
        (findViewById<View>(R.id.title_layout).getLayoutParams() as FrameLayout.LayoutParams).topMargin = 0

    }

    override fun onWordSelected(word: String) {
        // The page is reset before its new search starts, and focus is cleared last, after the
        // text is set.
        findViewById<RecyclerView>(R.id.search_history).setVisibility(View.GONE)
        (fragments.get(findViewById<ViewPager>(R.id.search_pager).getCurrentItem()) as BaseMvpFragment<*, *>).reset()
        hideKeyboard()
        // subSequence(0, word.length) is the whole word; setting non-empty text makes the watcher
        // show the clear button.
        findViewById<EditText>(R.id.search_edit).setText(word.subSequence(0, word.length))
        findViewById<ViewPager>(R.id.search_pager).setVisibility(View.VISIBLE)
        findViewById<TabLayout>(R.id.tabLayout).setVisibility(View.VISIBLE)
        (findViewById<View>(R.id.title_layout).getLayoutParams() as FrameLayout.LayoutParams).topMargin = ViewUtils.dpToPx(48f)
        (fragments.get(findViewById<ViewPager>(R.id.search_pager).getCurrentItem()) as BaseMvpFragment<*, *>).search(word)
        findViewById<EditText>(R.id.search_edit).clearFocus()
    }

    override fun onBackPressed() {
        // Back closes the screen directly, with the same exit animation as the cancel button.
        finish()
        overridePendingTransition(R.anim.no_anim, R.anim.bottom_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        // On destroy, history is written out through the singleton and any audio still playing is
        // stopped.
        SearchHistory.getInstance()?.saveHistory();
        AudioPlayer.getInstance().stop()
    }
}
