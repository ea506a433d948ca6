/*
 * Runs UserManager's access-token getter once on a new background thread at startup and discards
 * the returned token. The module runs only in the process whose name equals the package name,
 * which on Android is the main process.
 */
package com.bx.container.application.init

import android.annotation.SuppressLint
import android.app.Application
import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.moduleinit.ModuleInit

/**
 * Describe : 异步读取SP优化
 * <p>在子线程中预先读取，使SharedPreference文件提前加载到内存</p>
 */
class AsyncSharedPreferenceInit : ModuleInit() {

    override fun shouldInit(application: Application?, processName: String?): Boolean {
        AppMethodBeat.i(25613)
        // If application is null the left side is null, so this is true only when processName is
        // null too.
        val result = application?.packageName == processName
        AppMethodBeat.o(25613)
        return result
    }

    @SuppressLint("CheckResult")
    override fun init(application: Application?) {
        AppMethodBeat.i(25611)
        Thread(object : Runnable {
            override fun run() {
                AppMethodBeat.i(25599)
                // Any Throwable is caught and printed, so a failing read cannot crash the process
                // through this thread.
                try {
                    UserManager.getInstance().getAccessToken()
                } catch (throwable: Throwable) {
                    (throwable as java.lang.Throwable).printStackTrace()
                }

                AppMethodBeat.o(25599)
            }
        }).start()
        AppMethodBeat.o(25611)
    }

    override fun delayInit(application: Application?) {
    }

    override fun tag(): String {
        return "AsyncSharedPreference"
    }
}
