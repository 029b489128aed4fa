/*
 * An FAQ screen that fetches its questions through the shared API client instead of a presenter.
 * It renders them into a vertical layout under an overlay empty view. initViews creates the empty
 * view in the loading state, and initData starts the request. The callback then either picks an
 * empty-view state or builds the rows. A tap on the empty view reloads through the same path.
 */
package com.galbevel.high.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.presenter.BasePresenter
import app.rewards.ViewUtils
import app.widget.AnswerItemView
import com.galbevel.high.R
import com.galbevel.high.base.AdHostCallback
import com.galbevel.high.bean.QuestionBean
import com.galbevel.high.net.ApiClient
import com.galbevel.high.net.data.BaseResponse
import com.galbevel.high.widget.EmptyView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Frequently asked questions (常见问题) from ApiService.getQuestions, one collapsible
 * AnswerItemView per question. The empty view over the list shows loading (3), no network (1),
 * a failed load (4), no questions (5) or the list (2).
 */
class QuestionsActivity : AdHostCallback<Any, BasePresenter<Any>>() {

    private var questionLayout: LinearLayout? = null

    override fun createPresenter(): BasePresenter<Any> {
        return BasePresenter()
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_questions)
    }

    override fun initViews() {
        super.initViews()
        questionLayout = findViewById(R.id.aq_ll_questions)
        findViewById<ImageView>(R.id.aq_iv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.aq_tv_back).setOnClickListener { onBackPressed() }
        emptyView = EmptyView(this)
        emptyView?.setEmptyViewClickListener {
            // Switches back to loading before the retry, so the user sees the request run again.
            emptyView?.state = 3
            loadQuestions()
        }
        emptyView?.state = 3
        emptyView?.attachTo(findViewById<View>(R.id.aq_fl_content))
    }

    override fun initData() {
        super.initData()
        loadQuestions()
    }

    private fun loadQuestions() {
        // Through a reference to ApiClient's static Companion field (its nested class of the same
        // name hides the field from a plain ApiClient.Companion call in Kotlin).
        (ApiClient::Companion).get().getInstance().getService().getQuestions()
            .enqueue(object : Callback<BaseResponse<List<QuestionBean>>> {
                override fun onResponse(call: Call<BaseResponse<List<QuestionBean>>>, response: Response<BaseResponse<List<QuestionBean>>>) {
                    // An HTTP error has no body, so it shows the failed state.
                    val questions = response.body()?.data
                    // A null body or null data both count as a failed load (state 4). An empty
                    // list gives state 5.
                    if (questions == null) {
                        emptyView?.state = 4
                    } else if (questions.isEmpty()) {
                        emptyView?.state = 5
                    } else {
                        showQuestions(questions)
                    }
                }

                override fun onFailure(call: Call<BaseResponse<List<QuestionBean>>>, t: Throwable) {
                    // A transport failure, such as no connection, shows state 1.
                    emptyView?.state = 1
                }
            })
    }

    private fun showQuestions(questions: List<QuestionBean>) {
        // Clears rows from any earlier load, so a second call does not duplicate them.
        questionLayout?.removeAllViews()
        for (index in questions.indices) {
            val itemView = AnswerItemView(this)
            // A null answer list is passed as empty, so the item always gets a list.
            itemView.setData(questions[index].question, questions[index].answer ?: ArrayList())
            questionLayout?.addView(itemView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ))
            val divider = View(this)
            // Every question, including the last, is followed by a 0.5dp divider inset 16dp on
            // both sides.
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(0.5f))
            params.leftMargin = ViewUtils.dpToPx(16f)
            params.rightMargin = ViewUtils.dpToPx(16f)
            divider.setBackgroundColor(resources.getColor(R.color.divider2))
            questionLayout?.addView(divider, params)
        }
        // State 2 reveals the list only after all rows are added.
        emptyView?.state = 2
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.no_anim, R.anim.right_out)
    }
}
