/*
 * shouldInit records the process name, and init uses it to start the IM client. Real-time
 * notifications are subscribed only in the main process. init then marks "IMInit" as done and
 * notifies ModuleInitState.
 */
package com.ixrovio.application.init

import android.app.Application
import android.text.TextUtils
import com.ixrovio.im.IMUtil
import com.mivomex.common.module.ModuleInitState
import com.velvatra.android.message.notification.IMNotificationManager
import com.velvatra.moduleinit.ModuleInit

class IMInit : ModuleInit() {
    /**
     * Set only in shouldInit, so init depends on shouldInit having run first.
     */
    private var currentProcessName = ""
    override fun init(application: Application?) {
        // application must be non-null; !! throws otherwise.
        IMUtil.initClient(application!!, currentProcessName)
        //主进程订阅实时IM消息（自定义）
        if (TextUtils.equals(application.packageName, currentProcessName)) {
            IMNotificationManager.subscribe()
        }
        //用于标记该moduleinit的执行状态
        ModuleInitState.getInstance().setInitState("IMInit", true)
        ModuleInitState.getInstance().notifyInitFinished("IMInit")
    }

    override fun tag(): String {
        return "IMInit"
    }

    override fun preInit(application: Application?) {
    }

    override fun shouldInit(application: Application?, processName: String?): Boolean {
        // A null processName is stored as an empty string, but the return value still compares the
        // original value.
        currentProcessName = processName ?: ""
        return application?.packageName == processName
    }
}
