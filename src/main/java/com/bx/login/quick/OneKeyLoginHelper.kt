/*
 * Coordinates one-key mobile login through a single lazily created GTOneKeyLoginImp, routing SDK
 * init, pre-login and the final login call through it. preLogin first checks whether the service
 * is initialized; if not, it runs init and starts the pre-login from the init callback. Each
 * pre-login result is stored in shared fields (finished flag, success flag, operator, access code)
 * and passed to an optional registered callback. The provider, protocol name and URL getters read
 * the stored operator, so they return empty strings until a pre-login has supplied one. Init and
 * pre-login outcomes go to analytics, and pre-login timing or errors go to Soraka.
 */
package com.bx.login.quick

import android.content.Context
import android.text.TextUtils
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil
import java.util.HashMap

object OneKeyLoginHelper {

    /**
     * Lazy, so the service is built on the first getOneKeyLoginService call; every method here
     * shares that one instance.
     */
    private val oneKeyLoginService: Lazy<GTOneKeyLoginImp> = lazy {
        AppMethodBeat.i(23523)
        val iOneKeyLoginService: GTOneKeyLoginImp = GTOneKeyLoginImp()
        AppMethodBeat.o(23523)
        iOneKeyLoginService
    }

    /**
     * Only setPreLoginFinished writes this, and the pre-login callback sets it to true; initialize
     * does not reset it.
     */
    private var preLoginFinished = false
    /**
     * Cleared by initialize and overwritten by every pre-login result, whether it succeeded or
     * failed.
     */
    private var preLoginSuccess = false


    /**
     * Called after each completed pre-login with the stored success flag; it stays registered
     * until clearPreLoginCallback or a new setPreLoginCallback.
     */
    private var preLoginCallback: ((Boolean) -> Unit)? = null
    /**
     * Operator and accessCode keep the last non-empty values a pre-login returned; an empty or
     * null value in a later result leaves the old one in place.
     */
    private var operator: String? = null
    private var accessCode: String? = null

    @JvmStatic
    fun preLogin() {
        AppMethodBeat.i(23575)

        // Readiness means only that the service reports itself initialized; no pre-login result is
        // required.
        if (OneKeyLoginHelper.isPreLoginReady()) {
            OneKeyLoginHelper.preLoginIntern()
            AppMethodBeat.o(23575)
            return
        }

        LogUtil.info("OneKeyLoginHelper", "[preLogin] not init")
        // The init callback runs the pre-login only if the service is initialized afterwards;
        // otherwise no pre-login happens and preLoginCallback is never called.
        OneKeyLoginHelper.initIntern(Runnable {
            preLoginIntern()
        })
        AppMethodBeat.o(23575)
    }

    /**
     * 一键登录初始化
     */
    fun initialize(context: Context) {
        AppMethodBeat.i(23600)
        preLoginSuccess = false

        // 一键登录初始化
        getOneKeyLoginService().preInit(context)
        AppMethodBeat.o(23600)
    }

    /**
     * 初始化
     */
    private fun initIntern(callback: Runnable?) {
        AppMethodBeat.i(23571)
        val application = EnvironmentService.getInstance().getContext()
        // The completion lambda reports and logs every init attempt before it checks whether
        // initialization took effect.
        getOneKeyLoginService().initSdk(application) { code, result ->
            AppMethodBeat.i(23510)
            OneKeyLoginHelper.reportInitResult(code, result)
            LogUtil.info("OneKeyLoginHelper", "[init] code = $code result = $result")
            if (OneKeyLoginHelper.getOneKeyLoginService().isInitialized()) {
                callback?.run()
            }
            AppMethodBeat.o(23510)
        }
        AppMethodBeat.o(23571)
    }


    fun initIfNeeded() {
        AppMethodBeat.i(23568)
        // A null callback means init and reporting run but no pre-login follows.
        if (getOneKeyLoginService().isInitialized().not()) {
            OneKeyLoginHelper.initIntern(null)
        }
        AppMethodBeat.o(23568)
    }

    fun isPreLoginReady(): Boolean {
        AppMethodBeat.i(23560)
        val isInitialized = getOneKeyLoginService().isInitialized()
        AppMethodBeat.o(23560)
        return isInitialized
    }

    private fun getOneKeyLoginService(): GTOneKeyLoginImp {
        AppMethodBeat.i(23557)
        val value = oneKeyLoginService.value
        AppMethodBeat.o(23557)
        return value
    }

    fun setPreLoginCallback(callback: ((Boolean) -> Unit)?) {
        preLoginCallback = callback
    }

    fun getPreLoginCallback(): ((Boolean) -> Unit)? {
        return preLoginCallback
    }

    fun clearPreLoginCallback() {
        preLoginCallback = null
    }

    fun isPreLoginSuccess(): Boolean {
        return preLoginSuccess
    }

