/*
 * Builds the settings screen: fixed rows open feedback, questions, protocol, theme, share and
 * registry pages, an optional list of recommended apps is filled from the launching intent, and a
 * version row reflects the app-update state. The version row is driven by updateVersionView, which
 * reads AppUpdateManager's status and then sets the row's text, color and click handler. While a
 * download runs, this activity registers itself as the download listener so onProgressChanged,
 * onDownloading and onDownloadCancelled keep the row current. The two handlers built in
 * initListeners are reused by all of these paths, and the listener is removed again on failure,
 * completion, cancel and destroy.
 */
package com.galbevel.high.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import com.galbevel.high.base.AdHostCallback
import com.galbevel.high.App
import com.galbevel.high.R
import com.galbevel.high.bean.RecommendAppBean
import com.galbevel.high.widget.RecommendAppView
import com.umeng.analytics.MobclickAgent
import dialog.ConfirmDialog
import app.download.DownloadTask
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor
import app.presenter.ViewOnlyPresenter
import app.core.AppUpdateManager
import app.rewards.AppInfo
import app.rewards.PreferenceProperty
import app.rewards.ViewUtils
import app.view.ViewOnlyView

class SettingsActivity : AdHostCallback<ViewOnlyView, ViewOnlyPresenter>(), ViewOnlyView, DownloadTask.DownloadListener, ConfirmDialog.Callback {

    override fun onCancel() {
    }

    /**
     * Delegated to PreferenceProperty under the key "content_setted" with default false; it is set
     * to true when the content row is tapped and read in initViews to keep that row's red dot
     * hidden.
     */
    private var contentSetted by PreferenceProperty("content_setted", false)
    /**
     * Filled from intent extras; if this or downloadUrl is null, updateVersionView takes the
     * up-to-date branch, so the handlers that use !! on them are only set on paths past that check
     * or after a download was started.
     */
    private var newVersion: String? = null // 最新版本号
    private var downloadUrl: String? = null // 新版本下载地址
    /**
     * Intent extra "jump_store" with default 0; only the value 1 makes the update tap open the
     * market instead of downloading.
     */
    private var jumpStore: Int? = 0
    /**
     * Built in initListeners and shared by updateVersionView, onProgressChanged and onDownloading;
     * before initListeners runs they are null, and passing null to setOnClickListener leaves the
     * row with no handler.
     */
    private var downloadingClickListener: View.OnClickListener? = null
    private var installClickListener: View.OnClickListener? = null
    /**
     * Assigned in initViews, so onResume reaches it through safe calls.
     */
    private var themeText: TextView? = null

    override fun createPresenter(): ViewOnlyPresenter {
        return ViewOnlyPresenter(this)
    }

    /**
     * Stays null when the "app_list" extra is absent or not an ArrayList, which keeps the
     * recommendation section hidden.
     */
    private var recommendApps: ArrayList<RecommendAppBean>? = null

