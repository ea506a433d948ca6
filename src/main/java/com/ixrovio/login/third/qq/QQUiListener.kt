/*
 * Adapts the QQ SDK's IUiListener callbacks to the two login listener interfaces. Both listeners
 * are held only through weak references, so the caller must keep them strongly reachable until the
 * login ends; otherwise the callbacks are dropped silently. A usable response goes to the complete
 * listener. A null, non-JSON or empty response, an SDK error, or a cancel goes to the failed
 * listener.
 */
package com.ixrovio.login.third.qq

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.velvatra.avenger.base.PatchDispatcher

import java.lang.ref.WeakReference

import org.json.JSONObject

class QQUiListener(completeListener: OnQQLoginCompleteListener, failedListener: OnQQLoginFailedListener?) : IUiListener {

    /**
     * 登陆完成
     */
    private val completeListener: WeakReference<OnQQLoginCompleteListener>

    /**
     * 登陆错误
     */
    private val failedListener: WeakReference<OnQQLoginFailedListener?>

    /**
     * failedListener may be null. Its reference then always yields null, and failure and cancel
     * callbacks go nowhere.
     */
    init {
        AppMethodBeat.i(31272)
        this.completeListener = WeakReference(completeListener)
        this.failedListener = WeakReference(failedListener)
        AppMethodBeat.o(31272)
    }

    override fun onComplete(response: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(response), this, false, 2078, 0).isSupported) {
            return
        }
        AppMethodBeat.i(31269)
        if (response == null) {
            failedListener.get()?.onLoginFailed("登录失败")
            AppMethodBeat.o(31269)
            return
        }
        // Example: a JSONObject with no keys has length 0 and is reported as a failure, the same
        // as a response of any other type.
        val tmp = response as? JSONObject
        if (tmp == null || tmp.length() == 0) {
            failedListener.get()?.onLoginFailed("登录失败")
            AppMethodBeat.o(31269)
            return
        }
        completeListener.get()?.onLoginComplete(tmp)
        AppMethodBeat.o(31269)
    }

    override fun onError(e: UiError) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 2078, 1).isSupported) {
            return
        }
        AppMethodBeat.i(31270)
        // The SDK's error detail is passed through as the tip text, or the plain failure text when absent.
        failedListener.get()?.onLoginFailed(e.errorDetail ?: "登录失败")
        AppMethodBeat.o(31270)
    }

    override fun onCancel() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2078, 2).isSupported) {
            return
        }
        AppMethodBeat.i(31271)
        failedListener.get()?.onLoginCancel()
        AppMethodBeat.o(31271)
    }

    /**
     * Warnings are ignored, and no listener is called.
     */
    override fun onWarning(warningCode: Int) {
    }

    companion object {
        init {
            AppMethodBeat.i(31273)
            AppMethodBeat.o(31273)
        }
    }
}
