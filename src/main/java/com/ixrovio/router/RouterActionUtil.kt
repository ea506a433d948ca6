/*
 * Routes the intents and URIs that open the app from notifications and links, and reports
 * notification clicks. handleRouteIntent picks a Uri from an intent and hands it to a callback.
 * routeUri chooses between the in-app web page and an ARouter destination, then finishes the
 * hosting activity. routeNotifyIntent handles IM notification taps, reportNotificationClick sends
 * message ids to DeviceInfoService, and trackUtmSource logs utm parameters. Each method returns at
 * once when PatchDispatcher reports the call handled.
 */
package com.ixrovio.router

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.im.msg.attachment.LikeNotificationAttachment
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.utils.DeviceInfoService
import com.velvatra.android.h5container.util.H5CommonUtil
import com.velvatra.android.message.data.P2PChatExt
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.constant.MsgTypeEnum
import com.velvatra.tracker.YppTracker
import java.util.ArrayList
import java.util.HashMap

object RouterActionUtil {

    init {
        AppMethodBeat.i(39013);
        AppMethodBeat.o(39013);
    }

    fun reportNotificationClick(intent: Intent?, uri: Uri?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(intent, uri), this, false, 581, 0).isSupported) return
        AppMethodBeat.i(39007);
        // When the extras bundle exists, it is the only source. The uri branch runs only when the
        // intent or its extras is null, not when the bundle merely lacks msgId, and nothing is
        // reported without a msgId.
        intent?.extras?.let { bundle ->
            val msgId = bundle.getString("msgId") ?: ""
            val regIdType = mapRegIdType(bundle.getString("regIdType", ""))
            val taskId = bundle.getString("taskId") ?: ""
            if (msgId.isNotEmpty()) {
                DeviceInfoService.getInstance().reportMessageAction(msgId, regIdType, taskId)
            }
        } ?: run {
            uri?.run {
                val msgId = getQueryParameter("msgId") ?: ""
                val regIdType = mapRegIdType(getQueryParameter("regIdType") ?: "")
                val taskId = getQueryParameter("taskId") ?: ""
                if (msgId.isNotEmpty()) {
                    DeviceInfoService.getInstance().reportMessageAction(msgId, regIdType, taskId)
                }
            }
        }
        AppMethodBeat.o(39007);
    }

    /**
     * 将推送通道类型转换为上报编码，未知类型返回 0
     */
    private fun mapRegIdType(regIdType: String): Int {
        // When the dispatcher handles the call, its result is returned as the code instead of the
        // table below.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(regIdType), this, false, 581, 1)
        return if (patchResult.isSupported) patchResult.result as Int else {
            AppMethodBeat.i(39008);
            // Matches exact strings only: 5 gives 5020, while 05, the empty string or any unlisted
            // value gives 0.
            val result = when {
                TextUtils.equals(regIdType, "3") -> {
                    2020
                }
                TextUtils.equals(regIdType, "5") -> {
                    5020
                }
                TextUtils.equals(regIdType, "6") -> {
                    4020
                }
                else -> 0
            }
            AppMethodBeat.o(39008);
            result
        }
    }

    fun routeNotifyIntent(activity: Activity, intent: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, intent), this, false, 581, 2).isSupported) return
        AppMethodBeat.i(39009);
        intent?.apply {
            // 处理互动通知
            getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")?.let { extra ->
                try {
                    // A value that is not an ArrayList, or a first element that is not an
                    // IMessage, throws. The catch below handles that by finishing the activity.
                    val messages = extra as ArrayList<*>
                    // 检查悬浮窗，若有则不跳转
                    if (LiveRepository.sharedInstance.isLiveStarted || messages.isEmpty()) {
                        activity.finish()
                        AppMethodBeat.o(39009);
                        return
                    }
                    val message = messages[0]
                    val wrapper = IMMessageWrapper(message as IMessage)
                    // Only the first message is routed. Text opens /p2p/entry with the sender's
                    // details, a like attachment opens the interact page, and any other type
                    // navigates nowhere.
                    if (wrapper.message.msgType == MsgTypeEnum.text) {
                        ARouter.getInstance().build("/p2p/entry")
                                .withSerializable("p2pChatExt", P2PChatExt().apply {
                                    contactId = wrapper.message.fromAccount
                                    avatar = wrapper.avatar
                                    name = wrapper.name
                                    userId = wrapper.uid
                                }).navigation()
                    } else if (wrapper.message.attachment is LikeNotificationAttachment) {
                        // 赞通知，跳转到互动消息页
                        ARouter.getInstance().build("/notify/interact").navigation()
                    }
                } catch (e: Exception) {
                    activity.finish()
                    AppMethodBeat.o(39009);
                    return
                }
                // On success the activity stays open; only the skip and failure paths above finish
                // it.
                AppMethodBeat.o(39009);
                return
            }
        }
        AppMethodBeat.o(39009);
    }

    fun handleRouteIntent(activity: Activity, intent: Intent?, callback: (Uri) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, intent, callback), this, false, 581, 3).isSupported) return
        AppMethodBeat.i(39010);
        var uri = intent?.data
        if (uri == null) {
            // With neither data nor the extra, the empty string parses to an empty Uri that still
            // reaches callback. routeUri would finish the activity for it, because its path and
            // host are both empty.
            val urlScheme = intent?.getStringExtra("urlScheme") ?: ""
            uri = Uri.parse(urlScheme)
        }
        if (uri == null) {
            activity.finish()
        } else {
            callback.invoke(uri)
        }
        AppMethodBeat.o(39010);
    }

    /**
     * Follows the same utm rules as PushManager.trackUtmParams: empty values count as absent, and
     * utm_source falls back to 11. Unlike that method, it adds no click time and reports through
     * trackEvent.
     */
    fun trackUtmSource(urlScheme: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(urlScheme), this, false, 581, 4).isSupported) return
        AppMethodBeat.i(39011);
        if (TextUtils.isEmpty(urlScheme)) {
            AppMethodBeat.o(39011);
            return
        }
        val uriParams: Bundle? = H5CommonUtil.getUrlParams(urlScheme)
        val params = HashMap<String, String?>()
        uriParams?.apply {
            getString("utm_medium")?.takeIf { it.isNotEmpty() }?.run {
                params["utm_medium"] = this
            }
            getString("utm_source")?.takeIf { it.isNotEmpty() }?.run {
                params["utm_source"] = this
            } ?: run {
                params["utm_source"] = "11"
            }
            getString("utm_name")?.takeIf { it.isNotEmpty() }?.run {
                params["utm_name"] = this
            }
        } ?: apply {
            params["utm_source"] = "11"
        }
        params["utm_scheme"] = urlScheme
        YppTracker.trackEvent("ElementId-597558G3", "PageId-52269DCB", params)
        AppMethodBeat.o(39011);
    }

    fun routeUri(activity: Activity, uri: Uri) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, uri), this, false, 581, 5).isSupported) return
        AppMethodBeat.i(39012);
        val path = uri.path
        val host = uri.host
        val scheme = uri.scheme
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(host)) {
            activity.finish()
            AppMethodBeat.o(39012);
            return
        }
        // This check comes before the certResult case, so an http or https link containing that
        // path opens whole in the web page.
        if (scheme == "http" || scheme == "https") {
            ARouter.getInstance().build("/webpage/entry").withString("url", uri.toString()).navigation()
            activity.finish()
            AppMethodBeat.o(39012);
            return
        }
        val uriString = uri.toString()
        if (uriString.contains("/aliface/certResult")) {
            val list: List<String> = "url=".toRegex().split(uri.toString(), 2)
            if (list.size != 2 || TextUtils.isEmpty(list[1])) {
                activity.finish()
                AppMethodBeat.o(39012);
                return
            }
            // CLEAR_TOP closes any activities above an existing instance of the web page in its
            // task.
            ARouter.getInstance().build("/webpage/entry")
                    .withString("url", list[1])
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation()
        } else {
            // Any other scheme goes to ARouter, with this activity as the navigation context.
            ARouter.getInstance().build(uri).navigation(activity)
        }
        // Every branch of routeUri finishes the activity once it has navigated or given up.
        activity.finish()
        AppMethodBeat.o(39012);
    }
}
