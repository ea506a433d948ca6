/*
 * Keeps the state shared by concrete players: the current url and mode, a PlayerStatus, a
 * PlayerMonitor and three listener lists. prepare, reached through play, records the source, sets
 * PREPARE, restarts the monitor timer and tells state listeners. stop disposes the timer, sets
 * IDLE and tells them again. The timer hands the same monitor object to live listeners on the main
 * thread, so whatever fills its fields is seen on the next tick. release stops the player and then
 * empties every listener list, so listeners must be added again afterwards.
 */
package com.velvatra.superplayer

import com.velvatra.superplayer.data.StreamType
import com.velvatra.util.log.LogUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

abstract class AbsSuperPlayer : ISuperPlayer {

    protected val tag: String

    /**
     * Copy-on-write lists let a listener add or remove itself inside a callback while forEach
     * walks a snapshot.
     */
    var stateListeners: MutableList<IPlayerStateListener> = CopyOnWriteArrayList()
    var liveListeners: MutableList<ILiveListener> = CopyOnWriteArrayList()
    var vodListeners: MutableList<IVodListener> = CopyOnWriteArrayList()
    /**
     * 当前状态
     */
    var url: String
    var mode: Int
    var status = PlayerStatus.IDLE
    var streamType = StreamType.UNKNOWN
    val monitor = PlayerMonitor()
    var muted: Boolean? = false
    var timerDisposable: Disposable? = null
    var playProgress: Long = 0L
    var prepareTime: Long = 0L
    var scene: Int = 0


    init {
        tag = this.javaClass.simpleName
        url = ""
        // -1: no stream mode set yet
        mode = -1
    }

    override fun onIdle(scene: Int) {
        this.scene = scene
        status = PlayerStatus.IDLE
        LogUtil.log(tag, "callback----onIdle")
        stateListeners.forEach { it?.onIdle() }
    }

    /**
     * Both must match, so the same url in another mode counts as a different source.
     */
    fun isSameSource(url: String, mode: Int): Boolean {
        return this.url == url && this.mode == mode
    }

    open fun prepare(url: String, mode: Int, refresh: Boolean) {
        this.url = url
        this.mode = mode
        status = PlayerStatus.PREPARE
        startProgressTimer()
        LogUtil.log(tag, "callback----onPreparing")
        stateListeners.forEach { it?.onPreparing() }
    }

    fun startProgressTimer() {
        prepareTime = System.currentTimeMillis()
        // Disposing first keeps only one interval alive when prepare is called again.
        timerDisposable?.dispose()
        // pushes the current monitor to the live listeners every 2 seconds
        timerDisposable = Flowable.interval(0, 2000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    liveListeners.forEach { it?.onMonitor(monitor) }
                }
    }

    /** Plays a source: the core player prepares it, then starts it. */
    override fun play(url: String, mode: Int, refresh: Boolean) {
        prepare(url, mode, refresh)
    }

    /** Stops the source; the player goes back to idle. */
    override fun stop(clearLastFrame: Boolean) {
        timerDisposable?.dispose()
        status = PlayerStatus.IDLE
        stateListeners.forEach { it?.onIdle() }
    }

    override fun release() {
        stop(true)
        stateListeners.clear()
        liveListeners.clear()
        vodListeners.clear()
    }

    /**
     * Nothing in this class sets PLAYING, so this stays false until a subclass does.
     */
    override fun isPlaying(): Boolean = status == PlayerStatus.PLAYING

    /**
     * Returns -1 until the first prepare.
     */
    override fun getPlayType(): Int = mode

    override fun addPlayerStateListener(listener: IPlayerStateListener) {
        // The contains check keeps a listener from being called twice per event.
        if (!stateListeners.contains(listener)) stateListeners.add(listener)
    }

    override fun removePlayerStateListener(listener: IPlayerStateListener) {
        stateListeners.remove(listener)
    }

    override fun addLiveListener(listener: ILiveListener) {
        if (!liveListeners.contains(listener)) liveListeners.add(listener)
    }

    override fun addVodListener(listener: IVodListener) {
        if (!vodListeners.contains(listener)) vodListeners.add(listener)
    }
}
