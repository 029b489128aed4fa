/*
 * Opens the book screen through LauncherJobsTest's helpers against the local server and checks
 * four things: what it shows, how its font size changes, how it looks on return from a lesson, and
 * what sharing starts. Font checks lay out the whole window at 1080x1920 and take the first lesson
 * or word row of each tab's list. They compare that row's text size in pixels with sp values
 * converted through the display metrics. The return test drives BookActivity through its own
 * ActivityController so it can stop the book while CourseActivity runs and restart it afterwards,
 * with state carried between the two through SharedPreferences.
 */
package com.galbevel.high.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TestAudio;
import app.irregular.CourseAdapter;
import app.irregular.WordListAdapter;

import com.galbevel.high.R;
import com.galbevel.high.StubApi;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The book screen opened from the launcher's book card: what it shows of the book and its two tabs
 * (job 3), the font size cycle both tabs follow and the share chooser (job 6).
 */
@RunWith(RobolectricTestRunner.class)
public class BookScreenTest {

    @Rule
    public StubApi api = new StubApi();

    @Before
    public void resetConfigFlags() {
        // Runs before every test, so each starts from the same config flags whatever an earlier
        // test in the run set.
        LauncherJobsTest.resetConfigFlags();
    }

    @Test
    public void openingABookShowsItsCoverNameSubtitleAndTabs() {
        BookActivity book = LauncherJobsTest.openFirstBook(LauncherJobsTest.launch());

        assertEquals("必修 第一册", ((TextView) book.findViewById(R.id.ab_tv_title)).getText().toString());
        assertEquals("English Book 1", ((TextView) book.findViewById(R.id.ab_tv_desc)).getText().toString());
        ImageView cover = book.findViewById(R.id.ab_iv_cover);
        // The cover arrives asynchronously, so the looper is pumped until a drawable is set.
        assertTrue(StubApi.await(() -> cover.getDrawable() != null));
        TabLayout tabs = book.findViewById(R.id.ab_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("课文目录", tabs.getTabAt(0).getText().toString());
        assertEquals("全书单词", tabs.getTabAt(1).getText().toString());
        // The stub config asks for the search button.
        assertEquals(View.VISIBLE, book.findViewById(R.id.ab_iv_search).getVisibility());
    }

    @Test
    public void fontSizeCyclesThroughThreeSizesInBothTabs() {
        BookActivity book = LauncherJobsTest.openFirstBook(LauncherJobsTest.launch());
        // Index 0 is the lesson tab and 1 the word tab, the order the tab titles in the first test
        // show.
        Fragment lessons = book.getPageFragments().get(0);
        Fragment words = book.getPageFragments().get(1);
        // The word tab loads its words when it is shown.
        ((TabLayout) book.findViewById(R.id.ab_tab)).getTabAt(1).select();
        // textSize() is 0 until a tab has a row, so both being positive means both lists have
        // loaded.
        assertTrue(StubApi.await(() -> textSize(book, lessons) > 0 && textSize(book, words) > 0));
        assertEquals(sp(book, 14), textSize(book, lessons), 0.01f);
        assertEquals(sp(book, 14), textSize(book, words), 0.01f);

        View fontIcon = book.findViewById(R.id.ab_iv_font);
        // Each click moves the mode on by one and both tabs follow: the text goes 14, 17, 20 sp
        // and back to 14, with stored mode 1 after the first click and 0 after the third.
        fontIcon.performClick();
        assertEquals(1, storedFontSizeMode(book));
        assertEquals(sp(book, 17), textSize(book, lessons), 0.01f);
        assertEquals(sp(book, 17), textSize(book, words), 0.01f);

        fontIcon.performClick();
        assertEquals(sp(book, 20), textSize(book, lessons), 0.01f);
        assertEquals(sp(book, 20), textSize(book, words), 0.01f);

        fontIcon.performClick();
        assertEquals(0, storedFontSizeMode(book));
        assertEquals(sp(book, 14), textSize(book, lessons), 0.01f);
        assertEquals(sp(book, 14), textSize(book, words), 0.01f);
    }

    @Test
    public void backFromALessonTheBookShowsItsBadgeAndFontSizeAndKeepsItsRow() {
        TestAudio.fresh();
        Intent open = LauncherJobsTest.firstBookIntent(LauncherJobsTest.launch());
        // Built through a controller rather than openFirstBook so the book can be stopped and
        // restarted around the lesson.
        ActivityController<BookActivity> screen = Robolectric.buildActivity(BookActivity.class, open).setup();
        BookActivity book = screen.get();
        Fragment lessons = book.getPageFragments().get(0);
        assertTrue(StubApi.await(() -> textSize(book, lessons) > 0));
        // Row 2 of the lesson list is lesson 102 (see CourseScreenTest.openLesson for the row
        // order).
        findList(lessons.getView()).getChildAt(2).performClick();
        // Mirrors the book going behind the lesson it starts.
        screen.pause().stop();

        ActivityController<CourseActivity> lesson = Robolectric.buildActivity(CourseActivity.class, shadowOf(book).getNextStartedActivity()).setup();
        assertTrue(StubApi.await(() -> CourseScreenTest.page(lesson.get()) != null && CourseScreenTest.page(lesson.get()).getSentences().size() > 0));
        // Raising the font in the lesson and playing a sentence there are what the book must
        // reflect on return: 17 sp, the big font icon, and row 2 marked as the last one studied.
        new CourseScreenTest.HomePageViewAccess(lesson.get()).view.getFontIcon().performClick();
        CourseScreenTest.page(lesson.get()).getView().findViewById(R.id.fs_iv_play).performClick();
        lesson.pause().stop().destroy();
        // Brings the stopped book back to the front, as on return from the lesson.
        screen.restart().resume();

        assertEquals(sp(book, 17), textSize(book, lessons), 0.01f);
        // getCreatedFromResId gives the resource the drawable was loaded from, so the icon is
        // checked by resource id.
        assertEquals(R.drawable.ic_icon_font_big, shadowOf(((ImageView) book.findViewById(R.id.ab_iv_font)).getDrawable()).getCreatedFromResId());
        RecyclerView rows = findList(lessons.getView());
        assertTrue(((CourseAdapter.CourseViewHolder) rows.getChildViewHolder(rows.getChildAt(2))).getSubtitleView().getText().toString().startsWith("上次学到"));
        // The row a reopened book scrolls to.
        assertEquals(2, book.getSharedPreferences("lastStudyCourseIndex1", 0).getInt("lastStudyCourseIndex1", -1));
        TestAudio.release();
    }

    @Test
    public void shareOpensTheChooser() {
        BookActivity book = LauncherJobsTest.openFirstBook(LauncherJobsTest.launch());

        book.findViewById(R.id.ab_iv_share).performClick();

        // The share intent travels inside the chooser as EXTRA_INTENT.
        Intent chooser = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }

    private static int storedFontSizeMode(Context context) {
        // The preference file and its key share one name; -1 means never stored.
        return context.getSharedPreferences("book_font_size_mode", 0).getInt("book_font_size_mode", -1);
    }

    /**
     * getTextSize() reports pixels, so sp values are converted with the same display metrics
     * before comparing.
     */
    private static float sp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    /** Lays the screen out and reads the text size of the first lesson or word row the tab shows; 0 when none. */
    private static float textSize(BookActivity book, Fragment tab) {
        // The window is laid out on every call so the rows exist and carry the latest size; rows
        // of other holder types are passed over.
        View root = book.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView list = tab.getView() == null ? null : findList(tab.getView());
        if (list == null) {
            return 0;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof CourseAdapter.CourseViewHolder) {
                return ((CourseAdapter.CourseViewHolder) holder).getTitleView().getTextSize();
            }
            if (holder instanceof WordListAdapter.WordHolder) {
                return ((WordListAdapter.WordHolder) holder).getEnglishView().getTextSize();
            }
        }
        return 0;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
