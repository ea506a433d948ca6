/*
 * Wraps a third-party one-click-login SDK behind three callback-based entry points: SDK setup,
 * pre-login that fetches carrier information, and login that returns a token. The expected order
 * is init2 first, then preLogin, then login2, with isPreLoginValid used to check whether the
 * pre-login result still holds. Each SDK response is turned into plain strings before it reaches
 * the caller's lambda. Every method first asks PatchDispatcher whether it handles the call, and if
 * so returns without running its own body; otherwise the body is wrapped in AppMethodBeat.i/o
 * calls with matching numbers.
 */
package com.ixrovio.login.tools

import android.content.Context
import android.content.IntentFilter
import com.bx.soraka.trace.core.AppMethodBeat
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.g.gysdk.GyMessageReceiver
import com.alibaba.fastjson.JSONObject
import com.ixrovio.login.utils.LoginUtil
import com.ixrovio.login.utils.PackageUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService

/**
 * 一键登录
 */
object OneLoginManager {

    /**
     * 初始化SDK
     *
     * @param context        上下文
     * @param callback       回调类型：0 初始化完成，1 收到gyUid，2 出错（gyUid, code, msg）
     */
    fun init2(context: Context, callback: (Int, String?, String?, String?) -> Unit) {
        // If the dispatcher reports the call as supported, the method returns here, before
        // AppMethodBeat.i, so the i/o pair is never opened.
        if (PatchDispatcher.dispatch(arrayOf(context, callback), this, false, 2116, 0).isSupported) {
            return
        }
        AppMethodBeat.i(31872);

        // 按环境设置GY调试模式
        val instance = GYManager.getInstance()
        val environmentService = EnvironmentService.getInstance()
        // The SDK debug flag follows the app environment, so debug builds get SDK debug output and
        // others do not.
        instance.setDebug(environmentService.isDebug())

        // 注册广播监听
        LoginUtil.logInfo("一键登录 init, version: " + GYManager.getInstance().version)
        // Helper-package builds listen on a different broadcast action than the main app; the
        // receiver below only hears the action chosen here.
        val intFilter = if (PackageUtils.isHelperPackage()) {
            IntentFilter("com.getui.gy.action.Q23A4rfGej8bIdNyqVnYZ1")
        } else {
            IntentFilter("com.getui.gy.action.ZQ4X0M08KL99gJF8FjjPY8")
        }

        // The receiver is registered before the SDK init call at the end of this method, so it is
        // already in place when init runs; each override forwards the event to the caller's lambda
        // as an integer type.
        context.registerReceiver(object : GyMessageReceiver() {
            override fun onInit(context: Context?, success: Boolean) {
                if (PatchDispatcher.dispatch(arrayOf(context, success), this, false, 2113, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(31800);
                super.onInit(context, success)
                // Type 0 carries no data, so all three strings are null.
                callback(0, null, null, null)
                AppMethodBeat.o(31800);
            }

            override fun onGyUidReceived(context: Context?, gyuid: String?) {
                if (PatchDispatcher.dispatch(arrayOf(context, gyuid), this, false, 2113, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(31802);
                super.onGyUidReceived(context, gyuid)
                // Type 1 passes only the gyUid; code and msg stay null.
                callback(1, gyuid, null, null)
                AppMethodBeat.o(31802);
            }

            override fun onError(context: Context?, errorResponse: GYResponse?) {
                if (PatchDispatcher.dispatch(arrayOf(context, errorResponse), this, false, 2113, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(31803);
                super.onError(context, errorResponse)
                // Type 2 turns a null response into three nulls; otherwise the numeric code is
                // passed as text, for example code 5 becomes "5".
                callback(2, errorResponse?.gyuid, errorResponse?.code?.toString(), errorResponse?.msg)
                AppMethodBeat.o(31803);
            }
        }, intFilter)

        // 初始化SDK
        GYManager.getInstance().init(context)
        AppMethodBeat.o(31872);
    }

    /**
     * 执行预登录
     *
     * @param timeOut        超时时间
     * @param callback   运营商信息回调
     */
    fun preLogin(timeOut: Int, callback: (Boolean, PreLoginResult) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(timeOut, callback), this, false, 2116, 1).isSupported) {
            return
        }
        AppMethodBeat.i(31873);

        LoginUtil.logInfo("一键登录 preLogin, start $timeOut")
        // The caller's timeout is passed straight to the SDK, and the result comes back
        // asynchronously through this GyCallBack, not as a return value.
        GyManagerPreLogin@ GYManager.getInstance().ePreLogin(timeOut, object : GyCallBack {
            override fun onFailed(gyResponse: GYResponse) {
                if (PatchDispatcher.dispatch(arrayOf(gyResponse), this, false, 2115, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(31855);
                LoginUtil.logInfo("一键登录 preLogin, onFailed: (${gyResponse.code}, ${gyResponse.msg})")
                // Success and failure share notifyResult, so both produce the same PreLoginResult
                // shape and differ only in the flag.
                notifyResult(false, gyResponse)
                AppMethodBeat.o(31855);
            }

            override fun onSuccess(gyResponse: GYResponse) {
                if (PatchDispatcher.dispatch(arrayOf(gyResponse), this, false, 2115, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(31851);
                LoginUtil.logInfo("一键登录 preLogin, onSuccess: ($gyResponse)")
                notifyResult(true, gyResponse)
                AppMethodBeat.o(31851);
            }

            private fun notifyResult(isSuccess: Boolean, response: GYResponse) {
                if (PatchDispatcher.dispatch(arrayOf(isSuccess, response), this, false, 2115, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(31857);
                val msg = response.msg
                // The code is turned into text with a string template, so the caller always
                // receives a String.
                val code = "${response.code}"
                val operator = response.operator

                // 安全手机号
                var securityNum: String = ""
                try {
                    val tempJsonObject = JSONObject.parseObject(msg)
                    // A null parse result or a missing "number" key gives an empty string; a parse
                    // exception is swallowed below, leaving the empty default.
                    securityNum = tempJsonObject?.getString("number") ?: ""
                } catch (e: Exception) {
                }

                // The raw msg is kept as content next to the extracted number, so callers can
                // still read fields that are not parsed here.
                callback.invoke(isSuccess, PreLoginResult(
                        code, msg, operator, securityNum = securityNum, gyUid = response.gyuid))
                AppMethodBeat.o(31857);
            }
        })
        AppMethodBeat.o(31873);
    }

    /**
     * 执行一键登录，成功时回调登录token
     */
    fun login2(callback: (Boolean, String?, String?, String?) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(callback), this, false, 2116, 2).isSupported) {
            return
        }
        AppMethodBeat.i(31875);

        LoginUtil.logInfo("一键登录 login start")
        // The SDK is called with the fixed value 5000 and null; success and failure are reported
        // only through the callback lambda.
        GYManager.getInstance().login(5000, null, object : GyCallBack {
            override fun onFailed(response: GYResponse) {
                if (PatchDispatcher.dispatch(arrayOf(response), this, false, 2114, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(31844);
                LoginUtil.logInfo("一键登录 login onSuccess, code: ${response.code}, msg: ${response.msg}")
                // On failure the lambda gets false, the code as text, a null token and the SDK
                // message in the fourth slot.
                callback.invoke(false, "${response.code}", null, response.msg)
                AppMethodBeat.o(31844);
            }

            override fun onSuccess(response: GYResponse) {
                if (PatchDispatcher.dispatch(arrayOf(response), this, false, 2114, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(31841);
                val gyuid = response.gyuid
                LoginUtil.logInfo("一键登录 login onSuccess, response: $response")
                try {
                    // The token is read from msg.data.token; a missing "data" or "token" still
                    // reports success, but with a null token.
                    val msgJson = JSONObject.parseObject(response.msg)
                    val data = msgJson?.getJSONObject("data")
                    val token = data?.getString("token")
                    // On success the fourth slot holds the gyuid, whereas the failure paths put
                    // the message there.
                    callback.invoke(true, "${response.code}", token, gyuid)
                } catch (e: Exception) {
                    // Unparsable JSON is reported as failure, with the raw msg in the fourth slot.
                    callback.invoke(false, "${response.code}", null, response.msg)
                }
                AppMethodBeat.o(31841);
            }
        })
        AppMethodBeat.o(31875);
    }

    fun isPreLoginValid(): Boolean {
        val patchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2116, 3)
        if (patchResult.isSupported) {
            // A patched implementation supplies the answer, which is cast to Boolean.
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(31877);
        // The validity check is left entirely to the SDK; nothing is cached in this object.
        val isValid = GYManager.getInstance().isPreLoginResultValid
        AppMethodBeat.o(31877);
        return isValid
    }

    /**
     * Immutable holder for the pre-login outcome, with equals, hashCode and toString written out
     * over all five fields, in the same way a data class would generate them.
     */
    class PreLoginResult(
            val code: String?,
            val content: String?,
            val operator: String?,
            val securityNum: String?,
            val gyUid: String?
    ) {
        override fun equals(other: Any?): Boolean {
            val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 2112, 3)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(31776);
            // The same instance is equal to itself without comparing fields.
            if (this !== other) {
                if (other !is PreLoginResult) {
                    AppMethodBeat.o(31776);
                    return false
                }
                // Fields are compared with ==, so two nulls count as equal and a null never
                // matches a non-null value.
                if (code != other.code || content != other.content || operator != other.operator || securityNum != other.securityNum || gyUid != other.gyUid) {
                    AppMethodBeat.o(31776);
                    return false
                }
            }
            AppMethodBeat.o(31776);
            return true
        }

        override fun hashCode(): Int {
            val patchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2112, 2)
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            AppMethodBeat.i(31775);
            // Uses the usual 31-multiplier fold in field order, where a null field adds 0; a
            // result with all five fields null hashes to 0.
            var result = code?.hashCode() ?: 0
            result = 31 * result + (content?.hashCode() ?: 0)
            result = 31 * result + (operator?.hashCode() ?: 0)
            result = 31 * result + (securityNum?.hashCode() ?: 0)
            result = 31 * result + (gyUid?.hashCode() ?: 0)
            AppMethodBeat.o(31775);
            return result
        }

        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2112, 1)
            if (patchResult.isSupported) {
                return patchResult.result as String
            }
            AppMethodBeat.i(31774);
            val sb = StringBuilder()
            // Produces text such as PreLoginResult(code=0, content=..., operator=...,
            // securityNum=, gyUid=...), where null fields print as "null".
            sb.append("PreLoginResult(code=").append(code).append(", content=")
                    .append(content).append(", operator=").append(operator)
                    .append(", securityNum=").append(securityNum).append(", gyUid=")
                    .append(gyUid).append(')')
            val string = sb.toString()
            AppMethodBeat.o(31774);
            return string
        }
    }

}
