/*
 * A dialog fragment that shows a title passed through its arguments and a 3-second countdown, then
 * closes itself. newInstance puts the title into the arguments bundle, and initViews reads it back
 * and starts the timer. Each tick writes the remaining seconds into a cached TextView, and
 * onFinish dismisses the dialog. The timer is cancelled in onDestroy, and the view cache is
 * emptied in onDestroyView.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.mivomex.common.view.BaseDialogFragment

/**
 * ChangeVideoModeCountDownDialog
 *
 * @description 三秒倒计时弹窗，结束后自动关闭
 */
class ChangeVideoModeCountDownDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(countDownTitle: String): ChangeVideoModeCountDownDialog {
            AppMethodBeat.i(58538)
            val countDownDialog = ChangeVideoModeCountDownDialog()
            val args = Bundle().apply {
                // This key must match the one read in initViews. Keeping the title in the
                // arguments means the framework restores it if the fragment is recreated.
                putString("count_down_title", countDownTitle)
            }
            countDownDialog.arguments = args
            AppMethodBeat.o(58538)
            return countDownDialog
        }
    }

    /**
     * Runs for 3000 ms in total, with a tick every 1000 ms.
     */
    private val countDownTimer = object : CountDownTimer(3000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            AppMethodBeat.i(58539)
            val tvTipCount = findCachedView(R.id.tvTipCount) as TextView?
            tvTipCount?.text = (millisUntilFinished / 1000 + 1).toString()
            AppMethodBeat.o(58539)
        }

        override fun onFinish() {
            AppMethodBeat.i(58540)
            dismiss()
            AppMethodBeat.o(58540)
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_video_count_down
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }

    override fun getAnimationStyle(): Int {
        return R.style.XxqBriralioDialogCenterAnimation
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun initViews() {
        AppMethodBeat.i(58541)
        val countDownTitle = arguments?.getString("count_down_title")
        (findCachedView(R.id.tvTipTitle) as TextView).text = countDownTitle
        countDownTimer.start()
        AppMethodBeat.o(58541)
    }

    override fun onDestroy() {
        AppMethodBeat.i(58542)
        // Cancelling here stops a late onFinish from calling dismiss on a destroyed fragment.
        countDownTimer.cancel()
        super.onDestroy()
        AppMethodBeat.o(58542)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(58547)
        super.onDestroyView()
        // Removes the views that belonged to the destroyed view hierarchy, so a recreated view is
        // not matched against old references.
        clearCachedViews()
        AppMethodBeat.o(58547)
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun clearCachedViews() {
        AppMethodBeat.i(58546)
        viewCache?.clear()
        AppMethodBeat.o(58546)
    }

    fun findCachedView(resId: Int): View? {
        AppMethodBeat.i(58545)
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var cacheView = viewCache?.get(resId)
        if (cacheView == null) {
            // Returns null, without caching anything, before the view is created or after it is
            // destroyed; onTick tolerates this through its nullable cast.
            val contentView = view
            if (contentView == null) {
                AppMethodBeat.o(58545)
                return null
            }
            cacheView = contentView.findViewById<View>(resId)
            viewCache?.put(resId, cacheView)
        }
        AppMethodBeat.o(58545)
        return cacheView
    }

}
