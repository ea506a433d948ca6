/*
 * Pre-routing hook that runs before each navigation and decides whether it continues.
 * onPretreatment first rewrites null or empty parameters to empty strings, but only for keys the
 * route declares as String. Two paths are taken over here: the system settings path posts a
 * notification-permission check to the main thread, and the mini-program path launches a WeChat
 * mini program from the postcard's parameters. Every other route passes through the interceptors
 * in array order, and any one returning true stops the navigation. Returning true lets navigation
 * continue and false stops it.
 */
package com.bx.container.route

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.core.RouterUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.enums.TypeKind
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.alibaba.android.arouter.utils.TextUtils
import com.bx.core.route.IPreInterceptor
import com.bx.core.utils.AppDeviceUtil
import com.bx.im.utils.IMRouterInterceptor
import com.bx.soraka.trace.core.AppMethodBeat
import com.belvilio.gudu.wxapi.WxMiniProgramUtil
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil

@Route(path = "/erbian/pretreatment")
class PretreatmentServiceImpl : PretreatmentService {

    /**
     * Created on first use by getHandler, so the main-looper Handler is only built if the settings
     * route is hit.
     */
    private val handler: Lazy<Handler>
    private val interceptors: Array<IPreInterceptor>

    init {
        AppMethodBeat.i(27104)
        handler = lazy {
            AppMethodBeat.i(27087)
            AppMethodBeat.i(27089)
            val mainHandler = Handler(Looper.getMainLooper())
            AppMethodBeat.o(27089)
            AppMethodBeat.o(27087)
            return@lazy mainHandler
        }
        // Order matters: IMRouterInterceptor runs before the recent-scheme recorder, so a route it
        // intercepts is never recorded.
        interceptors = arrayOf(IMRouterInterceptor(), RecentSchemeRecordService())
        AppMethodBeat.o(27104)
    }

    override fun onPretreatment(context: Context?, postcard: Postcard?): Boolean {
        AppMethodBeat.i(27097)
        val path = postcard?.path
        // 值为null的参数以空字符串放入postcard
        postcard?.extras?.keySet()?.forEach { key ->
            if (postcard.extras?.get(key) == null) {
                putEmptyStringParam(postcard, key)
            }
        }
        // Query parameters with an empty value, such as "a" in "?a=&b=1", get the same
        // empty-string treatment as null extras.
        postcard?.uri?.let { uri ->
            TextUtils.splitQueryParameters(uri)?.forEach { (key, value) ->
                if (TextUtils.isEmpty(value)) {
                    putEmptyStringParam(postcard, key)
                }
            }
        }
        // Both cases below return false before the interceptor loop, so those routes are neither
        // intercepted nor recorded.
        when (path) {
            // 路由到系统设置页时，额外处理下
            "/system/systemSetting" -> {
                // The check is posted rather than run inline so it happens after the current
                // navigation call has returned on the main looper.
                getHandler().post {
                    AppMethodBeat.i(27092)
                    runDeviceCheck(this)
                    AppMethodBeat.o(27092)
                }
                AppMethodBeat.o(27097)
                // Navigation to the settings page itself is stopped; only the posted permission
                // check follows.
                return false
            }

            "/external/weapp" -> {
                launchWxMiniProgram(postcard)
                AppMethodBeat.o(27097)
                return false
            }
        }

        // 依次交给拦截器处理，任一拦截器拦截则中断路由
        postcard?.let {
            for (interceptor in interceptors) {
                if (interceptor.preIntercept(it)) {
                    AppMethodBeat.o(27097)
                    return false
                }
            }
        }
        AppMethodBeat.o(27097)
        // Reached when postcard is null or no interceptor claimed the route, so navigation
        // continues.
        return true
    }

    /**
     * 处理下系统通知权限的稳定
     */
    private fun runDeviceCheck(impl: PretreatmentServiceImpl) {
        AppMethodBeat.i(27107)
        // Called from the Runnable posted in onPretreatment; `this` there is this service
        // instance.
        impl.checkDeviceOnTopActivity()
        AppMethodBeat.o(27107)
    }

    override fun init(context: Context?) {}

    /**
     * 检查当前是否开启了通知权限，如果没有开启过且当前Activity不为null跳转系统通知权限弹框
     */
    private fun checkDeviceOnTopActivity() {
        AppMethodBeat.i(27101)
        // 推送已开启
        if (AppDeviceUtil.isNotificationEnabled()) {
            AppMethodBeat.o(27101)
            return
        }
        // activity不为null
        val topActivity = AppLifecycleManager.getInstance().currentActivity
        // A finishing activity is skipped because the settings jump needs a live activity to start
        // from.
        if (topActivity != null && !topActivity.isFinishing) {
            AppDeviceUtil.jumpToPushSetting(topActivity)
        }
        AppMethodBeat.o(27101)
    }

    /**
     * Reads the lazy value, so the first call creates the Handler and later calls reuse it.
     */
    private fun getHandler(): Handler {
        AppMethodBeat.i(27095)
        val value = handler.value
        AppMethodBeat.o(27095)
        return value
    }

    /**
     * 拉起微信小程序
     */
    private fun launchWxMiniProgram(postcard: Postcard?) {
        AppMethodBeat.i(27102)
        postcard?.let {
            var path = postcard.extras?.getString("path", "")
            var username = postcard.extras?.getString("username", "")
            // extras中没有时，从uri的query参数中取
            path = if (path.isNullOrEmpty()) postcard.uri?.getQueryParameter("path") else path
            username =
                if (username.isNullOrEmpty()) postcard.uri?.getQueryParameter("username") else username
            // Both path and username must be non-empty; if either is missing nothing is launched
            // and the route is still stopped by the caller.
            if (path.isNullOrEmpty()) {
                AppMethodBeat.o(27102)
                return
            }
            if (username.isNullOrEmpty()) {
                AppMethodBeat.o(27102)
                return
            }

            WxMiniProgramUtil.launchMiniProgram(username, path)
        }
        AppMethodBeat.o(27102)
    }

    /**
     * 将空字符串参数放入postcard
     */
    private fun putEmptyStringParam(postcard: Postcard, key: String?) {
        AppMethodBeat.i(27099)
        if (key == null) {
            AppMethodBeat.o(27099)
            return
        }
        val path = postcard.path
        // A map from parameter name to a TypeKind ordinal for this route; null means no declared
        // types, so nothing is written.
        val paramsType = RouterUtils.getParamsType(path)
        if (paramsType != null) {
            LogUtil.log("PretreatmentServiceImpl", "putEmptyString path=$path key=$key ordinal=${paramsType[key]}")
            val stringOrdinal = TypeKind.STRING.ordinal
            // A key not in the map gives null and fails this test, so only keys declared as STRING
            // get "" and other types stay untouched.
            if (paramsType[key]?.let { stringOrdinal == it } == true) {
                postcard.withString(key, "")
            }
        }
        AppMethodBeat.o(27099)
    }

    companion object
}
