/*
 * Shows the lookup result for one word in a scrolling detail screen. Search clicks and search()
 * send the word to a WordDetailPresenter, which answers through showWordDetail, showError,
 * clearResults and reset. showWordDetail fills in the headword, the British and American audio
 * rows, the definitions, the word forms and five list sections, and it keeps the result in
 * wordInfo. The audio click handlers read wordInfo to choose a URL. An AudioPlayer listener then
 * calls refreshAudioIcons so that each accent row shows its playing, loading or idle look. A word
 * searched while presenter is null waits in pendingWord until onViewCreated.
 */
package com.galbevel.high.ui.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.allword.BaseMvpFragment
import app.core.AudioPlayer
import app.core.SearchHistory
import app.irregular.EtymAdapter
import app.irregular.PhrsAdapter
import app.irregular.RelAdapter
import app.irregular.SentenceAdapter
import app.irregular.SynonymAdapter
import app.presenter.WordDetailPresenter
import com.bumptech.glide.Glide
import app.resources.ViewIds
import app.rewards.NetworkUtils
import app.rewards.ViewUtils
import app.view.WordDetailView
import com.galbevel.high.App
import com.galbevel.high.R
import com.galbevel.high.bean.WordInfo
import com.galbevel.high.ui.activity.SearchWordActivity
import com.umeng.analytics.MobclickAgent

/**
 * The fragment is also the WordDetailView that createPresenter hands to its own presenter, so the
 * presenter's callbacks land in the overrides below.
 */
class SearchWordFragment : BaseMvpFragment<WordDetailView, WordDetailPresenter>(), WordDetailView {
    /**
     * Holds the last result given to showWordDetail, or null. search compares against it, the
     * audio handlers play URLs from it, and refreshAudioIcons matches it against the player's
     * current URL.
     */
    private var wordInfo: WordInfo? = null
    /**
     * Holds the section keys taken from info.meta.dict for the current result. It is cleared and
     * refilled on each showWordDetail call. A list section is shown only when its key, such as
     * "syno" or "etym", appears here and its data is non-null.
     */
    private var loadedParts = ArrayList<String>()
    /**
     * Holds a word that search received while presenter was null. onViewCreated loads it and sets
     * it back to null.
     */
    private var pendingWord: String? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Handles a failed lookup. It first hides the activity's search list, the result scroll and
     * the result frame. It then shows either the network error layout or the no-result layout,
     * depending on the network check.
     */
    override fun showError() {
        (activity as SearchWordActivity).findViewById<RecyclerView>(ViewIds.searchList).visibility = View.GONE
        requireView().findViewById<ScrollView>(ViewIds.resultScroll).visibility = View.GONE
        requireView().findViewById<FrameLayout>(ViewIds.resultFrame).visibility = View.GONE

        var applicationContext: Context = activity!!.applicationContext
        // A network type of -1 is treated as offline, so only the network error layout is shown
        // and no analytics event is sent.
        if (NetworkUtils.getNetworkType(applicationContext) == -1) {
            //没网显示网络故障图片不显示未检索到词条
            requireView().findViewById<LinearLayout>(ViewIds.noResultLayout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.networkErrorLayout).visibility = View.VISIBLE
        } else {
            // When online, a failed lookup logs two "queryWord" events, "result" and then
            // "failure", before the no-result layout is shown.
            val param = HashMap<String, String>()
            param["event"] = "result" //查询结果
            MobclickAgent.onEvent(activity, "queryWord", param)

            val failureParam = HashMap<String, String>()
            failureParam["event"] = "failure"//查询失败
            MobclickAgent.onEvent(activity, "queryWord", failureParam)

            requireView().findViewById<LinearLayout>(ViewIds.noResultLayout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.networkErrorLayout).visibility = View.GONE
        }
    }

    fun onQueryFinish() {
    }

