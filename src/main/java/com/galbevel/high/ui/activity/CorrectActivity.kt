/*
 * Lets the user report a correction for one course, choosing an audio or text tab and typing
 * content, then hands the prefixed text and course id to the presenter. The course either arrives
 * as an intent extra or, when absent, is picked from a list the presenter loads for the book id
 * and returns through showCourseList. updateCommitButton ties the two inputs together, enabling
 * commit only when text is non-empty and a course is set, and runs after each text change and each
 * course change. The presenter reports back through showCommitFailed or showCommitSucceeded, and
 * success closes the screen.
 */
package com.galbevel.high.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.view.CorrectView
import com.galbevel.high.R
import com.galbevel.high.bean.CourseBean
import app.player.speed.CoursePickerDialog
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.textColor
import app.presenter.FeedbackPresenter
import com.galbevel.high.base.AdHostCallback

class CorrectActivity : AdHostCallback<CorrectView, FeedbackPresenter>(), CorrectView {

    override fun createPresenter(): FeedbackPresenter {
        return FeedbackPresenter(this)
    }

    private var courseTextView: TextView? = null
    private var courseImage: ImageView? = null
    private var contentEdit: EditText? = null
    private var audioTab: TextView? = null
    private var textTab: TextView? = null
    private var commitView: TextView? = null
    private var feedbackView: TextView? = null
    private var courseLayout: FrameLayout? = null

    /**
     * Holds 0 for the audio tab and 1 for the text tab; any other value makes updateTabs change
     * nothing.
     */
    private var selectedTab = 0
    /**
     * Set from the intent or from the picker; onCommitClick does nothing while it or its id is
     * null.
     */
    private var courseBean: CourseBean? = null
    /**
     * Stays -1 when the intent carries no bookId, and that value is still passed to
     * loadCourseList.
     */
    private var bookId = -1
    private var courseList: List<CourseBean>? = null
    /**
     * Titles shown by the picker, kept index-aligned with courseList so a picked position maps to
     * the matching bean.
     */
    private var pageList:ArrayList<String> = ArrayList()

    override fun setContentLayout() {
        setContentView(R.layout.activity_correct)
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        if (intent.getSerializableExtra("course")!=null){
            courseBean = intent.getSerializableExtra("course") as CourseBean
        }
        bookId = intent.getIntExtra("bookId",-1)

    }
    override fun initData() {
        super.initData()
        // With no course extra the user must pick one, so the list is requested and the picker is
        // attached; otherwise the arrow icon is hidden and the given course is shown directly.
        if (courseBean == null ){
            getPresenter()?.loadCourseList(bookId)
            courseLayout?.setOnClickListener { v -> showCoursePicker(v) }
        }else{
            courseImage?.visibility = View.INVISIBLE
            updateCourseView()
        }

    }
    override fun initViews() {
        super.initViews()
        contentEdit = findViewById(R.id.ac_et_content)
        courseTextView = findViewById(R.id.ac_tv_course)
        courseImage  = findViewById(R.id.ac_iv_course)
        courseLayout = findViewById(R.id.ac_fl_course)
        audioTab = findViewById(R.id.ac_tv_audio)
        textTab = findViewById(R.id.ac_tv_text)

        // Only onTextChanged acts, so the commit button state follows every edit, including
        // clearing the field.
        contentEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateCommitButton()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        findViewById<ImageView>(R.id.ac_iv_back).setOnClickListener { onBackIconClick(it) }
        findViewById<TextView>(R.id.ac_tv_back).setOnClickListener{ onBackTextClick(it) }
        feedbackView = findViewById(R.id.ac_tv_feedback)
        feedbackView?.setOnClickListener {v-> onFeedbackClick(v) }
        commitView = findViewById(R.id.ac_tv_commit)
        commitView?.setOnClickListener { v->onCommitClick(v) }
        audioTab?.setOnClickListener { v->onAudioTabClick(v) }
        textTab?.setOnClickListener { v->onTextTabClick(v) }
    }

