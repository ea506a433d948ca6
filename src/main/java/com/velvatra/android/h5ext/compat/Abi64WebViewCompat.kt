package com.velvatra.android.h5ext.compat

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import java.io.File

/**
 * WebView keeps compiled code in the app's data folder for the ABI it last ran on; when the app
 * comes back under the other ABI (32 and 64 bit), that cache no longer fits. On each start this
 * notes the ABI, and on a change deletes WebView's GPU cache so WebView builds it anew.
 */
class Abi64WebViewCompat {

    fun init(application: Application) {
        val is64 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Process.is64Bit()
        val abi = if (is64) "64" else "32"
        val prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val last = prefs.getString(KEY_ABI, null)
        if (last != null && last != abi) {
            File(application.dataDir, "app_webview/GPUCache").deleteRecursively()
        }
        prefs.edit().putString(KEY_ABI, abi).apply()
    }

    companion object {
        private const val PREFS = "h5_webview_abi"
        private const val KEY_ABI = "abi"

        @JvmField
        val instance = Abi64WebViewCompat()
    }
}
