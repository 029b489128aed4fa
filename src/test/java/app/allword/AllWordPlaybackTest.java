/*
 * Each test opens the first book, switches to the words tab and waits for its 11 rows, then drives
 * fake time through TestAudio.runUntil. setUp registers a receiver for the playing broadcast that
 * logs each started file into played and its fake-clock time into playedAt, so tests check the
 * order and spacing of plays by reading those lists. Preferences written before the tab opens,
 * such as word_round, set up playback. The cache test works beside the tab, loading through its
 * own WordListPresenter and reading the AllWord table directly.
 */
package app.allword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.AudioPlayer;
import app.core.TestAudio;
import app.db.NetworkState;
import app.irregular.WordListAdapter;
import app.presenter.WordListPresenter;
import app.view.WordListView;

import com.galbevel.high.App;
import com.galbevel.high.R;
import com.galbevel.high.StubApi;
import com.galbevel.high.bean.WordBean;
import com.galbevel.high.bean.WordGroupBean;
import com.galbevel.high.ui.activity.BookActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 5: the whole-book words tab (AllWordFragment + WordListAdapter + WordListPresenter and its
 * SQLite cache), its playback through AudioPlayer and the notification buttons reaching it through
 * BookActivity's receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class AllWordPlaybackTest {

    /**
     * The eight word files of book 1 in play order; cachedWords() is compared with this text with
     * "word" removed, as "1011 1012 ...".
     */
    private static final String WORDS = "word1011 word1012 word1013 word1014 word1021 word1022 word1031 word1032";

    @Rule
    public StubApi api = new StubApi();

    private final Application app = RuntimeEnvironment.getApplication();
    /** What the player has started playing, one entry per play, in order (file names without .wav). */
    private final List<String> played = new ArrayList<>();
    /** The fake-clock times of those starts. */
    private final List<Long> playedAt = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestAudio.fresh();
        // Clearing the static instance field keeps a NetworkState from an earlier test out of this
        // one.
        Field db = NetworkState.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String url = AudioPlayer.Companion.getInstance().getCurrentUrl();
                if (url.isEmpty()) { // stopped before this broadcast came: the file ExoPlayer still holds
                    url = TestAudio.exo().getCurrentMediaItem().playbackProperties.uri.toString();
                }
                // For example ".../files/audio/word1011.wav" gives "word1011".
                played.add(url.substring(url.lastIndexOf('/') + 1).replace(".wav", ""));
                // Under Robolectric uptimeMillis follows the fake clock, so gaps between entries
                // measure fake time.
                playedAt.add(SystemClock.uptimeMillis());
            }
        }, new IntentFilter(App.Companion.getActionPlaying()));
    }

    @After
    public void tearDown() {
        TestAudio.release();
    }

    @Test
    public void playsTheWholeBookInOrderFromLauncher() {
        AllWordFragment words = openWordTab(LessonListTest.openFirstBook());
        WordListAdapter adapter = words.getPlayerInternal();
        // Row 0 is the first lesson's title and row 1 its first word with phonetic and meaning.
        assertEquals("[Reading and Thinking|, teenage|[ˈtiːneɪdʒ]|adj. 青少年的|]",
                LessonListTest.rowTexts(LessonListTest.list(words.getView())).subList(0, 2).toString());

        words.getView().findViewById(R.id.faw_iv_play).performClick();
        // Waits for all eight plays and for the adapter to stop.
        playUntil(() -> played.size() == 8 && !adapter.getPlaying());
        assertEquals(WORDS, String.join(" ", played));
        // The 11 rows are 3 lesson titles and 8 words, so the last word is row 10.
        assertEquals(10, adapter.getCurrentIndex());
        // The last word's row is remembered for the book.
        assertEquals(10, LessonListTest.pref("lastStudyAllWordIndex1").getInt("lastStudyAllWordIndex1", 0));
    }

    @Test
    public void configDialogSetsRoundsIntervalSpeedDisplayAndJumps() {
        BookActivity book = LessonListTest.openFirstBook();
        // The tab left and shown again before its words arrive: they are shown twice.
        ((ViewPager) book.findViewById(R.id.ab_vp_book)).setCurrentItem(1);
        ((ViewPager) book.findViewById(R.id.ab_vp_book)).setCurrentItem(0);
        AllWordFragment words = openWordTab(book);
        WordListAdapter adapter = words.getPlayerInternal();

        words.getView().findViewById(R.id.faw_iv_play_config).performClick();
        // The seek bar's root view is the dialog's content, so the other controls are found from
        // it.
        View config = ShadowDialog.getLatestDialog().findViewById(R.id.psas_seek_bar).getRootView();
        ((SeekBar) config.findViewById(R.id.psas_seek_bar)).setProgress(60);        // speed 1.25
        ((SeekBar) config.findViewById(R.id.psas_round_seek_bar)).setProgress(40);  // 2 plays a word
        ((SeekBar) config.findViewById(R.id.psas_time_seek_bar)).setProgress(40);   // 2 s between plays
        ((SeekBar) config.findViewById(R.id.psas_show_mode_bar)).setProgress(60);   // Chinese only
        assertEquals(1.25f, AudioPlayer.Companion.getInstance().getWordSpeedNow(), 0f);
        // With Chinese only shown, the word row keeps just the meaning.
        assertEquals(2, adapter.getLayoutMode());
        assertEquals("[Reading and Thinking|, adj. 青少年的|]",
                LessonListTest.rowTexts(LessonListTest.list(words.getView())).subList(0, 2).toString());

        // Jump: the lesson picker lists the lessons; picking one scrolls there.
        config.findViewById(R.id.psas_iv_jump).performClick();
        ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.dcp_lv_course);
        // Three lessons, matching the three titles in the list.
        assertEquals(3, picker.getAdapter().getCount());
        // Picks the third lesson, Listening: A Trip to Peru.
        picker.performItemClick(null, 2, 2);
        assertEquals("已切换到 Listening: A Trip to Peru", ShadowToast.getTextOfLatestToast());

        words.getView().findViewById(R.id.faw_iv_play).performClick();
        playUntil(() -> played.size() == 4);
        // Two plays per word, so four plays cover the first two words.
        assertEquals("word1011 word1011 word1012 word1012", String.join(" ", played));
        // The second play of word1011 starts at least the set 2 s after the first.
        assertTrue(playedAt.get(1) - playedAt.get(0) >= 2000);
    }

    @Test
    public void singleModeStopsAfterTheWordsRounds() {
        // Written before the tab opens, so the tab reads it when it starts.
        LessonListTest.pref("word_round").edit().putInt("word_round", 1).commit();
        AllWordFragment words = openWordTab(LessonListTest.openFirstBook());
        WordListAdapter adapter = words.getPlayerInternal();

        words.getView().findViewById(R.id.faw_iv_play_single).performClick();
        assertEquals("开启单次播放模式", ShadowToast.getTextOfLatestToast());
        // Next goes to word1012, row 2, which the index check below confirms.
        words.getView().findViewById(R.id.faw_iv_next).performClick();
        playUntil(() -> played.size() == 2 && !adapter.getPlaying());
        // A condition that never holds runs 3 s more of fake time, long enough for any further
        // play to show up in played.
        TestAudio.runUntil(() -> false, 3_000);
        assertEquals("word1012 word1012", String.join(" ", played));
        assertEquals(2, adapter.getCurrentIndex());
    }

    @Test
    public void notificationButtonsActOnlyOnWordPlayback() {
        BookActivity book = LessonListTest.openFirstBook();
        AllWordFragment words = openWordTab(book);
        WordListAdapter adapter = words.getPlayerInternal();
        words.getView().findViewById(R.id.faw_iv_play).performClick();
        playUntil(() -> played.size() == 1);

        // The notification shows the book and carries the buttons' broadcasts.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(100);
        // contentView is a RemoteViews; apply inflates it into real views so its text can be read.
        View content = shown.contentView.apply(app, new FrameLayout(app));
        assertEquals("必修 第一册", ((TextView) content.findViewById(R.id.nap_tv_description)).getText().toString());
        assertNull(button(1));  // no "previous" on the first word
        assertTrue("no other app may fill it in", button(3).isImmutable());
        send(button(3));        // next
        // Next moves to word1012 and plays it.
        playUntil(() -> played.size() == 2);
        send(button(1));        // previous
        playUntil(() -> played.size() == 3);
        assertEquals("word1011 word1012 word1011", String.join(" ", played));
        send(button(2));        // pause
        assertFalse(adapter.getPlaying());

        // Another screen's playback (mode 0, a lesson's sentences) leaves the word list alone.
        AudioPlayer.Companion.getInstance().playFile(api.server.getBaseUrl() + "files/audio/sentence1011.wav", null, 0, 0, 0);
        app.sendBroadcast(new Intent(App.Companion.nextCourseAction()));
        TestAudio.runUntil(() -> false, 500);
        // Still row 1, where previous left it.
        assertEquals(1, adapter.getCurrentIndex());
    }

    @Test
    public void aTappedWordsNextRoundStopsWithTheTab() {
        LessonListTest.pref("word_round").edit().putInt("word_round", 1).commit();
        BookActivity book = LessonListTest.openFirstBook();
        AllWordFragment words = openWordTab(book);
        RecyclerView list = LessonListTest.list(words.getView());
        LessonListTest.layout(list);
        // Child 1 is the first word's row, word1011.
        list.getChildAt(1).performClick();
        // The word has played once, and its second round waits its pause: leaving the tab stops it.
        playUntil(() -> played.size() == 1 && words.getPlayerInternal().getPendingRunnable() != null);
        ((ViewPager) book.findViewById(R.id.ab_vp_book)).setCurrentItem(0);
        TestAudio.runUntil(() -> false, 3_000);
        // Only the first round played; the scheduled one never ran.
        assertEquals("word1011", String.join(" ", played));
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void locateBringsTheCurrentWordBackIntoView() {
        AllWordFragment words = openWordTab(LessonListTest.openFirstBook());
        words.getView().findViewById(R.id.faw_iv_next).performClick();
        playUntil(() -> played.size() == 1);
        RecyclerView list = words.getView().findViewById(R.id.faw_recycler_view);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        View locate = words.getView().findViewById(R.id.faw_iv_location);

        list.scrollToPosition(10);
        TestAudio.runUntil(() -> false, 100);
        // Row 2, the current word, is out of view and the locate button appears.
        assertTrue(rows.findFirstVisibleItemPosition() > 2);
        assertEquals(View.VISIBLE, locate.getVisibility());
        locate.performClick();
        TestAudio.runUntil(() -> false, 100);
        // Locate brings row 2 back into view and then hides itself.
        assertTrue(rows.findFirstVisibleItemPosition() <= 2 && rows.findLastVisibleItemPosition() >= 2);
        assertEquals(View.GONE, locate.getVisibility());
    }

    @Test
    public void cacheIsUsedWhileFreshAndRefetchedWhenStale() throws InterruptedException {
        String book = "Reading and Thinking: teenage volunteer debate prefer; Listening and Talking: club hello;"
                + " Listening: A Trip to Peru: travel ancient;";
        // Seconds, the unit update_time is stored in.
        int now = (int) (System.currentTimeMillis() / 1000);
        // Fresh (saved 6 days ago): used as it is, without asking the server.
        cacheWord("cachedword", now - 6 * 86400);
        assertEquals("[Reading and Thinking: cachedword;]", load().toString());

        // Stale (8 days): fetched again, and the cache rewritten with the server's words.
        NetworkState.getInstance(app).use(db -> db.delete("AllWord", null, null));
        cacheWord("cachedword", now - 8 * 86400);
        List<String> shown = load();
        assertEquals("[" + book + "]", shown.toString());
        // The rewrite happens in the background, so its result is awaited.
        assertTrue(StubApi.await(() -> cachedWords().equals(WORDS.replace("word", ""))));

        // The rewritten cache, now fresh, gives the same lessons and words as the server did.
        assertEquals("[" + book + "]", load().toString());

        // Two saves of the book at once leave one copy of it.
        ArrayList<WordBean> many = new ArrayList<>();
        for (int i = 1; i <= 300; i++) {
            // 300 words in one lesson, all saved at now.
            many.add(new WordBean(i, 101, "w" + i, null, null, null, i, now, null));
        }
        List<WordGroupBean> groups = Collections.singletonList(new WordGroupBean("Reading and Thinking", many));
        // A null view is enough, since only saving is used.
        WordListPresenter saver = new WordListPresenter(null, 1);
        saver.saveWordsInBackground(groups, now);
        saver.saveWordsInBackground(groups, now);
        assertTrue(StubApi.await(() -> cachedWords().split(" ").length >= 300));
        // The first save reaching 300 rows does not mean the second is done; the pause gives it
        // time before the exact count is checked.
        Thread.sleep(500);
        assertEquals(300, cachedWords().split(" ").length);
    }

    /** Plays on (fake time) until done holds; fails with what was played if it never does. */
    private void playUntil(BooleanSupplier done) {
        // Allows up to 30 s of fake time.
        boolean reached = TestAudio.runUntil(done, 30_000);
        assertTrue("played: " + played, reached);
    }

    private AllWordFragment openWordTab(BookActivity book) {
        ((ViewPager) book.findViewById(R.id.ab_vp_book)).setCurrentItem(1);
        AllWordFragment words = (AllWordFragment) book.getPageFragments().get(1);
        // Waits for the adapter to hold all 11 rows: 3 titles and 8 words.
        assertTrue(StubApi.await(() -> words.getPlayerInternal() != null && words.getPlayerInternal().getItemCount() == 11));
        return words;
    }

    /**
     * The notification's button broadcast with this request code (meant for this app alone), or
     * null when it has none.
     */
    private PendingIntent button(int requestCode) {
        // Indexed by request code: 1 previous, 2 pause, 3 next; index 0 is unused.
        String[] actions = {null, App.Companion.lastCourseAction(), App.Companion.pauseAction(), App.Companion.nextCourseAction()};
        // FLAG_NO_CREATE returns an existing PendingIntent or null, and only one with the same
        // request code and an equal intent, action and package included, matches.
        return PendingIntent.getBroadcast(app, requestCode, new Intent(actions[requestCode]).setPackage(app.getPackageName()),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
    }

    private void send(PendingIntent button) {
        assertNotNull(button);
        try {
            button.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        // Gives the broadcast 100 ms of fake time to be handled.
        TestAudio.runUntil(() -> false, 100);
    }

    /** What WordListPresenter.loadWords shows, given the app's cache as the tab gives it: "lesson: words;". */
    private List<String> load() {
        List<String> shown = new ArrayList<>();
        new WordListPresenter(new WordListView() {
            @Override
            public void showWords(List<WordGroupBean> groups) {
                StringBuilder text = new StringBuilder();
                for (WordGroupBean group : groups) {
                    // For example "Reading and Thinking: cachedword;", with a space between
                    // groups.
                    text.append(text.length() > 0 ? " " : "").append(group.getTitle()).append(":");
                    group.getList().forEach(word -> text.append(" ").append(word.getEn_content()));
                    text.append(";");
                }
                shown.add(text.toString());
            }

            @Override
            public void showError() {
            }
        }, 1).loadWords(NetworkState.getInstance(app));
        // loadWords may answer later, so the list is awaited.
        StubApi.await(() -> shown.size() > 0);
        return shown;
    }

    private void cacheWord(String word, int savedAt) {
        ContentValues row = new ContentValues();
        row.put("id", 1);
        row.put("lesson_id", 101);
        row.put("lesson_title", "Reading and Thinking");
        row.put("en_content", word);
        // Points at a real file on the test server.
        row.put("en_audio", api.server.getBaseUrl() + "files/audio/word1011.wav");
        row.put("sort", 1);
        row.put("bookId", 1);
        row.put("update_time", savedAt);
        NetworkState.getInstance(app).use(db -> db.insert("AllWord", null, row));
    }

    /** The cached words' audio file numbers of book 1 in the cache's order, space-separated. */
    private String cachedWords() {
        StringBuilder ids = new StringBuilder();
        NetworkState.getInstance(app).use(db -> {
            try (android.database.Cursor rows = db.rawQuery(
                    "SELECT id FROM AllWord WHERE bookId = ? ORDER BY lesson_id, sort", new String[]{"1"})) {
                while (rows.moveToNext()) {
                    ids.append(ids.length() > 0 ? " " : "").append(rows.getInt(0));
                }
            }
            // use needs a value back; none is needed here.
            return null;
        });
        return ids.toString();
    }
}
