/*
 * Shows a word looked up on one selected platform as that platform's web page, inside a WebView.
 * onViewCreated sets up the WebView, the horizontal platform list and its adapter, then asks the
 * presenter for platforms, which come back through showSuggestions. search (or the retry button,
 * through onSearchClick) clears the page and asks the presenter for the word on the adapter's
 * selected platform. The presenter answers with showPlatformWord, which loads the page URL and
 * records lastWord. Choosing another platform reloads lastWord, and all child views are reached
 * through a per-view cache that is emptied in onDestroyView.
 */
package app.allword

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.irregular.WordPlatformAdapter
import app.presenter.PlatformWordPresenter
import app.resources.ViewIds
import app.rewards.NetworkUtils
import app.rewards.ViewUtils
import app.search.SearchWordView
import com.galbevel.high.R
import com.galbevel.high.bean.PlatformWordInfo
import com.galbevel.high.bean.WordPlatformBean
import com.galbevel.high.ui.activity.SearchWordActivity

class SearchWordOtherFragment : BaseMvpFragment<SearchWordView, PlatformWordPresenter>(), SearchWordView {

    /**
     * Created in onViewCreated; its selectedType picks the platform for every lookup, so search
     * must not run before onViewCreated.
     */
    var adapter: WordPlatformAdapter? = null
        private set
    /**
     * Set only when a page has been delivered, so it names the word on screen; null means nothing
     * is shown, and then selecting a platform does nothing.
     */
    var lastWord: String? = null
        private set
    /**
     * Child views by id for the current view hierarchy only; a new hierarchy after onDestroyView
     * must not reuse these entries.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Reads the trimmed text from the host activity's search input, so the host must be a
     * SearchWordActivity; empty or whitespace-only input is ignored with no feedback.
     */
    private fun onSearchClick(view: View) {
        val word = ((activity as SearchWordActivity).findViewById<View>(ViewIds.searchInput) as EditText).text.toString().trim()
        if (word.isNotEmpty()) {
            (activity as SearchWordActivity).hideKeyboard()
            ((activity as SearchWordActivity).findViewById<View>(ViewIds.searchInput) as EditText).clearFocus()
            search(word)
            (findView(ViewIds.noNetworkLayout) as LinearLayout).visibility = View.GONE
        }
    }

    override fun search(word: String) {
        // Asking again for the word already shown only makes the WebView visible again, with no
        // presenter call and no reload.
        if (word == lastWord) {
            (findView(ViewIds.webView) as WebView).visibility = View.VISIBLE
            return
        }
        (findView(ViewIds.webView) as WebView).loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        // Cleared before the request so that, if the lookup fails, a retry with the same word is
        // not short-circuited by the check above.
        lastWord = null
        showLoading()
        presenter?.loadWordInfo(adapter!!.selectedType, word)
    }

    fun showLoading() {
        (findView(ViewIds.loadingLayout) as FrameLayout).visibility = View.VISIBLE
    }

    override fun clearResults() {
        (findView(ViewIds.webView) as WebView).visibility = View.GONE
    }

    override fun showError() {
    }

    /**
     * Hides the platform list, page and loading overlay, then shows either the no-network layout
     * or the tip layout.
     */
    override fun updateNetworkState() {
        ((activity as SearchWordActivity).findViewById<View>(ViewIds.searchList) as RecyclerView).visibility = View.GONE
        (findView(ViewIds.webView) as WebView).visibility = View.GONE
        (findView(ViewIds.loadingLayout) as FrameLayout).visibility = View.GONE
        // A network type of -1 is the case treated as no connection.
        if (NetworkUtils.getNetworkType(activity!!.applicationContext) == -1) {
            (findView(ViewIds.tipLayout) as LinearLayout).visibility = View.GONE
            (findView(ViewIds.noNetworkLayout) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findView(ViewIds.tipLayout) as LinearLayout).visibility = View.VISIBLE
            (findView(ViewIds.noNetworkLayout) as LinearLayout).visibility = View.GONE
        }
    }

    override fun reset() {
        (findView(ViewIds.tipLayout) as LinearLayout).visibility = View.GONE
        (findView(ViewIds.noNetworkLayout) as LinearLayout).visibility = View.GONE
    }

    override fun showSuggestions(data: List<WordPlatformBean>) {
        adapter?.setPlatforms(data)
    }

