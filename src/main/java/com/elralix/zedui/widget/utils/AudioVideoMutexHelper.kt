/*
 * Decides whether a running chatroom audio session blocks local media and reports clearance
 * through AudioMutexListener. checkAudioVideoMutexOnOrUnderSeat gets the running session from
 * AudioSessionManager. If there is no running "chatroom" session, it clears the mutex at once. For
 * an IAudioSessionV2 chatroom, it registers a FLOATWINDOW_SHOW result listener. Unless that
 * listener's result is 2, it then registers a PAUSE_ALL listener, whose result 0 clears the mutex
 * and any other result shows a toast. resumeRunningMedia registers a RESUME_ALL listener whose
 * result is ignored.
 */
package com.elralix.zedui.widget.utils

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.audioservice.ActionType
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.audioservice.IAudioSessionActionResult
import com.velvatra.android.audioservice.IAudioSessionV2
import com.velvatra.lux.widget.toast.LuxToast

/**
 * Description  : 检查音视频互斥
 */
class AudioVideoMutexHelper {

    /**
     * Passing defaultType selects the first toast text when the pause is refused.
     */
    fun checkMutex(context: Context, audioMutexListener: AudioMutexListener) {
        AppMethodBeat.i(33891)
        checkAudioVideoMutexOnOrUnderSeat(context, audioMutexListener, defaultType)
        AppMethodBeat.o(33891)
    }

    fun checkAudioVideoMutexOnOrUnderSeat(context: Context, audioMutexListener: AudioMutexListener, type: Int) {
		AppMethodBeat.i(33897)

		val runningSession = AudioSessionManager.getInstance().getRunningSession()

        // The session kind is told apart only by the exact string "chatroom".
        if (null != runningSession && runningSession.isRunning() && runningSession.getSessionType() == "chatroom") {
            // A running chatroom session that is not IAudioSessionV2 gets no listener, so the
            // caller hears nothing back.
            if (runningSession is IAudioSessionV2) {
                runningSession.setResultListener(object : IAudioSessionActionResult {
                    override fun getActionType(): ActionType = ActionType.FLOATWINDOW_SHOW

                    override fun onActionResult(actionResult: Int, message: String?) {
						AppMethodBeat.i(33879)

						// A result of 2 ends the check with a toast, and the PAUSE_ALL listener is
						// never registered.
						if (actionResult == 2) {
                            LuxToast.showLongWithIcon("当前在聊天室中，请关闭聊天室后继续操作")
                        } else {
                            runningSession.setResultListener(object : IAudioSessionActionResult {
                                override fun getActionType(): ActionType = ActionType.PAUSE_ALL

                                override fun onActionResult(actionResult: Int, message: String) {
									AppMethodBeat.i(33868)

									// Only 0 clears the mutex. For other results, type 0
									// (defaultType) shows the first text and any other type shows
									// the second.
									if (actionResult == 0) {
                                        audioMutexListener.onMutexCleared()
                                    } else if (defaultType == type) {
                                        LuxToast.showLongWithIcon("当前聊天室麦上或排队中，请先下麦")
                                    } else {
                                        LuxToast.showLongWithIcon("当前聊天室麦上或排队中，暂无法使用功能")
                                    }
									AppMethodBeat.o(33868)

								}

                                override fun getSessionType(): String = "chatroom"
                            })
                        }
						AppMethodBeat.o(33879)

					}

                    override fun getSessionType(): String = "chatroom"
                })
            }
        } else {
            audioMutexListener.onMutexCleared()
        }
		AppMethodBeat.o(33897)

	}

    interface AudioMutexListener {
        /**
         * 互斥解除
         */
        fun onMutexCleared()
    }

    fun isChatroomMediaRunning():Boolean{
		AppMethodBeat.i(33904)

		val runningSession = AudioSessionManager.getInstance().getRunningSession()
        // This is the same test as in checkAudioVideoMutexOnOrUnderSeat plus the IAudioSessionV2
        // requirement, so true means the check would take the callback path.
        val result = (null != runningSession && runningSession.isRunning() &&
                runningSession.getSessionType() == "chatroom"
                && runningSession is IAudioSessionV2)
        AppMethodBeat.o(33904)

		return result
    }

    /**
     * 恢复音乐播放
     */
    fun resumeRunningMedia(){
        AppMethodBeat.i(33915)
        val runningSession = AudioSessionManager.getInstance().getRunningSession()
        // Only IAudioSessionV2 sessions get the RESUME_ALL listener; its result is discarded and
        // its session type is "".
        if (runningSession is IAudioSessionV2) {
            runningSession.setResultListener(object:IAudioSessionActionResult{
                override fun onActionResult(actionResult: Int, message: String) {
                    AppMethodBeat.i(33886)
                    AppMethodBeat.o(33886)
                }

                override fun getActionType(): ActionType = ActionType.RESUME_ALL

                override fun getSessionType(): String = ""
            })
        }
        AppMethodBeat.o(33915)
    }

    companion object {

        /**
         * 管理隐藏后点击后悬浮窗的提示
         */
        val defaultType = 0

        @JvmStatic
        fun getInstance(): AudioVideoMutexHelper {

			AppMethodBeat.i(33849)

			val value = instanceLazy.value
			AppMethodBeat.o(33849)
			return value
		}

        /**
         * Built once under a lock on first access, then shared by every getInstance caller.
         */
        private val instanceLazy =  lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AudioVideoMutexHelper()
        }
    }

}
