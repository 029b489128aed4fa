/*
 * A feedback form that allows submission only when the message is not blank. It hands the text to
 * the presenter and then reacts to the presenter's callbacks. The text watcher re-checks the
 * commit button on every edit, and onCommitClick disables the button while the request runs.
 * onSuccess closes the screen, and onError re-enables the button through the same check.
 */
package com.galbevel.high.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.presenter.ContactPresenter
import app.view.ContactView
import com.galbevel.high.R
import com.galbevel.high.base.AdHostCallback

/**
 * General feedback (意见反馈): the message and an optional contact are sent through
 * ContactPresenter (ApiService.feedback). As in CorrectActivity, the commit button only works
 * while the message is not empty.
 */
class FeedbackActivity : AdHostCallback<ContactView, ContactPresenter>(), ContactView {

    private var contentEdit: EditText? = null
    private var contactEdit: EditText? = null
    private var commitView: TextView? = null

    override fun createPresenter(): ContactPresenter {
        return ContactPresenter(this)
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_feedback)
    }

    override fun initViews() {
        super.initViews()
        contentEdit = findViewById(R.id.af_et_content)
        contactEdit = findViewById(R.id.af_et_contact)
        commitView = findViewById(R.id.af_tv_commit)
        findViewById<ImageView>(R.id.af_iv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.af_tv_back).setOnClickListener { onBackPressed() }
    }

    override fun initListeners() {
        super.initListeners()
        contentEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateCommitButton()
            }

            override fun afterTextChanged(s: Editable) {}
        })
        commitView?.setOnClickListener { onCommitClick() }
        // Runs once at start, so an empty form begins with the gray, unclickable button.
        updateCommitButton()
    }

    private fun hasContent(): Boolean {
        // Whitespace-only text counts as empty ("  " trims to "" and disables commit). A null edit
        // or null text also gives false.
        return contentEdit?.text?.toString()?.trim()?.isNotEmpty() == true
    }

    private fun updateCommitButton() {
        val enabled = hasContent()
        commitView?.isClickable = enabled
        commitView?.setBackgroundResource(if (enabled) R.drawable.common_blue_button_bg else R.drawable.common_gray_button_bg)
    }

    private fun onCommitClick() {
        if (!hasContent()) {
            return
        }
        // Blocks repeat taps until the presenter answers; onError restores the button.
        commitView?.isClickable = false
        // The contact is optional and is sent as an empty string when blank. contentEdit is
        // non-null here because hasContent returned true.
        getPresenter()?.submitContact(contentEdit!!.text.toString().trim(), contactEdit?.text?.toString()?.trim() ?: "")
    }

    override fun onSuccess() {
        Toast.makeText(this, R.string.s2_feedback_success, Toast.LENGTH_SHORT).show()
        finish()
        overridePendingTransition(R.anim.no_anim, R.anim.right_out)
    }

    override fun onError() {
        Toast.makeText(this, R.string.s2_feedback_failed, Toast.LENGTH_SHORT).show()
        updateCommitButton()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.no_anim, R.anim.right_out)
    }
}
