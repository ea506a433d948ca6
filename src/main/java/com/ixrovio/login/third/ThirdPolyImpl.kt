/*
 * Routes third-party logins through Huawei, WeChat and QQ helpers and reports each outcome to a
 * caller-supplied callback as a success flag plus a token, with an empty token on failure. Huawei
 * and QQ results only arrive if the host activity forwards its activity results to
 * onActivityResult. QQ results then reach onLoginComplete, onLoginFailed or onLoginCancel through
 * the shared QQUiListener. WeChat results arrive separately through the static handleWxResponse,
 * which notifies a companion-held listener. autoLogin picks the channel from a platform code and
 * sets the matching listener before it starts the login.
 */
package com.ixrovio.login.third

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tencent.tauth.Tencent
import com.ixrovio.login.third.hw.HwLoginUtils
import com.ixrovio.login.third.qq.OnQQLoginCompleteListener
import com.ixrovio.login.third.qq.OnQQLoginFailedListener
import com.ixrovio.login.third.qq.QQLoginHelper
import com.ixrovio.login.third.qq.QQUiListener
import com.ixrovio.login.third.wechat.WXLoginEvent
import com.ixrovio.login.third.wechat.WechatLoginHelper
import com.ixrovio.login.utils.LoginUtil
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Description:三方登录的统一实现
 */
class ThirdPolyImpl : OnQQLoginCompleteListener, OnQQLoginFailedListener {
    /**
     * Built once on first use and reused for both starting the QQ login and receiving its result,
     * with this object as both completion and failure handler.
     */
    private val uiListenerLazy = lazy { QQUiListener(this, this) }
    /**
     * Cleared by logout, after which QQ results are dropped because every call uses a null-safe
     * invoke.
     */
    private var qqListener: ((isSuccess: Boolean, token: String) -> Unit)? = null
    private var hwListener: ((isSuccess: Boolean, authToken: String) -> Unit)? = null

    /**
     * A null activity makes this a no-op, and no callback fires.
     */
    fun loginWithHw(activity: Activity?) {
        activity?.let {
            HwLoginUtils.gotoLogin(it)
        }
    }

    fun setHwListener(listener: ((isSuccess: Boolean, authToken: String) -> Unit)) {
        hwListener = listener
    }


    fun loginWithWechat() {
        LogUtil.info("ThirdPolyImpl, wx login start")
        // The lambda only shows messages from the helper; the token comes back later through
        // handleWxResponse.
        WechatLoginHelper.getInstance().sendLoginRequest { message ->
            LuxToast.show(message)
        }
    }


    fun loginWithQq(activity: Activity?) {
        activity?.let {
            LogUtil.info("ThirdPolyImpl, qq login start")
            QQLoginHelper.getInstance().login(it, qqUiListener)
        }
    }

    fun setQqListener(listener: ((isSuccess: Boolean, token: String) -> Unit)) {
        qqListener = listener
    }

    /**
     * HwLoginUtils sees every forwarded result; on its failure path the error code is ignored,
     * only the message is toasted and the listener gets an empty token.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        HwLoginUtils.onActivityResult(requestCode, resultCode, data,
                onSuccess = {
                    hwListener?.invoke(true, it)
                }) { code, message ->
            ToastUtil.showToast(message)
            hwListener?.invoke(false, "")
        }
        // 11101: request code of the QQ login
        if (requestCode == 11101) {
            Tencent.onActivityResultData(
                requestCode,
                resultCode,
                data,
                qqUiListener
            )
        }
    }

    /**
     * Leaves hwListener and the static wxListener set.
     */
    fun logout() {
        WechatLoginHelper.getInstance().release()
        qqListener = null
        QQLoginHelper.getInstance().release()
    }

    /**
     * Example: {"openid":"a","access_token":"t","expires_in":""} has all three keys, so it passes
     * the first check but fails the emptiness check and reports failure without a toast.
     */
    override fun onLoginComplete(values: JSONObject) {
        if (values.length() <= 0 || !values.has("openid") || !values.has("access_token") || !values.has(
                        "expires_in"
                )
        ) {
            ToastUtil.showToast("授权失败,请重试")
            qqListener?.invoke(false, "")
        } else {
            val openID = JsonUtil.getString(values, "openid")
            val accessToken = JsonUtil.getString(values, "access_token")
            val expires = JsonUtil.getString(values, "expires_in")
            // If a key is present but its value is empty, the login counts as failure.
            if (openID.isNotEmpty() && accessToken.isNotEmpty() && expires.isNotEmpty()) {
                qqListener?.invoke(true, accessToken)
            } else {
                qqListener?.invoke(false, "")
            }
        }
    }

    /**
     * onLoginCancel below reports the same failure but shows no toast.
     */
    override fun onLoginFailed(errorMsg: String) {
        ToastUtil.showToast(errorMsg)
        qqListener?.invoke(false, "")
    }

    override fun onLoginCancel() {
        qqListener?.invoke(false, "")
    }

    companion object {
        /**
         * Static so that handleWxResponse, which has no instance, can reach it; only one WeChat
         * login can be pending at a time.
         */
        private var wxListener: ((isSuccess: Boolean, wxToken: String) -> Unit)? = null

        fun autoLogin(
                fragmentActivity: Activity?,
                platform: String?,
                polyImpl: ThirdPolyImpl,
                listener: (isSuccess: Boolean, wxToken: String) -> Unit
        ) {
            LoginUtil.logInfo("绑定手机号，三方登录重试")
            // "1" is WeChat, "2" QQ and "5" Huawei; any other value, including null, fails at once
            // with an empty token.
            when (platform) {
                "1" -> {
                    // The wrapper clears itself after its first call, so the caller's listener
                    // fires only once per WeChat response.
                    wxListener = { success, result ->
                        listener(success, result)
                        wxListener = null
                    }
                    polyImpl.loginWithWechat()
                }
                "2" -> {
                    // Unlike the WeChat wrapper, the QQ and Huawei listeners stay set on polyImpl
                    // after they fire.
                    polyImpl.setQqListener { success, result ->
                        listener(success, result)
                    }
                    polyImpl.loginWithQq(fragmentActivity)
                }
                "5" -> {
                    polyImpl.setHwListener { success, result ->
                        listener(success, result)
                    }
                    polyImpl.loginWithHw(fragmentActivity)
                }
                else -> {
                    listener(false, "")
                }
            }
        }

        fun handleWxResponse(wxToken: String?) {
            LogUtil.info("ThirdPolyImpl wx login response")

            // An empty token notifies a pending wxListener of failure and returns before posting.
            if (wxToken.isNullOrEmpty()) {
                wxListener?.invoke((false), "")
                return
            }

            // The event is posted before the listener is invoked, so event subscribers receive the
            // token first.
            EventBus.getDefault().post(WXLoginEvent("YOUR_WECHAT_APP_ID", wxToken))
            if (wxToken.isNullOrEmpty()) {
                wxListener?.invoke((false), "")
            } else {
                wxListener?.invoke((true), wxToken)
            }
        }

        fun isWxInstalled(context: Context): Boolean {
            return false
        }

        fun isHwSupported(): Boolean {
            return false
        }

        fun isQqSupported(): Boolean {
            return false
        }
    }

    private val qqUiListener: QQUiListener
        get() = uiListenerLazy.value
}
