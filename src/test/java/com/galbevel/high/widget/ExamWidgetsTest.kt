/*
 * Builds the exam widgets directly, with no activity, and checks what a tap writes into the
 * question entity and which colour each item then shows. Entities are parsed from JSON with Gson.
 * Word questions store a PhoneticExamAnswer holding the choice and a right flag, while sentence
 * questions set isAnswered, isAnswerRight and userAnswer. The plain Application in the config
 * keeps the app's own startup out of these tests. Each view needs setupData before any tap, and a
 * second setupData on the same view loads a new entity.
 */
package com.galbevel.high.widget

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galbevel.high.R
import com.galbevel.high.bean.PhoneticExamAnswer
import com.galbevel.high.bean.PhoneticExamEntity
import com.galbevel.high.bean.SentenceExamEntity
import com.galbevel.high.widget.blank.BlankSelectView
import com.galbevel.high.widget.blank.SortsLayout
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Right/wrong rules of the exam widgets: what they store in the entity and how they mark it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExamWidgetsTest {

    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Resolves a colour resource to its ARGB int, to compare with a TextView's current text
     * colour.
     */
    private fun color(id: Int) = ContextCompat.getColor(context, id)

    /**
     * The child is cast to TextView, so every container checked here must hold only text items.
     */
    private fun item(view: View, containerId: Int, i: Int) =
        (view.findViewById<ViewGroup>(containerId)).getChildAt(i) as TextView

    /**
     * The right meaning sits at position 1, the second choice.
     */
    private fun word(): PhoneticExamEntity = Gson().fromJson(
        """{"en_content":"volunteer","choices":["n. 辩论","n. 志愿者","v. 更喜欢"],"right_pos":1}""",
        PhoneticExamEntity::class.java)

    /**
     * Values are pasted into the JSON unescaped: options and answer must be comma-separated quoted
     * JSON strings, and question must contain no double quote.
     */
    private fun sentence(type: Int, question: String, options: String, answer: String): SentenceExamEntity =
        Gson().fromJson("""{"type":$type,"question":"$question","options":[$options],"answer":[$answer]}""",
            SentenceExamEntity::class.java)

    @Test
    fun wordExamRightPickIsRight() {
        val view = WordExamView(context)
        val entity = word()
        var changes = 0
        view.setupData(entity)
        // The listener is set after setupData, so only the tap below is counted.
        view.setOnAnswerChangeListener(object : WordExamView.OnAnswerChangeListener {
            override fun onAnswerChanged() { changes++ }
        })
        item(view, R.id.ew_ll_choices, 1).performClick()
        assertTrue(entity.answer!!.isAnswerRight)
        assertEquals(1, changes)
        assertEquals(color(R.color.ew_right), item(view, R.id.ew_ll_choices, 1).currentTextColor)
    }

    @Test
    fun wordExamWrongPickIsWrongAndFinal() {
        val view = WordExamView(context)
        val entity = word()
        view.setupData(entity)
        item(view, R.id.ew_ll_choices, 2).performClick()
        // The first pick is final: the later tap on the right item changes neither the stored
        // choice 2 nor the flag, and both the wrong pick and the right answer get coloured.
        item(view, R.id.ew_ll_choices, 1).performClick()
        assertFalse(entity.answer!!.isAnswerRight)
        assertEquals(2, entity.answer!!.choice)
        assertEquals(color(R.color.ew_wrong), item(view, R.id.ew_ll_choices, 2).currentTextColor)
        assertEquals(color(R.color.ew_right), item(view, R.id.ew_ll_choices, 1).currentTextColor)
    }

    @Test
    fun phoneticResultShowsTheEntityAnswerAndTakesNoPick() {
        val view = PhoneticExamResultView(context)
        val entity = word()
        // The stored answer, choice 0 marked wrong, is what the result view displays.
        entity.answer = PhoneticExamAnswer(0, false)
        view.setupData(entity)
        // The result view ignores taps, so the choice stays 0. Item 0 is marked wrong, item 1
        // right, and item 2 keeps the plain text colour.
        item(view, R.id.ew_ll_choices, 1).performClick()
        assertEquals(0, entity.answer!!.choice)
        assertEquals(color(R.color.ew_wrong), item(view, R.id.ew_ll_choices, 0).currentTextColor)
        assertEquals(color(R.color.ew_right), item(view, R.id.ew_ll_choices, 1).currentTextColor)
        assertEquals(color(R.color.ew_text), item(view, R.id.ew_ll_choices, 2).currentTextColor)
    }

    @Test
    fun sentenceSelectRightAndWrong() {
        val right = sentence(1, "我想加入学校足球队。", "\"I want to join the team.\",\"I joined the band.\"", "\"I want to join the team.\"")
        val view = SentenceSelectView(context)
        // With 0 as the second argument, the view accepts a tap and records it in the entity.
        view.setupData(right, 0)
        item(view, R.id.ew_ll_choices, 0).performClick()
        assertTrue(right.isAnswered)
        assertTrue(right.isAnswerRight)

        val wrong = sentence(1, "我想加入学校足球队。", "\"I want to join the team.\",\"I joined the band.\"", "\"I want to join the team.\"")
        // The same view is reused for a second entity through setupData.
        view.setupData(wrong, 0)
        item(view, R.id.ew_ll_choices, 1).performClick()
        assertTrue(wrong.isAnswered)
        assertFalse(wrong.isAnswerRight)
        assertEquals(color(R.color.ew_wrong), item(view, R.id.ew_ll_choices, 1).currentTextColor)
        // A wrong pick is marked in the wrong colour and the right sentence in the right colour.
        assertEquals(color(R.color.ew_right), item(view, R.id.ew_ll_choices, 0).currentTextColor)
    }

    @Test
    fun sentenceSelectReviewShowsEntityAnswerOnly() {
        val entity = sentence(1, "我想加入学校足球队。", "\"I want to join the team.\",\"I joined the band.\"", "\"I want to join the team.\"")
        val view = SentenceSelectView(context)
        // With 1 as the second argument, the view shows the right answer and the result text but
        // takes no tap, leaving the entity unanswered with no userAnswer.
        view.setupData(entity, 1)
        item(view, R.id.ew_ll_choices, 1).performClick()
        assertFalse(entity.isAnswered)
        assertNull(entity.userAnswer)
        assertEquals(color(R.color.ew_right), item(view, R.id.ew_ll_choices, 0).currentTextColor)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ew_tv_result).visibility)
    }

    @Test
    fun blankFilledWithTheRightWordIsRightAndAWrongOneWrong() {
        val view = BlankSelectView(context)
        val right = sentence(2, "I am a ___ at senior high school.", "\"freshman\",\"teacher\"", "\"freshman\"")
        view.setupData(right, 0)
        item(view, R.id.ew_wl_options, 0).performClick()
        assertTrue(right.isAnswerRight)
        // The chosen word replaces ___ in the question text.
        assertEquals("I am a freshman at senior high school.",
            view.findViewById<TextView>(R.id.ew_tv_question).text.toString())

        val wrong = sentence(2, "I am a ___ at senior high school.", "\"freshman\",\"teacher\"", "\"freshman\"")
        view.setupData(wrong, 0)
        item(view, R.id.ew_wl_options, 1).performClick()
        assertTrue(wrong.isAnswered)
        assertFalse(wrong.isAnswerRight)
        // userAnswer holds the chosen words as a list.
        assertEquals(arrayListOf("teacher"), wrong.userAnswer)
        assertEquals(color(R.color.ew_wrong), item(view, R.id.ew_wl_options, 1).currentTextColor)
    }

    @Test
    fun sortsChecksTheOrder() {
        val view = SortsLayout(context)
        val options = "\"Adam\",\"is\",\"My\",\"name\",\".\""
        val answer = "\"My\",\"name\",\"is\",\"Adam\",\".\""
        val right = sentence(3, "我叫亚当。", options, answer)
        var changes = 0
        view.setupData(right, 0)
        // The lambda counts every change to the placed words, both placing and taking back.
        view.setOnAnswerChangeListener { changes++ }
        // a placed word taken back leaves the question open
        item(view, R.id.ew_wl_pool, 0).performClick()
        // Tapping a placed word returns it, so the placed row is empty again and the question
        // stays open.
        item(view, R.id.ew_wl_placed, 0).performClick()
        assertEquals(0, view.findViewById<ViewGroup>(R.id.ew_wl_placed).childCount)
        // Pool items keep their positions after a tap, so these indexes place My, name, is, Adam
        // and the full stop in the answer order. isAnswered stays false until all five are placed.
        for (i in listOf(2, 3, 1, 0, 4)) {
            assertFalse(right.isAnswered)
            item(view, R.id.ew_wl_pool, i).performClick()
        }
        assertTrue(right.isAnswerRight)
        // One placement and one removal, then five placements, make 7 changes.
        assertEquals(7, changes)

        val wrong = sentence(3, "我叫亚当。", options, answer)
        view.setupData(wrong, 0)
        // This order places My, name, Adam, is and the full stop. Each placed word is coloured by
        // whether it matches the answer at its position, so positions 0 and 4 are right and 2 and
        // 3 are wrong.
        for (i in listOf(2, 3, 0, 1, 4)) {
            item(view, R.id.ew_wl_pool, i).performClick()
        }
        assertTrue(wrong.isAnswered)
        assertFalse(wrong.isAnswerRight)
        assertEquals(color(R.color.ew_right), item(view, R.id.ew_wl_placed, 0).currentTextColor)
        assertEquals(color(R.color.ew_wrong), item(view, R.id.ew_wl_placed, 2).currentTextColor)
        assertEquals(color(R.color.ew_wrong), item(view, R.id.ew_wl_placed, 3).currentTextColor)
        assertEquals(color(R.color.ew_right), item(view, R.id.ew_wl_placed, 4).currentTextColor)
    }
}
