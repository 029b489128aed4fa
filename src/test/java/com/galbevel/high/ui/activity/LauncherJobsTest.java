/*
 * Robolectric tests of the launcher, MainActivity, run against the stub server of the StubApi
 * rule: the book list for the stored edition, the daily sentence, the update and app-list extras
 * handed to settings, switching edition through PublishTypePopup, the server config flags that
 * land in App, and the splash overlay. App keeps those flags in statics, so resetConfigFlags runs
 * before each test and a test then changes only the flags it needs before calling launch. launch
 * waits until books are listed and adPlatform is set, so every check starts after the config reply
 * has been applied. launch, openFirstBook and firstBookIntent are package-private statics that
 * other tests in this package can call.
 */
package com.galbevel.high.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.player.speed.PublishTypePopup;
import app.widget.SplashAdView;

import com.galbevel.high.App;
import com.galbevel.high.R;
import com.galbevel.high.StubApi;
import com.galbevel.high.bean.BookBean;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher's jobs as a user meets them on the stub API server: the books of the stored edition,
 * the config flags, daily sentence and update check (job 1), choosing another edition (job 2), and
 * the splash overlay that gives way when no ad comes.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {

    /**
     * JUnit only picks up a public rule field; the tests use api.server to override replies, stop
     * it and read the last request.
     */
    @Rule
    public StubApi api = new StubApi();

    @Before
    public void before() {
        // The defaults are set before each test body, so a test's own setters, such as
        // setPublishType(2) or setSplashFallback(1), apply on top of them.
        resetConfigFlags();
    }

    /** App keeps the server's flags and its preferences in static fields, which outlive one test. */
    static void resetConfigFlags() {
        // With edition 1 the stub's list has two books, as
        // choosingAnEditionReloadsTheListWithItsBooks expects; edition 2 has one.
        App.Companion.setPublishType(1);
        App.Companion.setShowSearch(false);
        App.Companion.setRecommendEnabled(false);
        // launch waits for adPlatform to become non-null, so clearing it here makes that wait mean
        // this test's config reply has arrived.
        App.Companion.setAdPlatform(null);
        App.Companion.setRecommendApp(null);
        App.config.setSplashFallback(0);
    }

    @Test
    public void launcherShowsTheStoredEditionsBooksDailySentenceAndUpdate() {
        // The stored edition is read at start, so edition 2 gives one book and the renjiao label
        // without any tap.
        App.Companion.setPublishType(2);
        MainActivity activity = launch();

        RecyclerView list = activity.findViewById(R.id.am_rv_books);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.s1_publish_renjiao),
                ((TextView) activity.findViewById(R.id.am_tv_publish)).getText().toString());
        assertTrue(StubApi.await(() -> activity.findViewById(R.id.am_ll_daily).getVisibility() == View.VISIBLE));
        assertEquals("Every day is a new start.", ((TextView) activity.findViewById(R.id.am_tv_daily_en)).getText().toString());
        // The stub config has no splash ads: the overlay goes as soon as the config is in.
        assertEquals(View.GONE, findSplash(activity).getVisibility());

        // The settings intent only carries app_list once the recommended apps have arrived, so the
        // tap waits for them.
        assertTrue(StubApi.await(() -> App.Companion.getRecommendApp() != null));
        activity.findViewById(R.id.am_tv_settings).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("9.9.9", settings.getStringExtra("new_version"));
        // The download address is built on the stub server's base URL, which differs from run to
        // run, so it is checked against getBaseUrl.
        assertEquals(api.server.getBaseUrl() + "files/apk/update.apk", settings.getStringExtra("download_url"));
        assertEquals(1, ((List<?>) settings.getSerializableExtra("app_list")).size());
    }

    @Test
    public void choosingAnEditionReloadsTheListWithItsBooks() {
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.am_rv_books);
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.am_tv_publish).performClick();
        AlertDialog first = PublishTypePopup.getDialog();
        // The second tap may open a second dialog or reuse the first; either way the assertion
        // below requires that none is left showing after sure is tapped.
        activity.findViewById(R.id.am_tv_publish).performClick(); // a double tap
        AlertDialog dialog = PublishTypePopup.getDialog();
        dialog.findViewById(R.id.psat_fl_renjiao).performClick();
        dialog.findViewById(R.id.psat_tv_sure).performClick();
        assertFalse("no dialog is left on screen", first.isShowing() || dialog.isShowing());

        assertTrue(StubApi.await(() -> list.getAdapter().getItemCount() == 1));
        // The reload request for the new edition carries publishing=2 as a string parameter.
        assertEquals("2", api.server.getLastParams().get("publishing"));
        assertEquals(2, App.Companion.getPublishType());
        assertEquals(activity.getString(R.string.s1_publish_renjiao),
                ((TextView) activity.findViewById(R.id.am_tv_publish)).getText().toString());
    }

    @Test
    public void configFlagsLandInAppAndTheBookScreenFollowsShowSearch() {
        // Each key maps to one flag checked below: platform 1 gives adPlatform 1, show_search 0
        // gives showSearch false, show_app_entrance 1 turns recommendations on, ad_channel 1 gives
        // splashFallback 1.
        api.server.override("config.json", "{\"show_ad\": 0, \"show_ad_video_inspire\": 0, \"platform\": 1,"
                + " \"ad_channel\": 1, \"show_search\": 0, \"show_app_entrance\": 1}");
        // showSearch starts out true, so the false read back later can only have come from the
        // config.
        App.Companion.setShowSearch(true);
        MainActivity activity = launch();

        assertEquals(Integer.valueOf(1), App.Companion.getAdPlatform());
        assertEquals(false, App.Companion.getShowSearch());
        assertEquals(true, App.Companion.isRecommendEnabled());
        assertEquals(false, App.Companion.isContentLocked());
        assertEquals(1, App.config.getSplashFallback());

        BookActivity book = openFirstBook(activity);
        // With showSearch false the book screen hides its search icon.
        assertEquals(View.GONE, book.findViewById(R.id.ab_iv_search).getVisibility());
    }

    @Test
    public void splashWithoutAnAdHidesAfterItsMinimum() {
        // show_ad is 1 but the stub serves no ad, so the overlay has to time out rather than leave
        // at once when the config arrives.
        api.server.override("config.json", "{\"show_ad\": 1, \"show_ad_video_inspire\": 0, \"platform\": 0,"
                + " \"ad_channel\": 0, \"show_search\": 1, \"show_app_entrance\": 1}");
        MainActivity activity = launch();
        assertSplashHidesAfterThreeSeconds(activity);
    }

    @Test
    public void splashFallingBackToTtHidesWhenThatBringsNoAdEither() {
        // ad_channel 1 together with a fallback already set sends the first failed splash on to a
        // second source, which also brings nothing.
        api.server.override("config.json", "{\"show_ad\": 1, \"show_ad_video_inspire\": 0, \"platform\": 0,"
                + " \"ad_channel\": 1, \"show_search\": 1, \"show_app_entrance\": 1}");
        // The fallback switch of an earlier config is in force when the first splash brings no ad.
        App.config.setSplashFallback(1);
        MainActivity activity = launch();
        assertSplashHidesAfterThreeSeconds(activity);
    }

    private static void assertSplashHidesAfterThreeSeconds(MainActivity activity) {
        // The overlay stays up to 3 s from its ad request, then goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, findSplash(activity).getVisibility());
    }

    /** Starts the launcher and waits for its book list and the server config. */
    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.am_rv_books);
        // Both conditions are needed: books prove the list request finished, and a non-null
        // adPlatform proves the config was applied.
        assertTrue(StubApi.await(() -> list.getAdapter().getItemCount() > 0 && App.Companion.getAdPlatform() != null));
        return activity;
    }

    /** Taps the first book card as a user does and opens the screen that tap starts. */
    static BookActivity openFirstBook(MainActivity activity) {
        return Robolectric.buildActivity(BookActivity.class, firstBookIntent(activity)).setup().get();
    }

    static Intent firstBookIntent(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.am_rv_books);
        // Until it is measured and laid out the list has no children, so
        // findViewHolderForAdapterPosition(0) would give null; 1080 by 1920 leaves room for the
        // first card.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(0);
        assertNotNull(card);
        card.itemView.performClick();
        // Robolectric records the intent instead of starting the activity, so the caller builds
        // BookActivity from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getSerializableExtra("book") instanceof BookBean);
        return intent;
    }

    /**
     * The overlay is found by type among am_root's direct children, not deeper; if none is there,
     * the AssertionError fails the test.
     */
    private static SplashAdView findSplash(MainActivity activity) {
        ViewGroup root = activity.findViewById(R.id.am_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof SplashAdView) {
                return (SplashAdView) root.getChildAt(i);
            }
        }
        throw new AssertionError("no splash overlay");
    }
}
