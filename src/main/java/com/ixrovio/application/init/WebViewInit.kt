/*
 * On Android 9 and later, gives each process other than the one with the literal name its own
 * WebView data directory suffix, because WebView there will not share one data directory across
 * processes. Failures are logged and do not stop startup, and preInit does nothing.
 */
package com.ixrovio.application.init

import android.app.Application
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.moduleinit.ModuleInit

class WebViewInit : ModuleInit() {

    companion object {
        init {
            AppMethodBeat.i(36401);

            AppMethodBeat.o(36401);
        }
    }

    override fun init(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 438, 0).isSupported) {
            return
        }
        AppMethodBeat.i(36400);
        // Android9.0要求，不支持进程间H5
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Application.getProcessName exists from API 28, which the version guard matches;
                // an empty name falls back to the pid as text, for example "12345".
                var processName: String = Application.getProcessName()
                if (TextUtils.isEmpty(processName)) {
                    processName = Process.myPid().toString()
                }
                Log.d("WebViewInit", "processName:" + processName)
                // A process with that literal name keeps the default directory; any other process
                // uses its name as the suffix. setDataDirectorySuffix throws IllegalStateException
                // if WebView is already in use in the process, and the catch below logs that.
                if ("com.mivomex.xiaoyuzhou" != processName) {
                    WebView.setDataDirectorySuffix(processName)
                }
            } catch (throwable: Throwable) {
                Log.w("WebViewInit", "init error:" + throwable.message)
            }
        }
        AppMethodBeat.o(36400);
    }

    override fun preInit(application: Application?) {

    }

    override fun tag() = "WebViewInit"
}
