/*
 * Starts the launcher with either the stub server's config or LOCKED_CONFIG and opens the first
 * book. It then checks whether the search icon and audio playback run or show the reward-video
 * offer dialog. The outcome depends on state in App's companion: isContentLocked, taken from the
 * config, and the unlock time compared with the current time. setUp and tearDown reset that state
 * because it outlives a test. Playback counts as running when AudioPlayer calls onBuffering and no
 * new dialog appears. Ad requests are checked through MobclickAgent log lines and the toast shown
 * when none fills.
 */
package app.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AudioPlayer;
import app.irregular.CourseAdapter;
import app.player.speed.RewardSuccessPopup;

import com.galbevel.high.App;
import com.galbevel.high.R;
import com.galbevel.high.StubApi;
import com.galbevel.high.custom.BookPagerItemView;
import com.galbevel.high.ui.activity.BookActivity;
import com.galbevel.high.ui.activity.CourseActivity;
import com.galbevel.high.ui.activity.MainActivity;
import com.galbevel.high.ui.activity.SearchWordActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The reward-video lock: with the server config's lock on and the unlock time passed, playback and
 * search show the reward-video offer (TipDialog) instead of running; the ad stand-ins never fill, so
 * the offer unlocks nothing. With the lock off, or before the unlock time, they run.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardLockTest {

    /** stubs/data/config.json with the reward-video lock (show_ad_video_inspire) on. */
    private static final String LOCKED_CONFIG = "{\"show_ad\": 0, \"show_ad_video_inspire\": 1, \"platform\": 0,"
            + " \"ad_channel\": 0, \"show_search\": 1, \"show_app_entrance\": 1}";

    /**
     * With null passed to openBook the stub data's config is served; the other tests override
     * config.json before the launcher loads.
     */
    @Rule
    public StubApi api = new StubApi();

    /**
     * JUnit makes a new instance for each test, so this starts at zero; only play's listener
     * raises it, and blocked playback leaves it at zero.
     */
    private int buffering;

    @Before
    public void neverUnlocked() {
        // App's preference delegates are static and open their file once per JVM: the gate's reader
        // of "app_lock_time" is opened here together with App's, so both stay on one file.
        RewardVideoManager.instance.getAllLockState();
        // An unlock time of 0 means no unlock has happened; the first test expects it still to be
        // 0 after the offer fails.
        App.Companion.setUnlockTime(0L);
        // Set again by the config the launcher loads.
        App.Companion.setShowSearch(false);
    }

    @After
    public void lockOff() {
        // The lock flag outlives the test: off, as the stub config has it.
        App.Companion.setContentLocked(false);
        // Stops any playback that play started, so it does not run on into the next test.
        AudioPlayer.Companion.getInstance().stop();
    }

    @Test
    public void lockedBookOffersVideoThatNeverFillsAndStaysLocked() {
        BookActivity book = openBook(LOCKED_CONFIG);
        // With the lock on and no unlock, the icon shows a dialog instead of starting
        // SearchWordActivity.
        book.findViewById(R.id.ab_iv_search).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertNull(shadowOf(book).getNextStartedActivity());

        ShadowLog.clear();
        // Tapping watch starts the ad requests; idling lets every request finish on the main
        // looper.
        offer.findViewById(R.id.dt_tv_watch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // TT first (platform 0), then GDT; neither fills.
        assertEquals(Arrays.asList("videoAD_request {action=pangolin}", "videoAD_request {action=tencent}"),
                ShadowLog.getLogsForTag("MobclickAgent").stream().map(log -> log.msg)
                        .filter(msg -> msg.startsWith("videoAD_request")).collect(Collectors.toList()));
        // After the failure toast the offer stays open with its watch button enabled, the unlock
        // time is unchanged and no success popup exists.
        assertEquals("本次赞助未完成，再次进行赞助吧！", ShadowToast.getTextOfLatestToast());
        assertTrue(offer.isShowing());
        assertTrue(offer.findViewById(R.id.dt_tv_watch).isEnabled());
        assertEquals(0L, App.Companion.getUnlockTime());
        assertNull(RewardSuccessPopup.getDialog());

        // A dismissed offer is not reused: the next tap builds a new dialog and still starts
        // nothing.
        offer.dismiss();
        book.findViewById(R.id.ab_iv_search).performClick();
        assertNotSame(offer, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(book).getNextStartedActivity());
    }

    @Test
    public void passedUnlockTimeDropsPlaybackAndLessonSearch() {
        BookActivity book = openBook(LOCKED_CONFIG);
        // An unlock time one minute in the past has expired, so the lock also applies inside a
        // lesson.
        App.Companion.setUnlockTime(System.currentTimeMillis() - 60_000);
        // Opening the lesson itself is not blocked; only search and playback show the offer.
        CourseActivity course = openFirstLesson(book);
        Dialog before = ShadowDialog.getLatestDialog();
        // The earlier dialog is captured to show that this tap creates a new offer.
        lessonSearchIcon(course).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotSame(before, offer);
        assertTrue(offer.isShowing());
        assertNull(shadowOf(course).getNextStartedActivity());

        // A blocked play shows yet another offer and never reaches buffering.
        play();
        assertEquals(0, buffering);
        assertNotSame(offer, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lockOffLetsSearchAndPlaybackRun() {
        BookActivity book = openBook(null);
        book.findViewById(R.id.ab_iv_search).performClick();
        // With the lock off, the icon starts the search screen directly.
        assertEquals(SearchWordActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        Dialog before = ShadowDialog.getLatestDialog();
        play();
        assertTrue(buffering > 0);
        // Unlocked playback opens no dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void unlockTimeAheadKeepsLockedSearchAndPlaybackOpen() {
        BookActivity book = openBook(LOCKED_CONFIG);
        // An unlock time an hour ahead keeps content open even though the config locks it.
        App.Companion.setUnlockTime(System.currentTimeMillis() + 60 * 60 * 1000);
        book.findViewById(R.id.ab_iv_search).performClick();
        assertEquals(SearchWordActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        play();
        assertTrue(buffering > 0);
    }

    /** From the launcher, served this config (null: the stub data's, lock off), into the first book. */
    private BookActivity openBook(String config) {
        if (config != null) {
            // The override must come before MainActivity is built, because the launcher loads the
            // config during setup.
            api.server.override("config.json", config);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // setUp set showSearch to false, so seeing it true shows that the config has loaded; the
        // book cards must exist as well.
        assertTrue(StubApi.await(() -> App.Companion.getShowSearch() && !find(root, BookPagerItemView.class).isEmpty()));
        // isContentLocked follows the config: true only when LOCKED_CONFIG was served.
        assertEquals(config != null, App.Companion.isContentLocked());
        find(root, BookPagerItemView.class).get(0).performClick();
        // The Intent captured from the card tap starts BookActivity in a controller of its own.
        return Robolectric.buildActivity(BookActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps the first lesson of the book's lesson list. */
    private CourseActivity openFirstLesson(BookActivity book) {
        View root = book.getWindow().getDecorView();
        // The lesson list is found by its adapter type and waited on until it has more than one
        // row, since row 1 is tapped.
        assertTrue(StubApi.await(() -> find(root, RecyclerView.class).stream()
                .anyMatch(list -> list.getAdapter() instanceof CourseAdapter && list.getAdapter().getItemCount() > 1)));
        RecyclerView lessons = find(root, RecyclerView.class).stream()
                .filter(list -> list.getAdapter() instanceof CourseAdapter).findFirst().get();
        // An exact 1080 by 1920 layout makes the RecyclerView bind its rows, so getChildAt returns
        // real children.
        lessons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lessons.layout(0, 0, 1080, 1920);
        // Row 0 is the unit's title, row 1 its first lesson.
        lessons.getChildAt(1).performClick();
        Intent open = shadowOf(book).getNextStartedActivity();
        assertNotNull(open);
        return Robolectric.buildActivity(CourseActivity.class, open).setup().get();
    }

    /** The search icon of the lesson screen's bar (HomePageView). */
    private static ImageView lessonSearchIcon(CourseActivity course) {
        // Matched by the resource its drawable was created from; the first match in tree order is
        // used, and get() throws when none matches.
        return find(course.getWindow().getDecorView(), ImageView.class).stream()
                .filter(icon -> icon.getDrawable() != null
                        && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_icon_search)
                .findFirst().get();
    }

    /** Asks the player for an audio file of the stub server; counts its buffering callbacks. */
    private void play() {
        // Only onBuffering records anything; the other callbacks are left empty.
        AudioPlayer.Companion.getInstance().playFile(api.server.getBaseUrl() + "files/audio/dict_debate_am.wav",
                new AudioPlayer.PlaybackListener() {
                    @Override public void onStart() {}
                    @Override public void onProgress(int percent, long duration) {}
                    @Override public void onError() {}
                    @Override public void onSeek(int position) {}
                    @Override public void onResume() {}
                    @Override public void onBuffering() { buffering++; }
                    @Override public void onCompletion() {}
                    @Override public void onStop() {}
                }, 0, 0, 0);
    }

    private static <T> List<T> find(View view, Class<T> type) {
        // Depth-first with each parent before its children, so matches come in tree order; unlike
        // LessonListTest's list, it collects every match.
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }
}
