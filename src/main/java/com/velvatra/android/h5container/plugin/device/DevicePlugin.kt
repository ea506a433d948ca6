/*
 * Exposes device features to web pages through the H5 bridge: vibration, a device and screen info
 * snapshot, shake and gyroscope watching, geolocation and network reachability. onPrepare lists
 * the action names, and handleEvent dispatches on the event's action. One-shot queries answer with
 * sendBridgeResult carrying a ResponseData of code 0, or -10001 when H5Manager has no device
 * module. The watchers instead push later events through bridgeContext.onEvent. At most one shake
 * manager and one gyroscope manager are held at a time; each watch call replaces its manager, and
 * the matching clear action unregisters it.
 */
package com.velvatra.android.h5container.plugin.device

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Vibrator
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.module.H5DeviceModule
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.util.H5DisplayUtil
import com.velvatra.android.h5container.util.SensorManager
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5ext.pluginhelper.device.GyroscopeSensorManager
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper

/**
 * Holds per-instance state, so sensor watchers and the cached vibrator live as long as this plugin
 * instance.
 */
class DevicePlugin : H5SimplePlugin() {
    /**
     * Action names shared by onPrepare and the dispatch in handleEvent; each constant appears in
     * both.
     */
    companion object {
        const val ACTION_REACHABILITY = "device_reachability"
        const val ACTION_GET_DEVICE_GEO = "device_getGeoInfo"
        const val ACTION_WATCH_SHAKE = "device_watchShake"
        const val ACTION_CLEAR_SHAKE = "device_clearShake"
        const val ACTION_GYROSCOPE = "device_gyroscope"
        const val ACTION_CLEAR_GYROSCOPE = "device_clearGyroscope"
        const val ACTION_VIBRATE = "device_vibrate"
        const val ACTION_GET_DEVICE_INFO = "device_getDeviceInfo"
    }

    /**
     * Overwritten at the start of every handleEvent call, so it always holds the most recent
     * event.
     */
    private var h5Event: H5Event? = null
    /**
     * Overwritten on every handleEvent call; the device info and reachability branches reply
     * through it, which at that point is the current call's context.
     */
    private var h5BridgeContext: H5BridgeContext? = null
    /**
     * The single active shake watcher, or null before the first watchShake call.
     */
    private var sensorManager: SensorManager? = null
    /**
     * The single active gyroscope watcher, or null before the first gyroscope call.
     */
    private var gyroscopeSensorManager: GyroscopeSensorManager? = null
    /**
     * Looked up lazily on the first vibrate request and reused afterwards.
     */
    private var mVibrator: Vibrator? = null

