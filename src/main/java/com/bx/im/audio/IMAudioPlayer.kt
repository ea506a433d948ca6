/*
 * Wraps a native AudioPlayer and an audio-session delegate to play the currently set IMPlayable
 * and pass its events to a PlayListener. A caller sets the playable and listener, then calls
 * start. Start creates the player if needed, sets the data source and asks the session delegate to
 * begin prepared playback. onPrepared then starts a main-thread handler loop that reports the
 * position about once a second. Completion, error, stop and release cancel that loop. Release also
 * drops the player and listener, so a later start builds a new player and needs the listener set
 * again.
 */
package com.bx.im.audio

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.slkmedia.mediaplayer.AudioPlayer
import android.slkmedia.mediaplayer.AudioPlayerListener
import com.bx.media.session.IAudioSessionDelegate
import com.bx.media.session.SessionDelegateManager
import com.velvatra.util.log.LogUtil

class IMAudioPlayer : AudioPlayerListener {
    private companion object{
        private const val MSG_UPDATE_PROGRESS = 1
        private const val UPDATE_PROGRESS_INTERVAL = 1000L
    }

    private var player:AudioPlayer ? = null
    private var playable:IMPlayable<*>? = null
    private var listener: PlayListener? = null
    private val sessionDelegate: IAudioSessionDelegate = SessionDelegateManager.createAudioSessionDelegate()

    /**
     * Runs on the main looper, so timed progress reaches the listener on the main thread;
     * returning true marks each message as handled.
     */
    private val handler = Handler(Looper.getMainLooper(),Handler.Callback {message: Message ->
            if (message.what == MSG_UPDATE_PROGRESS) {
                this@IMAudioPlayer.scheduleProgressUpdate()
            }
            true
        })

    fun setPlayable(playable: IMPlayable<*>) {
        this.playable = playable
    }

    fun setListener(listener: PlayListener?) {
        this.listener = listener
    }


    /**
     * Reports the new position as soon as a seek completes, instead of waiting for the next timed
     * tick.
     */
    override fun OnSeekComplete() {
        listener?.onProgress(playable, (player?.currentPositionMs ?: 0L).toInt())
    }

    fun getCurrentPosition():Int{
        // Gives 0 when no player exists; the position is in milliseconds, truncated to Int.
        return  (player?.currentPositionMs ?: 0L).toInt()
    }

    override fun onInfo(i: Int, i1: Int) {
    }

    fun initPlayer() {
        player = AudioPlayer()
        player?.setListener(this@IMAudioPlayer)
        player?.setIsAudioProgressUpdate(true)
        sessionDelegate.setPlayer(player)
    }

    fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    // Reports the current position and reschedules itself every second.
    private fun scheduleProgressUpdate() {
        // Clearing pending ticks first keeps a single loop alive even if this runs again before
        // the next tick.
        handler.removeMessages(MSG_UPDATE_PROGRESS)
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, UPDATE_PROGRESS_INTERVAL)
        listener?.onProgress(playable, (player?.currentPositionMs ?: 0L).toInt())
    }


    fun release() {
        handler.removeMessages(MSG_UPDATE_PROGRESS)
        try {
            sessionDelegate.onRelease()
        } catch (e: Exception) {
            LogUtil.e("IMAudioPlayer", "release error, message:" + e.message + ", data:" + playable)
        }finally {
            player = null
            listener = null
        }
    }

    fun start(isUserClick:Boolean) {
        if (player == null) {
            this@IMAudioPlayer.initPlayer()
        }
        // Cancels any tick loop left from the previous playable before the new source is prepared.
        handler.removeMessages(MSG_UPDATE_PROGRESS)
        try {
            player?.setDataSource(playable?.url)
            // The callback reports an error to the listener when the delegate passes false, and it
            // returns false in every case.
            sessionDelegate.startPlayback(
                    isPrepare = true,
                    isShowSuspendAlert = isUserClick,
                    callback = {
                        if (!it){
                            listener?.onError(playable,"Audio Session onPlay blocked")
                        }
                        false
                    }
            )
        } catch (e: Exception) {
            LogUtil.e("IMAudioPlayer", "start error, message:" + e.message + ", data:" + playable)
            listener?.onError(playable, "start error, message:" + e.message)
        }
    }

    fun stop(){
        handler.removeMessages(MSG_UPDATE_PROGRESS)
        try {
            // Only IllegalStateException is caught and logged here; any other exception from the
            // delegate reaches the caller.
            sessionDelegate.stop(true)
        } catch (e: IllegalStateException) {
            LogUtil.e("IMAudioPlayer", "stop error, message:" + e.message + ", data:" + playable)
        }
    }

    override fun onCompletion() {
        handler.removeMessages(MSG_UPDATE_PROGRESS)
        listener?.onComplete(playable)
    }

    override fun onError(what: Int, extra: Int) {
        handler.removeMessages(MSG_UPDATE_PROGRESS)
        // Joins the two codes into text; for example, what=1 and extra=-1004 give "1,code-1004".
        listener?.onError(playable, "$what,code$extra")
    }

    override fun onPrepared() {
        listener?.onPrepared(playable)
        scheduleProgressUpdate()
    }

}
