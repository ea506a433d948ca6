/*
 * Shows a bottom-anchored, undimmed tip with the anchor's avatar and an up-mic button. Pressing
 * the button posts BarrierPKUpMicEvent on the live bus and closes the tip. Otherwise a 5-second
 * timer closes it. The dialog does not take the mic action itself; it leaves that to whatever
 * handles the event.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.dialog

import android.view.Gravity
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.RxSchedulers
import com.mivomex.common.view.BaseDialogFragment
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.live_dialog_barrier_pk_up_mic_tip.*

class BarrierPKUpMicTipDialog : BaseDialogFragment() {

    override fun initViews() {
        clContainer.easyRoundView(R.dimen.qb_px_16, 0)
        ivAnchorAvatar.load(LiveRepository.sharedInstance.anchorAvatar)
        btnUpMic.setOnClickListener {
            // The event is posted before dismiss, so it still goes out as the dialog closes.
            LiveHelper.postEvent(LiveEvent.BarrierPKUpMicEvent)
            dismiss()
        }
        // 5秒后自动关闭
        val countDownDisposable = Flowable.timer(5L, TimeUnit.SECONDS)
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(success: Boolean, data: Long?) {
                    // Flowable.timer emits 0L once, so data is non-null whenever success is true.
                    if (success && data != null) {
                        dismiss()
                    }
                }

            })
        // The countdown joins the base fragment's disposable set, which also holds its other
        // subscriptions.
        disposables.add(countDownDisposable)
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_barrier_pk_up_mic_tip
    }

    override fun getDimAmount(): Float {
        // With zero dim, the room behind the tip stays fully visible.
        return 0f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }
}
