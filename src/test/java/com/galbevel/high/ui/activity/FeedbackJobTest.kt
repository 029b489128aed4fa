/*
 * Two Robolectric tests drive the feedback screen against the stub server of the StubApi rule,
 * reached as a user reaches it: launcher, then settings, then feedback. openFeedback builds each
 * activity from the intent the one before it started, so the settings and feedback taps are part
 * of what is tested. The first test checks that commit stays unclickable while the message is
 * empty or only spaces, then that a filled form posts content and contact once and closes with the
 * success toast. The second test stops the server and checks that commit is locked while the
 * request is out, then freed again with the failure toast while the screen stays open.
 */
package com.galbevel.high.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galbevel.high.R
import com.galbevel.high.StubApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Job 11: general feedback (FeedbackActivity -> ContactPresenter -> feedback), from the settings.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackJobTest {

    /**
     * The rule goes on the property's getter, since JUnit rejects the private backing field a
     * Kotlin property has; api.server is the stub server that the tests read and stop.
     */
    @get:Rule
    val api = StubApi()

    private fun openFeedback(): FeedbackActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.am_tv_settings).performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settings.findViewById<View>(R.id.as_ll_feedback).performClick()
        return Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
    }

    @Test
    fun feedbackWithContactReachesTheServer() {
        val feedback = openFeedback()
        val commit = feedback.findViewById<TextView>(R.id.af_tv_commit)
        // a blank message is refused
        assertFalse(commit.isClickable)
        feedback.findViewById<EditText>(R.id.af_et_content).setText("   ")
        assertFalse(commit.isClickable)
        // Tapping the disabled commit with only spaces typed must post nothing, which the single
        // entry checked further down proves.
        commit.performClick()
        feedback.findViewById<EditText>(R.id.af_et_content).setText("希望增加听写功能")
        feedback.findViewById<EditText>(R.id.af_et_contact).setText("qq 12345")
        assertTrue(commit.isClickable)
        commit.performClick()
        assertTrue(StubApi.await { feedback.isFinishing })
        // Exactly one entry, holding both fields as typed, shows that the earlier tap on the blank
        // form sent nothing.
        assertEquals(listOf(mapOf("content" to "希望增加听写功能", "contact" to "qq 12345")), api.server.feedbacks)
        assertEquals(feedback.getString(R.string.s2_feedback_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailureSaysSoAndLetsTheUserRetry() {
        val feedback = openFeedback()
        val commit = feedback.findViewById<TextView>(R.id.af_tv_commit)
        feedback.findViewById<EditText>(R.id.af_et_content).setText("闪退")
        api.server.stop()
        commit.performClick()
        // This is checked straight after the click, before any waiting, so it shows commit is
        // locked while the failing request is out.
        assertFalse(commit.isClickable)
        assertTrue(StubApi.await { ShadowToast.getTextOfLatestToast() == feedback.getString(R.string.s2_feedback_failed) })
        // The failure leaves the form open with its text, so the user can tap commit again.
        assertFalse(feedback.isFinishing)
        assertTrue(commit.isClickable)
    }
}
