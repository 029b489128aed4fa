/*
 * Drives the sentence exercise screen end to end under Robolectric against the StubApi rule's
 * server. The start intent carries a lesson id and a newExam flag, and the stub serves a
 * three-question set. Taps on the current pager page answer a choice question, a blank and a
 * word-order question. Submitting shows a result panel whose grid opens the review screen. The
 * submitted set stays cached per lesson, so reopening without newExam shows its results, while
 * newExam true starts a fresh set; StubApi.await covers the data that arrives asynchronously.
 */
package com.galbevel.high.ui.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.irregular.BasePagerAdapter
import com.galbevel.high.R
import com.galbevel.high.StubApi
import com.galbevel.high.bean.SentenceExamEntity
import app.core.SerializableCache
import app.rewards.ExamFiles
import com.google.gson.Gson
import com.galbevel.lib_res.NoScrollViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/**
 * Job 13: the sentence exercise of a lesson (SentenceExamActivity) with its three kinds of
 * question, its results, review and cache.
 */
@RunWith(RobolectricTestRunner::class)
class SentenceExamJobTest {

    @get:Rule
    val api = StubApi()

    /**
     * setup() has already taken the activity through create, start and resume, so its request for
     * the set is sent before the test continues.
     */
    private fun open(id: Int, newExam: Boolean): SentenceExamActivity = controller(id, newExam).get()

