/*
 * Collects custom notifications from two sources and passes each one to the registered observers
 * as a type string plus an optional JSON data object. Registering an observer also triggers a
 * one-time subscription, unless the app's package name matches one fixed name. The subscription
 * hooks the IM service's custom-notification stream and a raw Mercury byte listener. Raw messages
 * are parsed and delivered on the main thread through a posted Handler task. IM notifications are
 * delivered on whatever thread the IM service calls back on. Both paths share one copy-on-write
 * observer set.
 */
package com.velvatra.android.message.notification

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.imservice.IMService
import com.velvatra.imservice.model.CustomNotification
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.mercury.library.core.Mercury
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 消息通知接收和管理
 *
 */
object IMNotificationManager {

    fun registerObserver(observer: IMNotificationObserver, register: Boolean) {
        // When the dispatcher reports the call as supported, the body below is skipped; each
        // function and callback in this file opens with this guard.
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(observer, register),
                this,
                false,
                10996,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(3321)
        // Subscription runs even on unregister; subscribe's initialized flag keeps repeat calls
        // from registering again.
        if ("com.mivomex.xiaoyuzhou" != packageName) {
            // 指定包名下不订阅通知
            subscribe()
        }

        // Adding an observer already present, or removing one never added, leaves the set
        // unchanged.
        if (register) {
            observers.add(observer)
        } else {
            observers.remove(observer)
        }
        AppMethodBeat.o(3321)
    }

    fun subscribe() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                10996,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(3323)
        // Once set, later calls skip both registrations; nothing in this file clears the flag or
        // removes the listeners.
        if (!initialized) {
            initialized = true
            val service = IMService.getInstance()
            service.getObserverService()
                .observeCustomNotification(customNotificationObserver, true)
            Mercury.addRawListener(receiveMessageCallback)
        }
        AppMethodBeat.o(3323)
    }

    /**
     * Looks up the context's own package through PackageManager and returns an empty string if
     * that throws, closing the trace on both paths.
     */
    val packageName: String
        get() {
            val patchDispatchResult = PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                10996,
                2
            )
            if (patchDispatchResult.isSupported) {
                return patchDispatchResult.result as String
            }
            AppMethodBeat.i(3326)
            return try {
                val name = EnvironmentService.getInstance().context.packageManager.getPackageInfo(
                    EnvironmentService.getInstance().context.packageName, 0
                ).packageName
                AppMethodBeat.o(3326)
                name
            } catch (ex: java.lang.Exception) {
                AppMethodBeat.o(3326)
                ""
            }
        }

    /**
     * Raw Mercury payloads: only a JSON object with a "type" string is delivered, e.g.
     * {"type":"x","data":{...}} reaches observers as ("x", data); arrays, unparseable bytes or a
     * missing type are dropped.
     */
    private val receiveMessageCallback = { msg: ByteArray ->
        if (PatchDispatcher.dispatch(arrayOf(msg), this, false, 10995, 0).isSupported) {
            Unit
        } else {
            AppMethodBeat.i(3316)
            // A JSONException is printed and becomes null, so the message is skipped.
            val messageJsonObject: Any? = try {
                JSON.parse(msg)
            } catch (e: JSONException) {
                (e as java.lang.Throwable).printStackTrace()
                null
            }
            if (messageJsonObject != null && messageJsonObject is JSONObject) {
                val jsonObject = messageJsonObject as JSONObject
                val type = jsonObject.getString("type")
                // Null when the payload has no "data" object; the IM path below behaves the same,
                // so observers must accept null data.
                val data = jsonObject.getJSONObject("data")

                if (type != null) {
                    // Observers on this path run later on the main thread, after this callback has
                    // returned.
                    Handler(Looper.getMainLooper()).post {
                        if (PatchDispatcher.dispatch(
                            arrayOf(),
                            this,
                            false,
                            10994,
                            0
                        ).isSupported
                    ) {
                        Unit
                    } else {
                        AppMethodBeat.i(3311)
                        for (observer in observers) {
                            observer.onCustomNotificationComing(type, data)
                        }
                        AppMethodBeat.o(3311)
                    }
                }
                }
            }
            AppMethodBeat.o(3316)
        }
    }

    /**
     * 系统类型消息回调
     */
    private val customNotificationObserver: IMObserver<CustomNotification> =
        object : IMObserver<CustomNotification> {
            // Null notifications, empty content and content that fails to parse are dropped, each
            // exit closing the trace first.
            override fun onEvent(notification: CustomNotification?) {
                if (PatchDispatcher.dispatch(
                        arrayOf<Any?>(notification),
                        this,
                        false,
                        10993,
                        0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(3305)
                if (notification == null) {
                    AppMethodBeat.o(3305)
                    return
                }

                // 注意可能为空
                val content = notification.content
                if (TextUtils.isEmpty(content)) {
                    // 忽略无效的自定义推送
                    AppMethodBeat.o(3305)
                    return
                }

                LogUtil.info("CustomNotification : $content")

                var type: String? = null
                var data: JSONObject? = null
                try {
                    val contentJson = JSON.parseObject(content)
                    type = contentJson.getString("type")
                    data = contentJson.getJSONObject("data")
                } catch (e: JSONException) {
                    (e as java.lang.Throwable).printStackTrace()
                    AppMethodBeat.o(3305)
                    return
                }

                // Unlike the raw path, observers are called directly on the thread that invoked
                // onEvent.
                if (type != null) {
                    for (observer in observers) {
                        observer.onCustomNotificationComing(type, data)
                    }
                }
                AppMethodBeat.o(3305)
            }
        }

    @Volatile
    private var initialized: Boolean = false

    /**
     * Both delivery loops walk a snapshot, so an observer may register or unregister from inside
     * its callback without disturbing the loop.
     */
    private val observers = CopyOnWriteArraySet<IMNotificationObserver>()

    /**
     * 通知消息观察者
     */
    interface IMNotificationObserver {
        /**
         * 系统类型消息回调
         */
        fun onCustomNotificationComing(type: String, data: JSONObject?)
    }
}
