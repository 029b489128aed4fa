/*
 * Holds R.id values under the names the screens' code uses. Each is a plain val on a Kotlin
 * object, set once when the object is first used. Java reads them through ViewIds.INSTANCE getters
 * such as getSearchInput().
 */
package app.resources

import com.galbevel.high.R

/**
 * Other names of view ids, as the screens below look them up.
 */
object ViewIds {
    // activity_search_word (SearchWordActivity), reached from its search pages
    val searchInput = R.id.search_edit
    /**
     * The name and the id can differ: searchList is R.id.search_history.
     */
    val searchList = R.id.search_history

    // activity_word_exam (WordExamActivity)
    val llAnswer = R.id.aem_ll_start
    /**
     * Many names here differ from their ids, for example tvPrev is R.id.aem_tv_last and llAnswer
     * is R.id.aem_ll_start, so look up the id here before searching a layout.
     */
    val bottomLine = R.id.aem_v_bottom
    val llResult = R.id.aem_ll_result
    val tvNext = R.id.aem_tv_next
    val viewPager = R.id.aem_vp_exam
    val tvProgress = R.id.aem_tv_order
    val tvPrev = R.id.aem_tv_last
    val ivBack = R.id.aem_iv_close
    val tvRestart = R.id.aem_tv_random_exam
    val tvDetails = R.id.aem_tv_torrect_error_detail
    val ivResultIcon = R.id.aes_iv_emoji
    val tvResultTip = R.id.aes_tv_emoji
    val tvAccuracy = R.id.aes_tv_ratio
    val tvCorrectCount = R.id.aes_tv_correct
    val tvWrongCount = R.id.aes_tv_error
    val tvTime = R.id.aes_tv_time
    val rvResult = R.id.aes_rv_order

    // fragment_search_word (SearchWordFragment)
    val searchButton = R.id.searchButton
    /**
     * From here on each name matches its id exactly, so these entries only give the ids one shared
     * place.
     */
    val resultScroll = R.id.resultScroll
    val resultFrame = R.id.resultFrame
    val noResultLayout = R.id.noResultLayout
    val networkErrorLayout = R.id.networkErrorLayout
    val wordText = R.id.wordText
    val audioContainer = R.id.audioContainer
    val enAudioIcon = R.id.enAudioIcon
    val enLabel = R.id.enLabel
    val enPhonetic = R.id.enPhonetic
    val amAudioIcon = R.id.amAudioIcon
    val amLabel = R.id.amLabel
    val amPhonetic = R.id.amPhonetic
    val partsText = R.id.partsText
    val exchangeText = R.id.exchangeText
    val sentenceTitle = R.id.sentenceTitle
    val sentenceList = R.id.sentenceList
    val sentenceDivider = R.id.sentenceDivider
    val synoTitle = R.id.synoTitle
    val synoList = R.id.synoList
    val synoDivider = R.id.synoDivider
    val relTitle = R.id.relTitle
    val relList = R.id.relList
    val relContainer = R.id.relContainer
    val relDivider = R.id.relDivider
    val relStem = R.id.relStem
    val phrsTitle = R.id.phrsTitle
    val phrsList = R.id.phrsList
    val phrsDivider = R.id.phrsDivider
    val etymTitle = R.id.etymTitle
    val etymList = R.id.etymList

    // fragment_search_word_other (SearchWordOtherFragment)
    val platformList = R.id.platformList
    /**
     * Renaming an id in its layout turns the R reference here into a compile error.
     */
    val webView = R.id.webView
    val progressBar = R.id.progressBar
    val loadingLayout = R.id.loadingLayout
    val tipLayout = R.id.tipLayout
    val noNetworkLayout = R.id.noNetworkLayout
    val retryButton = R.id.retryButton

    // fragment_sentence_exam (SentenceExamFragment)
    val sentenceSelectView = R.id.sentenceSelectView
    val blankSelectView = R.id.blankSelectView
    val sortsLayout = R.id.sortsLayout

    // fragment_word_exam (WordExamFragment)
    val wordExamView = R.id.wordExamView

    // fragment_phonetic_exam_result (PhoneticExamResultFragment)
    val phoneticExamResultView = R.id.phoneticExamResultView
}
