/*
 * Plays one audio stream at a time through a single ExoPlayer instance and reports its state to
 * one PlaybackListener, to app-wide broadcasts and to a media notification. Callers get the object
 * from getInstance() and start audio with playCourse, playFile or playFileWithTag, which can only
 * start playback through playInternal. playInternal either reseeks the already-ready audio or
 * releases the player, builds a new one and hands off to startPlayback. ExoPlayer callbacks then
 * drive the shared flags: onIsPlayingChanged(true) marks the player ready, reapplies savedPosition
 * and starts a 20 ms progress timer, while errors, stop() and the ended state clear buffering and
 * notify the listener. The playback mode chooses between the sentence speed and the word speed,
 * and the current course, tag and book id choose which notification is shown.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.rewards.PreferenceProperty
import app.rewards.RewardVideoManager
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.galbevel.high.App
import com.galbevel.high.bean.CourseBean
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util

/**
 * The private constructor and the companion's getInstance() keep one shared object. It registers
 * itself with each SimpleExoPlayer it builds, so the Player.EventListener overrides below receive
 * that player's events.
 */
class AudioPlayer private constructor() : Player.EventListener {
    /**
     * Only one listener gets callbacks at a time. playInternal replaces it, and stop() calls its
     * onStop before setting it to null.
     */
    private var listener: PlaybackListener? = null
    /**
     * A value of 1 makes startPlayback and resume route the URL through the App proxy with
     * getProxyUrl. Any other value parses the URL directly.
     */
    private var sourceType = 0
    /**
     * The start offset in milliseconds, reapplied by onIsPlayingChanged(true) when the player
     * becomes ready.
     */
    private var savedPosition = 0
    /**
     * This flag, isLastItem, bookId, sourceTag and extraTag are only passed on to showCustom, for
     * the custom notification shown in mode 2 when no course is set.
     */
    private var isFirstItem = false
    private var isLastItem = false
    private var bookId: Int? = null
    private var sourceTag: String? = null
    private var extraTag: String? = null
    /**
     * Set when startPlayback begins or ExoPlayer reports buffering. It is cleared by
     * onIsPlayingChanged(true), pause, resume, stop, the ended state, errors and a failing
     * startPlayback.
     */
    private var isBuffering = false
    /**
     * Mode 0 uses sentenceSpeed, modes 1 and 2 use wordSpeed, and any other value plays at 1.0.
     * Mode 2 with a sourceTag also selects the custom notification. When playInternal tests
     * whether the same audio can be reused, this still holds the previous mode.
     */
    private var playMode = 0
    /**
     * onProgress and onSeek arrive from the progress handler on the main looper. The other
     * callbacks come from the public methods and the ExoPlayer callbacks.
     */
    interface PlaybackListener {
        fun onStart()
        fun onProgress(percent: Int, duration: Long)
        fun onError()
        fun onSeek(position: Int)
        fun onResume()
        fun onBuffering()
        fun onCompletion()
        fun onStop()
    }

    /**
     * Replaced by a fresh instance in playInternal for every new source, and after an exception in
     * pause. The player!! calls rely on initPlayer having run from init.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * stop() sets this to an empty string rather than null. playInternal treats an empty value as
     * no current audio when it decides whether to stop the previous listener.
     */
    private var currentUrl: String? = null
    /**
     * Created on the first onIsPlayingChanged(true), then cancelled and nulled when playing stops
     * or stop() runs. Because it is only created while null, at most one timer ticks at a time.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Set only when pause() stops a player that was set to play. It makes isPlayingAudio report
     * false, and every new play, resume or error clears it.
     */
    private var isPausedByUser = false
    private var isResumePending = false
    /**
     * Gates resume(), the live speed changes and the same-audio shortcut in playInternal. Only
     * onIsPlayingChanged(true) sets it, so a source that never starts playing leaves it false.
     */
    private var isReady = false
    /**
     * Set by playCourse and cleared by playFile and stop(). When it is non-null, the course
     * notification takes precedence over the custom one wherever the notification is refreshed.
     */
    private var currentCourse: CourseBean? = null