    /**
     * 预登录
     */
    private fun preLoginIntern() {
        AppMethodBeat.i(23581)

        val traceTimeStart = System.currentTimeMillis()
        getOneKeyLoginService().preLogin(
            EnvironmentService.getInstance().getContext()
        ) { success, code, result, operator, accessCode ->
            AppMethodBeat.i(23543)
            LogUtil.info(
                "OneKeyLoginHelper",
                "[preLogin] $success, code=$code, msg: $result, operator:$operator"
            )
            // All fields are updated before the callback is invoked, so a callback that reads the
            // getters sees the new operator, access code and success flag.
            OneKeyLoginHelper.setPreLoginFinished(true)
            if (!TextUtils.isEmpty(operator)) {
                OneKeyLoginHelper.operator = operator
            }
            if (!TextUtils.isEmpty(accessCode)) {
                OneKeyLoginHelper.accessCode = accessCode
            }
            OneKeyLoginHelper.preLoginSuccess = success
            getPreLoginCallback()?.invoke(isPreLoginSuccess())
            reportPrepareGetMobile(success, code!!, result)
            // Elapsed time is measured from just before the request until the result arrives; for
            // example, a start at 1000 ms and a result at 1450 ms records 450.
            if (success) {
                val traceTimeEnd = System.currentTimeMillis()
                Soraka.recordValue(
                    "Login",
                    "PreLogin",
                    traceTimeEnd - traceTimeStart
                )
            } else {
                Soraka.error("Login", "PreLogin", "error: $result")
            }
            AppMethodBeat.o(23543)
        }
        AppMethodBeat.o(23581)
    }

    /**
     * The SDK's operator value is passed to the listener as vendor; it does not update the stored
     * operator field.
     */
    fun loginAuth(context: Context?, listener: ((result: Boolean, code: String?, content: String?, vendor: String?) -> Unit)?) {
        AppMethodBeat.i(23585)
        getOneKeyLoginService()
            .oneKeyLogin(context!!, callback = { success: Boolean, code: String?, content: String?, operator: String? ->
                listener?.invoke(success, code, content, operator)
            })
        AppMethodBeat.o(23585)
    }


    fun setPreLoginFinished(finished: Boolean) {
        preLoginFinished = finished
    }

    fun isPreLoginFinished(): Boolean {
        return preLoginFinished
    }

    fun getProviderName(): String {
        AppMethodBeat.i(23588)
        // Letter and digit codes are treated the same, so "CU" and "2" give the same text; a null
        // or unknown operator gives "".
        val result: String = when (operator) {
            "CM", "1" -> "中国移动提供认证服务"
            "CU", "2" -> "中国联通提供认证服务"
            "CT", "3" -> "天翼账号提供认证服务"
            else -> ""
        }
        AppMethodBeat.o(23588)
        return result
    }

    fun getProtocolName(): String {
        AppMethodBeat.i(23592)
        val result: String = when (operator) {
            "CM", "1" -> "中国移动认证服务条款"
            "CU", "2" -> "联通统\u2f00认证服务条款"
            "CT", "3" -> "天翼账号服务与隐私政策"
            else -> ""
        }
        AppMethodBeat.o(23592)
        return result
    }

    fun getProtocolUrl(): String {
        AppMethodBeat.i(23596)
        // Uses the same operator keys as the two getters above, so the three stay aligned per
        // operator.
        val result: String = when (operator) {
            "CM", "1" -> "https://wap.cmpassport.com/resources/html/contract.html"
            "CU", "2" -> "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
            "CT", "3" -> "https://ctaccount.21cn.com/agreementList.html?hidetop=true&appKey="
            else -> ""
        }
        AppMethodBeat.o(23596)
        return result

    }

    fun getAccessCode(): String? {
        return accessCode
    }

    private fun reportInitResult(code: String?, result: String?) {
        AppMethodBeat.i(23603)
        val map = HashMap<String, String?>(4)
        // Success is judged by whether the service now reports itself initialized, not by the code
        // that was passed in.
        val success = isPreLoginReady()
        map["result"] = if (success) "success" else "fail"
        map["result_code"] = code
        if (success.not()) {
            map["fail_reason"] = result
        }
        map["device_id"] = LoginAnalyticConstant.getSavedValue()
        AliyunAnalyticUtils.trackEventLegacyWithProps(
            "page_OneClickLogin",
            "event_initializeResult",
            "ElementId-72853535",
            map
        )
        AppMethodBeat.o(23603)
    }

    private fun reportPrepareGetMobile(success: Boolean, code: String?, result: String?) {
        AppMethodBeat.i(23605)
        val map = HashMap<String, String?>(4)
        map["prepareGetMobile_result"] = if (success) "success" else "fail"
        // The code is turned into text here, and the page source is always "0"; a reason is added
        // only on failure.
        map["result_code"] = code.toString()
        map["page_source"] = "0"
        if (success.not() ) {
            map["result_reason"] = result
        }
        map["device_id"] = LoginAnalyticConstant.getSavedValue()
        AliyunAnalyticUtils.trackEventLegacyWithProps(
            "page_OneClickLogin",
            "event_clickPrepareGetMobile",
            "ElementId-85GHC33G",
            map
        )
        AppMethodBeat.o(23605)
    }
}
