/*
 * Ties a screen's presenter to the activity lifecycle. It is attached before any setup hook runs
 * and detached in onDestroy, so every hook, including initData's loading, can already use
 * getPresenter. Subclasses must supply the presenter and the layout, and the other hooks are
 * optional. The window's fullscreen flag is switched on and off around the splash ad.
 */
package com.galbevel.high.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.galbevel.high.widget.EmptyView;

import app.presenter.BasePresenter;

/**
 * Base activity of the app's screens. It creates the presenter and attaches the screen to it as its
 * view, then sets the screen up through hooks called in this order: setContentLayout,
 * readIntentExtras, restoreState, initViews, initListeners, initData. initData therefore finds
 * the views, the extras and any restored state in place. It is also the host the splash-ad overlay
 * (SplashAdView) reports to.
 */
public abstract class AdHostCallback<V, P extends BasePresenter<V>> extends AppCompatActivity {
    /**
     * Null when createPresenter returns null. attach and detach then skip it, but getPresenter
     * returns null.
     */
    private P presenter;
    /**
     * Null until a subclass calls setEmptyView.
     */
    private EmptyView emptyView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            // The cast is unchecked. The activity subclass must itself implement V, or the
            // presenter fails with a ClassCastException when it first uses the view.
            presenter.attach((V) this);
        }
        setContentLayout();
        readIntentExtras();
        // Runs after readIntentExtras, so restored state can overwrite values taken from the
        // intent.
        restoreState(savedInstanceState);
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // A new presenter is created on every onCreate, so detaching on every destroy,
            // including configuration changes, leaves no presenter holding a dead activity.
            presenter.detach();
        }
    }

    /**
     * May return null for a screen with no presenter.
     */
    protected abstract P createPresenter();

    /**
     * Sets the content view.
     */
    protected abstract void setContentLayout();

    /**
     * Reads the extras of the starting intent; screens without extras keep this default.
     */
    protected void readIntentExtras() {
    }

    /**
     * Reads back what onSaveInstanceState stored; the bundle is null on a fresh start.
     */
    protected void restoreState(Bundle savedInstanceState) {
    }

    /**
     * Finds the views and sets them up.
     */
    protected void initViews() {
    }

    /**
     * Sets the click and change listeners.
     */
    protected void initListeners() {
    }

    /**
     * Loads or binds the screen's data once views, extras and restored state are in place.
     */
    protected void initData() {
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * The loading / error / content overlay of the screen, when it has one.
     */
    public EmptyView getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(EmptyView emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * The splash ad covers the whole screen: the status bar is hidden while it shows.
     */
    public void onSplashShown() {
        // onSplashHidden clears this flag again. The two must be paired, or the screen stays
        // fullscreen after the ad.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void onSplashHidden() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
