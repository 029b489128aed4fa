/*
 * Gives each page fragment a presenter that lives from onCreate to onDestroy, built by the
 * subclass's createPresenter and given the fragment itself as its view. The empty open hooks let
 * every host call the same page methods on any page, and each page overrides only the ones it
 * uses.
 */
package app.allword

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.presenter.BasePresenter

/**
 * Base of the app's page fragments. The presenter is created in onCreate, so a subclass that
 * passes arguments to it assigns them before calling super.onCreate, and it is attached with this
 * fragment as its view. The hosts drive the page hooks: onShowPage when the page comes into view,
 * reportStudyTime when it leaves.
 */
abstract class BaseFragment<V, P : BasePresenter<V>> : Fragment() {

    /**
     * Set only in onCreate; it stays null when createPresenter returns null.
     */
    var presenter: P? = null
        private set

    abstract fun createPresenter(): P?

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        // The cast is unchecked, so a subclass must implement V itself; a null presenter skips the
        // attach.
        presenter?.attach(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
    }

    /**
     * The page has come into view. Pages that track no study time or visits leave it as is.
     */
    open fun onShowPage() {
    }

    /**
     * The page leaves the view: report the time spent on it. Pages that track no study time leave
     * it as is.
     */
    open fun reportStudyTime() {
    }

    /**
     * Drops the views a page has cached, once its view hierarchy is gone.
     */
    open fun clearViewCache() {
    }

    /**
     * Redraws the page's list after its display settings changed.
     */
    open fun refreshAdapter() {
    }
}
