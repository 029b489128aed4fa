/*
 * Runs the word exercise screen under Robolectric with the StubApi server. The start intent's id
 * and newExam pick the lesson and whether to start fresh. The stub's three questions fill a pager
 * whose current page takes one tapped choice, and next either advances or, after the last
 * question, submits. Submitted sets are cached per lesson at ExamFiles.getWordExamPath, so
 * reopening without newExam shows the result panel; the cache helper writes such sets directly to
 * check the ratio, time and encouragement texts. Further tests cover a recreated screen's start
 * time, a destroyed screen's presenter, and the previous-question button.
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
import com.galbevel.high.bean.PhoneticExamAnswer
import com.galbevel.high.bean.PhoneticExamEntity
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
 * Job 12: the word exercise of a lesson (WordExamActivity), its results, review and cache.
 */
@RunWith(RobolectricTestRunner::class)
class WordExamJobTest {

    @get:Rule
    val api = StubApi()

    private fun open(id: Int, newExam: Boolean): WordExamActivity = controller(id, newExam).get()

    private fun controller(id: Int, newExam: Boolean): ActivityController<WordExamActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), WordExamActivity::class.java)
            .putExtra("id", id).putExtra("newExam", newExam)
        return Robolectric.buildActivity(WordExamActivity::class.java, intent).setup()
    }

    private fun pager(exam: WordExamActivity) = exam.findViewById<NoScrollViewPager>(R.id.aem_vp_exam)

    private fun text(exam: WordExamActivity, id: Int) = exam.findViewById<TextView>(id).text.toString()

    /** Taps choice number choice of the question on show. */
    private fun answer(exam: WordExamActivity, choice: Int) {
        val pager = pager(exam)
        // The lookup runs inside the view of the page at currentItem, so the choice list belongs
        // to the question on show.
        val page = (pager.adapter as BasePagerAdapter<*>).getItem(pager.currentItem).requireView()
        (page.findViewById<ViewGroup>(R.id.ew_ll_choices)).getChildAt(choice).performClick()
    }

    @Test
    fun answerSubmitReviewAndReopen() {
        // The lesson screen's entry opens the exercise of the lesson shown (row 1: lesson 101).
        val intent = CourseScreenTest.openExercise(1, R.string.word_exercise)
        assertEquals(101, intent.getIntExtra("id", 0))
        val exam = Robolectric.buildActivity(WordExamActivity::class.java, intent).setup().get()
        assertTrue(StubApi.await { pager(exam).adapter?.count == 3 })
        assertEquals("1/3", text(exam, R.id.aem_tv_order))
        // right, wrong, right (the stub's right positions are 0, 1, 2)
        for ((i, choice) in listOf(0, 0, 2).withIndex()) {
            exam.findViewById<View>(R.id.aem_tv_next).performClick()
            assertEquals(i, pager(exam).currentItem)
            answer(exam, choice)
            // Idling runs the work posted by the answer before next is clicked.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            exam.findViewById<View>(R.id.aem_tv_next).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        assertEquals(View.VISIBLE, exam.findViewById<View>(R.id.aem_ll_result).visibility)
        // Two of three is 66.67%, shown truncated as 66%.
        assertEquals("你的答对率是66%", text(exam, R.id.aes_tv_ratio))
        assertEquals("2", text(exam, R.id.aes_tv_correct))
        assertEquals("1", text(exam, R.id.aes_tv_error))
        // 66% gets the middle of the three texts these tests see: 33% and 58% share the low one,
        // and 90% gets the high one.
        assertEquals("哎哟～还不错噢！再接再厉，获得更好的成绩！", text(exam, R.id.aes_tv_emoji))
        // Layout makes RecyclerView create its cells; without it the grid has no children to count
        // or click.
        val grid = exam.findViewById<RecyclerView>(R.id.aes_rv_order)
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        grid.layout(0, 0, 1080, 1000)
        assertEquals(3, grid.childCount)
        // Cells are numbered from 1, so the second cell shows 2.
        assertEquals("2", (grid.getChildAt(1).findViewById<TextView>(R.id.ierr_tv_content)).text.toString())

        // a grid cell opens the review at that question, "details" at the first
        grid.getChildAt(1).performClick()
        val review = Robolectric.buildActivity(WordExamResultActivity::class.java, shadowOf(exam).nextStartedActivity).setup().get()
        // The review pager opens on the tapped cell's question and holds the whole set.
        assertEquals(1, review.findViewById<ViewPager>(R.id.word_exam_result_pager).currentItem)
        assertEquals(3, review.findViewById<ViewPager>(R.id.word_exam_result_pager).adapter!!.count)
        // The details button opens the same review screen with all three entries under the data
        // extra.
        exam.findViewById<View>(R.id.aem_tv_torrect_error_detail).performClick()
        val details = shadowOf(exam).nextStartedActivity
        assertEquals(WordExamResultActivity::class.java.name, details.component!!.className)
        assertEquals(3, (details.getSerializableExtra("data") as List<*>).size)

        // a new set starts over; the answered set stays cached and the exercise reopens on it
        exam.findViewById<View>(R.id.aem_tv_random_exam).performClick()
        assertTrue(StubApi.await { exam.findViewById<View>(R.id.aem_ll_start).visibility == View.VISIBLE })
        // A new set starts again at 1/3 on its start panel.
        assertEquals("1/3", text(exam, R.id.aem_tv_order))
        answer(exam, 0)
        exam.findViewById<View>(R.id.aem_tv_next).performClick()
        assertEquals(1, pager(exam).currentItem)
        // The new set is left half done; reopening with newExam false loads the submitted set from
        // the cache and shows its 66%.
        exam.finish()
        val again = open(101, false)
        assertTrue(StubApi.await { again.findViewById<View>(R.id.aem_ll_result).visibility == View.VISIBLE })
        assertEquals("你的答对率是66%", text(again, R.id.aes_tv_ratio))
    }

    /** An answered set as the exercise caches it: right or wrong per question, the time on the first. */
    private fun cache(id: Int, right: List<Boolean>, time: Long) {
        val set = ArrayList(right.map {
            Gson().fromJson("""{"en_content":"prefer","choices":["v. 更喜欢","n. 辩论"],"right_pos":0}""", PhoneticExamEntity::class.java)
                .apply { answer = PhoneticExamAnswer(if (it) 0 else 1, it) }
        })
        set[0].totalTime = time
        SerializableCache.getInstance().put(ExamFiles.getWordExamPath(RuntimeEnvironment.getApplication(), id), set)
    }

    @Test
    fun cachedSetOpensOnItsResultsUnlessANewOneIsAsked() {
        // Seven of twelve is 58.33%, shown as 58%. 3,725,000 ms is 3,725 s, or 1 hour 2 minutes 5
        // seconds.
        cache(901, List(12) { it < 7 }, 3_725_000)
        val low = open(901, false)
        assertTrue(StubApi.await { low.findViewById<View>(R.id.aem_ll_result).visibility == View.VISIBLE })
        assertEquals("你的答对率是58%", text(low, R.id.aes_tv_ratio))
        assertEquals("7", text(low, R.id.aes_tv_correct))
        assertEquals("5", text(low, R.id.aes_tv_error))
        assertEquals("1时2分5秒", text(low, R.id.aes_tv_time))
        assertEquals("先学懂，多练习一下，你会收获更好的成绩！", text(low, R.id.aes_tv_emoji))

        // Nine of ten gives 90%. 120,000 ms is exactly 2 minutes, and the time text then shows
        // only minutes, leaving out the zero hours and seconds.
        cache(101, List(10) { it < 9 }, 120_000)
        val high = open(101, false)
        assertTrue(StubApi.await { high.findViewById<View>(R.id.aem_ll_result).visibility == View.VISIBLE })
        assertEquals("你的答对率是90%", text(high, R.id.aes_tv_ratio))
        assertEquals("2分", text(high, R.id.aes_tv_time))
        assertEquals("哇！你怎么这么棒！继续保持好成绩。", text(high, R.id.aes_tv_emoji))

        // newExam true skips the cache written above and starts the stub's three-question set.
        val fresh = open(101, true)
        assertTrue(StubApi.await { pager(fresh).adapter?.count == 3 })
        assertEquals(View.VISIBLE, fresh.findViewById<View>(R.id.aem_ll_start).visibility)
    }

    @Test
    fun aRecreatedExamKeepsItsStartTimeAndAClosedOneIsLetGo() {
        val exam = controller(101, true)
        assertTrue(StubApi.await { pager(exam.get()).adapter?.count == 3 })
        // The start time is read by reflection through the shared CourseScreenTest.field helper.
        val started = CourseScreenTest.field(WordExamActivity::class.java, "startTime", exam.get())
        // The pause makes a start time taken again on recreation differ, so equality shows the
        // value was carried across.
        Thread.sleep(20)
        exam.recreate()
        assertEquals(started, CourseScreenTest.field(WordExamActivity::class.java, "startTime", exam.get()))

        // A closed screen is dropped, so a late answer to its request reaches nothing.
        val presenter = exam.get().presenter!!
        // Destroy detaches the presenter, so its view is null and a late response updates no
        // screen.
        exam.pause().stop().destroy()
        assertNull(presenter.view)
    }

    @Test
    fun prevGoesBackAndTheLastAnswerOffersSubmit() {
        val exam = open(101, true)
        assertTrue(StubApi.await { pager(exam).adapter?.count == 3 })
        val prev = exam.findViewById<View>(R.id.aem_tv_last)
        // On the first question the previous button is invisible, not gone, so it keeps its place
        // in the layout.
        assertEquals(View.INVISIBLE, prev.visibility)
        answer(exam, 1)
        exam.findViewById<View>(R.id.aem_tv_next).performClick()
        // Once the question is answered, a single click on next moves on, without the extra click
        // the first test makes.
        assertEquals("2/3", text(exam, R.id.aem_tv_order))
        assertEquals(View.VISIBLE, prev.visibility)
        prev.performClick()
        assertEquals("1/3", text(exam, R.id.aem_tv_order))
        // Going back to an answered question that is not the last shows the next-question label
        // again.
        assertEquals("下一题", text(exam, R.id.aem_tv_next))
        exam.findViewById<View>(R.id.aem_tv_next).performClick()
        answer(exam, 1)
        exam.findViewById<View>(R.id.aem_tv_next).performClick()
        answer(exam, 2)
        // The label switches to submit as soon as the last question is answered.
        assertEquals("提交练习", text(exam, R.id.aem_tv_next))
    }
}
