/*
 * Shows a Doric component for an activity banner and keeps a countdown running locally until its
 * script is ready. bindConfig stores the bundle name, component name and ext JSON, reads
 * countDownTime from that JSON and starts a one-second timer that lowers it. The first attach to a
 * window loads the bundle. When the bundle arrives, the timer stops, the remaining countDownTime
 * is written back into the ext JSON, and the panel is configured with the script, so the component
 * starts from the time actually left.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class BriralioActivityPanel(context: Context) : DoricPanel(context) {

    private var bundleName: String? = null
    private var componentName: String? = null
    private var extJson: String? = null
    private var timerDisposable: Disposable? = null
    /**
     * Limits loadBundle to the first attach, so detaching and reattaching the panel does not load
     * or configure it again.
     */
    private var firstAttach = true
    /**
     * Milliseconds left; each tick subtracts 1000 and clamps the result at 0.
     */
    private var countDownTime: Long = 0

    init {
        AppMethodBeat.i(10766)
        AppMethodBeat.o(10766)
    }

    fun bindConfig(bundleName: String?, componentName: String?, extJson: String?) {
        if (PatchDispatcher.dispatch(arrayOf(bundleName, componentName, extJson), this, false, 2741, 0).isSupported) {
            return
        }

        AppMethodBeat.i(10760)
        this.bundleName = bundleName
        this.componentName = componentName
        this.extJson = extJson
        // If extJson cannot be parsed or lacks a numeric countDownTime, the exception is swallowed
        // and no timer starts.
        try {
            val ext = JSONObject(extJson)
            countDownTime = ext.getLong("countDownTime")
            startCountDown()
        } catch (e: JSONException) {
        }
        AppMethodBeat.o(10760)
    }

    override fun onAttachedToWindow() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2741, 1).isSupported) {
            return
        }

        AppMethodBeat.i(10761)
        super.onAttachedToWindow()
        if (firstAttach) {
            firstAttach = false
            loadBundle()
        }
        AppMethodBeat.o(10761)
    }

    private fun loadBundle() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2741, 2).isSupported) {
            return
        }

        AppMethodBeat.i(10763)
        DoricJSLoaderManager.getInstance().loadJSBundle(bundleName).setCallback(object : AsyncResult.Callback<String> {
            override fun onFinish() {}

            override fun onError(e: Throwable) {
                // A failed load stops the timer and leaves the panel unconfigured.
                timerDisposable?.dispose()
            }

            override fun onResult(s: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(s), this, false, 2739, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(10669)
                // Stopping the timer first freezes countDownTime at the value handed to the
                // component.
                timerDisposable?.dispose()
                try {
                    // Example: ext {"countDownTime":60000} is bound and the script returns after
                    // three ticks, so 57000 is written back before config. If extJson cannot be
                    // parsed, it is passed on unchanged.
                    val ext = JSONObject(extJson)
                    ext.put("countDownTime", countDownTime)
                    extJson = ext.toString()
                } catch (e: JSONException) {
                }
                config(s, componentName, extJson)
                AppMethodBeat.o(10669)
            }
        })
        AppMethodBeat.o(10763)
    }

    private fun startCountDown() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2741, 3).isSupported) {
            return
        }

        AppMethodBeat.i(10764)
        // Disposing the previous timer keeps repeated bindConfig calls from stacking several
        // timers on the same countDownTime.
        timerDisposable?.dispose()
        // interval emits its first value after one second, and ticks are observed on the main
        // thread.
        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(d), this, false, 2740, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(10738)
                timerDisposable = d
                AppMethodBeat.o(10738)
            }

            override fun onNext(aLong: Long) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(aLong), this, false, 2740, 1).isSupported) {
                    return
                }

                AppMethodBeat.i(10740)
                countDownTime -= 1000
                if (countDownTime < 0) countDownTime = 0
                AppMethodBeat.o(10740)
            }

            override fun onError(e: Throwable) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(e), this, false, 2740, 2).isSupported) {
                    return
                }

                AppMethodBeat.i(10744)
                AppMethodBeat.o(10744)
            }

            override fun onComplete() {}
        })
        AppMethodBeat.o(10764)
    }
}
