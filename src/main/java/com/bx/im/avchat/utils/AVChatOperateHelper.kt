/*
 * Gates and launches outgoing audio and video calls from a chat screen. Both public entry points
 * first pass canStartAVChat, then need a network connection, then ask for camera and audio
 * permission, handing the request's disposable to the MessageViewModel. Once permission is
 * granted, operateAVChat checks the shared AVChatProfile singleton and the task stack for a call
 * already under way. Only when it returns false does toStartAudioVideoCall request audio focus and
 * open the sender screen.
 */
package com.bx.im.avchat.utils

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.AVChatProfile
import com.bx.baseim.AVChatUtil
import com.bx.baseim.constants.AVChatType
import com.bx.im.R
import com.bx.im.avchat.receiver.AVChatReceiverActivity
import com.bx.im.avchat.sender.AVChatSenderActivity
import com.bx.im.common.IMCommUtil
import com.bx.im.common.NetWorkStatusUtil
import com.bx.im.ui.MessageViewModel
import com.bx.media.AudioHelper
import com.bx.media.MediaUtil
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.audioservice.ActionType
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.getString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.util.log.LogUtil

/**
 * 操作音视频聊天的辅助工具
 */
object AVChatOperateHelper {

    init {
        AppMethodBeat.i(45640)
        AppMethodBeat.o(45640)
    }

    /**
     * Both checks must pass. Because && short-circuits, checkAuthority runs only after
     * checkChatAvailable returns true. VIDEO passes 8 to checkAuthority and every other type
     * passes 7.
     */
    fun canStartAVChat(activity: Activity, avChatType: AVChatType, messageViewModel: MessageViewModel): Boolean {
        AppMethodBeat.i(45636)
        val canStartAVChat = AVChatUtil.checkChatAvailable(1, activity, messageViewModel.sessionId2, true)
            && messageViewModel.checkAuthority(if (avChatType == AVChatType.VIDEO) 8 else 7, true)
        AppMethodBeat.o(45636)
        return canStartAVChat
    }

    /**
     * 音视频通话
     */
    fun startAudioVideoCall(activity: Activity, messageViewModel: MessageViewModel, avChatType: AVChatType, nameTo: String?, avatarTo: String?, sessionId: String?) {
        AppMethodBeat.i(45635)

        // Each early return calls AppMethodBeat.o first, so every i call keeps a matching o.
        if (canStartAVChat(activity, avChatType, messageViewModel).not()) {
            AppMethodBeat.o(45635)
            return
        }

        // Network is checked before the permission prompt, so an offline user sees the y1 toast
        // without being asked for permissions.
        if (NetWorkStatusUtil.isNetworkAvailable(activity)) {
            messageViewModel.addDisposable(
                YppPermission
                    .requestCameraAndAudio(activity, "bxNormal") { granted ->
                        if (granted) {

                            // A true result means an existing call screen was reopened or a toast
                            // was shown. A new call starts only on false.
                            if (!operateAVChat(activity, avChatType)) {
                                toStartAudioVideoCall(activity, avChatType.value, nameTo, avatarTo, sessionId)
                            }

                        } else {
                            LuxToast.show(getString(R.string.D))
                        }
                    }
            )
        } else {
            LuxToast.show(getString(R.string.y1))
        }
        AppMethodBeat.o(45635)
    }

    /**
     * 音视频通话
     */
    fun startAudioVideoCallFromActivity(activity: FragmentActivity, avChatType: AVChatType) {
        AppMethodBeat.i(45634)
        // ViewModelProvider(activity) gives the activity-scoped MessageViewModel, so this reuses
        // the instance the activity already holds if one was created.
        val messageViewModel = ViewModelProvider(activity).get(MessageViewModel::class.java)

        if (canStartAVChat(activity, avChatType, messageViewModel).not()) {
            AppMethodBeat.o(45634)
            return
        }

        if (NetWorkStatusUtil.isNetworkAvailable(activity)) {
            messageViewModel.addDisposable(
                YppPermission
                    .requestCameraAndAudio(activity, "bxNormal") { granted ->
                        if (granted) {

                            if (!operateAVChat(activity, avChatType)) {
                                // Peer name and avatar come from userInfoLiveData. If its value is
                                // null, or anotherUser is null, the let chain yields null and the
                                // elvis shows the retry toast instead of starting a call.
                                messageViewModel.userInfoLiveData.value?.let { userInfo ->
                                    userInfo.anotherUser?.let { anotherUser ->
                                        toStartAudioVideoCall(activity, avChatType.value, anotherUser.nickname, anotherUser.avatar, messageViewModel.sessionId2)
                                    }
                                } ?: LuxToast.show("获取信息失败，请退出后重试")
                            }

                        } else {
                            LuxToast.show(getString(R.string.D))
                        }
                    }
            )
        } else {
            LuxToast.show(getString(R.string.y1))
        }
        AppMethodBeat.o(45634)
    }

