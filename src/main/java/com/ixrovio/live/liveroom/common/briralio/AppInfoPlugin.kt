/*
 * Exposes an "AppInfo" plugin to Doric scripts, where each @DoricMethod answers one script call by
 * resolving the promise it is given. It returns app metadata, remote config, key-value items kept
 * in LivePreference, screen orientation, keyboard state, status bar height or account data. Items
 * are stored as small JSON envelopes holding a type name and a value: setItem writes them and
 * getItem unpacks them. Orientation and keyboard listeners are promises keyed by a script-side
 * funcId, and EventBus events on the main thread resolve every registered one. The account getters
 * answer false when logged out; otherwise they serve a held object or fetch it through LiveApi,
 * and each login starts all three fetches.
 */
package com.ixrovio.live.liveroom.common.briralio

import android.content.pm.ActivityInfo

import com.github.pengfeizhou.jscore.JSONBuilder
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.ixrovio.live.liveroom.common.briralio.bridge.IKeyboardBridge
import com.ixrovio.live.liveroom.common.briralio.event.OrientationEvent
import com.ixrovio.live.liveroom.common.monitor.MonitorUtils
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.Config
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.bx.core.utils.KeyBoardUtil
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.NetworkUtils

import java.util.concurrent.ConcurrentHashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "AppInfo")
class AppInfoPlugin(briralioContext: DoricContext) : DoricJavaPlugin(briralioContext) {

    /**
     * The three account objects are returned by their getters whenever they are non-null, and
     * onLogout resets all three to null.
     */
    private var userInfo: UserInfo? = null
    private var identityAuthInfo: IdentityAuthInfo? = null
    private var balanceInfo: AccountInfo? = null
    /**
     * Maps a script funcId to the promise that event handlers resolve. Registering the same funcId
     * again replaces the earlier promise. A concurrent map lets add or remove run while an event
     * handler iterates the values without throwing ConcurrentModificationException.
     */
    private val orientationHashMap = ConcurrentHashMap<String, DoricPromise>()
    private val keyBoardHashMap = ConcurrentHashMap<String, DoricPromise>()

    init {
        // Registration is what routes OrientationEvent and KeyboardEvent to the @Subscribe
        // handlers below.
        EventBus.getDefault().register(this)

        AccountService.getInstance().addListener(object : AccountListener {
            override fun onLogin(sender: IAccountService, type: LoginType) {
                // Passing null means these fetches resolve no script promise. The three requests
                // are independent and may complete in any order.
                getUserInfoByNetwork(null)
                getRealNameByNetwork(null)
                getBalanceByNetwork(null)
            }

            override fun onLogout(sender: IAccountService) {
                // Clearing the held objects means a later login under another account cannot be
                // served the previous account's data.
                userInfo = null
                identityAuthInfo = null
                balanceInfo = null
            }

            override fun onUpdated(sender: IAccountService) {
            }

        })
    }

    /**
     * 获取APP基本信息
     */
    @DoricMethod(name = "getInfo")
    fun getAppInfo(promise: DoricPromise) {
        // The script receives one object with the keys appName, bundleId, version, buildVersion,
        // udid and network.
        val info = JSONObject()
        info.put("appName", MonitorUtils.getAppName(EnvironmentService.getInstance().context))
        info.put("bundleId", AppUtil.getPackageName())
        info.put("version", AppUtil.getVersionName())
        info.put("buildVersion", AppUtil.getVersionCode())
        info.put("udid", Config.getUdid())
        info.put("network", NetworkUtils.getNetworkType(EnvironmentService.getInstance().context))
        promise.resolve(JavaValue(info))
    }

    /**
     * 配置信息
     */
    @DoricMethod(name = "getConfig")
    fun getConfig(promise: DoricPromise) {
        // The config is wrapped in a JSONObject so the script receives it as a single object.
        val info = ConfigService.getInstance().getAllConfig()
        promise.resolve(JavaValue(JSONObject(info)))
    }

    /**
     * 获取本地配置
     */
    @DoricMethod(name = "getItem")
    fun getItem(argument: JSObject, promise: DoricPromise) {
        val key = argument.getProperty("key").toString()
        // The "briralio_" prefix keeps these keys apart from other LivePreference entries.
        val value = JSONObject(LivePreference.getInstance().getString("briralio_$key", ""))
        // The branch chosen follows the type name that setItem recorded. For example,
        // {"type":"Double","value":3} goes through the value's string form "3" and resolves 3.0.
        if (value.get("type") == "String") {
            promise.resolve(JavaValue(value.get("value") as String))

        } else if (value.get("type") == "Double") {
            promise.resolve(JavaValue(ConvertUtils.toDouble(value.get("value").toString())))

        } else if (value.get("type") == "Boolean") {
            promise.resolve(JavaValue((value.get("value") as Boolean)))

        } else {
            // Any other recorded type name resolves an empty string instead of the stored value.
            promise.resolve(JavaValue(""))
        }
    }

