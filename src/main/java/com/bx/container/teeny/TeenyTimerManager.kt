/*
 * Counts time for youth mode and reports it to the server about once a minute, and the server
 * decides whether use may go on. A Handler on the main looper drives both jobs. Message 1 re-arms
 * every 60 seconds while running to flush and report. Message 2 fires a pending limit tip that
 * stops the timer and opens the status page. start and stop toggle the running flag, and the
 * foreground and background callbacks pause and resume counting without dropping the lifecycle
 * listener. usedSecond is shared by the accumulator and the report, which zeroes it on success.
 */
package com.bx.container.teeny

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.net.params.RequestParam
import com.bx.repository.net.RxSchedulers
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.app.AppLifecycleManager

object TeenyTimerManager : AppLifecycleManager.AppStatusListener {

    // 启动计时
    private var running: Boolean = false
    /**
     * Seconds counted since the last report the server accepted.
     */
    private var usedSecond = 0
    /**
     * Wall-clock millis at which counting last resumed or was last folded into usedSecond.
     */
    private var lastTickTime: Long = 0

    @delegate:SuppressLint("HandlerLeak")
    val handler: Handler by lazy {
        // Bound to the main looper, so both message cases, including the navigation, run on the
        // main thread.
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                AppMethodBeat.i(27416)
                when (msg.what) {
                    1 -> {
                        // Checking running again means a tick that arrives after stop does not
                        // re-arm itself.
                        if (running) {
                            flushUsedTime()
                            sendEmptyMessageDelayed(1, 60 * 1000)
                        }
                    }
                    2 -> {
                        LuxToast.showShort(msg.obj?.toString())
                        stop()
                        // Navigation is skipped when TeenyModeActivity is already the current
                        // activity.
                        if (AppLifecycleManager.getInstance().currentActivity !is TeenyModeActivity) {
                            ARouter.getInstance().build("/teeny/status").greenChannel().navigation()
                        }
                    }
                    else -> super.handleMessage(msg)
                }
                AppMethodBeat.o(27416)
            }
        }
    }

    private fun accumulateUsedTime() {
        AppMethodBeat.i(27449)
        // Whole seconds since lastTickTime are added and the fraction is dropped: 90,500 ms
        // elapsed adds 90, and the remaining 500 ms is lost because lastTickTime is reset to now.
        usedSecond += ((System.currentTimeMillis() - lastTickTime) / 1000).toInt()
        lastTickTime = System.currentTimeMillis()
        AppMethodBeat.o(27449)
    }

    fun start(isForeground: Boolean = false) {
        AppMethodBeat.i(27436)
        if (!running) {
            running = true
            lastTickTime = System.currentTimeMillis()
            handler.sendEmptyMessageDelayed(1, 60 * 1000)
            // onForeground passes true, so the listener that is already registered is not added a
            // second time.
            if (!isForeground) {
                AppLifecycleManager.getInstance().addListener(this)
            }
        }
        AppMethodBeat.o(27436)
    }

    fun stop(isBackground: Boolean = false) {
        AppMethodBeat.i(27440)
        if (running) {
            running = false
            handler.removeMessages(1)
            accumulateUsedTime()
            // When the app goes to the background the listener is kept, so onForeground can
            // restart the timer; only an explicit stop detaches it.
            if (!isBackground) {
                AppLifecycleManager.getInstance().removeListener(this)
            }
        }
        AppMethodBeat.o(27440)
    }

    fun flushUsedTime() {
        AppMethodBeat.i(27451)
        accumulateUsedTime()
        reportTime()
        AppMethodBeat.o(27451)
    }

    fun reportTimeAtTeenyPage() {
        AppMethodBeat.i(27453)
        reportTime(true)
        AppMethodBeat.o(27453)
    }

    @SuppressLint("CheckResult")
    private fun reportTime(isAtTeenyStatePage: Boolean = false) {
        AppMethodBeat.i(27455)
        // Posts usedSecond to the server; the response decides whether youth use may continue.
        ApiServiceManager.getInstance().obtainService(TeenyTimerRepo::class.java)
                .reportUsedTime(RequestParam.paramBuilder()
                        .put("usedSecond", usedSecond)
                        .build().requestBody)
                .compose(RxSchedulers.flowableTransformer())
                .subscribe(object : ResultSubscriber<TeenyUsedTime>() {
                    override fun onSuccesses(t: TeenyUsedTime?) {
                        AppMethodBeat.i(27428)
                        super.onSuccesses(t)
                        // usedSecond is zeroed only when the server acknowledges it, so after a
                        // failed request the time is sent with the next report.
                        usedSecond = 0
                        t?.apply {
                            if (canContinueUse == true) {
                                // Schedules the limit tip remainSecond seconds from now; a null
                                // remainSecond schedules nothing.
                                remainSecond?.let { sendTipMessageDelayed(notCanUseTip, it) }
                                // 服务端认定青少年模式可以继续使用，则跳转到首页，重新启动定时器
                                if (isAtTeenyStatePage) {
                                    ARouter.getInstance().build("/main/entry")
                                            .withBoolean("fromTeenMode", true)
                                            .greenChannel().navigation()
                                    start()
                                }
                            } else {  // 服务端认定青少年模式不可以继续使用
                                // Cancels any pending tip before stopping, so message 2 cannot
                                // fire after the timer has stopped.
                                handler.removeMessages(2)
                                stop()
                                LuxToast.showShort(notCanUseTip)
                                if (!isAtTeenyStatePage) {
                                    ARouter.getInstance().build("/main/entry")
                                            .withBoolean("fromTeenMode", true)
                                            .greenChannel().navigation()
                                }
                            }
                        }
                        AppMethodBeat.o(27428)
                    }

                })
        AppMethodBeat.o(27455)
    }

    fun sendTipMessageDelayed(tips: String?, delay: Int) {
        AppMethodBeat.i(27459)
        // Only one tip stays pending, because each call replaces the previous one.
        handler.removeMessages(2)
        val msg = Message.obtain(handler, 2, tips)
        // Seconds are converted to millis as a Long so large delays cannot overflow Int; 300
        // becomes 300,000 ms.
        handler.sendMessageDelayed(msg, delay * 1000L)
        AppMethodBeat.o(27459)
    }

    override fun onForeground() {
        AppMethodBeat.i(27444)
        start(true)
        AppMethodBeat.o(27444)
    }

    override fun onBackground() {
        AppMethodBeat.i(27446)
        stop(true)
        AppMethodBeat.o(27446)
    }

    override fun onAppStatusChanged() {
    }
}
