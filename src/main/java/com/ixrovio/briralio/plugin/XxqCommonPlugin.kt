/*
 * Bridge plugin, registered as XxqCommonBridge, that lets script code show and dismiss
 * XxqBriralioDialog instances and pass network errors to ConductApiException. Open dialogs are
 * tracked in a static concurrent map from a key chosen by the caller to a weak reference, so each
 * key tracks at most one dialog. The instance methods showDialog and dismissDialog only parse
 * their arguments and delegate to the companion's showDialogByKey and dismissDialogByKey. Native
 * code can also call those two methods directly.
 */
package com.ixrovio.briralio.plugin

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JSValue
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.toIntOrZero
import com.ixrovio.briralio.widget.XxqBriralioDialog
import com.ixrovio.network.ApiExceptionInfo
import com.ixrovio.network.ConductApiException
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager

import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

/**
 * Briralio 内一些通用的调用写在这里
 */
@Deprecated("use XxqDialogPlugin")
@DoricPlugin(name = XxqCommonPlugin.XXQ_COMMON_BRIDGE)
class XxqCommonPlugin(briralioContext: DoricContext?) : DoricJavaPlugin(briralioContext) {

    companion object {
        const val XXQ_COMMON_BRIDGE = "XxqCommonBridge"

        // 直接使用一个 Plugin 来管理弹窗
        private val weakReferenceDialogHashMap : ConcurrentHashMap<String, WeakReference<XxqBriralioDialog>> = ConcurrentHashMap()

        /**
         * Builds the new dialog first, then dismisses any dialog registered under the same key,
         * and only then registers and shows the new one. Calling this twice with the key "gift"
         * leaves only the second dialog in the map.
         */
        fun showDialogByKey(key : String, alias : String, args: String?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(key, alias, args), this, false, 6499, 0).isSupported) {
                return
            }
            AppMethodBeat.i(36825)
            val dialog = XxqBriralioDialog.newInstance(alias, args)
            weakReferenceDialogHashMap[key]?.let {
                dismissDialogByKey(key)
            }
            weakReferenceDialogHashMap[key] = WeakReference(dialog)
            val activity : Activity? = AppLifecycleManager.getInstance().currentActivity
            // If the current activity is null or is not a FragmentActivity, the dialog is not
            // shown but stays registered under its key.
            if (activity is FragmentActivity) {
                dialog.showDialog(activity.supportFragmentManager)
            }
            AppMethodBeat.o(36825)
        }

        fun dismissDialogByKey(key: String) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(key), this, false, 6499, 1).isSupported) {
                return
            }
            AppMethodBeat.i(36827)
            // A weak reference that has been cleared skips dismiss, and the entry is removed
            // either way.
            weakReferenceDialogHashMap[key]?.let {
                it.get()?.dismiss()
            }
            weakReferenceDialogHashMap.remove(key)
            AppMethodBeat.o(36827)
        }
    }

    @DoricMethod(name = "disposeNetErrorCode") // 将网络错误信息交给 ConductApiException 统一处理
    fun disposeNetErrorCode(argument: JSObject, promise: DoricPromise){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(argument, promise), this, false, 6501, 0).isSupported) {
            return
        }
        AppMethodBeat.i(36843)
        // A null code or msg is passed on as an empty string.
        val code = if(argument.getProperty("code").isNull()) "" else argument.getProperty("code").toString()
        val msg = if(argument.getProperty("msg").isNull()) "" else argument.getProperty("msg").toString()
        // When ext is present it must be an object. Each of its values is stringified into
        // dataMap, and a null value is stored as an empty string, so ext {b: null} yields b mapped
        // to "".
        val extMap : Map<String, JSValue>? = if(argument.getProperty("ext").isNull()) null else argument.getProperty("ext").asObject().propertyMap()
        val dataMap = HashMap<String, String>()
        extMap?.forEach {
            dataMap[it.key] = if(it.value.isNull()) "" else it.value.toString()
        }
        // The error is dispatched on the UI thread, and the promise is never resolved or rejected
        // by this method.
        runOnUiThread {
            ConductApiException.dispatch(ApiExceptionInfo(false, dataMap, code.toIntOrZero, msg))
        }
        AppMethodBeat.o(36843)
    }

    @DoricMethod(name = "showDialog") // 根据当前 app 提供的弹窗显示方案
    fun showDialog(argument : JSObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(argument), this, false, 6501, 1).isSupported) {
            return
        }
        AppMethodBeat.i(36846)
        val key = argument.getProperty("key")?.toString()
        val alias = argument.getProperty("alias")?.toString()
        val args = argument.getProperty("args")?.toString()
        // A dialog is shown only when both key and alias are non-null, and args may be null.
        if(key != null && alias != null) {
            Companion.showDialogByKey(key, alias, args)
        }
        AppMethodBeat.o(36846)
    }


    @DoricMethod(name = "dismissDialog")
    fun dismissDialog(argument : JSObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(argument), this, false, 6501, 2).isSupported) {
            return
        }
        AppMethodBeat.i(36847)
        val key = argument.getProperty("key")?.toString()
        // When no key is given, nothing is dismissed.
        key?.let {
            dismissDialogByKey(it)
        }
        AppMethodBeat.o(36847)
    }
}
