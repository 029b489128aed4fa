package app.allword

import app.presenter.BasePresenter

/**
 * Base of the search pages hosted by SearchWordActivity. The activity runs a search in the page
 * shown and resets it when the search box is cleared.
 */
abstract class BaseMvpFragment<V, P : BasePresenter<V>> : BaseFragment<V, P>() {

    /**
     * Looks the word up in this page.
     */
    abstract fun search(word: String)

    /**
     * Hides the page's "nothing found" state before a new search or when the box is cleared.
     */
    open fun reset() {
    }

    /**
     * Hides the results shown when the search box is cleared.
     */
    open fun clearResults() {
    }

    /**
     * The box was cleared and there is no search history to show instead.
     */
    open fun onNoHistory() {
    }
}