    /**
     * Renders a lookup answer. It resets shared state and the common layouts first, then fills the
     * view either from a non-null info or with the no-result state. Each section below sets both
     * its content and its visibility, so nothing from the previous word stays on screen.
     */
    override fun showWordDetail(info: WordInfo?) {
        wordInfo = info
        // reset hides the no-result layout. loadedParts is emptied so that section keys from the
        // previous word cannot show sections for this one.
        reset()
        loadedParts.clear()

        // The "result" event is logged for every answer, null included. The "success" or "failure"
        // event that follows tells the two apart.
        val param = HashMap<String, String>()
        param["event"] = "result" //查询结果
        MobclickAgent.onEvent(activity, "queryWord", param)

        (activity as SearchWordActivity).findViewById<RecyclerView>(ViewIds.searchList).visibility = View.GONE
        // The result scroll is made visible before the null check. The else branch at the end
        // hides it again when info is null.
        requireView().findViewById<FrameLayout>(ViewIds.resultFrame).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.networkErrorLayout).visibility = View.GONE
        requireView().findViewById<ScrollView>(ViewIds.resultScroll).visibility = View.VISIBLE
        if (info != null) {
            val successParam = HashMap<String, String>()
            successParam["event"] = "success"//查询成功
            MobclickAgent.onEvent(activity, "queryWord", successParam)
            // Jumps back to the top so a new word does not open at the scroll position left by the
            // previous one.
            requireView().findViewById<ScrollView>(ViewIds.resultScroll).scrollTo(0, 0)

            // When meta or dict is null, loadedParts stays empty, so every list section below is
            // hidden.
            if (info.meta?.dict != null) {
                loadedParts.addAll(info.meta!!.dict!!)
            }
            requireView().findViewById<ScrollView>(ViewIds.resultScroll).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.wordText).text = info.base?.word

            requireView().findViewById<LinearLayout>(ViewIds.noResultLayout).visibility = View.GONE

