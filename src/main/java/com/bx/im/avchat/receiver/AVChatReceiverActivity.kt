/*
 * Screen for an incoming audio or video call. It reuses or creates the shared receiver view model,
 * rings until the call is answered, and routes the answer and decline buttons to that view model.
 * Every lifecycle hook after bindViews reads viewModel, so bindViews must have set it first.
 * Answering and declining both post a close event for the sender side and a ReceiptEvent carrying
 * the call id over EventBus. A sender status event of 1 closes this screen.
 */
package com.bx.im.avchat.receiver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.basecontainer.utils.TeenyUtils
import com.bx.baseim.AVChatProfile
import com.bx.baseim.event.ReceiptEvent
import com.bx.im.R
import com.bx.im.SoundPlayer
import com.bx.im.avchat.base.AVChatBaseActivity
import com.bx.im.avchat.base.AVChatEvent
import com.bx.im.avchat.base.AVChatViewModel
import com.bx.im.avchat.sender.AVChatSenderEvent
import com.bx.im.avchat.utils.AVChatCloseSenderEvent
import com.bx.im.avchat.utils.CallingCacheUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.util.ActivityUtils
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/message/avchatReceiver")
class AVChatReceiverActivity : AVChatBaseActivity<AVChatReceiverViewModel>() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            AppMethodBeat.i(45560);
            // In teeny mode no incoming-call screen opens at all, and the trace exit is recorded
            // before the early return so each enter stays paired with an exit.
            if (TeenyUtils.isTeenyMode()) {
                AppMethodBeat.o(45560);
                return
            }

            val intent = Intent(context, AVChatReceiverActivity::class.java)
            // NEW_TASK lets a non-activity context start this screen, and SINGLE_TOP reuses an
            // instance already on top instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            AppMethodBeat.o(45560);
        }
    }

    override fun getLayoutId(): Int = R.layout.bxchat_avchat_receiver

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(45563);
        super.onCreate(savedInstanceState)
        AVChatProfile.getInstance().isReady = false;
        AppMethodBeat.o(45563);
    }

    override fun bindViews() {
        AppMethodBeat.i(45564);
        val holder = AVChatViewModel
        // let on a nullable value also runs for null, and null then falls to the else branch. For
        // example, a receiver view model left from a recreated screen is reused with its call
        // state, while a sender view model is released and replaced by a fresh receiver one.
        holder.current.let {
            if (it is AVChatReceiverViewModel) {
                viewModel = it

            } else {
                it?.releaseResource()
                holder.current = null
                viewModel = AVChatReceiverViewModel(application)
                holder.current = viewModel
            }
        }
        AppMethodBeat.o(45564);
    }

    override fun handleArguments(bundle: Bundle) {
        AppMethodBeat.i(45565);
        super.handleArguments(bundle)
        // For an empty bundle or a recovered screen, the fields already held by the reused view
        // model are kept instead of being overwritten with missing extras.
        if (bundle.isEmpty() || bundle.getBoolean("isRecover")) {
            AppMethodBeat.o(45565);
            return
        }
        viewModel.bizRoomId = bundle.getString("extra:bizRoomId")
        viewModel.productCode = bundle.getString("extra:productCode")
        viewModel.setOtherStreamId(bundle.getString("extra:otherStreamId"))
        AppMethodBeat.o(45565);
    }

    override fun initView() {
        AppMethodBeat.i(45566);
        super.initView()
        // Not connected means the call is still ringing, so play the ringtone and show the caller.
        // Otherwise the screen is reopening on a live call.
        if (!viewModel.isConnected) {
            SoundPlayer.getInstance().play(SoundPlayer.RingerTypeEnum.RING);

            showNotifyState(viewModel.avatarTo, viewModel.nameTo)
        } else refreshCallUi()
        AppMethodBeat.o(45566);
    }

    override fun onViewReady() {
        AppMethodBeat.i(45567);
        // When the screen is already finishing, resources are released only if the call is not
        // enabled, so a live call outlives the closing screen.
        if (isFinishing) {
            if (!viewModel.isCallEnabled())
                viewModel.releaseResource()
            AppMethodBeat.o(45567);
            return
        }
        // Captured before super.onViewReady(), so the check below sees the value from before
        // base initialization.
        val isReconnected = viewModel.isCallEnabled()
        super.onViewReady()
        // Only a call that was not already enabled checks its state and drops cached calls other
        // than this callId.
        if (!isReconnected) {
            viewModel.syncState();
            viewModel.callId?.also { CallingCacheUtil.clearCacheExcept(it) }
        }
        // If camera or microphone permission is refused, the call is hung up and the screen closed
        // when it still exists, and the toast is shown either way.
        YppPermission.requestCameraAndAudio(this, "bxNormal") {
            AppMethodBeat.i(45562);
            if (!it) {
                if (!ActivityUtils.isDestroyed(this)) {
                    viewModel.hangUp()
                    finish();
                }
                LuxToast.show("音视频聊天需要录音和相机权限")
            }
            AppMethodBeat.o(45562);
        }
        AppMethodBeat.o(45567);
    }

    override fun onChatEvent(event: AVChatEvent) {
        AppMethodBeat.i(45568);
        super.onChatEvent(event)
        when (event.code) {
            // 10 is CHAT_CONNECT_FAIL; the base class handles every other code.
            10 -> showConnectFailed()
        }
        AppMethodBeat.o(45568);
    }

    override fun onSwitchCameraClicked() {
        AppMethodBeat.i(45570);
        super.onSwitchCameraClicked()
        // This button answers the call. acceptCall returns false after hanging up when another
        // audio session is running, and the screen then closes.
        if (!viewModel.acceptCall()) {
            finish()
            AppMethodBeat.o(45570);
            return
        }

        resumeCallUi();

        // Tells the sender side to close and reports receipt of this callId.
        EventBus.getDefault().post(AVChatCloseSenderEvent())
        // 接受聊天
        ReceiptEvent(viewModel.callId).also { EventBus.getDefault().post(it) }
        AppMethodBeat.o(45570);
    }

    /**
     * This button declines the call.
     */
    override fun onExtraActionClicked() {
        AppMethodBeat.i(45569);
        super.onExtraActionClicked()
        // 关闭铃声
        SoundPlayer.getInstance().stop();
        viewModel.hangUpCall();
        EventBus.getDefault().post(AVChatCloseSenderEvent())
        ReceiptEvent(viewModel.callId).also { EventBus.getDefault().post(it) }
        finish()
        AppMethodBeat.o(45569);
    }

    fun showConnectFailed() {
        AppMethodBeat.i(45571);
        showToastAndFinish("接听失败");
        AppMethodBeat.o(45571);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAVChatSenderEvent(avChatSenderEvent: AVChatSenderEvent) {
        AppMethodBeat.i(45572);
        // Only status 1 from the sender side closes this screen; other statuses are ignored.
        if (avChatSenderEvent.status == 1) finish()
        AppMethodBeat.o(45572);
    }

    /**
     * A lazily created cache of view lookups keyed by id. A null lookup result is stored, but it
     * counts as a miss, so findViewById runs again on the next call.
     */
    private var viewCache5: HashMap<Int, View?>? = null
    override fun findViewCached(id: Int): View? {
        AppMethodBeat.i(45576);
        if (viewCache5 == null) {
            viewCache5 = HashMap()
        }
        var view = viewCache5!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache5!![id] = view
        }

        AppMethodBeat.o(45576);
        return view
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