    override fun showPlatformWord(data: PlatformWordInfo, word: String) {
        ((activity as SearchWordActivity).findViewById<View>(ViewIds.searchList) as RecyclerView).visibility = View.GONE
        (findView(ViewIds.loadingLayout) as FrameLayout).visibility = View.GONE
        (findView(ViewIds.noNetworkLayout) as LinearLayout).visibility = View.GONE
        // lastWord changes here and not in search, so it always matches a page that was actually
        // delivered.
        lastWord = word
        (findView(ViewIds.webView) as WebView).visibility = View.VISIBLE
        (findView(ViewIds.progressBar) as ProgressBar?)?.progress = 0
        (findView(ViewIds.progressBar) as ProgressBar?)?.visibility = View.VISIBLE
        // With a null page_url the WebView stays visible but keeps the blank page loaded in search
        // or onSelected.
        data.page_url?.let {
            (findView(ViewIds.webView) as WebView).loadUrl(it)
        }
    }

    override fun createPresenter(): PlatformWordPresenter {
        return PlatformWordPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_word_other, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The lambda's return leaves findView itself, so with no root view the result is null and
     * nothing is cached.
     */
    private fun findView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // 通过调用getView()获取根视图
            val rootView = view ?: return null
            // 使用Fragment根视图查找子视图
            rootView.findViewById<View>(id)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findView(ViewIds.webView) as WebView).settings.javaScriptEnabled = true
        (findView(ViewIds.webView) as WebView).settings.javaScriptCanOpenWindowsAutomatically = true
        (findView(ViewIds.webView) as WebView).settings.setSupportMultipleWindows(true);

        (findView(ViewIds.webView) as WebView).webViewClient = WebViewClient()
        (findView(ViewIds.webView) as WebView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress 100 hides the bar; every other value is shown on it, for example 40
                // sets the bar to 40 and keeps it visible.
                if (newProgress == 100) {
                    (findView(ViewIds.progressBar) as ProgressBar?)?.visibility = View.GONE
                } else {
                    (findView(ViewIds.progressBar) as ProgressBar?)?.progress = newProgress
                    (findView(ViewIds.progressBar) as ProgressBar?)?.visibility = View.VISIBLE
                }
            }
        }

        (findView(ViewIds.webView) as WebView).webViewClient = object : WebViewClient() {
            // This client replaces the plain WebViewClient set above; returning true keeps the
            // WebView on the current page for every link, with only a toast and a log line.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // 拦截页面内的所有跳转
                Toast.makeText(requireActivity(), "仅支持点击单词或句子播放功能，其他功能请下载相关APP体验。", Toast.LENGTH_SHORT).show()
                Log.e("webview", "${request?.url} ${request?.method} ${request?.isForMainFrame}")
                return true
            }
        }

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        (findView(ViewIds.platformList) as RecyclerView?)!!.layoutManager = layoutManager
        (findView(ViewIds.platformList) as RecyclerView?)!!.addItemDecoration(SpacingDecoration())
        adapter = WordPlatformAdapter()
        adapter!!.setOnPlatformSelectedListener(object : WordPlatformAdapter.OnPlatformSelectedListener {
            override fun onSelected() {
                // Switching platform re-requests the current word with the new selectedType;
                // lastWord is kept, so the same-word shortcut in search still applies afterwards.
                if (lastWord != null) {
                    (findView(ViewIds.progressBar) as ProgressBar?)?.progress = 0
                    (findView(ViewIds.progressBar) as ProgressBar?)?.visibility = View.VISIBLE
                    (findView(ViewIds.webView) as WebView).loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    presenter?.loadWordInfo(adapter!!.selectedType, lastWord!!)
                }
            }
        })
        (findView(ViewIds.platformList) as RecyclerView?)!!.adapter = adapter
        // The platforms arrive later through showSuggestions and are handed to the adapter.
        presenter?.loadPlatforms()

        (findView(ViewIds.retryButton) as Button).setOnClickListener {
            // Retry repeats the search with whatever is currently in the activity's input.
            onSearchClick(it)
        }
    }

    inner class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Two dp on every side, so neighbouring items end up four dp apart.
            outRect.set(
                ViewUtils.dpToPx(2f),
                ViewUtils.dpToPx(2f),
                ViewUtils.dpToPx(2f),
                ViewUtils.dpToPx(2f)
            )
        }
    }
}
