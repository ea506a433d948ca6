/*
 * Shows a game overlay with a microphone toggle, minimize, anchor-handle and exit buttons, plus a
 * running mm:ss clock. The host wires behaviour in by passing lambdas to the setOn… methods, and
 * those lambdas must be set before the matching button is tapped. The button clicks call them
 * through toggleMic, minimize, runAnchorHandle and showExitConfirm. Two flags track the mic: muted
 * is the user's own choice and anchorMuted is the anchor's override. One Disposable holds the
 * clock subscription, and startTimer, hide and onDetachedFromWindow each dispose it.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.live_layout_new_gobang.view.*

public class NewGobangView : FrameLayout {
    // The current clock subscription, or null when no clock is running; each new timer disposes
    // the old one first, so only one ever ticks.
    var disposable: Disposable? = null
    // These lateinit callbacks throw UninitializedPropertyAccessException if a button that uses
    // one is tapped before its setter has run.
    private lateinit var minimizeFunction: () -> Unit
    private lateinit var open: () -> Unit
    private lateinit var close: () -> Unit
    private lateinit var actionHandle: () -> Unit
    private lateinit var exitGame: () -> Unit
    // True when the user has switched their own microphone off; toggleMic flips it after it calls
    // open or close.
    var muted = false

    // Set by updateAnchorMute; while true, toggleMic refuses to change the mic.
    private var anchorMuted = false

    @kotlin.jvm.JvmOverloads
    public constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(57669)
        // Inflating with attachToRoot true puts the layout's children inside this FrameLayout, so
        // the synthetic view properties such as time and microphone resolve against it; this has
        // to happen before initViews touches them.
        LayoutInflater.from(context).inflate(R.layout.live_layout_new_gobang, this,true)
        DinFontUtils.applyCondensedTypeface(time)
        initViews()
        AppMethodBeat.o(57669)
    }

    fun showControls() {
        // In every method here, a supported result from PatchDispatcher makes the method return
        // before its own body runs.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5805, 1).isSupported) return
        AppMethodBeat.i(57650)
        microphone.setVisibility(View.VISIBLE)
        // Both showControls and hideControls keep anchorHandle hidden; only microphone and exit
        // differ between them.
        anchorHandle.setVisibility(View.GONE)
        exit.setVisibility(View.VISIBLE)
        AppMethodBeat.o(57650)
    }

    public fun hideControls() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5805, 2).isSupported) return
        AppMethodBeat.i(57651)
        microphone.setVisibility(View.GONE)
        anchorHandle.setVisibility(View.GONE)
        exit.setVisibility(View.GONE)
        AppMethodBeat.o(57651)
    }

    private fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5805, 3).isSupported) return
        AppMethodBeat.i(57652)
        IconFontUtils.setIconFont(microphone)
        IconFontUtils.setIconFont(minimize)
        IconFontUtils.setIconFont(anchorHandle)
        IconFontUtils.setIconFont(exit)
        // Each listener reports the click to AutoTrackerHelper after its action has run.
        microphone.setOnClickListener({
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 5800, 0).isSupported) return@setOnClickListener
            AppMethodBeat.i(57643)
            toggleMic()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(57643)
        })
        minimize.setOnClickListener({
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 5801, 0).isSupported) return@setOnClickListener
            AppMethodBeat.i(57644)
            minimize(true)
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(57644)
        })
        anchorHandle.setOnClickListener({
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 5802, 0).isSupported) return@setOnClickListener
            AppMethodBeat.i(57645)
            runAnchorHandle()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(57645)
        })
        exit.setOnClickListener({
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 5803, 0).isSupported) return@setOnClickListener
            AppMethodBeat.i(57646)
            showExitConfirm()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(57646)
        })
        AppMethodBeat.o(57652)
    }


    fun hide() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5805, 4).isSupported) return
        AppMethodBeat.i(57653)
        visibility = View.GONE
        // Hiding also stops the clock, and show does not restart it; call startTimer again to
        // resume counting.
        if (disposable != null) {
            disposable!!.dispose()
        }
        disposable = null
        AppMethodBeat.o(57653)
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun startTimer(sec: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sec), this, false, 5805, 5).isSupported) return
        AppMethodBeat.i(57654)
        visibility = View.VISIBLE
        // seconds start from the given value, minutes from zero
        var sub: Long = sec
        var min: Long = 0
        if (disposable != null) {
            disposable!!.dispose()
        }

        // intervalRange starts at once, with no initial delay, and ticks each second for up to
        // Int.MAX_VALUE ticks, with results delivered on the main thread.
        disposable = Flowable.intervalRange(sub, Int.MAX_VALUE.toLong(), 0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext({
                if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 5804, 0).isSupported) return@doOnNext
                AppMethodBeat.i(57648)
                // The first tick shows sec+1, not sec: for sec=59, sub becomes 60, min becomes 1
                // and sub becomes 0, so "01:00" is shown.
                sub += 1
                // Taking sub/60 carries in several minutes when the start value is large: for
                // sec=125, sub becomes 126, min += 2 and sub becomes 6, so "02:06" is shown.
                if (sub >= 60) {
                    min += sub / 60
                    sub %= 60
                }
                // Each part gets a leading zero below 10; minutes never wrap, so from 100 up they
                // show three digits.
                time.setText(
                    (if (min < 10) "0$min" else min.toString())
                            + ":"
                            + if (sub < 10) "0$sub" else sub.toString()
                )
                AppMethodBeat.o(57648)
            }).subscribe()
        AppMethodBeat.o(57654)
    }

    fun setOnMinimizeListener(function: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(function), this, false, 5805, 6).isSupported) return
        AppMethodBeat.i(57656)
        this.minimizeFunction = function
        AppMethodBeat.o(57656)
    }

    fun setOnOpenMicFunction(function: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(function), this, false, 5805, 7).isSupported) return
        AppMethodBeat.i(57657)
        this.open = function
        AppMethodBeat.o(57657)
    }

    fun setOnCloseMicFunction(function: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(function), this, false, 5805, 8).isSupported) return
        AppMethodBeat.i(57658)
        this.close = function
        AppMethodBeat.o(57658)
    }

    fun setOnAnchorHandleFuntion(function: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(function), this, false, 5805, 9).isSupported) return
        AppMethodBeat.i(57659)
        actionHandle = function
        AppMethodBeat.o(57659)
    }

    fun setOnGameExitFunction(function: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(function), this, false, 5805, 10).isSupported) return
        AppMethodBeat.i(57660)
        this.exitGame = function
        AppMethodBeat.o(57660)
    }

    public fun updateAnchorMute(muted: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(muted), this, false, 5805, 11).isSupported) return
        AppMethodBeat.i(57661)
        // The anchor's mute always shows a dialog, the closed-mic icon and the #6F7EB4 text color,
        // whatever the user's own state.
        if (muted) {
            this.anchorMuted = true
            LuxAlertDialog.Builder(getContext())
                .setMessage("你已被主播闭麦")
                .setPositiveButton("知道了", null)
                .show()
            IconFontUtils.setIconText(microphone, R.string.live_icon_microphone_close)
            microphone.setTextColor(Color.parseColor("#6F7EB4"))
        } else {
            this.anchorMuted = false
            // If the user had also muted themselves, lifting the anchor mute keeps the closed icon
            // and only restores the color, without a dialog.
            if (this.muted) {
                microphone.setTextColor(Color.parseColor("#D5DAE9"))
            } else {
                LuxAlertDialog.Builder(getContext())
                    .setMessage("你已被主播恢复开麦")
                    .setPositiveButton("知道了",  null)
                    .show()
                IconFontUtils.setIconText(microphone, R.string.live_icon_microphone)
                microphone.setTextColor(Color.parseColor("#D5DAE9"))
            }
        }
        AppMethodBeat.o(57661)
    }

    private fun runAnchorHandle() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5805, 12).isSupported) return
        AppMethodBeat.i(57662)
        // The call fails if setOnAnchorHandleFuntion was never called.
        actionHandle()
        AppMethodBeat.o(57662)
    }

    private fun showExitConfirm(){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5805, 13).isSupported) return
        AppMethodBeat.i(57663)
        LuxAlertDialog.Builder(getContext())
            .setMessage("是否确定结束游戏？")
            .setNegativeButton("取消",  null)
            .setPositiveButton("确认", { dialog, i ->
                if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog, i), this, false, 5799, 0).isSupported) return@setPositiveButton
                AppMethodBeat.i(57642)
                exitGame()
                AutoTrackerHelper.onDialogClick(dialog, i)
                AppMethodBeat.o(57642)
            }).show()
        AppMethodBeat.o(57663)
    }

    public fun resetMic() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5805, 14).isSupported) return
        AppMethodBeat.i(57664)
        // This resets the icon, the color and both flags without calling open or close, so the
        // real mic state is left to the caller.
        IconFontUtils.setIconText(microphone, R.string.live_icon_microphone)
        muted = false
        anchorMuted = false
        microphone.setTextColor(Color.parseColor("#D5DAE9"))
        AppMethodBeat.o(57664)
    }

    private fun toggleMic() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5805, 15).isSupported) return
        AppMethodBeat.i(57665)
        // A tap during an anchor mute shows a toast and leaves muted unchanged.
        if (anchorMuted) {
            ToastUtil.showToast("你已被主播闭麦")
            AppMethodBeat.o(57665)
            return
        }
        // muted true means the mic is off now, so the tap turns it on through open; muted is
        // flipped only after the callback returns.
        if (muted) {
            ToastUtil.showToast("麦克风已开启")
            IconFontUtils.setIconText(microphone, R.string.live_icon_microphone)
            this.open()
        } else {
            ToastUtil.showToast("麦克风已关闭")
            IconFontUtils.setIconText(microphone, R.string.live_icon_microphone_close)
            this.close()
        }
        muted = !muted
        AppMethodBeat.o(57665)
    }


    fun minimize(minimize: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(minimize), this, false, 5805, 16).isSupported) return
        AppMethodBeat.i(57666)
        // minimizeFunction runs before the view goes INVISIBLE, not GONE, so the layout keeps its
        // space; minimize(false) only makes the view visible again and calls nothing.
        if (minimize) {
            minimizeFunction()
        }
        visibility = if (minimize) View.INVISIBLE else View.VISIBLE
        AppMethodBeat.o(57666)
    }


    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5805, 17).isSupported) return
        AppMethodBeat.i(57667)
        super.onDetachedFromWindow()
        // Disposing here stops the interval from updating the time view after the view has left
        // the window.
        if (disposable != null) {
            disposable!!.dispose()
        }
        disposable = null
        AppMethodBeat.o(57667)
    }

    fun getGameId(): Int {
        val proxy = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5805, 18)
        if (proxy.isSupported) {
            // The dispatcher's result is cast straight to Int.
            return proxy.result as Int
        }
        AppMethodBeat.i(57668)
        // This reads id from the gobangGame child of the inflated layout.
        val gameId = gobangGame.id
        AppMethodBeat.o(57668)
        return gameId
    }
}