    /**
     * 操作音视频聊天, return true 表示操作成功, false 表示没有唤起新的音视频聊天界面
     */
    private fun operateAVChat(activity: Activity, avChatType: AVChatType): Boolean {
        AppMethodBeat.i(45637)
        LogUtil.log("AVChatAction operateAVChat chatType = ${avChatType.value}")
        // 判断当前是否存在语音连麦/视频连麦
        val isAVChatting = AVChatProfile.getInstance().isEnabled
        val chatType = AVChatProfile.getInstance().chatType
        // hasChatType is tested apart from isEnabled. A profile with any chat type set is logged
        // and reported to Soraka as a state error, even when the branch below then reopens that
        // call.
        if (AVChatProfile.getInstance().hasChatType()) {
            LogUtil.log("AVChatAction operateAVChat isAVChatting:$isAVChatting, chattingType:$chatType")
            Soraka.error("BX-IM", "AVChatStateErr", "AVChatOperateHelper[isAVChatting:$isAVChatting, chatType:$chatType]")
        }
        // A call counts as active only when isEnabled is true and chatType is non-null. Example:
        // an active AUDIO call and a VIDEO request show the F text, the audio label and 通话. A
        // matching type reopens a screen instead.
        if (isAVChatting && chatType != null) {
            LogUtil.log("AVChatAction 当前存在语音/视频聊天 isAVChatting:$isAVChatting, chattingType:$chatType")
            if (avChatType != AVChatProfile.getInstance().chatType) {//已经存在语音或者视频连麦
                val typeText = getAVChatTypeText(AVChatProfile.getInstance().chatType)
                LuxToast.show(StringBuilder().apply {
                    append(getString(R.string.F))
                    append(typeText)
                    append("通话")
                }.toString())
            } else {
                //直接打开想同的界面
                if (AVChatProfile.getInstance().isReady) {
                    AVChatSenderActivity.startSender(activity)
                } else {
                    AVChatReceiverActivity.start(activity)
                }
            }
            AppMethodBeat.o(45637)
            return true
        }
        LogUtil.log("AVChatAction 新创建语音/视频聊天 ")
        // Even when the profile shows no call, the receiver activity may still be in the task
        // stack. LogisticsCenter.completion resolves the route so its destination class name can
        // be checked against running tasks.
        val postcard = ARouter.getInstance().build("/message/avchatReceiver")
        LogisticsCenter.completion(postcard)
        val destination = postcard.destination
        if (IMCommUtil.isActivityInTasks(EnvironmentService.getInstance().getContext(), destination.name)) {
            LuxToast.show("请先关闭当前通话")
            AppMethodBeat.o(45637)
            return true
        }
        AppMethodBeat.o(45637)
        return false
    }

    /**
     * Returns the localized label for AUDIO or VIDEO, and an empty string for null, so the toast
     * text then has no type word.
     */
    private fun getAVChatTypeText(currentChatType: AVChatType?): String {
        AppMethodBeat.i(45639)
        val text = when (currentChatType) {
            AVChatType.AUDIO -> getString(R.string.N0)
            AVChatType.VIDEO -> getString(R.string.R0)
            else -> ""
        }
        AppMethodBeat.o(45639)
        return text
    }

    /**
     * 开始音视频通话
     */
    private fun toStartAudioVideoCall(activity: Activity, mediaType: Int, nameTo: String?, avatarTo: String?, sessionId: String?) {
        AppMethodBeat.i(45638)
        // The sender screen opens only when the focus request reports result 0. Any other result
        // calls abandonAudioFocus, and no call screen is opened.
        AudioHelper.requestAudioFocusWithCallback(true, object : AudioHelper.ProcessAudioSessionCallback {
            override fun onActionResult(result: Int, failMsg: String?, actionType: ActionType?) {
                AppMethodBeat.i(45633)
                if (result == 0) {
                    AVChatSenderActivity.startWithSession(activity, mediaType, nameTo, avatarTo, sessionId)
                } else {
                    AudioHelper.abandonAudioFocus()
                }
                AppMethodBeat.o(45633)
            }
        })
        AppMethodBeat.o(45638)
    }

}
