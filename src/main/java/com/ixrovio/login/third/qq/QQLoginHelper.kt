/*
 * Holds one lazily created QQ login client, shared through getInstance, which returns the helper
 * built in the nested Holder on first access. Construction creates the Tencent client right away.
 * login recreates the client if release has cleared it, then starts the login with the given
 * listener. release frees the client and sets it to null, so a later login builds a new one.
 */
package com.ixrovio.login.third.qq

import android.app.Activity

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.tauth.Tencent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService

/**
 * qq登陆
 */
internal class QQLoginHelper private constructor() {
    /**
     * QQ登陆
     */
    private var tencent: Tencent? = null

    init {
        AppMethodBeat.i(31267)
        initTencent()
        AppMethodBeat.o(31267)
    }

    /**
     * 初始化
     */
    private fun initTencent() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2076, 0).isSupported) {
            return
        }
        AppMethodBeat.i(31263)
        val environmentService: EnvironmentService = EnvironmentService.getInstance()
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", environmentService.getContext())
        AppMethodBeat.o(31263)
    }

    /**
     * 登陆
     */
    fun login(activity: Activity?, listener: QQUiListener?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, listener), this, false, 2076, 1).isSupported) {
            return
        }
        AppMethodBeat.i(31264)
        // Recreates the client when release has set it to null.
        if (listener == null || tencent == null) {
            initTencent()
        }
        if (listener != null) {
            // Passes scope "all" to the SDK, and skips the call entirely when there is no
            // listener.
            tencent?.login(activity, "all", listener)
        }
        AppMethodBeat.o(31264)
    }

    /**
     * 释放资源
     */
    fun release() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2076, 3).isSupported) {
            return
        }
        AppMethodBeat.i(31266)
        tencent?.releaseResource()
        // Setting it to null is how login detects the release and builds a fresh client.
        tencent = null
        AppMethodBeat.o(31266)
    }

    /**
     * The initializer runs on first access to Holder.helper. JVM class initialization makes the
     * helper get created once, even with concurrent getInstance callers.
     */
    private object Holder {
        val helper: QQLoginHelper

        init {
            AppMethodBeat.i(31261)
            helper = QQLoginHelper()
            AppMethodBeat.o(31261)
        }
    }

    companion object {
        init {
            AppMethodBeat.i(31268)
            AppMethodBeat.o(31268)
        }

        fun getInstance(): QQLoginHelper {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2074, 0)
            if (result.isSupported) {
                return result.result as QQLoginHelper
            }
            AppMethodBeat.i(31253)
            val helper = Holder.helper
            AppMethodBeat.o(31253)
            return helper
        }
    }

}