    /**
     * 存储本地配置
     */
    @DoricMethod(name = "setItem")
    fun setItem(argument: JSObject, promise: DoricPromise) {
        val key = argument.getProperty("key").toString()
        // The Java class of this object decides the type name that is stored next to it.
        val value = argument.getProperty("value").toJavaObject()
        // The stored "type" is the Java simple class name of the value, such as "String", "Double"
        // or "Boolean", and getItem branches on exactly these names. Key "volume" is stored under
        // "briralio_volume".
        val info = JSONObject().put("type", value.javaClass.simpleName).put("value", value)
        LivePreference.getInstance().putString("briralio_$key", info.toString())
        // Resolves true once putString has been called, whatever the value was.
        promise.resolve(JavaValue(true))
    }


    /**
     * 是否横屏状态
     */
    @DoricMethod(name = "getOrientationIsLandscape")
    fun getOrientationIsLandscape(promise: DoricPromise) {
        val activity = AppLifecycleManager.getInstance().currentActivity
        // Only the exact SCREEN_ORIENTATION_LANDSCAPE request counts. Sensor or reverse landscape
        // requests, and a null current activity, all resolve false.
        if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            promise.resolve(JavaValue(true))
        } else {
            promise.resolve(JavaValue(false))
        }
    }

    /**
     * 切换屏幕方向
     */
    @DoricMethod(name = "setOrientation")
    fun setOrientation(argument: JSObject, promise: DoricPromise) {
        val activity = AppLifecycleManager.getInstance().currentActivity
        val switchToLandscape = argument.getProperty("switchToLandscape").asBoolean().value()
        // With no current activity nothing changes, but the promise below still resolves true.
        activity?.run {
            requestedOrientation = if (switchToLandscape) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        promise.resolve(JavaValue(true))
    }

    /**
     * Delivered on the main thread. Every registered listener gets {landscape: !isVertical}, so
     * isVertical=true yields landscape=false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrientationChangeEvent(event: OrientationEvent) {
        orientationHashMap.values.forEach {
            it.resolve(JavaValue(JSONBuilder().put("landscape", !event.isVertical).toJSONObject()))
        }
    }

    /**
     * 添加方向监听回调
     */
    @DoricMethod(name = "addOrientationListener")
    fun addOrientationListener(argument: JSObject, promise: DoricPromise) {
        val funcId = argument.getProperty("funcId").asString().value()
        // The stored promise is a new DoricPromise built from the funcId, not the call's own
        // promise. Later events can reach the script callback through it, while the call's promise
        // resolves right away.
        orientationHashMap[funcId] = DoricPromise(briralioContext, funcId)
        promise.resolve()
    }

    /**
     * 移除方向监听回调
     */
    @DoricMethod(name = "removeOrientationListener")
    fun removeOrientationListener(argument: JSObject, promise: DoricPromise) {
        val funcId = argument.getProperty("funcId").asString().value()
        // Removing a funcId that was never added leaves the map unchanged.
        orientationHashMap.remove(funcId)
        promise.resolve()
    }

    /**
     * Delivered on the main thread. Every registered keyboard listener gets {isActive: visible}.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeyBoardChangeEvent(event: LiveEvent.KeyboardEvent) {
        keyBoardHashMap.values.forEach {
            it.resolve(JavaValue(JSONBuilder().put("isActive", event.visible).toJSONObject()))
        }
    }

    /**
     * 软键盘是否可见
     */
    @DoricMethod(name = "getKeyboardIsActive")
    fun getKeyboardIsActive(promise: DoricPromise) {
        val activity = AppLifecycleManager.getInstance().currentActivity
        (activity as? IKeyboardBridge)?.let {
            promise.resolve(JavaValue(it.isKeyboardShowing()))
        }
    }

    /**
     * 忽略键盘
     */
    @DoricMethod(name = "dismissKeyboard")
    fun dismissKeyboard(promise: DoricPromise) {
        val activity = AppLifecycleManager.getInstance().currentActivity
        activity?.let {
            // Hides the soft input for the current activity. The promise resolves whether or not
            // there was an activity.
            KeyBoardUtil.hideSoftInput(it)
        }
        promise.resolve()
    }

    /**
     * 添加键盘监听回调
     */
    @DoricMethod(name = "addKeyboardActiveListener")
    fun addKeyboardActiveListener(argument: JSObject, promise: DoricPromise) {
        val funcId = argument.getProperty("funcId").asString().value()
        keyBoardHashMap[funcId] = DoricPromise(briralioContext, funcId)
        promise.resolve()
    }

    /**
     * 移除键盘监听回调
     */
    @DoricMethod(name = "removeKeyboardActiveListener")
    fun removeKeyboardActiveListener(argument: JSObject, promise: DoricPromise) {
        val funcId = argument.getProperty("funcId").asString().value()
        keyBoardHashMap.remove(funcId)
        promise.resolve()
    }

    /**
     * 获取用户信息
     */
    @DoricMethod(name = "getAccountInfo")
    fun getAccountInfo(argument: JSObject, promise: DoricPromise) {
        // The login check comes before the refresh argument is read, so a logged-out call resolves
        // false.
        if (!AccountService.getInstance().isLogin()) {
            promise.resolve(JavaValue(false))
            return
        }

        // refresh=true skips the held object and always goes to the network.
        val refresh = argument.getProperty("refresh").asBoolean().value()
        if (refresh) {
            getUserInfoByNetwork(promise)
            return
        }

        userInfo?.let {
            // The object is serialized by JsonUtil to a JSON string and then parsed into a
            // JSONObject for the bridge.
            promise.resolve(JavaValue(JSONObject(JsonUtil.toJson(it))))
            return
        }

        getUserInfoByNetwork(promise)
    }

    /**
     * 获取用户实名信息
     */
    @DoricMethod(name = "getRealNameInfo")
    fun getRealNameInfo(argument: JSObject, promise: DoricPromise) {
        // Follows the same order as getAccountInfo: login check, then refresh, then held object,
        // then network.
        if (!AccountService.getInstance().isLogin()) {
            promise.resolve(JavaValue(false))
            return
        }

        val refresh = argument.getProperty("refresh").asBoolean().value()
        if (refresh) {
            getRealNameByNetwork(promise)
            return
        }

        identityAuthInfo?.let {
            promise.resolve(JavaValue(JSONObject(JsonUtil.toJson(it))))
            return
        }

        getRealNameByNetwork(promise)
    }

    /**
     * 获取用户余额信息
     */
    @DoricMethod(name = "getBalanceInfo")
    fun getBalanceInfo(argument: JSObject, promise: DoricPromise) {
        // Follows the same order as getAccountInfo, applied to the balance data.
        if (!AccountService.getInstance().isLogin()) {
            promise.resolve(JavaValue(false))
            return
        }

        val refresh = argument.getProperty("refresh").asBoolean().value()
        if (refresh) {
            getBalanceByNetwork(promise)
            return
        }

        balanceInfo?.let {
            promise.resolve(JavaValue(JSONObject(JsonUtil.toJson(it))))
            return
        }

        getBalanceByNetwork(promise)
    }

    /**
     * 获取状态栏高度
     */
    @DoricMethod(name = "getStatusBarHeight")
    fun getStatusBarHeight(promise: DoricPromise) {
        val height = QMUIDisplayHelper.getStatusBarHeight(briralioContext.getContext())
        // The height passes through its string form into a Double, so 72 becomes 72.0.
        promise.resolve(JavaValue(ConvertUtils.toDouble(height.toString())))
    }

    /**
     * On success the promise resolves with the JSON form of the returned data. On failure the base
     * handler runs first and then the promise resolves false. A null promise makes the request
     * fire-and-forget, as it is during login.
     */
    private fun getRealNameByNetwork(promise: DoricPromise?) {
        LiveApi.getIdentityAuthInfo().subscribe(object : XxqResultSubscriber<IdentityAuthInfo>() {
            override fun onSuccesses(data: IdentityAuthInfo?) {
                promise?.resolve(JavaValue(JSONObject(JsonUtil.toJson(data))))
            }

            override fun onFailure(reason: String) {
                super.onFailure(reason)
                promise?.resolve(JavaValue(false))
            }
        })
    }

    /**
     * Uses the same success and failure handling as getRealNameByNetwork, applied to the balance
     * request.
     */
    private fun getBalanceByNetwork(promise: DoricPromise?) {
        LiveApi.getBalanceInfo().subscribe(object : XxqResultSubscriber<AccountInfo>() {
            override fun onSuccesses(data: AccountInfo?) {
                promise?.resolve(JavaValue(JSONObject(JsonUtil.toJson(data))))
            }

            override fun onFailure(reason: String) {
                super.onFailure(reason)
                promise?.resolve(JavaValue(false))
            }
        })
    }

    /**
     * Uses the same success and failure handling as getRealNameByNetwork, applied to the current
     * user request.
     */
    private fun getUserInfoByNetwork(promise: DoricPromise?) {
        LiveApi.getCurrentUserInfo().subscribe(object : XxqResultSubscriber<UserInfo>() {
            override fun onSuccesses(data: UserInfo?) {
                promise?.resolve(JavaValue(JSONObject(JsonUtil.toJson(data))))
            }

            override fun onFailure(reason: String) {
                super.onFailure(reason)
                promise?.resolve(JavaValue(false))
            }
        })
    }

}