    private fun updateTabs() {
        if (selectedTab == 0) {
            audioTab?.setBackgroundResource(R.drawable.bg_feedback_select)
            audioTab?.setTextColor(this.getResources().getColor(R.color.mainColor))
            textTab?.setBackgroundResource(R.drawable.bg_feedback_disselect)
            textTab?.setTextColor(this.getResources().getColor(R.color.contentBlackColor1))
        } else if (selectedTab == 1) {
            audioTab?.setBackgroundResource(R.drawable.bg_feedback_disselect)
            audioTab?.setTextColor(this.getResources().getColor(R.color.contentBlackColor1))
            textTab?.setBackgroundResource(R.drawable.bg_feedback_select)
            textTab?.setTextColor(this.getResources().getColor(R.color.mainColor))
        }
    }

    fun onAudioTabClick(view: View?) {
        selectedTab = 0
        updateTabs()
    }

    fun onTextTabClick(view: View?) {
        selectedTab = 1
        updateTabs()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.no_anim, R.anim.tran_out)
    }

    fun onBackIconClick(view: View?) {
        onBackPressed()
    }

    fun onBackTextClick(view: View?) {
        onBackPressed()
    }

    fun onFeedbackClick(view: View?) {
        startActivity(Intent(this, FeedbackActivity::class.java))
        overridePendingTransition(R.anim.right_in, R.anim.no_anim)
        finish()
    }

    fun onCommitClick(view: View?) {
        // Guards against submitting before a course is chosen, since the button's look alone does
        // not block this call.
        if (courseBean==null||courseBean!!.id==null)
            return;
        val id = courseBean!!.id!!;
        // The prefix records which tab was selected, so the server text tells audio corrections
        // from text ones.
        var prefix = if(selectedTab == 0) "音频内容:" else "文本内容:"
        getPresenter()?.submitFeedback(prefix+contentEdit!!.text,id)

    }

    private fun showCoursePicker(view: View) {
        val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard first so it does not cover the picker dialog.
        inputMethodManager.hideSoftInputFromWindow(contentEdit?.getWindowToken(), 0) //强制隐藏键盘

        // The callback's position indexes courseList, which is valid only because pageList was
        // built with the same null-page filter.
        val dialog = CoursePickerDialog(this,pageList, object :CoursePickerDialog.GroupPickerListener{
            override fun jumpToGroup(position: Int) {
                courseBean = courseList?.get(position)
                updateCourseView()
            }
        })
        dialog.show()
    }

    private fun updateCourseView() {
        courseTextView?.text = courseBean?.page
        courseTextView?.textColor = resources.getColor(R.color.contentBlackColor1)

        updateCommitButton()
    }

    private fun updateCommitButton() {
        // Both conditions are needed, for example typed text with no course picked still gives the
        // gray, non-clickable button.
        val canCommit: Boolean = contentEdit?.text?.isNotEmpty() == true && courseBean != null
        commitView?.isClickable = canCommit
        // The drawable is swapped along with clickability so the button looks disabled whenever
        // commit is blocked.
        commitView?.backgroundDrawable = resources.getDrawable(if (canCommit) R.drawable.common_blue_button_bg else R.drawable.common_gray_button_bg, theme)
    }

    override fun showCommitFailed() {
        val toast = Toast.makeText(this, "纠错内容提交失败", Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun showCommitSucceeded() {
        val toast = Toast.makeText(this, "纠错内容提交成功", Toast.LENGTH_SHORT)
        toast.show()
        finish()
        overridePendingTransition(R.anim.no_anim, R.anim.tran_out)
    }

    override fun showCourseList(courses: List<CourseBean>?) {
        // Beans without a page are dropped from both lists, so courses [A("1"), B(null), C("3")]
        // give courseList [A, C] and pageList ["1", "3"], and picking position 1 selects C.
        this.courseList = courses?.filter { it.page != null }
        // Clearing first keeps a repeated load from appending duplicate titles.
        pageList.clear()
        courses?.forEach { bean->
            if (bean.page != null) {
                pageList.add(bean.page!!)
            }
        }
    }

    override fun hideLoading() {
    }

}
