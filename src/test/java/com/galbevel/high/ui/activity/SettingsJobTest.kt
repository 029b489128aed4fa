/*
 * Exercises the settings screen with Robolectric and the StubApi server. Start-intent extras
 * new_version, download_url and jump_store decide what the version row shows and what a tap on it
 * does: report the current version, open the market, or start a download through the
 * AppUpdateManager singleton. The tests follow that singleton's status, progress and label.
 * Because the singleton and App's recommendation and theme state outlive a test in one sandbox,
 * they are reset before and after each test. Further checks cover rows that start other screens,
 * the theme label, the content-settings red point and the recommended apps list.
 */
package com.galbevel.high.ui.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.AppUpdateManager
import com.galbevel.high.App
import com.galbevel.high.R
import com.galbevel.high.StubApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Job 14: the settings screen (SettingsActivity) and the update download behind its version row.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {

    @get:Rule
    val api = StubApi()

    @Before
    fun freshState() {
        // singletons outlive a test in the same sandbox
        AppUpdateManager.setInstance(null)
        App.recommendApp = null
        App.setRecommendEnabled(false)
    }

    @After
    fun followSystemTheme() {
        // The theme test stores dark and light modes; setting -1 afterwards brings back the mode
        // under which the label reads as following the system, which the theme test expects first.
        App.setNightMode(-1)
    }

    private fun openFromLauncher(): SettingsActivity {
        // Launching the main screen lets it fetch the config and check for updates, so the
        // settings intent it starts carries what that check found.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the config and the update check have answered
        assertTrue(StubApi.await { App.recommendApp != null && App.isRecommendEnabled() })
        main.findViewById<View>(R.id.am_tv_settings).performClick()
        // The settings activity is built from the intent the main screen started, not from a fresh
        // intent.
        return Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun versionText(settings: SettingsActivity) = settings.findViewById<TextView>(R.id.as_tv_update).text.toString()

    @Test
    fun newVersionIsDownloadedAndInstalled() {
        val settings = openFromLauncher()
        assertEquals("有新版本更新", versionText(settings))
        settings.findViewById<View>(R.id.as_ll_version_upgrade).performClick()
        assertEquals("正在下载最新版本", ShadowToast.getTextOfLatestToast())
        assertEquals("正在下载最新版本：0%", versionText(settings))
        // Status 1 is what the manager reports while the label shows the download at 0%.
        assertEquals(1, AppUpdateManager.getInstance().getStatus())

        // The stub serves the package, so the label reaches the finished text, with status 2 and
        // progress 100.
        assertTrue(StubApi.await { versionText(settings) == "新版本下载完成，立即更新" })
        assertEquals(2, AppUpdateManager.getInstance().getStatus())
        assertEquals(100, AppUpdateManager.getInstance().getProgress())
        assertTrue(AppUpdateManager.getInstance().isDownloaded("9.9.9"))
        // After the download, an install request is started from the application context as an
        // ACTION_VIEW intent with the Android package MIME type.
        val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    /**
     * extras runs on the intent before the activity is built, so each test picks the update extras
     * the screen sees; with none there is no new version.
     */
    private fun open(extras: Intent.() -> Unit = {}): SettingsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java).apply(extras)
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
    }

    private fun Intent.newVersion() {
        putExtra("new_version", "9.9.9")
        // The download URL points at the stub server, so no real network is used.
        putExtra("download_url", api.server.baseUrl + "files/apk/update.apk")
    }

    @Test
    fun downloadStopsFromTheDialog() {
        val settings = open { newVersion() }
        val row = settings.findViewById<View>(R.id.as_ll_version_upgrade)
        // The first tap starts the download; the second, while it runs, opens a dialog instead of
        // starting again.
        row.performClick()
        row.performClick()
        // Cancelling the dialog leaves the download running, still at 0% with status 1.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dc_tv_cancel).performClick()
        assertEquals("正在下载最新版本：0%", versionText(settings))
        assertEquals(1, AppUpdateManager.getInstance().getStatus())
        row.performClick()
        // Confirming stops the download, shows a toast and at once puts the new-version label
        // back.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dc_tv_sure).performClick()
        assertEquals("已取消下载更新", ShadowToast.getTextOfLatestToast())
        assertEquals("有新版本更新", versionText(settings))
        // After the posted work runs, status reads 0 and no late progress callback restores the
        // downloading label.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(0, AppUpdateManager.getInstance().getStatus())
        assertEquals("有新版本更新", versionText(settings))
    }

    @Test
    fun failedDownloadOffersARetry() {
        // The second putExtra overrides newVersion's URL with a file the stub does not serve.
        val settings = open { newVersion(); putExtra("download_url", api.server.baseUrl + "files/apk/missing.apk") }
        settings.findViewById<View>(R.id.as_ll_version_upgrade).performClick()
        // A failed download shows a retry toast, resets the label and status 0, and marks nothing
        // downloaded for 9.9.9.
        assertTrue(StubApi.await { ShadowToast.getTextOfLatestToast() == "下载失败，请重试" })
        assertEquals("有新版本更新", versionText(settings))
        assertEquals(0, AppUpdateManager.getInstance().getStatus())
        assertFalse(AppUpdateManager.getInstance().isDownloaded("9.9.9"))
    }

    @Test
    fun currentVersionWithoutUpdateAndTheMarketWhenJumpStore() {
        val current = open()
        // Without new_version the row shows the current version name, and a tap only shows a
        // toast.
        assertEquals("1.0.0", versionText(current))
        current.findViewById<View>(R.id.as_ll_version_upgrade).performClick()
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast())

        // With jump_store 1 the tap starts a market intent for the app's package and no download
        // begins, so status stays 0.
        val market = open { newVersion(); putExtra("jump_store", 1) }
        market.findViewById<View>(R.id.as_ll_version_upgrade).performClick()
        assertEquals("market://details?id=com.galbevel.high", shadowOf(market).nextStartedActivity.dataString)
        assertEquals(0, AppUpdateManager.getInstance().getStatus())
    }

    @Test
    fun themeLabelFollowsTheStoredMode() {
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val label = { controller.get().findViewById<TextView>(R.id.as_tv_theme).text.toString() }
        assertEquals("跟随系统", label())
        controller.get().findViewById<View>(R.id.as_ll_theme).performClick()
        val theme = Robolectric.buildActivity(ThemeActivity::class.java, shadowOf(controller.get()).nextStartedActivity).setup().get()
        theme.findViewById<View>(R.id.at_ll_dark).performClick()
        // Pausing and resuming the settings screen lets it pick up the mode the theme screen
        // stored before the label is read again.
        controller.pause().resume()
        assertEquals("暗黑模式", label())
        theme.findViewById<View>(R.id.at_ll_light).performClick()
        controller.pause().resume()
        assertEquals("明亮模式", label())
    }

    @Test
    fun contentSettingsRedPointHidesForGood() {
        val first = open()
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.as_tv_red_point_first).visibility)
        // Opening content settings hides the red point, and a newly opened settings screen keeps
        // it hidden, so the state is stored beyond the activity.
        first.findViewById<View>(R.id.as_ll_content_setting).performClick()
        assertEquals(ContentSettingActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertEquals(View.GONE, first.findViewById<View>(R.id.as_tv_red_point_first).visibility)
        assertEquals(View.GONE, open().findViewById<View>(R.id.as_tv_red_point_first).visibility)
    }

    @Test
    fun otherRowsAndRecommendedApps() {
        val settings = openFromLauncher()
        // After the launcher path has filled App.recommendApp and enabled recommendation, the
        // section is visible with one entry.
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.as_ll_rec).visibility)
        assertEquals(1, settings.findViewById<ViewGroup>(R.id.as_ll_rec).childCount)
        // Clicks a row and returns the intent that click started.
        val opened = { row: Int -> settings.findViewById<View>(row).performClick(); shadowOf(settings).nextStartedActivity }

        val faq = Robolectric.buildActivity(QuestionsActivity::class.java, opened(R.id.as_ll_questions)).setup().get()
        // The questions screen loads its entries from the stub, so the test waits until the list
        // has children.
        assertTrue(StubApi.await { faq.findViewById<ViewGroup>(R.id.aq_ll_questions).childCount > 0 })
        // Service and privacy rows open the same protocol screen, told apart by the type extra, 0
        // and 1.
        for ((row, type) in listOf(R.id.as_ll_service_protocol to 0, R.id.as_ll_privacy_agreement to 1)) {
            val intent = opened(row)
            assertEquals(ProtocolActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("type", -1))
        }
        // The recommend row wraps a plain share intent in a chooser, with the download page as the
        // shared text.
        val share = opened(R.id.as_ll_recommend)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals("http://www.app.example/download/hs/",
            (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
        // The record-number row opens a web page through a view intent.
        assertEquals("https://beian.miit.gov.cn/", opened(R.id.as_ll_record_number).dataString)
    }
}
