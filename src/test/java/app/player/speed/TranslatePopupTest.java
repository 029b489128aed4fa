/*
 * Opens a lesson through CourseScreenTest, finds the sentence view that contains a word, and holds
 * a touch-down on it past the long-press timeout so a translation dialog opens. The tests then
 * read that dialog's views. Word entries come from StubApi, and stopping its server drives the
 * failure path. TestAudio clears the shared player before each test and releases it after, since
 * the play controls start real playback.
 */
package app.player.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import app.allword.SentenceFragment;
import app.core.AudioPlayer;
import app.core.TestAudio;
import app.widget.LongClickTranslateView;
import app.widget.WordSelectTextView;

import com.galbevel.high.R;
import com.galbevel.high.StubApi;
import com.galbevel.high.ui.activity.CourseActivity;
import com.galbevel.high.ui.activity.CourseScreenTest;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 8: a long press on a word of a lesson sentence (WordSelectTextView in SentenceAdapter2) opens
 * WordTranslatePopup with the word's entry from wordInfo; the first-use guide LongClickTranslateView.
 * Real text measurement (native graphics) places the press on the word.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranslatePopupTest {

    @Rule
    public StubApi api = new StubApi();

    @Before
    public void setUp() {
        // Each test starts with no shared AudioPlayer, so the one that getInstance returns below
        // belongs to this test.
        TestAudio.fresh();
    }

    @After
    public void tearDown() {
        // Releases the ExoPlayer that the play controls started, so no playback thread carries
        // into the next test.
        TestAudio.release();
    }

    @Test
    public void longPressOnAWordShowsItsEntryAndPlaysIt() {
        CourseActivity course = CourseScreenTest.openLesson(2);
        View root = course.getWindow().getDecorView();
        LongClickTranslateView guide = CourseScreenTest.find(root, LongClickTranslateView.class).get(0);
        // The close icon hides the guide at once, unlike the step-through in the last test.
        guide.findViewById(R.id.vlctd_iv_close).performClick();
        assertEquals(View.GONE, guide.getVisibility());

        // Lesson 2's sentences contain "debate", for which StubApi serves an entry.
        View popup = longPress(course, "debate");
        assertEquals("debate", text(popup, R.id.pwt_tv_content));
        // The translation arrives after a request, so its text is waited for before any field is
        // compared.
        assertTrue(StubApi.await(() -> text(popup, R.id.pwt_tv_trans).length() > 0));
        assertEquals("[dɪˈbeɪt]", text(popup, R.id.pwt_tv_en));
        assertEquals("[dɪˈbeɪt]", text(popup, R.id.pwt_tv_am));
        assertEquals("n.辩论；讨论\nv.辩论", text(popup, R.id.pwt_tv_trans));
        assertEquals(View.GONE, popup.findViewById(R.id.pwt_emtpy).getVisibility());
        SentenceFragment page = CourseScreenTest.page(course);
        // While the popup shows, sentence 2 records the pressed word as its selection; closing the
        // popup below clears it.
        assertEquals("debate", page.getSentences().get(2).getSelectText());

        AudioPlayer player = AudioPlayer.Companion.getInstance();
        popup.findViewById(R.id.pwt_iv_en_play).performClick();
        // A tap sets the current URL at once; only the first file is waited on until prepared, and
        // the second tap checks that the URL switches.
        assertTrue(player.getCurrentUrl().endsWith("dict_debate_en.wav"));
        assertTrue(TestAudio.runUntil(player::isPrepared, 5_000));
        popup.findViewById(R.id.pwt_tv_am_tag).performClick();
        assertTrue(player.getCurrentUrl().endsWith("dict_debate_am.wav"));

        popup.findViewById(R.id.pwt_iv_bar).performClick();
        // Lets the dismissal run before the dialog's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(page.getSentences().get(2).getSelectText());
    }

    @Test
    public void aWordWithoutEntryShowsEmptyAndAFailureOffersRetry() {
        CourseActivity course = CourseScreenTest.openLesson(2);
        View popup = longPress(course, "prefer");
        // "prefer" has no entry, so the empty view appears in place of a translation.
        assertTrue(StubApi.await(() -> popup.findViewById(R.id.ve_tv_empty).getVisibility() == View.VISIBLE));
        popup.findViewById(R.id.pwt_iv_bar).performClick();

        // With the server stopped the next lookup fails, and the popup offers a refresh layout and
        // leaves the translation empty.
        api.server.stop();
        View failed = longPress(course, "club");
        assertTrue(StubApi.await(() -> failed.findViewById(R.id.empty_ll_refresh_layout).getVisibility() == View.VISIBLE));
        assertEquals("", text(failed, R.id.pwt_tv_trans));
    }

    @Test
    public void theGuideShowsOnlyUntilItIsDismissed() {
        CourseActivity first = CourseScreenTest.openLesson(1);
        LongClickTranslateView guide = CourseScreenTest.find(first.getWindow().getDecorView(), LongClickTranslateView.class).get(0);
        TextView next = guide.findViewById(R.id.vlctd_tv);
        // Each tap moves the guide one step: after two taps the button text changes, and the third
        // tap hides the guide.
        next.performClick();
        next.performClick();
        assertEquals("我已知道", next.getText().toString());
        next.performClick();
        assertEquals(View.GONE, guide.getVisibility());

        // The dismissal persists: a fresh activity for the same lesson no longer adds the guide at
        // all.
        CourseActivity again = CourseScreenTest.openLesson(1);
        assertTrue(CourseScreenTest.find(again.getWindow().getDecorView(), LongClickTranslateView.class).isEmpty());
    }

    /** Presses and holds on the word in the page's sentences; returns the popup's view. */
    private static View longPress(CourseActivity course, String word) {
        View root = CourseScreenTest.page(course).getView();
        WordSelectTextView[] found = new WordSelectTextView[1];
        // Layout is repeated inside the wait because sentences load asynchronously and getLayout
        // stays null until the view is measured.
        assertTrue(StubApi.await(() -> {
            CourseScreenTest.layout(root);
            for (WordSelectTextView text : CourseScreenTest.find(root, WordSelectTextView.class)) {
                if (text.getText().toString().contains(word) && text.getLayout() != null) {
                    found[0] = text;
                    return true;
                }
            }
            return false;
        }));
        WordSelectTextView text = found[0];
        Layout layout = text.getLayout();
        // The press aims at the word's second character, inside the word and not at its edge. In
        // "a debate", indexOf gives 2, the offset is 3 ('e'), and x is midway between the left
        // edges of 'e' and 'b'.
        int offset = text.getText().toString().indexOf(word) + 1;
        int line = layout.getLineForOffset(offset);
        float x = (layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 2;
        // y is the vertical middle of that character's line.
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        // The earlier dialog is kept so a popup left over from a previous press is not taken for
        // the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no up or cancel, so the view sees a press that is still
        // held.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the fake clock 50 ms past the long-press timeout fires the pending long-press
        // callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog != before && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private static String text(View view, int id) {
        // Fails with ClassCastException when the id is not a TextView, and with
        // NullPointerException when it is absent.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
