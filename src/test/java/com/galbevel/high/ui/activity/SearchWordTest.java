/*
 * Robolectric tests of the word search screen against the stub server of the StubApi rule,
 * covering a full dictionary entry with its audio and online page, entries lacking some sections,
 * the no-result and offline states, error replies from the online dictionaries, a recreated
 * screen, and the search history. setUp resets TestAudio and clears the SearchHistory singleton,
 * so each test starts with fresh audio and a history loaded from the preferences; tearDown
 * releases the audio. search types a word and fires the keyboard's search action, as a user does.
 * text, rows and history read what the screen shows, and each list is laid out with
 * CourseScreenTest.layout before its rows are read, since an unlaid-out RecyclerView has no
 * children.
 */
package com.galbevel.high.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AudioPlayer;
import app.core.SearchHistory;
import app.core.TestAudio;

import com.galbevel.high.R;
import com.galbevel.high.StubApi;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 9: the word search (SearchWordActivity): the dictionary page (SearchWordFragment ->
 * searchWord), the online page (SearchWordOtherFragment -> getWordPlatform, getPlatformWordPage in
 * the WebView) and the search history (SearchHistory).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWordTest {

    @Rule
    public StubApi api = new StubApi();

    @Before
    public void setUp() {
        // Paired with TestAudio.release in tearDown, so each test gets its own audio.
        TestAudio.fresh();
        // The history is a process-wide singleton read from the preferences once.
        SearchHistory.setInstance(null);
    }

    @After
    public void tearDown() {
        TestAudio.release();
    }

    @Test
    public void searchFromTheBookShowsTheEntryAndTheOnlinePage() {
        // This local openFirstBook taps the card's view directly rather than going through
        // LauncherJobsTest.firstBookIntent.
        BookActivity book = openFirstBook();
        book.findViewById(R.id.ab_iv_search).performClick();
        // The search screen is built from the intent the book's search icon started, so that entry
        // path is covered too.
        SearchWordActivity search = Robolectric.buildActivity(SearchWordActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();

        search(search, "volunteer");
        // The results appear asynchronously; the word header changing to the searched word is the
        // sign the entry is in.
        assertTrue(StubApi.await(() -> "volunteer".equals(text(search, R.id.wordText))));
        assertEquals(View.VISIBLE, search.findViewById(R.id.resultScroll).getVisibility());
        assertEquals("[ˌvɒlənˈtɪə(r)]", text(search, R.id.enPhonetic));
        assertEquals("[ˌvɑːlənˈtɪr]", text(search, R.id.amPhonetic));
        // The parts of speech are joined by \r\n in one TextView.
        assertEquals("n. 志愿者\r\nv. 自愿做", text(search, R.id.partsText));
        assertEquals("复数:volunteers,过去式:volunteered,现在分词:volunteering", text(search, R.id.exchangeText));
        // The result lists sit inside resultScroll; laying it out first gives them rows to read.
        CourseScreenTest.layout(search.findViewById(R.id.resultScroll));
        assertTrue(rows(search, R.id.sentenceList).contains("She works as a volunteer."));
        assertTrue(rows(search, R.id.synoList).contains("helper"));
        assertTrue(rows(search, R.id.relList).contains("voluntary"));
        assertEquals("volunt", text(search, R.id.relStem));
        assertTrue(rows(search, R.id.phrsList).contains("volunteer work"));
        assertTrue(rows(search, R.id.etymList).contains("源自法语 volontaire"));

        search.findViewById(R.id.amAudioIcon).performClick();
        // Tapping the American audio icon hands the AudioPlayer singleton a URL ending in the _am
        // file for the word.
        assertTrue(AudioPlayer.Companion.getInstance().getCurrentUrl().endsWith("dict_volunteer_am.wav"));

        ((TabLayout) search.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 opens the online page, which loads the first dictionary, youdao, for the
        // current word.
        WebView web = search.findViewById(R.id.webView);
        assertTrue(StubApi.await(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/platform?type=youdao&word=volunteer"));
        RecyclerView platforms = search.findViewById(R.id.platformList);
        CourseScreenTest.layout(platforms);
        // The stub lists two online dictionaries; tapping the second reloads the WebView with
        // type=bing and the same word.
        assertEquals(2, platforms.getChildCount());
        platforms.getChildAt(1).performClick();
        assertTrue(StubApi.await(() -> shadowOf(web).getLastLoadedUrl().endsWith("type=bing&word=volunteer")));

        search.findViewById(R.id.cancel).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void sectionsOutsideTheEntryNoEntryAndOfflineShowTheirStates() {
        SearchWordActivity search = Robolectric.buildActivity(SearchWordActivity.class).setup().get();
        search(search, "volunteer");
        assertTrue(StubApi.await(() -> "volunteer".equals(text(search, R.id.wordText))));
        // A second search on the same screen replaces the first entry; debate has phrases but no
        // synonyms, related words or etymology, so those sections are hidden.
        search(search, "debate");
        assertTrue(StubApi.await(() -> "debate".equals(text(search, R.id.wordText))));
        assertEquals(View.VISIBLE, search.findViewById(R.id.phrsTitle).getVisibility());
        assertEquals("not in meta.dict", View.GONE, search.findViewById(R.id.synoTitle).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.relContainer).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.etymList).getVisibility());

        // A word with no entry shows the no-result layout and hides both the results and the
        // network error.
        search(search, "xyzzy");
        assertTrue(StubApi.await(() -> search.findViewById(R.id.noResultLayout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, search.findViewById(R.id.resultScroll).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.networkErrorLayout).getVisibility());

        api.server.stop();
        ConnectivityManager connectivity = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stopping the server and clearing the active network makes the screen see itself as
        // offline, so it shows the network error rather than no-result.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        search(search, "hello");
        assertTrue(StubApi.await(() -> search.findViewById(R.id.networkErrorLayout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, search.findViewById(R.id.noResultLayout).getVisibility());
    }

    @Test
    public void onlineDictionaryAnswersWithAnErrorStatusShowTheTipAndBreakNothing() throws InterruptedException {
        SearchWordActivity search = Robolectric.buildActivity(SearchWordActivity.class).setup().get();
        search(search, "hello");
        assertTrue(StubApi.await(() -> "hello".equals(text(search, R.id.wordText))));
        RecyclerView platforms = search.findViewById(R.id.platformList);
        assertTrue(StubApi.await(() -> platforms.getAdapter() != null && platforms.getAdapter().getItemCount() == 2));

        // From here the server answers the online requests with 500 and no body.
        api.server.override("platforms.json", "{");
        ((TabLayout) search.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertTrue(StubApi.await(() -> search.findViewById(R.id.tipLayout).getVisibility() == View.VISIBLE));

        // The list of dictionaries fails the same way on a new screen, which stays up.
        SearchWordActivity again = Robolectric.buildActivity(SearchWordActivity.class).setup().get();
        search(again, "hello");
        assertTrue(StubApi.await(() -> "hello".equals(text(again, R.id.wordText))));
        // StubApi.settle runs before the count is read, so the empty list is read after the failed
        // request has had its turn rather than before it was made.
        StubApi.settle();
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.platformList)).getAdapter().getItemCount());
    }

    @Test
    public void aRecreatedScreenSearchesInThePagesItShows() {
        ActivityController<SearchWordActivity> controller = Robolectric.buildActivity(SearchWordActivity.class).setup();
        search(controller.get(), "hello");
        assertTrue(StubApi.await(() -> "hello".equals(text(controller.get(), R.id.wordText))));
        // recreate destroys the activity and builds a new one, so controller.get() gives the new
        // instance, and the search must reach the pages that instance shows.
        controller.recreate();
        SearchWordActivity search = controller.get();
        search(search, "volunteer");
        assertTrue(StubApi.await(() -> "volunteer".equals(text(search, R.id.wordText))));
    }

    @Test
    public void historyKeepsTheLastTenNewestFirstAndIsSaved() {
        ActivityController<SearchWordActivity> controller = Robolectric.buildActivity(SearchWordActivity.class).setup();
        SearchWordActivity search = controller.get();
        search(search, "hello");
        assertTrue(StubApi.await(() -> history(search).size() == 1));
        search(search, "debate");
        assertTrue(StubApi.await(() -> history(search).size() == 2));
        search(search, "hello");
        // Searching hello again moves it to the front instead of adding a duplicate, so the list
        // reads [hello, debate].
        assertTrue(StubApi.await(() -> history(search).get(0).startsWith("hello")));
        assertEquals("[hello, debate]", history(search).toString());
        // Stored keywords are word#meaning and only the word part is shown; nine more give eleven
        // distinct words, w8..w0 then hello then debate, and keeping ten drops debate, leaving w8
        // first and hello at index 9.
        for (int i = 0; i < 9; i++) {
            SearchHistory.getInstance().addKeyword("w" + i + "#x");
        }
        // The screen is taken through pause, stop and destroy before the singleton is cleared.
        controller.pause().stop().destroy();

        // Clearing the singleton makes the next screen load the history from the preferences, so
        // what it shows is what was saved.
        SearchHistory.setInstance(null);
        SearchWordActivity again = Robolectric.buildActivity(SearchWordActivity.class).setup().get();
        List<String> shown = history(again);
        assertEquals("the oldest (debate) is dropped", 10, shown.size());
        assertEquals("w8", shown.get(0));
        assertEquals("hello", shown.get(9));
        assertEquals(View.VISIBLE, again.findViewById(R.id.search_history).getVisibility());
    }

    @Test
    public void aHistoryTapSearchesAndClearEmptiesIt() {
        SearchHistory.getInstance().addKeyword("hello#int. 你好");
        SearchWordActivity search = Robolectric.buildActivity(SearchWordActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.search_history);
        CourseScreenTest.layout(list);
        // The row shows hello and the tap puts only the word, without the part after #, into the
        // search box before searching.
        list.getChildAt(0).performClick();
        assertEquals("hello", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
        assertTrue(StubApi.await(() -> "hello".equals(text(search, R.id.wordText))));

        ((EditText) search.findViewById(R.id.search_edit)).setText("");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_pager).getVisibility());
        CourseScreenTest.layout(list);
        // Clear in the first row empties the whole history: the adapter, the list's visibility and
        // the stored keywords.
        list.getChildAt(0).findViewById(R.id.ishr_tv_clear).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(SearchHistory.getInstance().getKeywords().isEmpty());
    }

    private static BookActivity openFirstBook() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView books = main.findViewById(R.id.am_rv_books);
        assertTrue(StubApi.await(() -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0));
        // The books are laid out so that getChildAt(0) has a card to tap.
        CourseScreenTest.layout(books);
        books.getChildAt(0).performClick();
        return Robolectric.buildActivity(BookActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Types the word and presses the keyboard's search key. */
    private static void search(SearchWordActivity search, String word) {
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText(word);
        // onEditorAction runs the editor action listener with the search action, the same path as
        // the keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The words of the history list as shown. */
    private static List<String> history(SearchWordActivity search) {
        RecyclerView list = search.findViewById(R.id.search_history);
        CourseScreenTest.layout(list);
        List<String> words = new ArrayList<>();
        // Only rows laid out as children are read, in order, so index 0 is the newest keyword.
        for (int i = 0; i < list.getChildCount(); i++) {
            words.add(((TextView) list.getChildAt(i).findViewById(R.id.ishr_tv_word)).getText().toString());
        }
        return words;
    }

    /** The texts of a result list's rows, "|" between the texts of one row. */
    private static String rows(SearchWordActivity search, int id) {
        RecyclerView list = search.findViewById(id);
        CourseScreenTest.layout(list);
        StringBuilder texts = new StringBuilder();
        // Each text is followed by '|', so a contains check matches one whole text, e.g. a row
        // with helper gives "helper|".
        for (TextView text : CourseScreenTest.find(list, TextView.class)) {
            texts.append(text.getText()).append('|');
        }
        return texts.toString();
    }

    private static String text(SearchWordActivity search, int id) {
        return ((TextView) search.findViewById(id)).getText().toString();
    }
}