    override fun onResume() {
        super.onResume()
        // Re-evaluated on every resume so the label follows a mode changed on another screen such
        // as ThemeActivity; a value outside these three leaves the previous text in place.
        when (App.getNightMode()) {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> themeText?.text = "跟随系统"
            AppCompatDelegate.MODE_NIGHT_NO -> themeText?.text = "明亮模式"
            AppCompatDelegate.MODE_NIGHT_YES -> themeText?.text = "暗黑模式"
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Same condition that makes the list visible in initViews, so the spacer is sized only
        // when the list is shown.
        if (hasFocus && App.isRecommendEnabled() && recommendApps?.isNotEmpty() == true) {
            // 推荐列表下方留白，填满剩余高度
            findViewById<ScrollView>(R.id.as_sv_root).post {
                // Read inside post so the ScrollView has already been measured.
                val containerHeight = findViewById<ScrollView>(R.id.as_sv_root).height
                val otherItemsHeight = ViewUtils.dpToPx(48f) * 8 + ViewUtils.dpToPx(54f)
                // Height left after eight 48dp rows, one 54dp item, 72dp per recommended app and
                // size+8 half-dp lines; if dpToPx maps 1dp to 2px, a 1600px container with 3 apps
                // gives 1600 - (768 + 108) - 432 - 11 = 281px.
                val recHeight = containerHeight - otherItemsHeight - ViewUtils.dpToPx(72f) * recommendApps!!.size - ViewUtils.dpToPx(0.5f) * (recommendApps!!.size + 9 - 1)
                // A leftover under 40dp keeps the spacer at its layout height; in the example
                // 281px passes because 40dp is 80px there.
                if (recHeight >= ViewUtils.dpToPx(40f)) {
                    val params = findViewById<View>(R.id.as_v_empty).layoutParams
                    params.height = recHeight
                    findViewById<View>(R.id.as_v_empty).layoutParams = params
                }
            }
        }
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        newVersion = intent.getStringExtra("new_version")
        downloadUrl = intent.getStringExtra("download_url")
        jumpStore = intent.getIntExtra("jump_store", 0)
        // Only an ArrayList value is accepted; the element type is taken on trust by the cast.
        if (intent.getSerializableExtra("app_list") != null
            && intent.getSerializableExtra("app_list") is ArrayList<*>
        ) {
            recommendApps = intent.getSerializableExtra("app_list") as ArrayList<RecommendAppBean>
        }
    }

    override fun initListeners() {
        super.initListeners()
        downloadingClickListener = View.OnClickListener {
            // During a download, tapping the row opens a ConfirmDialog with this activity as its
            // callback.
            ConfirmDialog(this, this).show()
        }
        installClickListener = View.OnClickListener {
            AppUpdateManager.getInstance().apply {
                // When installApk returns false the toast says the file is missing, and
                // updateVersionView rebuilds the row from the manager's current status.
                if (!installApk(newVersion!!)) {
                    Toast.makeText(this@SettingsActivity, "文件不存在，请重新下载", Toast.LENGTH_SHORT).show()
                    updateVersionView()
                }
            }
        }

        findViewById<LinearLayout>(R.id.as_ll_content_setting).setOnClickListener {
            MobclickAgent.onEvent(this, "contentSet", hashMapOf("event" to "click"))
            // Setting the flag keeps the dot hidden the next time initViews runs, not only for
            // this visit.
            saveContentSetted(true)
            findViewById<TextView>(R.id.as_tv_red_point_first).visibility = View.GONE
            startActivity(Intent(this, ContentSettingActivity::class.java))
        }

        // Called after both handlers above exist, because the downloading and downloaded branches
        // hand them to the version row.
        updateVersionView()
    }

    @SuppressLint("SetTextI18n")
    private fun updateVersionView() {
        // Shows the installed version when the URL or new version is missing or compareVersion
        // returns 0 or more, and every tap then only reports that the app is current.
        if (this.downloadUrl == null || this.newVersion == null || AppInfo.compareVersion(
                AppInfo.getVersionName(), this.newVersion!!
            ) >= 0
        ) { // 没有更新版本
            findViewById<TextView>(R.id.as_tv_update).text = AppInfo.getVersionName()
            findViewById<TextView>(R.id.as_tv_update).textColor =
                resources.getColor(
                    R.color.contentBlackColor2
                )
            findViewById<LinearLayout>(R.id.as_ll_version_upgrade).setOnClickListener {
                Toast.makeText(this@SettingsActivity, "当前已是最新版本", Toast.LENGTH_SHORT).show()
            }
            return
        }
        // 有新版本，判断是否已经下载完成
        val status = AppUpdateManager.getInstance().getStatus()
        // Status 2 goes straight to the install branch, as does any status for which isDownloaded
        // returns true for newVersion.
        if (status != 2 &&
            !AppUpdateManager.getInstance().isDownloaded(this.newVersion!!)
        ) { // 更新未完成下载
            // Status 0 offers the download and status 1 shows progress; any other not-downloaded
            // status changes nothing, leaving the row's previous text and handler.
            if (status == 0) {
                findViewById<TextView>(R.id.as_tv_update).text = "有新版本更新"
                findViewById<TextView>(R.id.as_tv_update).textColor = Color.parseColor("#f7534f")
                findViewById<LinearLayout>(R.id.as_ll_version_upgrade).setOnClickListener {
                    if (jumpStore == 1) {
                        AppUpdateManager.getInstance().openMarket(this@SettingsActivity)
                    } else {
                        AppUpdateManager.getInstance().apply {
                            startDownload(downloadUrl!!, newVersion!!, this@SettingsActivity)
                            Toast.makeText(this@SettingsActivity, "正在下载最新版本", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else if (status == 1) { // 正在下载中
                findViewById<TextView>(R.id.as_tv_update).text =
                    "正在下载最新版本：${AppUpdateManager.getInstance().getProgress()}%"
                findViewById<TextView>(R.id.as_tv_update).textColor =
                    resources.getColor(
                        R.color.contentBlackColor2
                    )
                // Registering here lets onProgressChanged take over the text while this screen is
                // open.
                AppUpdateManager.getInstance().setDownloadListener(this)
                findViewById<LinearLayout>(R.id.as_ll_version_upgrade).setOnClickListener(
                    downloadingClickListener
                )
            }
            return
        }
        // 已经下载完成
        findViewById<TextView>(R.id.as_tv_update).text = "新版本下载完成，立即更新"
        findViewById<TextView>(R.id.as_tv_update).textColor = resources.getColor(R.color.mainColor)
        findViewById<LinearLayout>(R.id.as_ll_version_upgrade).setOnClickListener(
            installClickListener
        )
    }

    override fun initViews() {
        super.initViews()
        themeText = findViewById(R.id.as_tv_theme)
        // Hides the dot when the flag was stored on an earlier visit.
        if (contentSetted) findViewById<TextView>(R.id.as_tv_red_point_first).visibility = View.GONE
        findViewById<ImageView>(R.id.as_iv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.as_tv_subject).setOnClickListener {
            onBackPressed()
        }

        findViewById<LinearLayout>(R.id.as_ll_feedback).setOnClickListener {
            startActivity(Intent(this@SettingsActivity, FeedbackActivity::class.java))
            overridePendingTransition(R.anim.right_in, R.anim.no_anim)
        }
        findViewById<LinearLayout>(R.id.as_ll_questions).setOnClickListener {
            startActivity(Intent(this@SettingsActivity, QuestionsActivity::class.java))
            overridePendingTransition(R.anim.right_in, R.anim.no_anim)
        }
        findViewById<LinearLayout>(R.id.as_ll_service_protocol).setOnClickListener {
            startActivity(Intent(this@SettingsActivity, ProtocolActivity::class.java).apply {
                putExtra("type", 0)
            })
            overridePendingTransition(R.anim.right_in, R.anim.no_anim)
        }
        findViewById<LinearLayout>(R.id.as_ll_privacy_agreement).setOnClickListener {
            startActivity(Intent(this@SettingsActivity, ProtocolActivity::class.java).apply {
                putExtra("type", 1)
            })
            overridePendingTransition(R.anim.right_in, R.anim.no_anim)
        }
        // Sends a plain-text share through the system chooser rather than to one fixed app.
        findViewById<LinearLayout>(R.id.as_ll_recommend).setOnClickListener {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.app.example/download/hs/")
            val chooserIntent = Intent.createChooser(shareIntent, "高中英语全册")
            this.startActivity(chooserIntent)
        }

        findViewById<LinearLayout>(R.id.as_ll_theme).setOnClickListener {
            startActivity(Intent(this@SettingsActivity, ThemeActivity::class.java))
            overridePendingTransition(R.anim.right_in, R.anim.no_anim)
        }
        // Opens the page in whichever app handles ACTION_VIEW for that URI.
        findViewById<LinearLayout>(R.id.as_ll_record_number).setOnClickListener {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW;
            intent.data = Uri.parse("https://beian.miit.gov.cn/");
            startActivity(intent);
        }

        // 有应用推荐时显示推荐列表
        if (App.isRecommendEnabled() && recommendApps?.isNotEmpty() == true) {
            findViewById<TextView>(R.id.as_tv_recommend_title).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.as_ll_rec).visibility = View.VISIBLE
            // Cleared first so a repeated initViews does not add the entries twice.
            findViewById<LinearLayout>(R.id.as_ll_rec).removeAllViews()
            for (index in 0 until recommendApps!!.size) {
                val recommendAppView = RecommendAppView(this)
                recommendAppView.setUpData(recommendApps!![index])
                findViewById<LinearLayout>(R.id.as_ll_rec).addView(recommendAppView)
                // Dividers go only between items, so 3 apps produce 5 children: app, divider, app,
                // divider, app.
                if (index != recommendApps!!.size - 1) {
                    val divider = View(this)
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(0.5f)
                    )
                    params.leftMargin = ViewUtils.dpToPx(20f)
                    params.rightMargin = ViewUtils.dpToPx(20f)
                    divider.layoutParams = params
                    divider.backgroundColor = resources.getColor(R.color.divider2)
                    findViewById<LinearLayout>(R.id.as_ll_rec).addView(divider, params)
                }
            }
        } else {
            findViewById<TextView>(R.id.as_tv_recommend_title).visibility = View.GONE
            findViewById<LinearLayout>(R.id.as_ll_rec).visibility = View.GONE
        }
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_setting)
    }

    override fun onProgressChanged(progress: Int) {
        // A value of -1 means failure: the listener is dropped and the row offers a fresh
        // download, which passes this activity to startDownload again.
        if (progress == -1) {
            Toast.makeText(this@SettingsActivity, "下载失败，请重试", Toast.LENGTH_SHORT).show()
            AppUpdateManager.getInstance().removeDownloadListener(this)
            findViewById<TextView>(R.id.as_tv_update).text = "有新版本更新"
            findViewById<TextView>(R.id.as_tv_update).textColor = Color.parseColor("#f7534f")
            findViewById<LinearLayout>(R.id.as_ll_version_upgrade).setOnClickListener {
                AppUpdateManager.getInstance().apply {
                    startDownload(downloadUrl!!, newVersion!!, this@SettingsActivity)
                    Toast.makeText(this@SettingsActivity, "正在下载最新版本", Toast.LENGTH_SHORT).show()
                }
            }
        } else if (progress >= 100) {
            findViewById<TextView>(R.id.as_tv_update).text = "新版本下载完成，立即更新"
            findViewById<TextView>(R.id.as_tv_update).textColor = resources.getColor(R.color.mainColor)
            findViewById<LinearLayout>(R.id.as_ll_version_upgrade).setOnClickListener(
                installClickListener
            )
            AppUpdateManager.getInstance().removeDownloadListener(this)
            AppUpdateManager.getInstance().installApk(newVersion!!)
        } else {
            // Any value from 0 to 99 lands here, e.g. 42 shows the downloading text with 42%.
            findViewById<TextView>(R.id.as_tv_update).text = "正在下载最新版本：$progress%"
            findViewById<TextView>(R.id.as_tv_update).textColor =
                resources.getColor(
                    R.color.contentBlackColor2
                )
            // Repeated on every tick together with the confirm-dialog handler, so the row stays in
            // its downloading state.
            AppUpdateManager.getInstance().setDownloadListener(this)
            findViewById<LinearLayout>(R.id.as_ll_version_upgrade).setOnClickListener(
                downloadingClickListener
            )
        }
    }

    /**
     * Detaches, cancels the manager's download and then forces the offer-download state; the text
     * and handler set after updateVersionView override whatever that call chose.
     */
    override fun onDownloadCancelled() {
        Toast.makeText(this, "已取消下载更新", Toast.LENGTH_SHORT).show()
        AppUpdateManager.getInstance().removeDownloadListener(this)
        AppUpdateManager.getInstance().cancelDownload()
        updateVersionView()
        findViewById<TextView>(R.id.as_tv_update).text = "有新版本更新"
        findViewById<TextView>(R.id.as_tv_update).textColor = Color.parseColor("#f7534f")
        findViewById<LinearLayout>(R.id.as_ll_version_upgrade).setOnClickListener {
            AppUpdateManager.getInstance().apply {
                startDownload(downloadUrl!!, newVersion!!, this@SettingsActivity)
                Toast.makeText(this@SettingsActivity, "正在下载最新版本", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onDownloading() {
        // Takes the progress from the manager instead of a parameter, so the text shows its latest
        // value.
        val progress = AppUpdateManager.getInstance().getProgress()
        findViewById<TextView>(R.id.as_tv_update).text = "正在下载最新版本：$progress%"
        findViewById<TextView>(R.id.as_tv_update).textColor = resources.getColor(R.color.contentBlackColor2)
        findViewById<LinearLayout>(R.id.as_ll_version_upgrade).setOnClickListener(
            downloadingClickListener
        )
    }

    /**
     * Writes through the delegated property, so the value is what initViews reads later.
     */
    fun saveContentSetted(value: Boolean) {
        contentSetted = value
    }

    /**
     * Finishes after the default back handling, and the custom exit animation replaces the default
     * transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.no_anim, R.anim.right_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The update manager outlives this screen: it must not keep calling back into it.
        AppUpdateManager.getInstance().removeDownloadListener(this)
    }
}
