/*
 * A static text screen whose content depends on one int extra. readIntentExtras stores the extra
 * before initData uses it to pick the title and body resources.
 */
package com.galbevel.high.ui.activity

import android.widget.ImageView
import android.widget.TextView
import app.presenter.BasePresenter
import com.galbevel.high.R
import com.galbevel.high.base.AdHostCallback

/**
 * Shows the service protocol (extra "type" 0) or the privacy policy (1) from the string
 * resources.
 */
class ProtocolActivity : AdHostCallback<Any, BasePresenter<Any>>() {

    private var type = 0

    override fun createPresenter(): BasePresenter<Any> {
        return BasePresenter()
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_protocol)
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        // A missing extra gives 0, the service protocol.
        type = intent.getIntExtra("type", 0)
    }

    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.ap_iv_back).setOnClickListener { onBackPressed() }
        // The title also acts as a back button.
        findViewById<TextView>(R.id.ap_tv_title).setOnClickListener { onBackPressed() }
    }

    override fun initData() {
        super.initData()
        // Only 1 picks the privacy texts; 0 and every other value fall to the service protocol.
        if (type == 1) {
            findViewById<TextView>(R.id.ap_tv_title).setText(R.string.setting_privacy_policy)
            findViewById<TextView>(R.id.ap_tv_content).setText(R.string.s2_protocol_privacy)
        } else {
            findViewById<TextView>(R.id.ap_tv_title).setText(R.string.setting_service_protocol)
            findViewById<TextView>(R.id.ap_tv_content).setText(R.string.s2_protocol_service)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.no_anim, R.anim.right_out)
    }
}