            // TextUtils.isEmpty is true for both null and "". With no URL for either accent the
            // whole audio row is hidden, and only the British icon's left margin is set, to 24dp.
            if (TextUtils.isEmpty(info.ec?.en_audio_url) && TextUtils.isEmpty(info.ec?.am_audio_url)) {
                requireView().findViewById<LinearLayout>(ViewIds.audioContainer).visibility = View.GONE
                var enAudioIcon = requireView().findViewById<ImageView>(ViewIds.enAudioIcon)
                var layoutParams = enAudioIcon.layoutParams as LinearLayout.LayoutParams
                layoutParams.leftMargin = ViewUtils.dpToPx(24f)
            } else if (!TextUtils.isEmpty(info.ec?.en_audio_url) && !TextUtils.isEmpty(info.ec?.am_audio_url)) {
                //英美语音都有
                requireView().findViewById<LinearLayout>(ViewIds.audioContainer).visibility = View.VISIBLE
                // Both accents have audio: both icon and label sets are shown. The British icon
                // always gets a 24dp left margin here, whether or not the American phonetic is
                // present.
                requireView().findViewById<ImageView>(ViewIds.enAudioIcon).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.enLabel).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.enLabel).text = "英"
                // The phonetic is shown in brackets, for example en_ph "rʌn" becomes "[rʌn]". An
                // empty phonetic hides its text, but the icon and label stay clickable.
                if (TextUtils.isEmpty(info.ec?.en_ph)) {
                    requireView().findViewById<TextView>(ViewIds.enPhonetic).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(ViewIds.enPhonetic).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.enPhonetic).text = ('[' + info.ec?.en_ph.toString() + ']')
                }
                requireView().findViewById<ImageView>(ViewIds.amAudioIcon).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.amLabel).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.amLabel).text = "美"
                // Either way the American branch ends by setting the same 24dp margin on the
                // British icon.
                if (TextUtils.isEmpty(info.ec?.am_ph)) {
                    requireView().findViewById<TextView>(ViewIds.amPhonetic).visibility = View.GONE

                    var enAudioIcon = requireView().findViewById<ImageView>(ViewIds.enAudioIcon)
                    var layoutParams = enAudioIcon.layoutParams as LinearLayout.LayoutParams
                    layoutParams.leftMargin = ViewUtils.dpToPx(24f)
                } else {
                    requireView().findViewById<TextView>(ViewIds.amPhonetic).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.amPhonetic).text = ('[' + info.ec?.am_ph.toString() + ']')

                    var enAudioIcon = requireView().findViewById<ImageView>(ViewIds.enAudioIcon)
                    var layoutParams = enAudioIcon.layoutParams as LinearLayout.LayoutParams
                    layoutParams.leftMargin = ViewUtils.dpToPx(24f)
                }
            } else {
                //英美语音其中之一
                requireView().findViewById<LinearLayout>(ViewIds.audioContainer).visibility = View.VISIBLE
                // Exactly one accent has audio. The British-only case hides all American views and
                // sets the British icon margin to 0.
                if (!TextUtils.isEmpty(info.ec?.en_audio_url)) {
                    requireView().findViewById<ImageView>(ViewIds.enAudioIcon).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.enLabel).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.enLabel).text = "英"
                    if (TextUtils.isEmpty(info.ec?.en_ph)) {
                        requireView().findViewById<TextView>(ViewIds.enPhonetic).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(ViewIds.enPhonetic).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(ViewIds.enPhonetic).text = ('[' + info.ec?.en_ph.toString() + ']')
                    }
                    requireView().findViewById<ImageView>(ViewIds.amAudioIcon).visibility = View.GONE
                    requireView().findViewById<TextView>(ViewIds.amPhonetic).visibility = View.GONE
                    requireView().findViewById<TextView>(ViewIds.amLabel).visibility = View.GONE

                    var enAudioIcon = requireView().findViewById<ImageView>(ViewIds.enAudioIcon)
                    var layoutParams = enAudioIcon.layoutParams as LinearLayout.LayoutParams
                    layoutParams.leftMargin = 0
                } else {
                    // American-only case. The British views are hidden, so the British icon margin
                    // is left as it was.
                    requireView().findViewById<ImageView>(ViewIds.enAudioIcon).visibility = View.GONE
                    requireView().findViewById<TextView>(ViewIds.enPhonetic).visibility = View.GONE
                    requireView().findViewById<TextView>(ViewIds.enLabel).visibility = View.GONE
                    requireView().findViewById<ImageView>(ViewIds.amAudioIcon).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.amLabel).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.amLabel).text = "美"
                    if (TextUtils.isEmpty(info.ec?.am_ph)) {
                        requireView().findViewById<TextView>(ViewIds.amPhonetic).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(ViewIds.amPhonetic).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(ViewIds.amPhonetic).text = ('[' + info.ec?.am_ph.toString() + ']')
                    }
                }
            }

            // Definitions appear one per line in partsText. A history entry joins the headword and
            // all parts, for example word "run" with parts ["v. move fast", "n. a race"] gives
            // display "v. move fast\r\nn. a race" and history "run#v. move fast;n. a race".
            if (info.ec?.parts != null) {
                var partStr = SpannableStringBuilder()
                var historyEntry = SpannableStringBuilder()
                historyEntry.append(info.base?.word)
                historyEntry.append("#")

                // The separator is appended only after parts that are not last, so neither string
                // ends with "\r\n" or ";". An empty parts list gives an empty partsText and the
                // history entry "run#".
                for (i in info.ec!!.parts!!.indices) {
                    partStr.append(info.ec!!.parts!![i])
                    historyEntry.append(info.ec!!.parts!![i])
                    if (i != info.ec!!.parts!!.size - 1) {
                        partStr.append("\r\n")
                        historyEntry.append(";")
                    }
                }
                // The history entry is recorded only when parts is non-null. The activity's
                // history view is then refreshed with the full keyword list.
                SearchHistory.getInstance()?.addKeyword(historyEntry.toString())
                if (SearchHistory.getInstance()?.getKeywords() != null) {
                    (activity as SearchWordActivity).showSearchHistory(SearchHistory.getInstance()!!.getKeywords()!!)
                }
                requireView().findViewById<TextView>(ViewIds.partsText).text = partStr
                requireView().findViewById<TextView>(ViewIds.partsText).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(ViewIds.partsText).visibility = View.GONE
            }

            // Word forms are written as name:word pairs joined by commas, for example [(past,
            // ran), (pl, runs)] gives "past:ran,pl:runs". A null or empty list hides the text.
            if (info.ec?.exchange != null && info.ec!!.exchange!!.size > 0) {
                val exchanges = SpannableStringBuilder()
                for (i in info.ec!!.exchange!!.indices) {
                    exchanges.append(info.ec!!.exchange!![i].name)
                    exchanges.append(":")
                    exchanges.append(info.ec!!.exchange!![i].word)
                    if (i != info.ec!!.exchange!!.size - 1) {
                        exchanges.append(",")
                    }
                }
                requireView().findViewById<TextView>(ViewIds.exchangeText).text = exchanges
                requireView().findViewById<TextView>(ViewIds.exchangeText).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(ViewIds.exchangeText).visibility = View.GONE
            }
            // Each list section below follows the same rule: it needs both non-null data and its
            // key in loadedParts. A new adapter is built from the current info on every call. The
            // else branch hides the title, the list and the divider.
            if (info.blng_sents_part?.sents != null && loadedParts.indexOf("blng_sents_part") >= 0) {
                requireView().findViewById<RecyclerView>(ViewIds.sentenceList).adapter = SentenceAdapter(info.blng_sents_part!!.sents!!)
                requireView().findViewById<TextView>(ViewIds.sentenceTitle).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(ViewIds.sentenceList).visibility = View.VISIBLE
                requireView().findViewById<View>(ViewIds.sentenceDivider).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(ViewIds.sentenceTitle).visibility = View.GONE
                requireView().findViewById<RecyclerView>(ViewIds.sentenceList).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.sentenceDivider).visibility = View.GONE
            }

            if (info.syno?.synos != null && loadedParts.indexOf("syno") >= 0) {
                requireView().findViewById<TextView>(ViewIds.synoTitle).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(ViewIds.synoList).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(ViewIds.synoList).adapter = SynonymAdapter(info.syno!!.synos!!)
                requireView().findViewById<View>(ViewIds.synoDivider).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(ViewIds.synoTitle).visibility = View.GONE
                requireView().findViewById<RecyclerView>(ViewIds.synoList).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.synoDivider).visibility = View.GONE
            }

            // Related words also show a container with the stem text, and that container is hidden
            // together with the list.
            if (info.rel_word?.rels != null && loadedParts.indexOf("rel_word") >= 0) {
                requireView().findViewById<TextView>(ViewIds.relTitle).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(ViewIds.relList).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(ViewIds.relList).adapter = RelAdapter(info.rel_word!!.rels!!)
                requireView().findViewById<LinearLayout>(ViewIds.relContainer).visibility = View.VISIBLE
                requireView().findViewById<View>(ViewIds.relDivider).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.relStem).text = info.rel_word!!.stem
            } else {
                requireView().findViewById<TextView>(ViewIds.relTitle).visibility = View.GONE
                requireView().findViewById<RecyclerView>(ViewIds.relList).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.relContainer).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.relDivider).visibility = View.GONE
            }

            if (info.phrs?.phrs != null && loadedParts.indexOf("phrs") >= 0) {
                requireView().findViewById<TextView>(ViewIds.phrsTitle).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(ViewIds.phrsList).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(ViewIds.phrsList).adapter = PhrsAdapter(info.phrs!!.phrs!!)
                requireView().findViewById<View>(ViewIds.phrsDivider).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(ViewIds.phrsTitle).visibility = View.GONE
                requireView().findViewById<RecyclerView>(ViewIds.phrsList).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.phrsDivider).visibility = View.GONE
            }

            // The etymology section has no divider, so only its title and list are toggled.
            if ((info.etym?.etyms != null) && loadedParts.indexOf("etym") >= 0) {
                requireView().findViewById<TextView>(ViewIds.etymTitle).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(ViewIds.etymList).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(ViewIds.etymList).adapter = EtymAdapter(info.etym!!.etyms!!)
            } else {
                requireView().findViewById<TextView>(ViewIds.etymTitle).visibility = View.GONE
                requireView().findViewById<RecyclerView>(ViewIds.etymList).visibility = View.GONE
            }

        } else {
            // A null answer logs "failure", hides the result frame and scroll, and shows the
            // no-result layout. wordInfo is null after this, so the audio handlers do nothing.
            val param = HashMap<String, String>()
            param["event"] = "failure"//查询失败
            MobclickAgent.onEvent(activity, "queryWord", param)
            requireView().findViewById<FrameLayout>(ViewIds.resultFrame).visibility = View.GONE

            requireView().findViewById<ScrollView>(ViewIds.resultScroll).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.noResultLayout).visibility = View.VISIBLE
        }
    }


    /**
     * Wires the search button, the list layout managers and the audio click handlers once the view
     * exists. It then loads any word queued by search.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(ViewIds.searchButton).setOnClickListener {
            // The activity's input is trimmed, so blank or whitespace-only text starts no lookup
            // and leaves the keyboard and focus unchanged.
            val query: String = (activity as SearchWordActivity).findViewById<EditText>(ViewIds.searchInput).text.toString().trim()
            if (query.isNotEmpty()) {
                (activity as SearchWordActivity).hideKeyboard()
                (activity as SearchWordActivity).findViewById<EditText>(ViewIds.searchInput).clearFocus()
                // The network error layout is hidden as soon as a lookup starts. showWordDetail or
                // showError then decides what appears next.
                presenter?.loadWordDetail(query)
                requireView().findViewById<LinearLayout>(ViewIds.networkErrorLayout).visibility = View.GONE
            }
        }
        // All five lists refuse vertical scrolling, so the outer ScrollView scrolls the whole
        // page. The same override is repeated for each list.
        requireView().findViewById<RecyclerView>(ViewIds.sentenceList).layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        requireView().findViewById<RecyclerView>(ViewIds.etymList).layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.phrsList).layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.relList).layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.synoList).layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // The listener refreshes the icons on start, resume, stop, completion and error. It
        // ignores onBuffering, so the loading state appears only through the refreshAudioIcons
        // call made right after playFile.
        val playbackListener: AudioPlayer.PlaybackListener = object : AudioPlayer.PlaybackListener {
            override fun onStart() {
                refreshAudioIcons()
            }

            // Progress, buffering and seek callbacks do not change the icons, so these methods are
            // left empty.
            override fun onProgress(progress: Int, total: Long) {
                //不需要这个信息
            }

            override fun onBuffering() {
                //不需要这个信息
            }

            override fun onResume() {
                refreshAudioIcons()
            }

            override fun onStop() {
                refreshAudioIcons()
            }

            override fun onCompletion() {
                refreshAudioIcons()
            }

            override fun onError() {
                refreshAudioIcons()
            }

            override fun onSeek(position: Int) {
                //不需要这个消息
            }
        }
        // The icon, label and phonetic of each accent all play the same URL. Each handler checks
        // for a non-empty URL in wordInfo, so taps before any result, or for an accent with no
        // audio, do nothing.
        requireView().findViewById<ImageView>(ViewIds.amAudioIcon).setOnClickListener {
            if (wordInfo?.ec?.am_audio_url != null && wordInfo?.ec?.am_audio_url!!.isNotEmpty()) {
                // The icons are refreshed right after the play request so the tapped row updates
                // at once, before any listener callback arrives.
                AudioPlayer.getInstance().playFile(wordInfo!!.ec!!.am_audio_url!!, playbackListener, 1, 0, 1)
                refreshAudioIcons()
            }
        }
        requireView().findViewById<TextView>(ViewIds.amLabel).setOnClickListener {
            if (wordInfo?.ec?.am_audio_url != null && wordInfo?.ec?.am_audio_url!!.isNotEmpty()) {
                AudioPlayer.getInstance().playFile(wordInfo!!.ec!!.am_audio_url!!, playbackListener, 1, 0, 1)
                refreshAudioIcons()
            }
        }
        requireView().findViewById<TextView>(ViewIds.amPhonetic).setOnClickListener {
            if (wordInfo?.ec?.am_audio_url != null && wordInfo?.ec?.am_audio_url!!.isNotEmpty()) {
                AudioPlayer.getInstance().playFile(wordInfo!!.ec!!.am_audio_url!!, playbackListener, 1, 0, 1)
                refreshAudioIcons()
            }
        }
        requireView().findViewById<ImageView>(ViewIds.enAudioIcon).setOnClickListener {
            if (wordInfo?.ec?.en_audio_url != null && wordInfo?.ec?.en_audio_url!!.isNotEmpty()) {
                AudioPlayer.getInstance().playFile(wordInfo!!.ec!!.en_audio_url!!, playbackListener, 1, 0, 1)
                refreshAudioIcons()
            }
        }
        requireView().findViewById<TextView>(ViewIds.enLabel).setOnClickListener {
            if (wordInfo?.ec?.en_audio_url != null && wordInfo?.ec?.en_audio_url!!.isNotEmpty()) {
                AudioPlayer.getInstance().playFile(wordInfo!!.ec!!.en_audio_url!!, playbackListener, 1, 0, 1)
                refreshAudioIcons()
            }
        }
        requireView().findViewById<TextView>(ViewIds.enPhonetic).setOnClickListener {
            if (wordInfo?.ec?.en_audio_url != null && wordInfo?.ec?.en_audio_url!!.isNotEmpty()) {
                AudioPlayer.getInstance().playFile(wordInfo!!.ec!!.en_audio_url!!, playbackListener, 1, 0, 1)
                refreshAudioIcons()
            }
        }
        // A word queued by search before the presenter existed is loaded here. This runs after
        // the click handlers and layout managers are set up, and pendingWord is cleared so the
        // word is requested once.
        if (pendingWord != null) {
            presenter?.loadWordDetail(pendingWord!!)
            pendingWord = null
        }
    }

    /**
     * Hides only the result scroll. The no-result and error layouts keep their current visibility.
     */
    override fun clearResults() {
        if (view?.findViewById<ScrollView>(ViewIds.resultScroll) != null) {
            view?.findViewById<ScrollView>(ViewIds.resultScroll)?.visibility = View.GONE
        }
    }

    /**
     * Called at the start of showWordDetail so a previous no-result message does not stay over a
     * new answer.
     */
    override fun reset() {
        // Like clearResults, this does nothing when there is no view.
        if (view?.findViewById<LinearLayout>(ViewIds.noResultLayout) != null) {
            view?.findViewById<LinearLayout>(ViewIds.noResultLayout)?.visibility = View.GONE
        }
    }

    /**
     * Re-searching the word already shown makes the result scroll visible again without a new
     * request. Any other word is loaded, or queued in pendingWord when presenter is null.
     */
    override fun search(word: String) {
        // The null check stops a null incoming word from matching when no result has been stored
        // yet.
        if (wordInfo?.base?.word != null && word == wordInfo?.base?.word) {
            if (view?.findViewById<ScrollView>(ViewIds.resultScroll) != null) {
                view?.findViewById<ScrollView>(ViewIds.resultScroll)?.visibility = View.VISIBLE
            }

        } else {
            if (presenter == null) {
                pendingWord = word
            } else {
                presenter?.loadWordDetail(word)
            }


        }
    }

    /**
     * Inflates fragment_search_word without attaching it, since the fragment manager adds the
     * returned view to its container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_search_word, container, false)
    }

    /**
     * The presenter gets this fragment as its WordDetailView, so its results come back through
     * showWordDetail and showError.
     */
    override fun createPresenter(): WordDetailPresenter {
        return WordDetailPresenter(this)
    }

    /**
     * 刷新听单词音频的播放图标
     */
    fun refreshAudioIcons() {
        // Clearing first stops a loading spin left from a previous state. Otherwise the animation
        // would keep running over a playing or idle icon. Each accent then takes exactly one of
        // three looks: playing, buffering or idle.
        view?.findViewById<ImageView>(ViewIds.amAudioIcon)?.clearAnimation()
        // A row counts as playing only when the player is playing and its current URL equals this
        // accent's URL. The animated drawable is loaded through Glide with no tint and full alpha,
        // and the label and phonetic use mainColor.
        if (AudioPlayer.getInstance().isPlayingAudio && (wordInfo?.ec?.am_audio_url != null && wordInfo?.ec?.am_audio_url!! == AudioPlayer.getInstance().getCurrentUrl())) {
            view?.findViewById<ImageView>(ViewIds.amAudioIcon)?.imageTintList = null
            view?.findViewById<ImageView>(ViewIds.amAudioIcon)?.alpha = 1f
            Glide.with(App.getInstance().applicationContext).load(resources.getDrawable(R.drawable.playing)).into(requireView().findViewById<ImageView>(ViewIds.amAudioIcon))
            requireView().findViewById<TextView>(ViewIds.amLabel).setTextColor(resources.getColor(R.color.mainColor))
            requireView().findViewById<TextView>(ViewIds.amPhonetic).setTextColor(resources.getColor(R.color.mainColor))
        } else {
            // When buffering this accent's URL, the row shows icon_loading spinning at a steady
            // rate because of the LinearInterpolator, with the same mainColor text.
            if (AudioPlayer.getInstance().isBufferingNow && (wordInfo?.ec?.am_audio_url != null && wordInfo?.ec?.am_audio_url!! == AudioPlayer.getInstance().getCurrentUrl())) {
                view?.findViewById<ImageView>(ViewIds.amAudioIcon)?.imageTintList = null
                view?.findViewById<ImageView>(ViewIds.amAudioIcon)?.setImageResource(R.drawable.icon_loading)
                view?.findViewById<ImageView>(ViewIds.amAudioIcon)?.alpha = 1f
                val animation = AnimationUtils.loadAnimation(App.getInstance().applicationContext, R.anim.loading)
                animation.interpolator = LinearInterpolator()
                view?.findViewById<ImageView>(ViewIds.amAudioIcon)?.startAnimation(animation)
                requireView().findViewById<TextView>(ViewIds.amLabel).setTextColor(resources.getColor(R.color.mainColor))
                requireView().findViewById<TextView>(ViewIds.amPhonetic).setTextColor(resources.getColor(R.color.mainColor))
            } else {
                // Idle covers all other cases, including audio of the other accent or no wordInfo.
                // The row shows a dimmed (0.54 alpha), grey-tinted ic_playing3 with grey text.
                view?.findViewById<ImageView>(ViewIds.amAudioIcon)?.alpha = 0.54f
                view?.findViewById<ImageView>(ViewIds.amAudioIcon)?.setImageResource(R.drawable.ic_playing3)
                view?.findViewById<ImageView>(ViewIds.amAudioIcon)?.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.contentBlackColor2))
                view?.findViewById<TextView>(ViewIds.amLabel)?.setTextColor(resources.getColor(R.color.contentBlackColor2))
                view?.findViewById<TextView>(ViewIds.amPhonetic)?.setTextColor(resources.getColor(R.color.contentBlackColor2))
            }
        }

        // The British row goes through the same three checks against en_audio_url. Only one URL is
        // current at a time, so at most one row leaves the idle look.
        view?.findViewById<ImageView>(ViewIds.enAudioIcon)?.clearAnimation()
        if (AudioPlayer.getInstance().isPlayingAudio && (wordInfo?.ec?.en_audio_url != null && wordInfo?.ec?.en_audio_url!! == AudioPlayer.getInstance().getCurrentUrl())) {
            requireView().findViewById<ImageView>(ViewIds.enAudioIcon).imageTintList = null
            view?.findViewById<ImageView>(ViewIds.enAudioIcon)?.alpha = 1f
            Glide.with(App.getInstance().applicationContext).load(resources.getDrawable(R.drawable.playing)).into(requireView().findViewById<ImageView>(ViewIds.enAudioIcon))
            requireView().findViewById<TextView>(ViewIds.enLabel).setTextColor(resources.getColor(R.color.mainColor))
            requireView().findViewById<TextView>(ViewIds.enPhonetic).setTextColor(resources.getColor(R.color.mainColor))
        } else {
            if (AudioPlayer.getInstance().isBufferingNow && (wordInfo?.ec?.en_audio_url != null && wordInfo?.ec?.en_audio_url!! == AudioPlayer.getInstance().getCurrentUrl())) {
                view?.findViewById<ImageView>(ViewIds.enAudioIcon)?.imageTintList = null
                view?.findViewById<ImageView>(ViewIds.enAudioIcon)?.alpha = 1f
                view?.findViewById<ImageView>(ViewIds.enAudioIcon)?.setImageResource(R.drawable.icon_loading)
                val animation = AnimationUtils.loadAnimation(App.getInstance().applicationContext, R.anim.loading)
                animation.interpolator = LinearInterpolator()
                view?.findViewById<ImageView>(ViewIds.enAudioIcon)?.startAnimation(animation)
                requireView().findViewById<TextView>(ViewIds.enLabel).setTextColor(resources.getColor(R.color.mainColor))
                requireView().findViewById<TextView>(ViewIds.enPhonetic).setTextColor(resources.getColor(R.color.mainColor))
            } else {
                view?.findViewById<ImageView>(ViewIds.enAudioIcon)?.alpha = 0.54f
                view?.findViewById<ImageView>(ViewIds.enAudioIcon)?.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.contentBlackColor2))
                view?.findViewById<ImageView>(ViewIds.enAudioIcon)?.setImageResource(R.drawable.ic_playing3)
                view?.findViewById<TextView>(ViewIds.enLabel)?.setTextColor(resources.getColor(R.color.contentBlackColor2))
                view?.findViewById<TextView>(ViewIds.enPhonetic)?.setTextColor(resources.getColor(R.color.contentBlackColor2))
            }
        }
    }
}
