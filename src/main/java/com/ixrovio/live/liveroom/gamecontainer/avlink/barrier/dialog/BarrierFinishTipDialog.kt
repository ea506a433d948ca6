/*
 * Shows an undimmed end-of-game dialog at the bottom of the screen, where the user agrees or
 * declines to continue the challenge. initViews rounds the container, wires both buttons and
 * starts a countdown that writes the seconds left onto the decline button. Every exit goes through
 * handleChatContinue, which sends the choice and dismisses. With no tap, countdown completion
 * sends a decline.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.dialog

import android.view.Gravity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.RxSchedulers
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.live_dialog_barrier_pk_finish_tip.*

/**
 * 关卡挑战-切面弹窗-游戏结束切面弹窗-同意接受再挑战、拒绝接受再挑战 （注：如果挑战者超时10未接受，自动点击拒绝再挑战）
 *
 */
class BarrierFinishTipDialog : BaseDialogFragment() {

    companion object {}

    override fun getLayoutResId() = R.layout.live_dialog_barrier_pk_finish_tip

    override fun getDimAmount() = 0f

    override fun getGravity() = Gravity.BOTTOM


    override fun initViews() {
        AppMethodBeat.i(45806)

        clContainer.easyRoundView(R.dimen.qb_px_16, 0)

        bindClickListeners()
        startCountdown()

        AppMethodBeat.o(45806)
    }

    // intervalRange(0, 11, 0, 1, SECONDS) emits 0 to 10, the first at once and then one per
    // second, then completes, so the label counts from 10 down to 0.
    private fun startCountdown() {
        AppMethodBeat.i(45802)

        disposables.add(Flowable.intervalRange(0, 11, 0, 1, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers<Long>())
                .subscribeWith(object : SimpleSubscriber<Long>() {

                    override fun onResult(unsubscribe: Boolean, t: Long?) {
                        AppMethodBeat.i(45729)

                        // The label changes only when unsubscribe is true; for example, t = 3
                        // gives 10 - 3 = 7 seconds left.
                        if (unsubscribe) {
                            t?.let {
                                val timeLeft = 10 - t
                                btnReject.text = ResourceUtil.getString(R.string.live_no_thinks, timeLeft)
                            }
                        }

                        AppMethodBeat.o(45729)
                    }

                    // Timeout sends 0, the same value as the decline button.
                    override fun onComplete() {
                        AppMethodBeat.i(45735)
                        super.onComplete()
                        handleChatContinue(0)
                        AppMethodBeat.o(45735)
                    }

                }))

        AppMethodBeat.o(45802)
    }

    private fun bindClickListeners() {
        AppMethodBeat.i(45803)

        btnAgree.setOnClickListener {
            handleChatContinue(1)
        }

        btnReject.setOnClickListener {
            handleChatContinue()
        }

        AppMethodBeat.o(45803)
    }

    // 1 means agree and 0 means decline.
    private fun handleChatContinue(continueChat: Int = 0) {
        AppMethodBeat.i(45804)

        // The dialog is dismissed without waiting for the request; doOnError logs a failure, and
        // the empty error consumer stops RxJava from treating it as unhandled.
        LiveApiNew.sendContinueChat(continueChat)
                .doOnError { t -> LogUtil.e("[RushPK][ContinueChatError][continueChat = $continueChat][errorMsg:${t.message}]") }
                .subscribe({}, {})

        dismiss()

        AppMethodBeat.o(45804)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(45813)
        super.onDestroyView()
        AppMethodBeat.o(45813)
    }

}
