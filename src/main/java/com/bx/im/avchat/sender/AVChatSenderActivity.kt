/*
 * Runs the caller's screen for an outgoing audio or video call. bindViews takes its view model
 * from the shared AVChatViewModel.current slot, or replaces that slot with a new sender model, so
 * call state lives outside any single activity instance. onViewReady then shows either the ringing
 * UI or the in-call UI, based on the model's state. onChatEvent maps event codes to hang-up,
 * accept, failure, busy and no-answer handling, and each of these paths except accept ends in
 * finish. A delivered AVChatCloseSenderEvent also closes the page.
 */
package com.bx.im.avchat.sender

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.baseim.AVChatProfile
import com.bx.im.R
import com.bx.im.SoundPlayer
import com.bx.im.avchat.base.AVChatBaseActivity
import com.bx.im.avchat.base.AVChatEvent
import com.bx.im.avchat.base.AVChatViewModel
import com.bx.im.avchat.utils.AVChatCloseSenderEvent
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.getResString
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 发起通话的页面（在这个页面内，可以取消）
 */
@Route(path = "/message/avchatSender")
class AVChatSenderActivity : AVChatBaseActivity<AVChatSenderViewModel>() {

    companion object {
        @JvmStatic
        fun startSender(activity: Activity) {
            AppMethodBeat.i(45589)
            // 跳转发起通话页面
            activity.startActivity(Intent(activity, AVChatSenderActivity::class.java))
            AppMethodBeat.o(45589)
        }

        @JvmStatic
        fun startWithSession(activity: Activity, chatType: Int, nameTo: String?, avatarTo: String?, sessionId: String?) {
            AppMethodBeat.i(45590)
            activity.startActivity(Intent(activity, AVChatSenderActivity::class.java).apply {
                putExtra("extra:chatType", chatType)
                putExtra("extra:nameTo", nameTo)
                putExtra("extra:avatarTo", avatarTo)
                putExtra("extra:sessionId", sessionId)
            })
            AppMethodBeat.o(45590)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(45592)
        super.onCreate(savedInstanceState)
        // This is set on the shared profile singleton right after super.onCreate, before any view
        // binding.
        AVChatProfile.getInstance().isReady = true
        AppMethodBeat.o(45592)
    }

    override fun bindViews() {
        AppMethodBeat.i(45593)
        // 视图ViewModel绑定
        AVChatViewModel.apply {
            // current is read once into a local, so the type check and smart cast work on one
            // stable value.
            val currentViewModel = current
            if (currentViewModel is AVChatSenderViewModel) {
                // 有现成的就用
                viewModel = currentViewModel
            } else {
                // 没有就先销毁老的再新建
                if (currentViewModel != null) {
                    // A model of another subclass is released and the slot is cleared before the
                    // replacement is created, so two models never hold the slot at once.
                    currentViewModel.releaseResource()
                    current = null
                }
                viewModel = AVChatSenderViewModel(application)
                // The new model is stored as current, so a later launch of this page finds it and
                // reuses it.
                current = viewModel
            }
        }
        AppMethodBeat.o(45593)
    }

    override fun onViewReady() {
        AppMethodBeat.i(45594)
        // 先进来一遍检查下状态
        if (isFinishing) {
            // 正在销毁，就不初始化界面什么的了
            if (!viewModel.isCallActive()) {
                // 进行中的通话不存在时，释放通话
                viewModel.releaseResource()
            }
            AppMethodBeat.o(45594)
            return
        }
        // This is read before super.onViewReady() and later passed as isConnecting, so an already
        // active call does not trigger sendCallRecord a second time.
        val isRinging = viewModel.isCallActive()
        super.onViewReady()
        // If not connected, the page shows ringing even when isRinging is false; that case is a
        // fresh dial.
        if (!viewModel.isConnected) {
            // 当前通话状态非通话中，但可能还在振铃
            onCallRinging(isRinging)
        } else {
            // 通话中，直接跳转通话中UI
            refreshCallUi()
        }
        AppMethodBeat.o(45594)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * 展示振铃状态，建立连接之前的中间状态
     */
    fun onCallRinging(isConnecting: Boolean) {
        AppMethodBeat.i(45596)
        // The connecting tone starts first, then the peer's avatar and name from the view model
        // are shown.
        SoundPlayer.getInstance().play(SoundPlayer.RingerTypeEnum.CONNECTING)
        showCallingState(viewModel.avatarTo, viewModel.nameTo)
        if (!isConnecting) {
            // 拨号中不需要单独发消息
            viewModel.sendCallRecord()
        }
        AppMethodBeat.o(45596)
    }

    /**
     * 对方接听后的处理
     */
    fun onCallAccepted() {
        AppMethodBeat.i(45599)
        resumeCallUi()
        // Status 1 is posted only after the in-call UI has been resumed.
        EventBus.getDefault().post(AVChatSenderEvent(1))
        AppMethodBeat.o(45599)
    }

    fun onHungUp() {
        AppMethodBeat.i(45598)
        SoundPlayer.getInstance().play(SoundPlayer.RingerTypeEnum.HUNGUP)
        // 延迟退出页面
        handler.postDelayed(Runnable {
            AppMethodBeat.i(45591)
            finish()
            AppMethodBeat.o(45591)
        }, 500)
        AppMethodBeat.o(45598)
    }

    override fun onChatEvent(event: AVChatEvent) {
        AppMethodBeat.i(45595)
        super.onChatEvent(event)
        // Event types handled here are 1 hung up, 4 accepted, 10 dial failed, 9 busy and 8 no answer.
        // Other types get only the base handling above.
        when (event.code) {
            1 -> {
                onHungUp()
            }
            4 -> onCallAccepted()
            10 -> showDialFailed()
            9 -> showBusyTip()
            // No answer finishes quietly, while codes 10 and 9 show a toast before finishing.
            8 -> {
                finishCall()
            }
        }
        AppMethodBeat.o(45595)
    }

    fun showDialFailed() {
        AppMethodBeat.i(45597)
        showToastAndFinish("拨打失败")
        AppMethodBeat.o(45597)
    }

    fun showBusyTip() {
        AppMethodBeat.i(45600)
        showToastAndFinish(getResString(R.string.s))
        AppMethodBeat.o(45600)
    }

    fun finishCall() {
        AppMethodBeat.i(45601)
        finish()
        AppMethodBeat.o(45601)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun close(avChatCloseSenderEvent: AVChatCloseSenderEvent?) {
        AppMethodBeat.i(45602)
        finish()
        AppMethodBeat.o(45602)
    }
}
