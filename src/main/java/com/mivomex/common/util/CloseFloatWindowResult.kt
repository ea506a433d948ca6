package com.mivomex.common.util

import com.velvatra.android.audioservice.ActionType
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.audioservice.IAudioSessionActionResult
import com.velvatra.util.app.AppLifecycleManager

class CloseFloatWindowResult : IAudioSessionActionResult {

    /**
     * All three must be assigned before onResult or getSessionId runs, or lateinit access throws.
     */
    @get:JvmName("sessionId")
    lateinit var sessionId: String
    lateinit var successAction: () -> Unit
    lateinit var fallbackAction: () -> Unit

    override fun onResult(code: Int, message: String?) {
        if (code == 0) {
            //执行关闭
            successAction.invoke()
            return
        }

        // Code 10 runs the fallback with no dialog. Any other non-zero code runs it and also shows
        // message.
        if (code == 10) {
            fallbackAction.invoke()
            return
        }

        fallbackAction.invoke()

        //弹出dialog
        val activity = AppLifecycleManager.getInstance().getCurrentActivity()
        // No dialog when no activity is in front or it is closing.
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            return
        }
        AudioSessionManager.getInstance().showDialog(activity, message, "我知道了", null)
    }

    override fun getActionType(): ActionType {
        return ActionType.CLOSE
    }

    override fun getSessionId(): String {
        return sessionId
    }
}
