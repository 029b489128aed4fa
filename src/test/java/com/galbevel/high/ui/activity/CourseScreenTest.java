/*
 * Exercises the lesson screen: openLesson walks the launcher, the first book and a lesson row on
 * the server's data, and each test then drives the page's controls. TestAudio.fresh() in setUp and
 * release() in tearDown bracket each test's player. TestAudio.runUntil lets playback advance until
 * a condition holds or a time limit passes. Two receivers on the application record the player's
 * broadcasts, so playback is asserted as the ordered file names in started and the count in stops.
 * Stored modes are read back from SharedPreferences, and private fields of AudioPlayer,
 * CourseActivity and HomePageView are reached by reflection through field().
 */
package com.galbevel.high.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.allword.SentenceFragment;
import app.core.AudioPlayer;
import app.core.TestAudio;
import app.irregular.CourseAdapter;
import app.ui.HomePageView;

import com.galbevel.high.App;
import com.galbevel.high.R;
import com.galbevel.high.StubApi;
import com.galbevel.high.bean.CourseBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 7: the lesson screen (CourseActivity laid out by HomePageView, one SentenceFragment page per
 * lesson) opened from the launcher's book, its sentence playback, play modes, display modes, speed,
 * the audio-only lesson and the header.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseScreenTest {

    @Rule
    public StubApi api = new StubApi();

    /**
     * The application context, used for the receivers and for reading stored preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** The audio files the player started, in order (names without .wav). */
    private final List<String> started = new ArrayList<>();
    /** How many times the player reported an end (completion or stop). */
    private final int[] stops = new int[1];

    @Before
    public void setUp() {
        TestAudio.fresh();
        // The name is read from the player when the broadcast arrives: a URL ending in
        // files/audio/sentence1011.wav is recorded as sentence1011.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String url = AudioPlayer.Companion.getInstance().getCurrentUrl();
                started.add(url.substring(url.lastIndexOf('/') + 1).replace(".wav", ""));
            }
        }, new IntentFilter(App.Companion.getActionLoading()));
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stops[0]++;
            }
        }, new IntentFilter(App.Companion.getActionStopped()));
    }

    @After
    public void tearDown() {
        TestAudio.release();
    }

    @Test
    public void lessonFromLauncherPlaysItsSentencesInOrder() {
        // Row 1 opens lesson 101.
        CourseActivity course = openLesson(1);
        assertEquals("P14 Reading and Thinking", title(course).getText().toString());
        View page = page(course).getView();
        // The first row is the lesson's title line, which has audio of its own, sentence1011.
        assertEquals("[The Freshman Challenge|新生的挑战, My name is Adam, and I am a freshman at senior high school.|我叫亚当，是一名高一新生。, "
                + "I want to join the school football team.|我想加入学校足球队。]", sentences(page).toString());

        ImageView play = page.findViewById(R.id.fs_iv_play);
        play.performClick();
        // The wait ends once all three have started and at least one stop has arrived; on failure
        // the message shows what had started.
        assertTrue(started.toString(), TestAudio.runUntil(() -> started.size() == 3 && stops[0] > 0, 10_000));
        // One more second of playback proves nothing else starts after the last sentence.
        TestAudio.runUntil(() -> false, 1_000);
        assertEquals("[sentence1011, sentence1012, sentence1013]", started.toString());
        // The play button follows the player's broadcasts (a sentence plays and ends faster than a check here).
        course.sendBroadcast(new Intent(App.Companion.getActionPlaying()));
        // Idling runs the page's receiver so the icon reflects the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_icon_notify_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        course.sendBroadcast(new Intent(App.Companion.getActionStopped()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_icon_notify_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // The lesson ended on sentence1013, so previous starts sentence1012 as the fourth entry.
        page.findViewById(R.id.fs_iv_prev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sentence1012", started.get(3));
    }

    @Test
    public void singleSentenceModesStopOrRepeat() {
        CourseActivity course = openLesson(1);
        View page = page(course).getView();
        ImageView single = page.findViewById(R.id.fs_iv_round_sentence);

        // The single-sentence button cycles sentence_play_mode through 0, 1, 2 and back to 0.
        single.performClick();
        page.findViewById(R.id.fs_iv_play).performClick();
        // Runs two seconds regardless, to show that mode 1 starts nothing after the first
        // sentence.
        TestAudio.runUntil(() -> false, 2_000);
        assertEquals("mode 1 plays one sentence", "[sentence1011]", started.toString());
        assertEquals(1, stops[0]);

        single.performClick();
        page.findViewById(R.id.fs_iv_next).performClick();
        // stops reaching 4 while started gains only sentence1012 shows the repeats replay that
        // file without a new loading broadcast; url() confirms it is still the current one.
        assertTrue(TestAudio.runUntil(() -> stops[0] >= 4, 5_000));
        assertEquals("mode 2 repeats it", "[sentence1011, sentence1012]", started.toString());
        assertEquals("sentence1012", url());

        single.performClick();
        assertEquals("mode 0 is back", 0, pref("sentence_play_mode"));
    }

    @Test
    public void lessonEndRestartsOrMovesToTheNextLesson() {
        CourseActivity course = openLesson(1);
        View page = page(course).getView();
        View round = page.findViewById(R.id.fs_ll_round);

        // The round button cycles round_play_mode; mode 1 restarts the lesson at its end.
        round.performClick();
        assertEquals(1, pref("round_play_mode"));
        // Row 2 is the last sentence, so the lesson's end comes right after it.
        clickRow(page, 2);
        assertTrue(started.toString(), TestAudio.runUntil(() -> started.size() >= 2, 5_000));
        assertEquals("the lesson starts again", "[sentence1013, sentence1011]", started.subList(0, 2).toString());

        page.findViewById(R.id.fs_iv_play).performClick(); // pauses the loop
        round.performClick();
        assertEquals(2, pref("round_play_mode"));
        // Cleared so the next wait sees only starts from the mode-2 run.
        started.clear();
        clickRow(page, 2);
        // Mode 2 goes on to lesson 102, whose first file is sentence1021.
        assertTrue(started.toString(), TestAudio.runUntil(() -> started.contains("sentence1021"), 10_000));
        ViewPager pager = new HomePageViewAccess(course).pager();
        assertEquals("the next lesson is shown", 1, pager.getCurrentItem());
        assertEquals("P18 Listening and Talking", title(course).getText().toString());
    }

    @Test
    public void sentenceWithoutAudioIsPassedBothWays() {
        View page = page(openLesson(2)).getView(); // 1021, the heading "Chapter Two" (no audio), 1022
        clickRow(page, 1);
        TestAudio.runUntil(() -> false, 500);
        assertEquals("a tap on the heading plays nothing", "[]", started.toString());

        page.findViewById(R.id.fs_iv_play).performClick();
        // Playing the whole lesson starts two files, passing over the heading.
        assertTrue(started.toString(), TestAudio.runUntil(() -> started.size() == 2 && stops[0] > 0, 10_000));
        assertEquals("[sentence1021, sentence1022]", started.toString());
        // Previous from sentence1022 and then next both step over the heading to the sentence
        // beyond it.
        page.findViewById(R.id.fs_iv_prev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sentence1021", started.get(2));
        page.findViewById(R.id.fs_iv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sentence1022", started.get(3));
    }

    @Test
    public void displayModesCycleBothEnglishChinese() {
        View page = page(openLesson(1)).getView();
        RecyclerView list = page.findViewById(R.id.fs_recycler_view);
        View modes = page.findViewById(R.id.fs_ll_en_cn);

        // show_content_mode goes from 0 (both) to 1 (English only) to 2 (Chinese only) and back to
        // 0.
        modes.performClick();
        // Laid out again after each click so the rows are bound with the new mode before being
        // read.
        layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.is_ll_en).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.is_tv_cn).getVisibility());
        modes.performClick();
        layout(list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.is_ll_en).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.is_tv_cn).getVisibility());
        modes.performClick();
        layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.is_ll_en).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.is_tv_cn).getVisibility());
        assertEquals(0, pref("show_content_mode"));
    }

    @Test
    public void speedIsStoredAndUsedForTheNextSentence() {
        View page = page(openLesson(1)).getView();
        page.findViewById(R.id.fs_ll_speed).performClick();
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        SeekBar bar = popup.findViewById(R.id.psas_seek_bar);
        assertEquals("1.0x is shown", 41, bar.getProgress());

        // 70 snaps to 75, the position for 1.5x; the speed is both stored in App and applied to
        // the player at once.
        bar.setProgress(70);
        assertEquals(75, bar.getProgress());
        assertEquals(1.5f, App.Companion.getSpeed(), 0f);
        assertEquals(1.5f, AudioPlayer.Companion.getInstance().getSentenceSpeedNow(), 0f);
        popup.findViewById(R.id.psas_iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.icon_speed, shadowOf(((ImageView) page.findViewById(R.id.fs_iv_speed)).getDrawable()).getCreatedFromResId());

        // The next sentence started plays at the stored 1.5x in ExoPlayer.
        page.findViewById(R.id.fs_iv_play).performClick();
        assertTrue(TestAudio.runUntil(() -> exoSpeed() == 1.5f, 2_000));
    }

    @Test
    public void theSameReadyFileAskedWithAnotherListenerAndModeReachesItAtItsSpeed() {
        AudioPlayer player = AudioPlayer.Companion.getInstance();
        // The word speed is set to 1.25 before anything plays.
        player.applyWordSpeed(1.25f);
        String url = api.server.getBaseUrl() + "files/audio/sentence1011.wav";
        // The file is first loaded in mode 0 without a listener and waited on until prepared.
        player.playFile(url, null, 0, 0, 0);
        assertTrue(TestAudio.runUntil(player::isPrepared, 5_000));

        // The same file, now as a word (mode 1) for a listener of its own.
        int[] calls = new int[1];
        player.playFile(url, new AudioPlayer.PlaybackListener() {
            @Override public void onStart() { calls[0]++; }
            @Override public void onProgress(int percent, long duration) { calls[0]++; }
            @Override public void onError() {}
            @Override public void onSeek(int position) {}
            @Override public void onResume() {}
            @Override public void onBuffering() {}
            @Override public void onCompletion() {}
            @Override public void onStop() {}
        }, 0, 0, 1);
        // Any callback to the new listener shows the second request reached the ready file; the
        // speed must then be the word speed, not the sentence speed.
        assertTrue(TestAudio.runUntil(() -> calls[0] > 0, 2_000));
        assertEquals(1.25f, exoSpeed(), 0f);
    }

    @Test
    public void audioLessonPlaysSeeksAndMovesBetweenLessons() {
        // Row 4 is lesson 103, an audio-only lesson: the music panel shows and the sentence
        // content is gone.
        CourseActivity course = openLesson(4);
        View page = page(course).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.fs_music).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fs_fl_content).getVisibility());
        assertEquals("Listening: A Trip to Peru", ((TextView) page.findViewById(R.id.fsm_tv_title_en)).getText().toString());

        page.findViewById(R.id.fsm_iv_play).performClick();
        AudioPlayer player = AudioPlayer.Companion.getInstance();
        assertEquals(Integer.valueOf(103), player.getCourse().getId());
        assertTrue(TestAudio.runUntil(player::isPrepared, 5_000));
        // Starting the lesson stores its id under lastStudyCourseId1.
        assertEquals(103, app.getSharedPreferences("lastStudyCourseId1", Context.MODE_PRIVATE).getInt("lastStudyCourseId1", 0));

        // The player reports 20 s of a 40 s lesson, then plays something else: 15 s back / forward
        // start the lesson again 15 s before / after that place.
        AudioPlayer.PlaybackListener lesson = (AudioPlayer.PlaybackListener) field(AudioPlayer.class, "listener", player);
        // 500 with a duration of 40 000 is the 20 s point. Back gives 20 000 − 15 000 = 5 000 ms
        // and forward gives 20 000 + 15 000 = 35 000 ms, both read from savedPosition.
        lesson.onProgress(500, 40_000);
        player.stop();
        page.findViewById(R.id.fsm_iv_pre).performClick();
        assertEquals(Integer.valueOf(103), player.getCourse().getId());
        assertEquals(5_000, field(AudioPlayer.class, "savedPosition", player));
        lesson.onProgress(500, 40_000);
        player.stop();
        page.findViewById(R.id.fsm_iv_next).performClick();
        assertEquals(35_000, field(AudioPlayer.class, "savedPosition", player));

        // fsm_tv_last moves back from lesson 103 on page 2 to lesson 102 on page 1.
        page.findViewById(R.id.fsm_tv_last).performClick();
        ViewPager pager = new HomePageViewAccess(course).pager();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("P18 Listening and Talking", title(course).getText().toString());
    }

    @Test
    public void dragOnTheAudioLessonsProgressSeeksAndStaysOnTheLesson() {
        CourseActivity course = openLesson(4);
        View page = page(course).getView();
        page.findViewById(R.id.fsm_iv_play).performClick();
        AudioPlayer player = AudioPlayer.Companion.getInstance();
        // Waits until the page knows the lesson's length, then stops playback and lets it settle
        // so the drag only seeks.
        assertTrue(TestAudio.runUntil(() -> page(course).getDuration() > 0, 5_000));
        player.stop();
        TestAudio.runUntil(() -> false, 100);

        // The label is dragged to the middle of its travel along the bar.
        TextView label = page.findViewById(R.id.fsm_tv_progress);
        // travel is how far the label can move inside the bar; move takes it from its current left
        // margin to the middle.
        int travel = page.findViewById(R.id.fsm_fl_progress).getWidth() - label.getWidth();
        int move = travel / 2 - ((android.widget.FrameLayout.LayoutParams) label.getLayoutParams()).leftMargin;
        int[] at = new int[2];
        label.getLocationOnScreen(at);
        float x = at[0] + label.getWidth() / 2f;
        float y = at[1] + label.getHeight() / 2f;
        // A down at the label's centre, ten even moves and an up, with event times from 0 to 110
        // ms.
        course.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            course.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, x + move * step / 10f, y, 0));
        }
        course.dispatchTouchEvent(MotionEvent.obtain(0, 110, MotionEvent.ACTION_UP, x + move, y, 0));

        // Integer arithmetic: with travel 901 and a 40 000 ms duration, 450 * 40 000 / 901 gives
        // 19 977.
        assertEquals((int) (travel / 2 * page(course).getDuration() / travel), field(AudioPlayer.class, "savedPosition", player));
        assertEquals(Integer.valueOf(103), player.getCourse().getId());
        // Still lesson 103 on page 2: the drag seeked and did not move the pager.
        assertEquals(2, new HomePageViewAccess(course).pager().getCurrentItem());
    }

    @Test
    public void headerOpensCorrectionAndSearch() {
        CourseActivity course = openLesson(2);
        HomePageViewAccess header = new HomePageViewAccess(course);
        // The header's correct icon is a private HomePageView field, so it is reached by
        // reflection.
        header.correct().performClick();
        Intent correct = shadowOf(course).getNextStartedActivity();
        assertEquals(CorrectActivity.class.getName(), correct.getComponent().getClassName());
        // Lesson 102 (row 2) is passed with book id 1 to the correction form.
        assertEquals(1, correct.getIntExtra("bookId", 0));
        assertEquals(Integer.valueOf(102), ((CourseBean) correct.getSerializableExtra("course")).getId());

        header.view.getSearchIcon().performClick();
        assertEquals(SearchWordActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());
    }

    /** Launcher -> first book -> the lesson list row (rows: 0 unit, 1 lesson 101, 2 lesson 102, 3 unit, 4 lesson 103). */
    public static CourseActivity openLesson(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView books = main.findViewById(R.id.am_rv_books);
        // Waits for the books, then lays the list out so the first card exists to be clicked.
        assertTrue(StubApi.await(() -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0));
        layout(books);
        books.getChildAt(0).performClick();
        BookActivity book = Robolectric.buildActivity(BookActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // One-element array so the lambda can hand the found list back.
        RecyclerView[] lessons = new RecyclerView[1];
        assertTrue(StubApi.await(() -> {
            for (RecyclerView list : find(book.getWindow().getDecorView(), RecyclerView.class)) {
                // Any RecyclerView with a CourseAdapter holding more than row items is taken as
                // the lesson list, ready for the row to be clicked.
                if (list.getAdapter() instanceof CourseAdapter && list.getAdapter().getItemCount() > row) {
                    lessons[0] = list;
                    return true;
                }
            }
            return false;
        }));
        layout(lessons[0]);
        lessons[0].getChildAt(row).performClick();
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        // Ready when the resumed page has sentences or, for an audio-only lesson, shows its music
        // panel.
        assertTrue(StubApi.await(() -> page(course) != null && page(course).getView() != null
                && (page(course).getSentences().size() > 0 || page(course).getView().findViewById(R.id.fs_music).getVisibility() == View.VISIBLE)));
        return course;
    }

    /** The lesson of row (see openLesson), then its exercise entry named text tapped: what that starts. */
    public static Intent openExercise(int row, int text) {
        CourseActivity course = openLesson(row);
        // Clicks every TextView whose text equals the string resource text, then returns the next
        // intent recorded as started.
        for (TextView view : find(course.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().toString().equals(course.getString(text))) {
                view.performClick();
            }
        }
        return shadowOf(course).getNextStartedActivity();
    }

    /** The lesson page shown (the resumed one). */
    public static SentenceFragment page(CourseActivity course) {
        // SentenceFragments that exist but are not resumed are passed over; null while none is
        // resumed, which openLesson's wait allows for.
        for (Fragment fragment : course.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SentenceFragment && fragment.isResumed()) {
                return (SentenceFragment) fragment;
            }
        }
        return null;
    }

    static TextView title(CourseActivity course) {
        return new HomePageViewAccess(course).title();
    }

    /** The sentence rows as "english|chinese". */
    static List<String> sentences(View page) {
        RecyclerView list = page.findViewById(R.id.fs_recycler_view);
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a Chinese text view are left out; the English text is the first
            // WordSelectTextView in the row.
            TextView cn = list.getChildAt(i).findViewById(R.id.is_tv_cn);
            if (cn != null) {
                TextView en = find(list.getChildAt(i), app.widget.WordSelectTextView.class).get(0);
                rows.add(en.getText() + "|" + cn.getText());
            }
        }
        return rows;
    }

    private static void clickRow(View page, int position) {
        RecyclerView list = page.findViewById(R.id.fs_recycler_view);
        // Laid out first so the row at position exists as a child; the child index equals the
        // position only while the list sits at its top.
        layout(list);
        list.getChildAt(position).performClick();
    }

    private static String url() {
        String url = AudioPlayer.Companion.getInstance().getCurrentUrl();
        return url.substring(url.lastIndexOf('/') + 1).replace(".wav", "");
    }

    /** A play mode as stored (PreferenceProperty keeps each one in a file of its own name). */
    private int pref(String name) {
        // -1 means the mode was never stored.
        return app.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(name, -1);
    }

    static Object field(Class<?> type, String name, Object owner) {
        try {
            // getDeclaredField finds only fields declared by type itself, not inherited ones, so
            // callers name the declaring class.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an unchecked exception so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The speed ExoPlayer plays at now. */
    private static float exoSpeed() {
        return TestAudio.exo().getPlaybackParameters().speed;
    }

    public static void layout(View view) {
        // Exactly 1080x1920 at the origin, whatever the view's parent, so lists create their
        // visible rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Pre-order search that returns every match, the view itself included.
     */
    public static <T> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The header views HomePageView built for the activity. */
    static final class HomePageViewAccess {
        final HomePageView view;

        HomePageViewAccess(CourseActivity course) {
            this.course = course;
            // Reads CourseActivity's private homePageView and fails at once if it has not been
            // built.
            view = (HomePageView) field(CourseActivity.class, "homePageView", course);
            assertNotNull(view);
        }

        final CourseActivity course;



        ViewPager pager() {
            return view.getViewPager();
        }

        TextView title() {
            // The title view belongs to CourseActivity, not to HomePageView.
            return (TextView) field(CourseActivity.class, "titleView", course);
        }

        View correct() {
            return (View) field(HomePageView.class, "correctIcon", view);
        }
    }
}
