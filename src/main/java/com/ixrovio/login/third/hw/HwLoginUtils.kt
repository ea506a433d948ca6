/*
 * Drives the Huawei ID sign-in. gotoLogin opens the sign-in screen with request code 1761, and the
 * host activity must pass its onActivityResult arguments on to this object's onActivityResult.
 * That method parses the result and calls either the ID-token success callback or the failure
 * callback. Failure text comes from getErrorMessage, which looks up the status code in the table
 * that getErrorMessages builds. Each method first asks PatchDispatcher and returns early when it
 * reports isSupported.
 */
package com.ixrovio.login.third.hw

import android.app.Activity
import android.content.Intent
import android.util.ArrayMap

import com.bx.soraka.trace.core.AppMethodBeat
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.hwid.HuaweiIdAuthManager
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

/**
 * [前台/登陆] 华为登陆工具类
 */
internal object HwLoginUtils {

    /**
     * Shared by gotoLogin and onActivityResult so the result is matched to this sign-in. It is
     * also reused as the error code when a failure carries no ApiException.
     */
    private const val LOGIN_REQUEST_CODE = 1761

    init {
        AppMethodBeat.i(31241)
        AppMethodBeat.o(31241)
    }

    /**
     * 华为登陆
     */
    fun gotoLogin(activity: Activity) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 2073, 0).isSupported) {
            return
        }
        AppMethodBeat.i(31235)
        LogUtil.info("HwLoginUtils gotoLogin")
        // Asks for an ID token on top of the default auth parameters, because the token is what
        // onActivityResult hands to onSuccess.
        val loginParam: HuaweiIdAuthParams = HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken()
                .createParams()
        val authService: HuaweiIdAuthService = HuaweiIdAuthManager.getService(activity, loginParam)
        val signInIntent = authService.signInIntent
        // The result comes back through the activity's onActivityResult, and the caller must
        // forward it to this object's onActivityResult.
        activity.startActivityForResult(signInIntent, LOGIN_REQUEST_CODE)
        AppMethodBeat.o(31235)
    }

    /**
     * 处理登陆结果
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, onSuccess: ((idToken: String) -> Unit)?,
                         onFailure: ((errorCode: Int, errorMessage: String) -> Unit)?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(requestCode, resultCode, data, onSuccess, onFailure), this, false, 2073, 1).isSupported) {
            return
        }
        AppMethodBeat.i(31236)
        // Any other request code is ignored, and neither callback fires.
        if (requestCode == LOGIN_REQUEST_CODE) {//标记登陆回调
            val authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data)
            // A null task skips both callbacks without any log.
            authHuaweiIdTask?.run {
                if (this.isSuccessful) {
                    //onSuccess
                    val signInHuaweiId = this.result
                    val idToken = signInHuaweiId?.idToken
                    LogUtil.info("HwLoginUtils idToken: ${idToken?.length}")
                    // A missing result or token still counts as success, and onSuccess gets an
                    // empty string.
                    onSuccess?.invoke(idToken ?: "")
                } else {
                    // Only an ApiException carries a status code that can be mapped. Any other
                    // exception, or none at all, falls to the generic branch.
                    val exception = (this.exception as? ApiException)
                    if (exception != null) {
                        val statusCode = exception.statusCode
                        val errorMessage = getErrorMessage(statusCode)
                        LogUtil.e("HwLoginUtils sign in failed : $statusCode, $errorMessage")
                        onFailure?.invoke(statusCode, errorMessage)
                    } else {
                        LogUtil.e("HwLoginUtils sign in unSuccess")
                        // Reports 1761, the request code, as the error code, because no status
                        // code is available here.
                        onFailure?.invoke(LOGIN_REQUEST_CODE, "账号校验失败")
                    }
                }
            }
        }
        AppMethodBeat.o(31236)
    }

    /**
     * 获取异常提示
     */
    private fun getErrorMessage(errorState: Int): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(errorState), this, false, 2073, 2)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(31237)
        // Example: status 6003 maps to the phone-login hint. An unlisted code such as 123 gets
        // null and falls to the default below. Code 2012 maps to an empty string rather than the
        // default.
        var message = getErrorMessages()[errorState]
        if (message == null) message = "登录失败，请使用手机号方式登录"
        AppMethodBeat.o(31237)
        return message
    }

    /**
     * 获取异常信息
     */
    @Suppress("UNCHECKED_CAST")
    private fun getErrorMessages(): ArrayMap<Int, String> {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2073, 3)
        if (result.isSupported) {
            return result.result as ArrayMap<Int, String>
        }
        AppMethodBeat.i(31239)
        // Built fresh on every call, so nothing is cached between failures. All the listed codes
        // except 2012 share one of two texts: the network hint or the phone-login hint.
        val errorMessages = ArrayMap<Int, String>(20)
        errorMessages[907135000] = "登录异常，请使用手机号方式登录"
        errorMessages[907135001] = "登录异常，请使用手机号方式登录"
        errorMessages[907135005] = "登录异常，请使用手机号方式登录"
        errorMessages[907135006] = "登录异常，请使用手机号方式登录"
        errorMessages[907135700] = "登录失败，请检查网络"
        errorMessages[907135701] = "登录失败，请检查网络"
        errorMessages[907135702] = "登录失败，请检查网络"
        errorMessages[907135703] = "登录异常，请使用手机号方式登录"
        errorMessages[907135003] = "登录失败，请检查网络"
        errorMessages[907135004] = "登录失败，请检查网络"
        errorMessages[907135704] = "登录失败，请检查网络"
        errorMessages[6002] = "登录异常，请使用手机号方式登录"
        errorMessages[6003] = "登录异常，请使用手机号方式登录"
        errorMessages[6004] = "登录异常，请使用手机号方式登录"
        errorMessages[6005] = "登录异常，请使用手机号方式登录"
        errorMessages[6006] = "登录异常，请使用手机号方式登录"
        errorMessages[2012] = ""
        AppMethodBeat.o(31239)
        return errorMessages
    }

}
