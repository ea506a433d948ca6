/*
 * Wraps one lazily created WeChat API handle behind a process-wide helper that checks whether the
 * app is installed and sends an authorization request. getInstance returns the single helper that
 * Holder builds on first access, and that helper's constructor creates and registers the handle.
 * sendLoginRequest and isWechatInstalled rebuild the handle if release has cleared it, so calls
 * made after release still work. Every method first asks PatchDispatcher and returns early when
 * the dispatch reports the call as supported.
 */
package com.ixrovio.login.third.wechat

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService

class WechatLoginHelper {

    /**
     * Holder is initialized on its first use, when getInstance calls getHelper. Kotlin object
     * initialization runs once under the JVM's class-initialization lock, so only one helper is
     * ever built.
     */
    private object Holder {
        init {
            AppMethodBeat.i(31289)
        }

        private val helper = WechatLoginHelper()

        init {
            AppMethodBeat.o(31289)
        }

        fun getHelper() = helper
    }

    companion object {
        init {
            AppMethodBeat.i(31311)
            AppMethodBeat.o(31311)
        }

        fun getInstance(): WechatLoginHelper {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2080, 0)
            if (patchResult.isSupported) {
                return patchResult.result as WechatLoginHelper
            }
            AppMethodBeat.i(31288)
            val helper = Holder.getHelper()
            AppMethodBeat.o(31288)
            return helper
        }
    }

    /**
     * This is null until createApi assigns it and again after release. Readers use safe calls, so
     * a missing handle counts as not installed.
     */
    private var api: IWXAPI? = null

    init {
        AppMethodBeat.i(31309)
        createApi()
        AppMethodBeat.o(31309)
    }

    private fun createApi() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2082, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(31305)
        api = WXAPIFactory.createWXAPI(
            EnvironmentService.getInstance().context,
            "", false
        )
        api?.registerApp("")
        AppMethodBeat.o(31305)
    }

    /**
     * 发起微信登录请求
     *
     * @param listener
     *          Error message is passed as parameter if unsuccessful.
     */
    fun sendLoginRequest(listener: ((errorMsg: String) -> Unit)?) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 2082, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(31306)
        if (null == api) {
            createApi()
        }
        // Only the not-installed case calls listener. When the request is sent, nothing reports
        // back through listener.
        if (!isWechatInstalled()) {
            listener?.invoke("检测到您手机未安装微信")
            AppMethodBeat.o(31306)
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo,snsapi_base"
        req.state = ""
        req.transaction = "login"
        api?.sendReq(req)
        AppMethodBeat.o(31306)
    }

    /**
     * 查看是否安装了微信
     *
     * @return  True if yes.
     */
    fun isWechatInstalled(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2082, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(31307)
        if (null == api) {
            createApi()
        }
        // With no handle, the Elvis fallback yields false instead of throwing.
        val checkInstallation = api?.isWXAppInstalled ?: false
        AppMethodBeat.o(31307)
        return checkInstallation
    }

    fun release() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2082, 3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(31308)
        // The handle is detached before it is cleared, so the next caller builds and registers a
        // fresh one through createApi.
        api?.detach()
        api = null
        AppMethodBeat.o(31308)
    }

}
