/*
 * Overlay that switches between a loading state with a simulated progress bar and a retry state
 * with cancel and retry buttons. showLoading resets progress to 8 and starts an RxJava timer that
 * adds small random steps on the main thread until the next step would reach 100. hideLoading and
 * detaching from the window dispose the timer. The cancel and retry actions are stored blocks
 * called from the buttons that showRetry wires up. Child views are looked up once by id and
 * cached.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.mivomex.common.SimpleSubscriber
import com.velvatra.lux.widget.button.LuxButton

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.HashMap
import java.util.Random
import java.util.concurrent.TimeUnit

class BarrierGameLoadStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var cancelLoadBlock: (() -> Unit)? = null
    private var retryLoadBlock: (() -> Unit)? = null
    private var disposable: Disposable? = null
    /**
     * Created lazily by findCachedView and maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Progress percentage; showLoading resets it to 8.
     */
    private var loadProgress = 8
    ///////////////////////////////////////////////////////////////////////////
    // 初始化
    ///////////////////////////////////////////////////////////////////////////

    init {
        View.inflate(context, R.layout.live_game_load_state_view, this)
    }

    fun setCancelLoadBlock(block: () -> Unit) {
        cancelLoadBlock = block
    }

    fun setRetryLoadBlock(block: () -> Unit) {
        retryLoadBlock = block
    }

    fun showLoading() {
        // Shows the whole view, shows the loading group and hides the retry group.
        visibleOrGone(true)
        findCachedView<ConstraintLayout>(R.id.clLoadingLayout)?.visibleOrGone(true)
        findCachedView<ConstraintLayout>(R.id.clRetryLayout)?.visibleOrGone(false)
        loadProgress = 8
        startProgress()
    }

    fun hideLoading() {
        visibleOrGone(false)
        releaseTimer()
        findCachedView<ConstraintLayout>(R.id.clLoadingLayout)?.visibleOrGone(false)
    }

    fun showRetry() {
        visibleOrGone(true)
        findCachedView<ConstraintLayout>(R.id.clLoadingLayout)?.visibleOrGone(false)
        findCachedView<ConstraintLayout>(R.id.clRetryLayout)?.visibleOrGone(true)

        // Listeners are reattached on every call, and the lambdas read the block fields at click
        // time, so blocks set later still apply; a null block is ignored.
        findCachedView<LuxButton>(R.id.btnCancelLoadGame)?.setOnClickListener {
            cancelLoadBlock?.invoke()
        }
        findCachedView<LuxButton>(R.id.btnRetryLoadGame)?.setOnClickListener {
            retryLoadBlock?.invoke()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseTimer()
    }

    private fun startProgress() {
        val progressBar = findCachedView<ProgressBar>(R.id.gameLoadProgress)
        progressBar?.progress = loadProgress
        // The previous timer is disposed so repeated showLoading calls never run two timers.
        disposable?.dispose()
        // Emits at once, then every 450 ms, with results handled on the main thread.
        disposable = Flowable.intervalRange(0L, Long.MAX_VALUE, 0, 450, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(success: Boolean, t: Long?) {
                    // Ticks are ignored when the subscriber reports failure or the view is
                    // detached.
                    if (success && isAttachedToWindow) {
                        // The step is from 0 to 5; for example, at 97 a step of 3 would reach 100,
                        // so the timer stops and the bar never goes above 99.
                        val progress = Random().nextInt(6)
                        if (loadProgress + progress < 100) {
                            loadProgress += progress
                            val bar = findCachedView<ProgressBar>(R.id.gameLoadProgress)
                            bar?.progress = loadProgress
                            val tv = findCachedView<TextView>(R.id.tvLoadProgress)
                            tv?.text = "游戏加载中 $loadProgress%"
                        } else {
                            releaseTimer()
                        }
                    }
                }
            })
    }

    private fun releaseTimer() {
        disposable?.dispose()
        disposable = null
    }

    // view cache
    fun <T : View> findCachedView(id: Int): T? {
        // requireViewById throws if the id is absent, and the as? cast returns null when the
        // cached view is not a T.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache?.get(id)
        if (view == null) {
            view = requireViewById<T>(id)
            viewCache?.put(id, view)
        }
        return view as? T
    }
}
