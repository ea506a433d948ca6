/*
 * Measures frame rate by counting Choreographer frames between one-second Handler ticks on the
 * main looper. doFrame adds one frame and reposts itself, so counting goes on until stop removes
 * it. Each tick stores the count minus one as fps, reports it to the observer and resets the
 * count. start and stop drive both loops together.
 */
package com.ixrovio.live.liveroom.common.monitor

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

class LiveFpsMonitor private constructor() : Choreographer.FrameCallback {
    companion object {
        /**
         * Synchronized lazy creation, so the Handler and Choreographer are set up on the thread
         * that first reads instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LiveFpsMonitor()
        }
        val instance: LiveFpsMonitor by instanceLazy
    }

    private var frameCount = 0

    /**
     * 得到当前设备的 fps (每秒显示的帧数)
     */
    var fps = 0
        private set

    private var observeCallback: FpsObserveCallback? = null

    private val handler = Handler(Looper.getMainLooper())
    private val fpsRunnable = FpsRunnable()

    /**
     * Choreographer is per thread, so frames are counted on the Looper thread that first creates
     * the instance.
     */
    private var choreographer: Choreographer? = Choreographer.getInstance()

    /**
     * Runs on the main looper once per second and closes the current counting window.
     */
    private inner class FpsRunnable : Runnable {
        override fun run() {
            // 统计到的帧数减一作为 fps
            fps = frameCount - 1

            // 数据回调
            observeCallback?.onFpsUpdate(fps)

            // Resetting after reporting makes each window count only its own frames.
            frameCount = 0

            // 每隔一秒调用一次
            handler.postDelayed(this, 1000)
        }
    }

    fun start() {
        // 每隔一秒调用一次
        handler.postDelayed(fpsRunnable, 1000)
        choreographer?.postFrameCallback(this)
    }

    fun stop() {
        // 数据清零
        frameCount = 0
        // Cleared so a stopped monitor reads 0 rather than the last measured rate.
        fps = 0

        // 移除消息，停止监控
        handler.removeCallbacks(fpsRunnable)
        choreographer?.removeFrameCallback(this)
    }

    /**
     * Example: 61 callbacks in a window give fps = 60 when the runnable fires.
     */
    override fun doFrame(frameTimeNanos: Long) {
        frameCount += 1
        choreographer?.postFrameCallback(this)
    }

    interface FpsObserveCallback {
        fun onFpsUpdate(fps: Int)
    }
}
