/*
 * Sets up the process when the application is created. In order, it stores itself as the app-wide
 * instance, applies the stored night mode, initialises the shared API client and registers the
 * foreground-activity monitor. The companion then holds app-wide state. Preference-backed settings
 * (edition, accent, night mode, speed, unlock time) persist across runs, while the in-memory
 * config flags last only for the process. It also holds the player's broadcast action names and a
 * lazily built video cache proxy. getInstance and everything built on it work only once onCreate
 * has set application.
 */
package com.galbevel.high

import android.app.Application
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate
import app.core.AppForegroundMonitor
import app.rewards.PreferenceProperty
import com.danikula.videocache.HttpProxyCacheServer
import com.galbevel.high.bean.RecommendAppBean
import com.galbevel.high.net.ApiClient

/**
 * The application. It holds the app-wide context, the stored user settings, the server config
 * flags (filled by the home screen from ConfigPresenter's answer) and the player's broadcast
 * actions.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // This must come first, because getInstance, AppSettings.getChannel and the video proxy
        // all read application, and reading the lateinit before it is set throws.
        application = this
        // -1 follow system, 1 light, 2 dark: the values of AppCompatDelegate's night modes.
        AppCompatDelegate.setDefaultNightMode(getNightMode())
        // The interceptor reads settings and the version when it is built, so this comes after
        // application is set.
        // Through a reference to ApiClient's static Companion field: its nested class of the same
        // name hides the field from a plain ApiClient.Companion call in Kotlin.
        (ApiClient::Companion).get().getInstance().init()
        // Keeps the resumed activity that the reward gate shows its dialog on.
        AppForegroundMonitor.getInstance().register(this, null)
    }

    /**
     * Values sent with every request.
     */
    class AppSettings {
        /**
         * The distribution channel named in the manifest's UMENG_CHANNEL meta-data; empty when the
         * manifest names none.
         */
        fun getChannel(): String {
            // Goes through getInstance, so the channel can only be read after onCreate has run.
            val app = getInstance()
            // GET_META_DATA is needed for metaData to be filled. Without the flag it stays null
            // and the method would return "".
            val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            // A value under the key that is not a string also gives null from getString, and so
            // "".
            return info.metaData?.getString("UMENG_CHANNEL") ?: ""
        }
    }

    /**
     * Splash-ad settings: splashFallback 1 tries the TT splash when the Tencent one brings no ad.
     */
    class SplashAdConfig {
        /**
         * Starts at 0 on every run, so the fallback is off until something sets it to 1.
         */
        var splashFallback: Int = 0
    }

    companion object {
        @JvmField
        val settings = AppSettings()

        @JvmField
        val config = SplashAdConfig()

        /**
         * Set only in onCreate, and read by getInstance and the lazy proxy.
         */
        private lateinit var application: App

        fun getInstance(): App = application

        // Broadcast actions of the player and of the player notification's buttons.
        fun getActionLoading(): String = "com.galbevel.high.action.LOADING"
        /**
         * Senders and receivers match only when they use these same strings, so changing one means
         * changing every place that uses it.
         */
        fun getActionPlaying(): String = "com.galbevel.high.action.PLAYING"
        fun getActionStopped(): String = "com.galbevel.high.action.STOPPED"

        fun playAction(): String = "com.galbevel.high.action.PLAY"
        fun pauseAction(): String = "com.galbevel.high.action.PAUSE"
        fun lastCourseAction(): String = "com.galbevel.high.action.LAST_COURSE"
        fun nextCourseAction(): String = "com.galbevel.high.action.NEXT_COURSE"
        fun notificationClickAction(): String = "com.galbevel.high.action.NOTIFICATION_CLICK"

        /**
         * The textbook edition whose books the home screen lists: 1 人教版新版, 2 人教版, 3 北师大版,
         * 4 外研社版.
         */
        var publishType: Int by PreferenceProperty("publish_type", 1)

        /**
         * Accent of words and audio: 0 British (en), 1 American (am).
         */
        var accentType: Int by PreferenceProperty("accent_type", 0)

        /**
         * Defaults to following the system, so a fresh install matches the device until a mode is
         * chosen.
         */
        private var storedNightMode: Int by PreferenceProperty("night_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

        /**
         * -1 follows the system, 1 is light, 2 is dark.
         */
        fun getNightMode(): Int = storedNightMode

        fun setNightMode(mode: Int) {
            // Stored before it is applied, so the choice survives a restart. AppCompat then
            // recreates the started activities if the mode changed.
            storedNightMode = mode
            AppCompatDelegate.setDefaultNightMode(mode)
        }

        /**
         * True when the system itself is in dark mode.
         */
        val isSystemDark: Boolean
            get() = (Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

        // The same preference the player keeps its sentence speed in.
        private var storedSpeed: Float by PreferenceProperty("sentence_speed", 1.0f)

        /**
         * Returns 1.0 until a speed has been stored.
         */
        fun getSpeed(): Float = storedSpeed

        fun setSpeed(speed: Float) {
            // Writes straight to the preference, so the speed holds across restarts.
            storedSpeed = speed
        }

        // Server config flags (ConfigBean), in force for this run.
        /** Whether the book screen shows the whole-book word search button. */
        var showSearch = false

        /**
         * Kept only in memory, so it is false on every start until set.
         */
        private var recommendEntrance = false

        /** Whether recommended apps are shown. */
        fun isRecommendEnabled(): Boolean = recommendEntrance

        fun setRecommendEnabled(enabled: Boolean) {
            recommendEntrance = enabled
        }

        /**
         * Null until a config answer supplies one.
         */
        var recommendApp: RecommendAppBean? = null

        /** Reward-video platform: 1 Tencent first, anything else TT first. */
        var adPlatform: Int? = null

        /**
         * Both lock flags start false on every run, so nothing is locked before they are set.
         */
        var isContentLocked = false

        var isFeatureLocked = false

        /**
         * Epoch milliseconds until which a watched reward video keeps locked content open; the
         * preference RewardVideoManager checks.
         */
        var unlockTime: Long by PreferenceProperty("app_lock_time", 0L)

        /**
         * Built on the first getProxy call from application, so only after onCreate. Kotlin's
         * default synchronized lazy builds it just once, even if first calls race.
         */
        private val videoProxy: HttpProxyCacheServer by lazy { HttpProxyCacheServer(application) }

        /**
         * Every caller shares this one proxy instance.
         */
        fun getProxy(): HttpProxyCacheServer = videoProxy
    }
}