    /**
     * The controller is returned where a test must drive later lifecycle steps itself, such as
     * destroy.
     */
    private fun controller(id: Int, newExam: Boolean): ActivityController<SentenceExamActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), SentenceExamActivity::class.java)
            .putExtra("id", id).putExtra("newExam", newExam)
        return Robolectric.buildActivity(SentenceExamActivity::class.java, intent).setup()
    }

    private fun pager(exam: SentenceExamActivity) = exam.findViewById<NoScrollViewPager>(R.id.aem_vp_exam)

    private fun text(exam: SentenceExamActivity, id: Int) = exam.findViewById<TextView>(id).text.toString()

    /** Taps the items of list (in the question on show) in the given order. */
    private fun tap(exam: SentenceExamActivity, list: Int, vararg items: Int) {
        val pager = pager(exam)
        // Searching inside the view of the page at currentItem, not the whole activity, ties the
        // list id to the question on show.
        val page = (pager.adapter as BasePagerAdapter<*>).getItem(pager.currentItem).requireView()
        for (i in items) page.findViewById<ViewGroup>(list).getChildAt(i).performClick()
    }

    private fun next(exam: SentenceExamActivity) {
        exam.findViewById<View>(R.id.aem_tv_next).performClick()
        // Idling the main looper runs work the click posted, such as a page change or the result
        // panel, before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun aClosedExamIsLetGo() {
        val exam = controller(101, true)
        val presenter = exam.get().presenter!!
        // Destroying the activity detaches its presenter, so the presenter's view reference is
        // cleared.
        exam.pause().stop().destroy()
        // A late answer to its request reaches nothing.
        assertNull(presenter.view)
    }

    @Test
    fun answerTheThreeKindsSubmitReviewAndReopen() {
        // The lesson screen's entry opens the exercise of the lesson shown (row 1: lesson 101).
        val intent = CourseScreenTest.openExercise(1, R.string.sentence_exercise)
        assertEquals(101, intent.getIntExtra("id", 0))
        val exam = Robolectric.buildActivity(SentenceExamActivity::class.java, intent).setup().get()
        // Waiting on the adapter count is how the test knows the stub's three questions have
        // loaded.
        assertTrue(StubApi.await { pager(exam).adapter?.count == 3 })
        assertEquals("句子练习", text(exam, R.id.tvTitle))
        // A tap on next before any answer leaves the pager on the first question, as the next
        // assertion checks.
        next(exam)
        assertEquals(0, pager(exam).currentItem)
        tap(exam, R.id.ew_ll_choices, 0)          // the right sentence
        // An answered question that is not the last shows the next-question label.
        assertEquals("下一题", text(exam, R.id.aem_tv_next))
        next(exam)
        tap(exam, R.id.ew_wl_options, 1)          // "teacher": wrong
        next(exam)
        tap(exam, R.id.ew_wl_pool, 2, 3, 1, 0, 4) // My name is Adam .
        // Once the last question is answered the label switches to submit, and the next tap
        // submits the set.
        assertEquals("提交练习", text(exam, R.id.aem_tv_next))
        next(exam)

        assertEquals(View.VISIBLE, exam.findViewById<View>(R.id.aem_ll_result).visibility)
        // Two right of three is 66.67%, shown as 66, so the ratio is truncated rather than
        // rounded.
        assertEquals("你的答对率是66%", text(exam, R.id.aes_tv_ratio))
        assertEquals("2", text(exam, R.id.aes_tv_correct))
        assertEquals("1", text(exam, R.id.aes_tv_error))
        val grid = exam.findViewById<RecyclerView>(R.id.aes_rv_order)
        // RecyclerView creates its cells only on layout: measuring at 1080 px wide with an
        // unspecified height and laying out gives the grid children to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        grid.layout(0, 0, 1080, 1000)
        // Cell 2 is the third question, and the review screen built from the started intent opens
        // its pager on page 2.
        grid.getChildAt(2).performClick()
        val review = Robolectric.buildActivity(SentenceExamResultActivity::class.java, shadowOf(exam).nextStartedActivity).setup()
        assertEquals(2, review.get().findViewById<ViewPager>(R.id.word_exam_result_pager).currentItem)
        review.get().findViewById<View>(R.id.vct_iv_back).performClick()
        assertTrue(review.get().isFinishing)

        // A new random set replaces the questions and shows the start panel again.
        exam.findViewById<View>(R.id.aem_tv_random_exam).performClick()
        assertTrue(StubApi.await { exam.findViewById<View>(R.id.aem_ll_start).visibility == View.VISIBLE })
        tap(exam, R.id.ew_ll_choices, 0)
        next(exam)
        assertEquals(1, pager(exam).currentItem)
        // Leaving the new set unfinished does not replace the cached submitted set, so reopening
        // with newExam false shows the earlier 66%.
        exam.finish()
        val again = open(101, false)
        assertTrue(StubApi.await { again.findViewById<View>(R.id.aem_ll_result).visibility == View.VISIBLE })
        assertEquals("你的答对率是66%", text(again, R.id.aes_tv_ratio))
    }

    @Test
    fun cachedSetOpensOnItsResultsUnlessANewOneIsAsked() {
        // All three entities come from the same JSON and are marked answered, so only
        // isAnswerRight differs: one right, two wrong.
        val set = ArrayList(listOf(true, false, false).map { right ->
            Gson().fromJson("""{"type":2,"question":"I am a ___.","options":["freshman"],"answer":["freshman"]}""",
                SentenceExamEntity::class.java).apply { isAnswered = true; isAnswerRight = right }
        })
        // The total time is read from the first entry only: 3,723,000 ms is 3,723 s, shown as 1
        // hour 2 minutes 3 seconds.
        set[0].totalTime = 3_723_000
        // Writing to this lesson's sentence cache path makes the set what the activity loads when
        // newExam is false.
        SerializableCache.getInstance().put(ExamFiles.getSentenceExamPath(RuntimeEnvironment.getApplication(), 101), set)
        val cached = open(101, false)
        assertTrue(StubApi.await { cached.findViewById<View>(R.id.aem_ll_result).visibility == View.VISIBLE })
        // One of three is 33%, which gets the same encouragement text as the 58% word result.
        assertEquals("你的答对率是33%", text(cached, R.id.aes_tv_ratio))
        assertEquals("1", text(cached, R.id.aes_tv_correct))
        assertEquals("2", text(cached, R.id.aes_tv_error))
        assertEquals("1时2分3秒", text(cached, R.id.aes_tv_time))
        assertEquals("先学懂，多练习一下，你会收获更好的成绩！", text(cached, R.id.aes_tv_emoji))

        // With newExam true the cached set is skipped and the stub's fresh set opens on its start
        // panel at 1/3.
        val fresh = open(101, true)
        assertTrue(StubApi.await { pager(fresh).adapter?.count == 3 })
        assertEquals(View.VISIBLE, fresh.findViewById<View>(R.id.aem_ll_start).visibility)
        assertEquals("1/3", text(fresh, R.id.aem_tv_order))
    }
}
