/*
 * Keeps one shared audio player so only one clip plays at a time, and reports its state to a
 * single view that is held only through a weak reference. play() stops any earlier playback,
 * records the tag and view, and builds a new player only after the session delegate grants
 * playback. Player callbacks set isReady and post a message code to a handler on the main looper.
 * The handler resets on error or completion, and it sends the view a start call and then progress
 * calls every 150 ms. stopPlayback() tears all of this down.
 */
package com.bx.media.video

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.slkmedia.mediaplayer.AudioPlayer
import android.slkmedia.mediaplayer.AudioPlayerListener
import com.bx.media.session.IAudioSessionDelegate
import com.bx.media.session.SessionDelegateManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil
import java.lang.ref.WeakReference

/**
 * 单例音频播放器，防止多个实例播放混乱
 */
object AudioManager {
    private const val TAG = "AudioViewer"
    /**
     * Created only inside the session callback in play() and set to null by stopPlayback(). The
     * handler's progress ticks stop rescheduling once it is null.
     */
    var player: AudioPlayer? = null
    var isReady = false
    var currentTagId: String? = null
    private var viewRef: WeakReference<IPlayerView>? = null

    /**
     * Callbacks only update isReady and post a code, so all view notifications happen later on the
     * main looper.
     */
    private val audioListener: AudioPlayerListener by lazy {
        object : AudioPlayerListener {
            override fun onPrepared() {
                isReady = true
                handler.sendEmptyMessage(3)
            }

            override fun OnSeekComplete() {
                //ignore
            }

            override fun onCompletion() {
                isReady = false
                handler.sendEmptyMessage(5)
            }

            override fun onInfo(what: Int, extra: Int) {
                //ignore
            }

            override fun onError(what: Int, extra: Int) {
                isReady = false
                handler.sendEmptyMessage(2)
            }
        }
    }

    private val sessionDelegate: IAudioSessionDelegate by lazy {
        SessionDelegateManager.createAudioSessionDelegate()
    }

    @JvmStatic
    fun stopPlayback(abandonFocus: Boolean) {
        viewRef?.get()?.onComplete()
        viewRef = null
        player?.setListener(null)
        currentTagId = null
        player = null
        handler.removeMessages(4)
        try {
            sessionDelegate.stop(abandonFocus)
            sessionDelegate.onRelease()
        } catch (e: Exception) {
            LogUtil.e(TAG, "stop error:${e.message}")
        }
    }

    fun stop(abandonFocus: Boolean = true) {
        stopPlayback(abandonFocus)
    }

    fun attachView(iPlayerView: IPlayerView) {
        // Replaces the reference only when a different view (by equals) is passed.
        if (viewRef?.get() != iPlayerView) {
            //如果是不是同一个父UI，重新关联
            viewRef = WeakReference(iPlayerView)
        }
    }

    interface IPlayerView {
        fun onStart(progress: Long, duration: Long)
        fun onProgress(progress: Long, duration: Long)
        fun onComplete()
    }

    // 2: error, 3: prepared, 4: progress tick, 5: completion
    internal val handler: Handler by lazy {
        Handler(Looper.getMainLooper()) {
            when (it.what) {
                // Resets only while a player is still set, so a queued message that arrives after
                // stopPlayback() does nothing.
                2, 5 -> {
                    if (player != null) {
                        reset()
                    }
                    return@Handler true
                }
                3 -> {
                    // Anchors progress at the moment of preparation. Removing any pending tick
                    // first keeps only one tick chain running.
                    startTime = SystemClock.elapsedRealtime() - 0
                    handler.removeMessages(4)
                    handler.sendEmptyMessageDelayed(4, 150)
                    if (player != null) {
                        notifyStart(0, player?.durationMs ?: -1)
                    }
                    return@Handler true
                }
                4 -> {
                    // Progress is wall-clock time since prepare, not the player's position. For
                    // example, prepared at 10,000 ms and ticked at 10,450 ms gives 450.
                    val currentTime = SystemClock.elapsedRealtime() - startTime
                    handler.removeMessages(4)
                    if (player != null) {
                        // The tick chain continues only while a player exists, so stopPlayback()
                        // ends it.
                        handler.sendEmptyMessageDelayed(4, 150)
                        notifyProgress(currentTime, player?.durationMs ?: -1)
                    }
                    return@Handler true
                }
                else -> {
                    return@Handler true
                }
            }
        }
    }

    private var startTime = 0L

    internal fun reset() {
        stopPlayback(true)
        handler.removeMessages(4)
    }

    fun getCurrentPosition(): Long {
        return player?.currentPositionMs ?: 0
    }

    fun getDuration(): Long {
        return player?.durationMs ?: 0
    }

    internal fun notifyStart(progress: Long, duration: Long) {
        viewRef?.get()?.onStart(progress, duration)
    }

    internal fun notifyProgress(progress: Long, duration: Long) {
        viewRef?.get()?.onProgress(progress, duration)
    }

    fun isCurrentTag(tagId: String?): Boolean {
        // A null or empty tag never matches.
        return !tagId.isNullOrEmpty() && currentTagId == tagId
    }

    @Suppress("DEPRECATION")
    fun play(
        iPlayerView: IPlayerView,
        tagId: String?,
        url: String?
    ) {
        // Stopping first gives the previous view onComplete and releases the old session before
        // the new tag and view are stored.
        stopPlayback(true)

        currentTagId = tagId

        handler.removeMessages(4)

        viewRef = WeakReference(iPlayerView)
        // An empty url ends playback at once without requesting a session.
        if (url.isNullOrEmpty()) {
            reset()
            return
        }
        sessionDelegate.startPlayback(true, true) {
            // The new player is built only when the session delegate reports success.
            if (it) {
                player = AudioPlayer()
                sessionDelegate.setPlayer(player)
                player?.setListener(audioListener)
               player?.let {
                   try {
                       isReady = true
                       it.setDataSource(url)
                       handler.sendEmptyMessage(1)
                   } catch (e: Exception) {
                       isReady = false
                       reset()
                   }
               }
            }
            return@startPlayback false
        }
    }
}
