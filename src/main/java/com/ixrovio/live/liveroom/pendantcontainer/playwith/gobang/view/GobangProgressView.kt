/*
 * Simulated loading bar: startLoading shows the view and, every 200 ms on the main thread, adds a
 * random 0 to 9 to progressCount and updates the bar and title. Progress holds below 100 until
 * complete() sets finished and sets the count to 100; the next tick then shows 100%, stops the
 * timer, hides the view and passes the tick index to the end callback. Detaching while the timer
 * runs disposes it and marks the load interrupted, and reattaching restarts it with the saved
 * progress, finished flag and visibility.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class GobangProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var progressCount = 10
    var disposable: Disposable? = null
    private var finished = false
    private var loadingCallBack: ((Long) -> Unit)? = null
    private var interrupted = false
    /**
     * This does not stop the timer; completion happens on the next tick, at most 200 ms later.
     */
    fun complete() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 5798, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57636);
        LogUtil.e("StmNewGobangLinkComponent", progressCount.toString())
        finished = true
        progressCount = 100
        AppMethodBeat.o(57636);

    }

    init {
        AppMethodBeat.i(57638);
        LayoutInflater.from(context).inflate(R.layout.live_gobang_preload_loading_view, this, true)
        AppMethodBeat.o(57638);
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
            interrupted = true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val callBack = loadingCallBack
        // Only a load stopped by detach is resumed; one that finished or never started is left
        // alone.
        if (!interrupted || callBack == null) return
        // State is saved first because startLoading resets count to 10, finished to false and
        // visibility to VISIBLE; the restore lands before the first tick, which observeOn posts to
        // the main thread after this method returns.
        val count = progressCount
        val done = finished
        val shown = visibility
        startLoading(callBack)
        progressCount = count
        finished = done
        visibility = shown
    }

    fun startLoading(endCallBack: (Long) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(endCallBack), this, false, 5798, 1).isSupported) {
            return
        }
        AppMethodBeat.i(57637);
        visibility = VISIBLE
        progressCount = 10
        finished = false
        loadingCallBack = endCallBack
        interrupted = false
        val bar = requireViewById<ProgressBar>(R.id.preloadProgressBar)
        bar.progress = progressCount
        disposable?.dispose()
        // Int.MAX_VALUE emissions with no initial delay keep ticking until disposed; the old
        // subscription is disposed just above so two timers never drive the same bar.
        disposable = Flowable.intervalRange(
            0L, Int.MAX_VALUE.toLong(), 0L, 200L, TimeUnit.MILLISECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<Long> {
                override fun accept(o: Long) = updateProgress(o)

                private fun updateProgress(l: Long) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(l), this, false, 5797, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57635);
                    val nextInt = Random.nextInt(0, 10)
                    // Example: at 95 with nextInt 7, an unfinished load stays at 95 and a finished
                    // one caps at 100; with nextInt 3 both reach 98.
                    if (progressCount + nextInt >= 100 && finished) {
                        progressCount = 100
                    } else if (progressCount + nextInt < 100 || finished) progressCount += nextInt
                    if (progressCount >= 100) {
                        requireViewById<TextView>(R.id.preloadTitle).text = "游戏加载中 100%"
                        requireViewById<ProgressBar>(R.id.preloadProgressBar).progress = 100
                        disposable?.dispose()
                        visibility = GONE
                        endCallBack(l)
                    } else {
                        requireViewById<TextView>(R.id.preloadTitle).text = "游戏加载中 $progressCount%"
                        requireViewById<ProgressBar>(R.id.preloadProgressBar).progress = progressCount
                    }
                    AppMethodBeat.o(57635);
                }
            })
            .subscribe()
        AppMethodBeat.o(57637);

    }
}
