/*
 * Drives CorrectActivity, the content-error report form, reached two ways: once from the launcher
 * through the book screen's correct icon, and otherwise from an intent built here with bookId 1
 * and an optional lesson. The lesson picker is a dialog read through
 * ShadowDialog.getLatestDialog(), and toasts are read through ShadowToast. Each submission is
 * checked in api.server.corrections, the form fields the server recorded. The commit button is
 * expected to be clickable only once both the text and a lesson are set.
 */
package com.galbevel.high.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.galbevel.high.R
import com.galbevel.high.StubApi
import com.galbevel.high.bean.CourseBean
import com.galbevel.high.custom.BookPagerItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Job 10: reporting a content error (CorrectActivity), from the book screen and from a lesson.
 */
@RunWith(RobolectricTestRunner::class)
class CorrectJobTest {

    @get:Rule
    val api = StubApi()

    /**
     * Takes the intent the last click started, checks that it targets type and brings that
     * activity up; fails if the click started nothing or something else.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Depth-first search for the first book card; null while the launcher shows none.
     */
    private fun findBookCard(view: View): BookPagerItemView? {
        if (view is BookPagerItemView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findBookCard(view.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Clicks row position of the picker in the latest dialog, passing the list itself as the
     * clicked view when that row has not been laid out.
     */
    private fun pick(position: Int) {
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.dcp_lv_course)
        list.performItemClick(list.getChildAt(position) ?: list, position, 0)
    }

    @Test
    fun reportFromTheBookScreenReachesTheServer() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = main.window.decorView
        // The card gets its bookBean once the launcher's data has arrived.
        assertTrue(StubApi.await { findBookCard(root)?.bookBean != null })
        findBookCard(root)!!.performClick()
        val book = next(main, BookActivity::class.java)
        book.findViewById<View>(R.id.ab_iv_correct).performClick()
        val correct = next(book, CorrectActivity::class.java)
        val commit = correct.findViewById<TextView>(R.id.ac_tv_commit)

        correct.findViewById<View>(R.id.ac_fl_course).performClick()
        // The picker fills asynchronously; its three rows come from the server's data.
        assertTrue(StubApi.await { ShadowDialog.getLatestDialog()?.findViewById<ListView>(R.id.dcp_lv_course)?.adapter?.count == 3 })
        correct.findViewById<EditText>(R.id.ac_et_content).setText("第二句音频缺失")
        // Text is set but no lesson is picked yet, so commit stays off.
        assertFalse(commit.isClickable)
        pick(1)
        // Row 1 is page P18, which the submission below sends as lesson_id 102.
        assertEquals("P18", correct.findViewById<TextView>(R.id.ac_tv_course).text.toString())
        assertTrue(commit.isClickable)
        // This choice sets the content's prefix; the lesson test, which skips it, expects a
        // different prefix.
        correct.findViewById<View>(R.id.ac_tv_text).performClick()
        commit.performClick()

        assertTrue(StubApi.await { correct.isFinishing })
        assertEquals(listOf(mapOf("content" to "文本内容:第二句音频缺失", "lesson_id" to "102")), api.server.corrections)
        assertEquals("纠错内容提交成功", ShadowToast.getTextOfLatestToast())
    }

    private fun lesson(id: Int, page: String?) =
        CourseBean(id, page, 1, id, "Lesson $id", "第${id}课", null, "Unit 1", 1, 1, id, 0)

    /**
     * The lesson extra is put only when given, so null opens the form with the picker enabled.
     */
    private fun openFromLesson(course: CourseBean?): CorrectActivity {
        val intent = Intent(Robolectric.setupActivity(MainActivity::class.java), CorrectActivity::class.java)
            .putExtra("bookId", 1)
        if (course != null) intent.putExtra("course", course)
        return Robolectric.buildActivity(CorrectActivity::class.java, intent).setup().get()
    }

    @Test
    fun lessonPassedInIsFixedAndSubmitNeedsText() {
        val correct = openFromLesson(lesson(101, "P14"))
        val commit = correct.findViewById<TextView>(R.id.ac_tv_commit)
        assertEquals("P14", correct.findViewById<TextView>(R.id.ac_tv_course).text.toString())
        // With a lesson passed in, the indicator is hidden and tapping the field opens no dialog.
        assertEquals(View.INVISIBLE, correct.findViewById<View>(R.id.ac_iv_course).visibility)
        correct.findViewById<View>(R.id.ac_fl_course).performClick()
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertFalse(commit.isClickable)
        correct.findViewById<EditText>(R.id.ac_et_content).setText("跟读音频有杂音")
        assertTrue(commit.isClickable)
        // Clearing the text turns commit off again.
        correct.findViewById<EditText>(R.id.ac_et_content).setText("")
        assertFalse(commit.isClickable)
        correct.findViewById<EditText>(R.id.ac_et_content).setText("跟读音频有杂音")

        commit.performClick()
        assertTrue(StubApi.await { correct.isFinishing })
        assertEquals(listOf(mapOf("content" to "音频内容:跟读音频有杂音", "lesson_id" to "101")), api.server.corrections)
    }

    @Test
    fun pickerRowsAreTheLessonsWithAPageAndANewListReplacesTheOld() {
        val correct = openFromLesson(null)
        correct.findViewById<View>(R.id.ac_fl_course).performClick()
        assertTrue(StubApi.await { ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.dcp_lv_course).adapter.count == 3 })
        ShadowDialog.getLatestDialog().dismiss()
        // the presenter's next list has a lesson without a page
        correct.showCourseList(listOf(lesson(101, "P14"), lesson(8, null), lesson(102, "P18")))
        correct.findViewById<View>(R.id.ac_fl_course).performClick()
        assertEquals(2, ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.dcp_lv_course).adapter.count)
        pick(1)
        correct.findViewById<EditText>(R.id.ac_et_content).setText("译文有误")
        correct.findViewById<View>(R.id.ac_tv_commit).performClick()
        assertTrue(StubApi.await { api.server.corrections.isNotEmpty() })
        assertEquals("102", api.server.corrections[0]["lesson_id"])
    }

    @Test
    fun failedReportSaysSoAndStays() {
        val correct = openFromLesson(lesson(101, "P14"))
        // With the server down the request fails, so the error toast is awaited and the form must
        // stay open.
        api.server.stop()
        correct.findViewById<EditText>(R.id.ac_et_content).setText("译文有误")
        correct.findViewById<View>(R.id.ac_tv_commit).performClick()
        assertTrue(StubApi.await { ShadowToast.getTextOfLatestToast() == "纠错内容提交失败" })
        assertFalse(correct.isFinishing)
    }

    @Test
    fun feedbackLinkOpensFeedbackAndCloses() {
        val correct = openFromLesson(lesson(101, "P14"))
        correct.findViewById<View>(R.id.ac_tv_feedback).performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(correct).nextStartedActivity.component!!.className)
        assertTrue(correct.isFinishing)
    }
}
