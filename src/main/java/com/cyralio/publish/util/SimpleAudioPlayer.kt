/*
 * Holds at most one MediaPlayer at a time, which loadFile replaces and play starts. While it
 * plays, a main-thread runnable reports the position every 100 ms; pause or releasePlayer cancels
 * it. After a failed load there is no player, so play, pause and seekTo do nothing.
 */
package com.cyralio.publish.util

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper

/**
 * Plays one local audio file and reports the play position (ms) to its listener while it plays.
 * A file that can't be opened leaves the player silent.
 */
class SimpleAudioPlayer {
    private var player: MediaPlayer? = null
    private var listener: Listener? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reschedules itself only while the player is playing, so the reports stop on their own when
     * playback ends.
     */
    private val progress = object : Runnable {
        override fun run() {
            val current = player ?: return
            if (current.isPlaying) {
                listener?.onPositionChanged(current.currentPosition)
                handler.postDelayed(this, 100)
            }
        }
    }

    fun loadFile(path: String) {
        // Releasing first means a second load never leaves an earlier player running or polling.
        releasePlayer()
        val created = MediaPlayer()
        player = try {
            created.apply {
                setDataSource(path)
                prepare()
            }
        } catch (e: Exception) {
            // The half-built player is released here, because player stays null and nothing else
            // holds it.
            created.release()
            null
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun isPlaying(): Boolean = player?.isPlaying == true

    fun play() {
        val current = player ?: return
        current.start()
        // Removing before posting keeps a repeated play from running two polling loops at once.
        handler.removeCallbacks(progress)
        handler.post(progress)
    }

    fun pause() {
        handler.removeCallbacks(progress)
        player?.takeIf { it.isPlaying }?.pause()
    }

    fun seekTo(position: Int) {
        // Negative positions are clamped to 0. A position past the end goes to MediaPlayer
        // unchanged.
        player?.seekTo(position.coerceAtLeast(0))
    }

    fun releasePlayer() {
        handler.removeCallbacks(progress)
        player?.release()
        player = null
    }

    interface Listener {
        fun onPositionChanged(position: Int)
    }
}