    /**
     * 启动震动
     *
     * @param context 上下文
     * @return void
     */
    private fun startVibrator(context: Context?) {
        // A null context makes the call a no-op. Calling cancel before vibrate means a second
        // request during a running vibration restarts the 500 ms pulse instead of stacking on it.
        if (context != null) {
            if (mVibrator == null) {
                mVibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
            val vibrator = mVibrator
            if (vibrator != null) {
                // 仅在设备支持震动时震动
                if (vibrator.hasVibrator()) {
                    // 震动 500 毫秒
                    mVibrator?.cancel()
                    mVibrator?.vibrate(500)
                }
            }
        }
    }

    /**
     * Runs synchronously per bridge call except for geolocation, whose reply may come later from
     * the module's callback.
     */
    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        h5BridgeContext = bridgeContext
        this.h5Event = h5Event
        when (h5Event.action) {

            ACTION_VIBRATE -> {
                startVibrator(bridgeContext.context)
            }
            ACTION_GET_DEVICE_INFO -> {
                // Builds a flat JSON snapshot of the model, OS release, bar heights converted to
                // dip, orientation, status bar style and title bar visibility, and sends it with
                // code 0.
                val activity = h5Context.activity
                val info = JSONObject()
                info.put("phone", Build.MODEL)
                info.put("os", "Android")
                info.put("version", Build.VERSION.RELEASE)
                //底部安全区
                info.put("safeAreaHeight", 34)
                //顶部状态栏
                info.put("statusbarHeight",
                    H5DisplayUtil.toDip(LuxStatusBarHelper.getStatusBarHeight(h5Context.activity)))
                //底部导航栏
                info["navbarHeight"] =
                    H5DisplayUtil.toDip(LuxScreenUtil.getNavigationBarHeight(h5Context.activity))
                // Only landscape and portrait are mapped; any other configuration value, such as
                // undefined, leaves the orientation key out of the reply.
                val orientation = activity.resources.configuration.orientation
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    info.put("orientation", "landscape")
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    info.put("orientation", "portrait")
                }
                //全屏
                info.put("fullscreen", true)

                //状态栏颜色支持
                val type: String

                val visibility = h5Context.activity.window.decorView.systemUiVisibility
                // This tests the FULLSCREEN bit, so the bar counts as "hidden" whenever
                // FULLSCREEN is set, whatever other flags are set with it.
                if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
                    type = "hidden"

                } else {
                    // The "dark" test is true exactly when the light-status-bar bit is already
                    // set, because OR-ing it in then leaves the value unchanged. For example, with
                    // flags 0x2000 the OR gives 0x2000 and the result is "dark", while with flags
                    // 0 the OR gives 0x2000, which differs, so the result is "light".
                    val flags = h5Context.activity.window.decorView.systemUiVisibility
                    // 已设置 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 时为 dark
                    type = if (flags == (h5Context.activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)) {
                        "dark"
                    } else {
                        val sysui = h5Context.activity.window.decorView.systemUiVisibility
                        val lightStatusBar = h5Context.activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        "light"
                    }

                }
                info.put("statusBarType", type)
                // Only a title bar reported as VISIBLE gives "default". A null title bar, GONE,
                // INVISIBLE or any other value gives "hidden".
                val navType: String
                if (h5Context.createTitleBar() != null) {
                    val titleBar = h5Context.createTitleBar()
                    when (titleBar?.visibility) {
                        View.VISIBLE -> {
                            navType = "default"
                        }
                        View.GONE -> {
                            navType = "hidden"
                        }
                        View.INVISIBLE -> {
                            navType = "hidden"
                        }
                        else -> navType = "hidden"
                    }
                } else {
                    navType = "hidden"
                }
                info.put("navBarType", navType)
                this.h5BridgeContext?.sendBridgeResult(h5Event, ResponseData(0, "", info))
            }
            ACTION_WATCH_SHAKE -> {
                // Each parameter is null when the params object or its key is absent, and the null
                // is passed on to the manager as is.
                val sensitivity = h5Event.params?.getInteger("sensitivity")
                val frequency = h5Event.params?.getInteger("frequency")
                val callbackDelay = h5Event.params?.getInteger("callbackDelay")
                // Each watchShake call unregisters and replaces the stored manager, so clearShake
                // unregisters the only active one.
                sensorManager?.unregister()
                sensorManager = com.velvatra.android.h5container.util.SensorManager(bridgeContext.context)
                sensorManager?.sensitivity = sensitivity
                sensorManager?.frequency = frequency
                // Each detected shake fires a "deviceShaked" event with an empty payload to the
                // page, using the bridgeContext of the watchShake call that created this manager.
                sensorManager?.setOnShakeListener {
                    bridgeContext.onEvent("deviceShaked", "")
                }
                sensorManager?.register()
            }
            ACTION_CLEAR_SHAKE -> {
                // The manager is unregistered but kept, so a later watchShake call unregisters it
                // again before replacing it.
                sensorManager?.unregister()
            }
            ACTION_GET_DEVICE_GEO -> {
                val locationModule: H5DeviceModule? = H5Manager.getDeviceModule()
                // The callback may arrive later, so it replies through this call's bridgeContext
                // captured in the lambda, not the shared field. When no device module is
                // registered, the reply is code -10001 with null data.
                if (locationModule == null) {
                    bridgeContext.sendBridgeResult(h5Event, ResponseData(-10001, "", null))
                }
                // The callback fills every field as given. For example, country "X", province "Y",
                // city null, district "Z" and an empty fullAddress produce fullAddress "XYZ".
                locationModule?.getGeoInfo { success, longitude, latitude, country, province, city, district, fullAddress ->
                    val info = JSONObject()
                    info.put("success", success)
                    info.put("longitude", longitude)
                    info.put("latitude", latitude)
                    info.put("country", country)
                    info.put("province", province)
                    info.put("city", city)
                    info.put("district", district)
                    // A module that gives no full address (one passes "") gets it built
                    // from the parts it gave, skipping the missing ones.
                    info.put("fullAddress", if (fullAddress.isNullOrEmpty())
                        listOfNotNull(country, province, city, district).joinToString("") else fullAddress)
                    bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", info))
                }
            }
            ACTION_GYROSCOPE -> {
                // A missing frequency is passed to setFrequency as null.
                val frequency = h5Event.params?.getInteger("frequency")
                // Each gyroscope call unregisters and replaces the stored manager, so
                // clearGyroscope unregisters the only active one.
                gyroscopeSensorManager?.unregister()
                gyroscopeSensorManager = GyroscopeSensorManager(bridgeContext.context)
                gyroscopeSensorManager?.setFrequency(frequency)
                // Each angle change is pushed as a "deviceGyroscope" event whose payload is a JSON
                // string of the form {"rotationRate":{"x":..,"y":..,"z":..}}.
                gyroscopeSensorManager?.setOnGyroscopeListener(object : GyroscopeSensorManager.OnGyroscopeListener {
                    override fun onAngleChanged(x: Float, y: Float, z: Float) {
                    val info = JSONObject()
                    val rotationRate = JSONObject()
                    rotationRate["x"] = x
                    rotationRate["y"] = y
                    rotationRate["z"] = z
                    info["rotationRate"] = rotationRate
                    bridgeContext.onEvent("deviceGyroscope",info.toJSONString())
                    }
                })
                gyroscopeSensorManager?.register()
            }
            ACTION_CLEAR_GYROSCOPE -> {
                // The manager stays stored after unregistering, in the same way as clearShake.
                gyroscopeSensorManager?.unregister()
            }
            ACTION_REACHABILITY -> {
                // Uses the same device module lookup as geolocation. A missing module yields code
                // -10001, and otherwise the reply is {"status": <getNetworkType() result>} with
                // code 0.
                val networkModule: H5DeviceModule? = H5Manager.getDeviceModule()
                if (networkModule == null) {
                    this.h5BridgeContext?.sendBridgeResult(
                        h5Event,
                        ResponseData(-10001, "", null)
                    )
                } else {
                    val networkStatus = networkModule.getNetworkType()
                    val networkInfo = JSONObject()
                    networkInfo.put("status", networkStatus)
                    this.h5BridgeContext?.sendBridgeResult(
                        h5Event,
                        ResponseData(0, "", networkInfo)
                    )
                }

            }
        }
    }

    /**
     * Adds the same eight actions that handleEvent handles, one call per constant.
     */
    override fun onPrepare(h5EventFilter: H5EventFilter) {
        h5EventFilter.addEvent(ACTION_REACHABILITY)
        h5EventFilter.addEvent(ACTION_GET_DEVICE_GEO)
        h5EventFilter.addEvent(ACTION_GET_DEVICE_INFO)
        h5EventFilter.addEvent(ACTION_WATCH_SHAKE)
        h5EventFilter.addEvent(ACTION_CLEAR_SHAKE)
        h5EventFilter.addEvent(ACTION_GYROSCOPE)
        h5EventFilter.addEvent(ACTION_CLEAR_GYROSCOPE)
        h5EventFilter.addEvent(ACTION_VIBRATE)
    }
}