    /**
     * Runs on the main looper, so progress reaches the listener on that thread even though the
     * timer fires on its own thread. Other message codes, and ticks that arrive while
     * playWhenReady is false, are dropped.
     */
    private val handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == PROGRESS_MESSAGE && listener != null
                && player != null && player!!.getPlayWhenReady()
            ) {
                updateProgress()
            }
        }
    }

    // === 播放速度偏好（分别管理） ===
    private val sentenceSpeedPref =
        PreferenceProperty<Float>("sentence_speed", 1.0f)
    /**
     * The two speeds are kept under separate keys, each with a default of 1.0f, so applyWordSpeed
     * changes only the word speed.
     */
    private val wordSpeedPref =
        PreferenceProperty<Float>("word_speed", 1.0f)

    /**
     * Reads and writes of these properties go through the PreferenceProperty delegates above, by
     * Kotlin property delegation.
     */
    private var sentenceSpeed by sentenceSpeedPref
    private var wordSpeed by wordSpeedPref

    /**
     * Held in a field so that the object passed to requestAudioFocus is the same one stop() later
     * passes to abandonAudioFocus.
     */
    private val focusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange -> handleFocusChange(this, focusChange) }

    /**
     * Because the player is built here, the first getInstance() call needs App.getInstance() to be
     * available.
     */
    init {
        initPlayer()
    }

    /**
     * The speed is always stored. It reaches the running player only in mode 0 once the player is
     * ready; otherwise startPlayback or the same-audio path of playInternal applies it on the next
     * play.
     */
    fun applySentenceSpeed(speed: Float) {
        sentenceSpeed = speed
        if (playMode == 0 && player != null && isReady) {
            try {
                player!!.setPlaybackParameters(PlaybackParameters(sentenceSpeed))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Works like applySentenceSpeed, but for modes 1 and 2 and the stored word speed.
     */
    fun applyWordSpeed(speed: Float) {
        wordSpeed = speed
        if ((playMode == 1 || playMode == 2) && player != null && isReady) {
            try {
                player!!.setPlaybackParameters(PlaybackParameters(wordSpeed))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Registers this object as the event listener, so every rebuilt player has to come from here
     * for callbacks to keep arriving.
     */
    private fun initPlayer() {
        player = SimpleExoPlayer.Builder(App.Companion.getInstance().getApplicationContext()).build()
        player?.addListener(this)
    }

    /**
     * Called only after playInternal has built a new player, so the speed, seek, prepare and play
     * calls below act on a player with no source yet.
     */
    private fun startPlayback(url: String, type: Int, mode: Int) {
        // Cleared so that resume() and speed changes are ignored until onIsPlayingChanged(true)
        // reports the new source playing.
        isReady = false
        broadcastAction(App.Companion.getActionLoading())

        listener?.onBuffering()
        isBuffering = true

        currentUrl = url
        playMode = mode
        sourceType = type

        try {
            when (mode) {
                0 -> player?.setPlaybackParameters(PlaybackParameters(sentenceSpeed))
                1, 2 -> player?.setPlaybackParameters(PlaybackParameters(wordSpeed))
                else -> player?.setPlaybackParameters(PlaybackParameters(1.0f))
            }
            // This seek is applied before the source is set. onIsPlayingChanged(true) corrects it
            // later if the position drifts.
            player!!.seekTo(savedPosition.toLong())
            val mp3Uri: Uri
            // Both branches prepare the source the same way. They differ only in whether the URL
            // passes through the proxy first.
            if (type == 1) {
                mp3Uri = Uri.parse(App.Companion.getProxy()!!.getProxyUrl(currentUrl))
                player!!.prepare(createMediaSource(mp3Uri))
            } else {
                mp3Uri = Uri.parse(currentUrl)
                player!!.prepare(createMediaSource(mp3Uri))
            }

            // Audio focus is requested after play is set. It uses the stored listener field so
            // stop() can abandon it.
            player!!.setPlayWhenReady(true)

            (App.Companion.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager)
                .requestAudioFocus(
                    focusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
        } catch (e: Exception) {
            // A failure in the speed, seek, prepare or focus calls ends up here. The listener gets
            // onError while isReady stays false, so resume() remains a no-op.
            e.printStackTrace()
            isBuffering = false
            listener?.onError()
        }
    }

    /**
     * Stores the start position and the notification fields first, then takes one of two paths:
     * reuse the ready player for the same URL, or stop the old listener, rebuild the player and
     * start fresh. Any exception in either path is only printed.
     */
    private fun playInternal(
        url: String, listener: PlaybackListener?,
        sourceType: Int, start: Int, end: Int, mode: Int,
        tag: String?, isFirstItem: Boolean, isLastItem: Boolean, bookId: Int?
    ) {
        try {
            isPausedByUser = false

            savedPosition = start
            this.sourceTag = tag
            this.isFirstItem = isFirstItem
            this.isLastItem = isLastItem
            this.bookId = bookId

            // 同一音频已就绪：只调整播放位置并继续播放
            if (url == this.currentUrl && isReady && playMode == 0) {
                // In mode 0 this seeks only when the start lies outside the current position. With
                // position 5000, start 3000 and end 8000, playback goes on from 5000; with start
                // 9000 it jumps to 9000. playFile passes end -1, so any start of 0 or more
                // reseeks.
                if (start >= 0 && (start.toLong() > player!!.getCurrentPosition() || end < player!!.getCurrentPosition()) && mode == 0) {
                    try {
                        player!!.seekTo(start.toLong())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (mode != 0) {
                    // The word modes restart the ready audio from the beginning and ignore start.
                    player!!.seekTo(0)
                }
                // The new caller takes over the callbacks, and its mode picks the speed.
                this.listener = listener
                playMode = mode
                if (mode == 0) applySentenceSpeed(sentenceSpeed) else applyWordSpeed(wordSpeed)
                // Resumes a player that pause() stopped, without rebuilding its source.
                // isPausedByUser was already cleared above.
                if (!player!!.getPlayWhenReady()) {
                    player!!.setPlayWhenReady(true)
                }
                // The notification is refreshed before the playing broadcast and the early return,
                // so the new tag and flags show even though the player is reused.
                if (currentCourse != null) {
                    PlayerNotification.getInstance().showCourse(currentCourse!!)
                } else if (playMode == 2 && sourceTag != null) {
                    PlayerNotification.getInstance()
                        .showCustom(sourceTag, isFirstItem, isLastItem, this.bookId ?: 0, extraTag)
                }
                broadcastAction(App.Companion.getActionPlaying())
                return
            }

            // 更新通知
            if (currentCourse != null) {
                // This uses the tag and flags just stored, but playMode still holds the previous
                // mode until startPlayback updates it.
                PlayerNotification.getInstance().showCourse(currentCourse!!)
            } else if (playMode == 2 && sourceTag != null) {
                PlayerNotification.getInstance()
                    .showCustom(sourceTag, isFirstItem, isLastItem, this.bookId ?: 0, extraTag)
            }

            // When a different caller takes over non-empty audio, stop() runs first, which calls
            // the old listener's onStop and broadcasts stopped. The same listener skips this step.
            if (this.listener != null && this.listener != listener
                && !TextUtils.isEmpty(this.currentUrl)
            ) {
                val snapshot = currentCourse
                stop() // stop 内部会清空 currentCourse，这里恢复它
                currentCourse = snapshot
            }

            // The old player is released and replaced for every new source, so no state from the
            // previous media carries over. Errors from release are ignored.
            try {
                player?.release()
            } catch (ignored: Exception) {
            }
            player = null

            initPlayer()

            // The listener is set before startPlayback so that its onBuffering call reaches the
            // new caller.
            this.listener = listener
            startPlayback(url, sourceType, mode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called only from the handler. percent is per mille: 30000 ms of a 120000 ms track gives 250.
     * onSeek receives the position in milliseconds.
     */
    protected fun updateProgress() {
        val currentPosition = player!!.getCurrentPosition()
        val duration = player!!.getDuration()
        val percent = (currentPosition * 1.0 / duration * 1000).toInt()
        if (listener != null) {
            listener!!.onProgress(percent, duration)
            listener!!.onSeek(player!!.getCurrentPosition().toInt())
        }
    }

    val isPaused: Boolean
        get() = isPausedByUser

    /**
     * True only while ExoPlayer is actually playing and the user has not paused.
     */
    val isPlayingAudio: Boolean
        get() = player != null && player!!.isPlaying() && !isPausedByUser

    val isBufferingNow: Boolean
        get() = isBuffering

    val isPrepared: Boolean
        get() = isReady

    /**
     * Pausing only clears playWhenReady, so the source stays prepared. resume() later reloads it
     * from the stored position.
     */
    fun pause() {
        try {
            isBuffering = false
            if (player != null && player!!.getPlayWhenReady()) {
                isPausedByUser = true
                player!!.setPlayWhenReady(false)
                broadcastAction(App.Companion.getActionStopped())
            } else {
                isPausedByUser = false
                isResumePending = false
                // When getPlayWhenReady() is false, the pause request clears the paused and pending
                // flags instead of setting them.
                player!!.stop()
            }
        } catch (e: Exception) {
            // If any player call throws, a new empty player replaces the old one, so the current
            // source is gone until the next play.
            e.printStackTrace()
            player = null
            initPlayer()
        }
        // With neither a course nor a tagged mode-2 item, the notification is cancelled.
        if (currentCourse != null) {
            PlayerNotification.getInstance().showCourse(currentCourse!!)
        } else if (playMode == 2 && sourceTag != null) {
            PlayerNotification.getInstance()
                .showCustom(sourceTag, isFirstItem, isLastItem, bookId ?: 0, extraTag)
        } else {
            PlayerNotification.getInstance().cancelNotification();
        }
    }

    /**
     * position is in milliseconds. The Float is truncated, so 1234.9 seeks to 1234.
     */
    fun seekTo(position: Float) {
        try {
            // Clearing savedPosition stops the next onIsPlayingChanged(true) from pulling playback
            // back to the original start.
            savedPosition = 0
            player!!.seekTo(position.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends an intent that carries only the action string, through the App instance. Receivers
     * tell loading, playing and stopped apart by the action alone.
     */
    fun broadcastAction(action: String) {
        val intent = Intent()
        intent.setAction(action)
        App.Companion.getInstance().sendBroadcast(intent)
    }


    /**
     * An error clears the pause and buffering flags, reports onError, stops the player if it was
     * set to play, and marks it not ready. resume() then stays a no-op until a new play call
     * rebuilds the source.
     */
    override fun onPlayerError(error: com.google.android.exoplayer2.ExoPlaybackException) {
        isPausedByUser = false
        isBuffering = false
        listener?.onError()
        if (player != null && player!!.getPlayWhenReady()) {
            try {
                player!!.stop()
            } catch (ignored: Exception) {
            }
        }
        try {
            if (player!!.getPlayWhenReady() || this.isResumePending) {
                try {
                    if (player!!.getPlayWhenReady()) {
                        player!!.stop()
                    }
                } catch (ignored: Exception) {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        isReady = false

        // The listener gets onStop after onError, and the stopped broadcast follows. Unlike
        // stop(), this keeps the listener and the current URL.
        listener?.onStop()
        broadcastAction(App.Companion.getActionStopped())
        if (currentCourse != null) {
            PlayerNotification.getInstance().showCourse(currentCourse!!)
        } else if (playMode == 2 && sourceTag != null) {
            PlayerNotification.getInstance()
                .showCustom(sourceTag, isFirstItem, isLastItem, bookId ?: 0, extraTag)
        } else {
            PlayerNotification.getInstance().cancelNotification();
        }
    }

    fun resume() {
        // Resume does nothing until onIsPlayingChanged(true) has marked the player ready. After an
        // error or a fresh startPlayback, it stays a no-op.
        if (isReady) {
            isPausedByUser = false
            isBuffering = false
            // Resume rebuilds the media source. The current position is stored first so that
            // onIsPlayingChanged(true) can seek back to it after the reload.
            savedPosition = player!!.getCurrentPosition().toInt()
            if (player != null) {
                player!!.seekTo(player!!.getCurrentPosition())
            }
            // The URI is rebuilt with the same proxy rule as startPlayback, from the stored
            // sourceType and currentUrl.
            val mp3Uri: Uri
            if (sourceType == 1) {
                mp3Uri = Uri.parse(App.Companion.getProxy()!!.getProxyUrl(currentUrl))
            } else {
                mp3Uri = Uri.parse(currentUrl)
            }
            player!!.prepare(createMediaSource(mp3Uri))

            // onStart is sent right away here, and again from onIsPlayingChanged(true) once
            // playback actually resumes.
            if (player != null) player!!.setPlayWhenReady(true)
            broadcastAction(App.Companion.getActionPlaying())
            listener?.onStart()
            if (currentCourse != null) {
                PlayerNotification.getInstance().showCourse(currentCourse!!)
            } else if (playMode == 2 && sourceTag != null) {
                PlayerNotification.getInstance()
                    .showCustom(sourceTag, isFirstItem, isLastItem, bookId ?: 0, extraTag)
            }
        }
    }

    /**
     * Despite its name, the parameter is ExoPlayer's isPlaying value. True means audio is actually
     * advancing, and this is the only place that sets isReady to true.
     */
    override fun onIsPlayingChanged(playWhenReady: Boolean) {
        if (playWhenReady) {
            isReady = true
            isResumePending = false
            isBuffering = false
            listener?.onStart()
            broadcastAction(App.Companion.getActionPlaying())
            // The offset is corrected only when it is non-zero and off by more than 200 ms. With
            // savedPosition 15000 and a position of 0, this seeks to 15000; at 15120 it leaves
            // playback alone.
            if (savedPosition > 0 && abs(player!!.getCurrentPosition() - savedPosition) > 200L) {
                player!!.seekTo(savedPosition.toLong())
            }
            // onStart and onResume both fire on every change to playing, including the first start
            // of a source.
            listener?.onResume()
            if (currentCourse != null) {
                PlayerNotification.getInstance().showCourse(currentCourse!!)
            } else if (playMode == 2 && sourceTag != null) {
                PlayerNotification.getInstance()
                    .showCustom(sourceTag, isFirstItem, isLastItem, bookId ?: 0, extraTag)
            } else {
                PlayerNotification.getInstance().cancelNotification();
            }

            // 播放期间每 20ms 刷新一次进度
            if (timer == null) {
                // No new timer is made while one exists, even if the player was replaced in
                // between.
                timer = Timer()
                timerTask = object : TimerTask() {
                    override fun run() {
                        handler.sendEmptyMessage(PROGRESS_MESSAGE)
                    }
                }
                // This ticks every 20 ms from the timer thread. The handler applies the update on
                // the main looper, and only while a listener and player exist and getPlayWhenReady()
                // is true.
                timer!!.schedule(timerTask, 0, 20)
            }
        } else if (timer != null) {
            // A message already queued is still handled, and it sends one more progress update if
            // playWhenReady is still true.
            timer!!.cancel()
            timer = null
        }
    }

    /**
     * Keeps the course first, so the course notification is shown, then plays its audio URL with
     * the given range and mode. A course without an audio URL is ignored.
     */
    fun playCourse(
        course: CourseBean, listener: PlaybackListener?,
        sourceType: Int, start: Int, end: Int, mode: Int
    ) {
        // When showRewardDialog() returns true, nothing is played and the current state is left as
        // it is.
        if (RewardVideoManager.instance.showRewardDialog()) return
        if (course.getAudioUrl() != null) {
            this.currentCourse = course
            playInternal(
                course.getAudioUrl()!!, listener, sourceType, start, end, mode, null,
                false, false, course.getBook_id()
            )
        }
    }

    fun playFile(
        filePath: String, listener: PlaybackListener?,
        sourceType: Int, start: Int, mode: Int
    ) {
        if (RewardVideoManager.instance.showRewardDialog()) return
        // Clearing the course lets the custom or cancelled notification branch apply. Passing end
        // -1 makes any start of 0 or more reseek on the same-audio path.
        this.currentCourse = null
        playInternal(filePath, listener, sourceType, start, -1, mode, null, false, false, null)
    }

    /**
     * Plays a tagged file with the custom notification. currentCourse is not cleared here, so a
     * course set earlier still wins in every notification branch.
     */
    fun playFileWithTag(
        filePath: String, listener: PlaybackListener?, start: Int,
        tag: String?,
        isFirstItem: Boolean, isLastItem: Boolean, bookId: Int?, extraTag: String?
    ) {
        if (RewardVideoManager.instance.showRewardDialog()) return
        // Only showCustom reads this value, and stop() leaves it unchanged when playInternal calls
        // it.
        this.extraTag = extraTag
        // Source type 1 routes this file through the proxy, and mode 2 selects the word speed and
        // the custom notification.
        playInternal(
            filePath,
            listener,
            1,
            start,
            -1,
            2,
            tag,
            isFirstItem,
            isLastItem,
            bookId
        )
    }

    /**
     * Stops playback, gives up audio focus and detaches the current caller. The player object is
     * not released here; playInternal releases it on the next play.
     */
    fun stop() {
        isResumePending = false
        isBuffering = false
        (App.Companion.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            .abandonAudioFocus(focusChangeListener)

        try {
            // The player is stopped only if it was set to play, so a paused player keeps its
            // source.
            if (player != null && player!!.getPlayWhenReady()) {
                player!!.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even if stopping throws, so the current listener hears onStop before it is
            // detached.
            listener?.onStop()
            broadcastAction(App.Companion.getActionStopped())

            if (timer != null) {
                timer!!.cancel()
                timer = null
            }
            currentUrl = ""
            currentCourse = null
            listener = null

            sourceTag = null
            bookId = null
        }
        // The finally block has just cleared the course and the tag, so this reaches
        // cancelNotification().
        if (currentCourse != null) {
            PlayerNotification.getInstance().showCourse(currentCourse!!)
        } else if (playMode == 2 && sourceTag != null) {
            PlayerNotification.getInstance()
                .showCustom(sourceTag, isFirstItem, isLastItem, bookId ?: 0, extraTag)
        } else {
            PlayerNotification.getInstance().cancelNotification();
        }
    }

    /**
     * Only the buffering and ended states are handled here. Readiness and playing are tracked
     * through onIsPlayingChanged.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            // Buffering only sets the flag. The flag is cleared again by onIsPlayingChanged(true),
            // pause, stop, or an error.
            Player.STATE_BUFFERING -> {
                isBuffering = true
                listener?.onBuffering()
            }

            // The ended state is treated as completion. The broadcast and notification go out first,
            // then onStop and onCompletion, in that order.
            Player.STATE_ENDED -> {
                isBuffering = false
                broadcastAction(App.Companion.getActionStopped())
                if (currentCourse != null) {
                    PlayerNotification.getInstance().showCourse(currentCourse!!)
                } else if (playMode == 2 && sourceTag != null) {
                    PlayerNotification.getInstance()
                        .showCustom(sourceTag, isFirstItem, isLastItem, bookId ?: 0, extraTag)
                } else {
                    PlayerNotification.getInstance().cancelNotification()
                }
                listener?.onStop()
                listener?.onCompletion()
            }

            else -> {}
        }
    }

    /**
     * Each call builds new data source factories from the app context and a fixed user-agent.
     * ExoPlayer's Util infers the content type from the URI.
     */
    fun createMediaSource(uri: Uri): MediaSource {
        val mediaSource: MediaSource
        // DASH and SmoothStreaming get their own sources, and any other type gets a progressive
        // source. All three share the same user-agent data source.
        when (Util.inferContentType(uri)) {
            C.TYPE_DASH -> {
                val dataSourceFactory = DefaultDataSourceFactory(
                    App.Companion.getInstance().getApplicationContext(),
                    DefaultHttpDataSourceFactory(
                        Util.getUserAgent(
                            App.Companion.getInstance().getApplicationContext(),
                            "HighEnglish-android"
                        )
                    )
                )
                mediaSource = DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            }

            C.TYPE_SS -> {
                val dataSourceFactory = DefaultDataSourceFactory(
                    App.Companion.getInstance().getApplicationContext(),
                    DefaultHttpDataSourceFactory(
                        Util.getUserAgent(
                            App.Companion.getInstance().getApplicationContext(),
                            "HighEnglish-android"
                        )
                    )
                )
                mediaSource = SsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri)
            }

            else -> {
                val dataSourceFactory = DefaultDataSourceFactory(
                    App.Companion.getInstance().getApplicationContext(),
                    DefaultHttpDataSourceFactory(
                        Util.getUserAgent(
                            App.Companion.getInstance().getApplicationContext(),
                            "HighEnglish-android"
                        )
                    )
                )
                mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            }
        }

        return mediaSource
    }

    /**
     * Returns the last mode set by playInternal or startPlayback.
     */
    val mode: Int
        get() = playMode

    fun getCourse(): CourseBean? {
        return currentCourse
    }

    fun getCurrentUrl(): String? {
        return currentUrl
    }

    /**
     * Null only when no player exists. The millisecond position is narrowed to Int.
     */
    val currentPositionMs: Int?
        get() = if (player != null) player!!.getCurrentPosition().toInt() else null
    fun getSentenceSpeedNow(): Float {
        return sentenceSpeed
    }

    fun getWordSpeedNow(): Float {
        return wordSpeed
    }

    /**
     * Loading changes are not used. Buffering comes from onPlayerStateChanged instead.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
    }

    companion object {
        private var instance: AudioPlayer? = null
        /**
         * The message code that the timer posts and the handler checks.
         */
        private const val PROGRESS_MESSAGE = 8888

        /**
         * Synchronized, so concurrent first calls create only one instance and one ExoPlayer.
         */
        @Synchronized
        fun getInstance(): AudioPlayer {
            if (instance == null) {
                instance = AudioPlayer()
            }
            return instance!!
        }

        /**
         * Both permanent and transient loss call stop(), which also detaches the listener, so even
         * a short loss ends playback instead of pausing it. Other focus changes are ignored.
         */
        private fun handleFocusChange(player: AudioPlayer, focusChange: Int) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                player.stop()
            }
        }
    }

}
