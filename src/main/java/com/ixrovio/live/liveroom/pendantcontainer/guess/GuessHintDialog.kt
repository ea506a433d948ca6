/*
 * Shows a bottom-anchored, undimmed dialog for one guess. newInstance puts the GuessInfo in the
 * arguments under "guess_info" and keeps the join callback in a field. setupViews reads the
 * GuessInfo back, wires the join button, fills in the title and starts a five-second auto-dismiss
 * timer. onDestroyView disposes that timer.
 */
package com.ixrovio.live.liveroom.pendantcontainer.guess

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import com.ixrovio.baselive.im.msg.GuessInfo
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.mivomex.common.util.RxSchedulers
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.live_dialog_guess_hint_layout.*
import java.util.concurrent.TimeUnit

/**
 * 竞猜弹窗
 */
class GuessHintDialog : ManagedDialogFragment() {

    companion object {
        fun newInstance(guessInfo: GuessInfo, block: () -> Unit): GuessHintDialog = GuessHintDialog().apply {
            setJoinAction(block)
            setArguments(Bundle().apply {
                putParcelable("guess_info", guessInfo)
            })
        }
    }

    /**
     * Runs only when the join button is tapped, and is never passed through the Bundle.
     */
    private var joinAction: (() -> Unit)? = null
    private var countdownDisposable: Disposable? = null

    /**
     * 设置加入竞猜按钮动作
     */
    fun setJoinAction(block: () -> Unit) {
        joinAction = block
    }

    override fun getLayoutRes(): Int = R.layout.live_dialog_guess_hint_layout

    override fun getDimAmount(): Float = 0f

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun setupViews() {
        arguments?.let { bundle ->
            val guessInfo = bundle.get("guess_info") as? GuessInfo

            // If the argument is missing or is not a GuessInfo, no click listener, title or
            // auto-dismiss timer is set up.
            guessInfo?.let {
                // 加入竞猜按钮监听
                btnJoinGuess.setOnClickListener { it1 ->
                    joinAction?.invoke()
                    // The callback runs before dismiss, so it still sees the dialog as attached.
                    dismiss()
                }

                // 竞猜内容
                if (!TextUtils.isEmpty(guessInfo.title)) {
                    tvGuessContent.text = guessInfo.title
                }

                // 5秒后自动隐藏
                countdownDisposable = Flowable.timer(5, TimeUnit.SECONDS)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe { dismiss() }
            }
        }
    }

    override fun onDestroyView() {
        // Disposing before super means the five-second timer cannot call dismiss after the views
        // are torn down.
        countdownDisposable?.dispose()
        super.onDestroyView()
    }
}
