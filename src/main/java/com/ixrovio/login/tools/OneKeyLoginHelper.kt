package com.ixrovio.login.tools

/**
 * One-key login for the login screens, over the carrier SDK that OneLoginManager drives: the
 * pre-login (the SIM's number, masked, and its carrier), whether one-key login can be offered,
 * the carrier's protocol, and the login token. Listeners are told, by tag, when a pre-login ends.
 */
object OneKeyLoginHelper {

    interface IsPreLoginStateListener {
        fun onPreLoginState(tag: String, status: Boolean)
    }

    private val listeners = HashMap<String, IsPreLoginStateListener>()
    private var preLoginResult: OneLoginManager.PreLoginResult? = null

    /** The masked number of the last pre-login, null before one succeeded. */
    var mobile: String? = null
        private set

    /** Whether one-key login is on (a valid pre-login is kept). */
    val activity: Boolean
        get() = isOneKeyAvailable()

    /** Asks the carrier for the SIM's number, unless a valid one is kept (or [force]). */
    fun preLogin(timeoutSeconds: Int, force: Boolean) {
        if (!force && isOneKeyAvailable()) {
            return
        }
        OneLoginManager.preLogin(timeoutSeconds * 1000) { success, result ->
            preLoginResult = if (success) result else null
            mobile = if (success) result.securityNum else null
            for ((tag, listener) in HashMap(listeners)) {
                listener.onPreLoginState(tag, success)
            }
        }
    }

    fun isOneKeyAvailable(): Boolean = preLoginResult != null && OneLoginManager.isPreLoginValid()

    fun setPreLoginStateListener(tag: String, listener: IsPreLoginStateListener?) {
        if (listener == null) listeners.remove(tag) else listeners[tag] = listener
    }

    fun oneKeyTrackParam(available: Boolean): Pair<String, String> = Pair("oneKey", if (available) "1" else "0")

    fun getSecurityPhone(): String = mobile ?: ""

    fun getMobileNumber(): String = getSecurityPhone()

    fun getPhoneNumber(): String? = mobile

    /** The carrier of the pre-login: CM, CU or CT. */
    fun getSimFrom(): String = preLoginResult?.operator ?: ""

    fun getAuthWay(): String = when (getSimFrom()) {
        "CM" -> "中国移动提供认证服务"
        "CU" -> "中国联通提供认证服务"
        "CT" -> "中国电信提供认证服务"
        else -> ""
    }

    fun getProtocolTitle(): String = when (getSimFrom()) {
        "CM" -> "《中国移动认证服务条款》"
        "CU" -> "《中国联通认证服务协议》"
        "CT" -> "《中国电信认证服务协议》"
        else -> ""
    }

    fun getJumpUrl(): String = when (getSimFrom()) {
        "CM" -> "https://wap.cmpassport.com/resources/html/contract.html"
        "CU" -> "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html"
        "CT" -> "https://e.189.cn/sdk/agreement/detail.do"
        else -> ""
    }

    /** Logs in with the SIM: success, the code, the login token and the SDK's user id. */
    fun oneKeyLogin(callback: (Boolean, String?, String?, String?) -> Unit) {
        OneLoginManager.login2(callback)
    }

    fun requestLogin(callback: (Boolean, String?, String?, String?) -> Unit) {
        OneLoginManager.login2(callback)
    }

    /** The login token with the pre-login's masked number: success, message, token, number. */
    fun getLoginToken(callback: (Boolean, String?, String?, String?) -> Unit) {
        OneLoginManager.login2 { success, code, token, extra ->
            callback(success, if (success) code else extra, token, mobile)
        }
    }
}
