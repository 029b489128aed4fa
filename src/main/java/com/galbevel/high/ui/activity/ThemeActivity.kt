/*
 * Lets the user pick the app's night mode from three rows and marks the stored choice with a check
 * image. A row tap goes through selectMode, which writes the mode through App and then redraws the
 * checks from the value App reads back, so the marks follow what is stored rather than what was
 * tapped. The back image and back text both leave through onBackPressed, so they get the same exit
 * animation as the system back key.
 */
package com.galbevel.high.ui.activity

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import app.presenter.BasePresenter
import com.galbevel.high.App
import com.galbevel.high.R
import com.galbevel.high.base.AdHostCallback

/**
 * Theme choice: follow the system (-1), light (1) or dark (2). App.setNightMode stores the mode
 * and applies it through AppCompatDelegate, which recreates the open activities.
 */
class ThemeActivity : AdHostCallback<Any, BasePresenter<Any>>() {

    override fun createPresenter(): BasePresenter<Any> {
        return BasePresenter()
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_theme)
    }

    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.at_iv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.at_tv_back).setOnClickListener { onBackPressed() }
        updateChecks()
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<LinearLayout>(R.id.at_ll_system).setOnClickListener { selectMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) }
        findViewById<LinearLayout>(R.id.at_ll_light).setOnClickListener { selectMode(AppCompatDelegate.MODE_NIGHT_NO) }
        findViewById<LinearLayout>(R.id.at_ll_dark).setOnClickListener { selectMode(AppCompatDelegate.MODE_NIGHT_YES) }
    }

    private fun selectMode(mode: Int) {
        // A tap on the row that is already chosen stops here, so the same mode is never stored or
        // applied a second time.
        if (App.getNightMode() == mode) {
            return
        }
        App.setNightMode(mode)
        updateChecks()
    }

    private fun updateChecks() {
        // Exactly one of the three images gets ic_select when the stored mode is -1, 1 or 2; any
        // other stored value leaves all three unselected.
        val mode = App.getNightMode()
        findViewById<ImageView>(R.id.at_iv_system).setImageResource(if (mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) R.drawable.ic_select else R.drawable.ic_unselect)
        findViewById<ImageView>(R.id.at_iv_light).setImageResource(if (mode == AppCompatDelegate.MODE_NIGHT_NO) R.drawable.ic_select else R.drawable.ic_unselect)
        findViewById<ImageView>(R.id.at_iv_dark).setImageResource(if (mode == AppCompatDelegate.MODE_NIGHT_YES) R.drawable.ic_select else R.drawable.ic_unselect)
    }

    override fun onBackPressed() {
        // The transition is set after super so it applies to this finish: the screen underneath
        // stays still (no_anim) while this one slides out with right_out.
        super.onBackPressed()
        overridePendingTransition(R.anim.no_anim, R.anim.right_out)
    }
}
