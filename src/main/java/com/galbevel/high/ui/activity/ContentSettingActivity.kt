/*
 * A settings screen that binds one switch and two accent rows to stored values. The switch reads
 * and writes a persisted preference property directly. Each accent row writes App.accentType and
 * then repaints both selection icons. initViews shows the stored values before initListeners
 * attaches the handlers, so setting the switch's starting state never writes the preference back.
 */
package com.galbevel.high.ui.activity

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.presenter.BasePresenter
import app.rewards.PreferenceProperty
import com.galbevel.high.App
import com.galbevel.high.R
import com.galbevel.high.base.AdHostCallback

/**
 * Content settings: whether the lesson list shows the song lessons ("show_music_course", read by
 * CourseListFragment on every list build) and the accent of words and audio (App.accentType, sent
 * with every request: 0 British, 1 American).
 */
class ContentSettingActivity : AdHostCallback<Any, BasePresenter<Any>>() {

    /**
     * Delegated to PreferenceProperty, so every read and write goes to storage under this key. The
     * value is true when it has never been set.
     */
    private var showMusicCourse: Boolean by PreferenceProperty("show_music_course", true)

    override fun createPresenter(): BasePresenter<Any> {
        return BasePresenter()
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_content_setting)
    }

    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.acs_iv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.acs_tv_back).setOnClickListener { onBackPressed() }
        findViewById<SwitchCompat>(R.id.acs_sc_music).isChecked = showMusicCourse
        updateAccent()
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<SwitchCompat>(R.id.acs_sc_music).setOnCheckedChangeListener { _, isChecked ->
            showMusicCourse = isChecked
        }
        findViewById<LinearLayout>(R.id.acs_ll_accent_en).setOnClickListener {
            App.accentType = 0
            updateAccent()
        }
        findViewById<LinearLayout>(R.id.acs_ll_accent_am).setOnClickListener {
            App.accentType = 1
            updateAccent()
        }
    }

    /**
     * Any accentType other than 1 marks British, so exactly one icon is selected. For example, 0
     * selects the en row and 1 selects the am row.
     */
    private fun updateAccent() {
        val accent = App.accentType
        findViewById<ImageView>(R.id.acs_iv_accent_en).setImageResource(if (accent != 1) R.drawable.ic_select else R.drawable.ic_unselect)
        findViewById<ImageView>(R.id.acs_iv_accent_am).setImageResource(if (accent == 1) R.drawable.ic_select else R.drawable.ic_unselect)
    }

    /**
     * Closes with the slide-out-right animation and no enter animation for the screen below.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.no_anim, R.anim.right_out)
    }
}
