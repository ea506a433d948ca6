/*
 * Shows an anchor greeting full screen with reply options, and closes itself after 13 seconds
 * without a choice. newInstance stores the options and message in fields, and initView passes them
 * to the greetReply view and wires the close button and item clicks. onStart sizes the window and
 * starts the timer. Each exit sends a trace code before dismissing: "0" for close, the reply type
 * for a reply, "-1" for timeout. onStop and onDismiss dispose the timer.
 */
package com.ixrovio.live.liveroom.giftcontainer.greet.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.ixrovio.baselive.extension.delay
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.msg.AnchorGreetMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.GreetReplyBean
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.live_view_greet_reply.*

/**
 * @Description 主播问候回复弹窗
 */
class GreetReplyDialog : ManagedDialogFragment() {
    companion object {
        fun newInstance(list: List<GreetReplyBean>?, message: AnchorGreetMessage): GreetReplyDialog {
            return GreetReplyDialog().apply {
                setReplyData(list, message)
            }
        }
    }

    private var autoDismissTimer: Disposable? = null
    private var replyList: List<GreetReplyBean>? = null
    private var greetMessage: AnchorGreetMessage? = null

    // Call this before the view is created, because initView reads these fields only once.
    fun setReplyData(list: List<GreetReplyBean>?, message: AnchorGreetMessage?) {
        this.replyList = list
        this.greetMessage = message
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_view_greet_reply
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LiveFullScreenDialogStyle)
    }

    override fun initView() {
        // Back presses and outside touches cannot close the dialog. Only the close button, a reply
        // or the timer end it.
        isCancelable = false
        greetReply?.setReplyListData(replyList)
        greetReply?.setPopupContent(greetMessage?.content.orEmpty.toString())
        greetReply.startGreetAnimation()
        requireView().requireViewById<View>(R.id.ivGreetReplyClose).setOnClickListener {
            LiveTraceUtil.traceGreetReplyClick("0")
            dismiss()
        }
        greetReply.setReplyItemClickCallback {
            LiveTraceUtil.traceGreetReplyClick(it.replyType.toString())
            // The reply is sent only when a greeting message was stored. The dialog is dismissed
            // either way.
            greetMessage?.let { message ->
                sendReply(
                    it,
                    message
                )
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val window: Window = dialog.window ?: return
        val params: WindowManager.LayoutParams = window.attributes
        // The height adds the status bar height to the screen height, so the translucent window
        // also covers the status bar area.
        params.height =
            LuxScreenUtil.getScreenHeight() + LuxStatusBarHelper.getStatusBarHeight(
                requireActivity()
            )
        params.width = LuxScreenUtil.getScreenWidth()
        window.attributes = params
        LuxStatusBarHelper.translucent(window)
        // Disposing any earlier timer first means a second onStart cannot leave two timers
        // running.
        cancelAutoDismiss()
        // 13秒内未选择回复则自动关闭
        autoDismissTimer = delay(13, TimeUnit.SECONDS) {
            LiveTraceUtil.traceGreetReplyClick("-1")
            dismiss()
        }
        LiveTraceUtil.traceGreetReplyExposure()
    }

    private fun cancelAutoDismiss() {
        autoDismissTimer?.dispose()
        autoDismissTimer = null
    }

    override fun onStop() {
        super.onStop()
        cancelAutoDismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        cancelAutoDismiss()
    }


    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    private fun sendReply(bean: GreetReplyBean, message: AnchorGreetMessage) {
        // The subscription is not stored, so closing the dialog does not cancel the request.
        LiveApiNew.replyGreet(bean.replyType.intOrZero(), message.recordId.intOrZero().toString())
            .subscribe(XxqResultSubscriber())
    }
}
