/*
 * Installs a global RxJava error handler when the module is initialized. In debug environments the
 * handler prints the error's stack trace and also shows it in a toast. Outside debug it does
 * nothing, so those errors produce no output, and delayInit is empty.
 */
package com.bx.container.application.init

import android.app.Application
import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.moduleinit.ModuleInit
import io.reactivex.plugins.RxJavaPlugins

class RxJavaInit :ModuleInit()  {
    override fun tag(): String {
        return "RxJava"
    }

    override fun init(application: Application?) {
        AppMethodBeat.i(26184)
        setRxJavaErrorHandler()
        AppMethodBeat.o(26184)

    }

    override fun delayInit(application: Application?) {
    }

    /**
     * 设置Rxjava默认异常处理;debug环境下打印并提示异常堆栈
     */
    fun setRxJavaErrorHandler() {
        AppMethodBeat.i(26186)
        RxJavaPlugins.setErrorHandler { e ->
            AppMethodBeat.i(26172)
            AppMethodBeat.i(26173)
            // A null error or a non-debug environment skips both the printed trace and the toast.
            if (e != null && EnvironmentService.getInstance().isDebug) {
                val stackTraceString = Log.getStackTraceString(e)
                (e as java.lang.Throwable).printStackTrace()
                LuxToast.show("Rxjava默认异常,具体看Log:$stackTraceString")
            }
            AppMethodBeat.o(26173)
            AppMethodBeat.o(26172)
        }
        AppMethodBeat.o(26186)
    }
}
