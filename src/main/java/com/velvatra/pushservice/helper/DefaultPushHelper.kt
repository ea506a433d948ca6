/*
 * Turns a push payload in JSON into one action: show a default notification, pass the scheme to an
 * INotificationHandler the app supplies, or open the app on that scheme. handlePushJson reads
 * urlScheme, needShowNotify and notifyContent and picks one of these branches. openApp and
 * showNotification both fall back to PushSdk.defaultScheme and stop with a log entry when no
 * scheme is left. The handler lives in a single field that PushSdk sets through
 * setNotificationHandler. Errors during parsing, launching or posting are caught and logged and
 * never thrown to the caller.
 */
package com.velvatra.pushservice.helper

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import com.elralix.notification.YppNotificationManager
import com.elralix.notification.bean.NotificationMessage
import com.velvatra.environment.EnvironmentService
import com.velvatra.pushservice.PushSdk
import com.velvatra.pushservice.interfaces.INotificationHandler
import com.velvatra.util.log.LogUtil

import org.json.JSONObject

internal object DefaultPushHelper {
    private val tag: String = DefaultPushHelper::class.java.simpleName
    /**
     * Stays null until it is set, and while it is null, pushes that need no notification go to
     * openApp.
     */
    private var notificationHandler: INotificationHandler? = null


    fun setNotificationHandler(notificationHandler: INotificationHandler?) {
        this.notificationHandler = notificationHandler
    }

    /**
     * 创建一个PendingIntent，跳转到指定uri内
     */
    fun createPendingIntent(pushScheme: String, requestCode: Int): PendingIntent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(pushScheme))
        // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
        val pendingFlags = (PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        return PendingIntent.getActivity(
            EnvironmentService.getInstance().context,
            requestCode, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) pendingFlags else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * 处理推送逻辑
     * 1.如果需要展示通知 展示通知栏
     * 2.如果有自定义的通知逻辑并且不需要展示通知 则交给INotificationHandler处理
     * 3.没有自定义的通知逻辑 直接打开app
     */
    fun handlePushJson(pushJson: String?) {
        if (pushJson.isNullOrEmpty()) {
            LogUtil.e(tag, "PushJson is Null")
            return
        }
        try {
            val jsonObj = JSONObject(pushJson)
            // optString returns an empty string, not null, for a missing key, and the later elvis
            // fallbacks only replace null. A missing urlScheme therefore ends in the empty-scheme
            // log instead of using defaultScheme.
            val urlScheme = jsonObj.optString("urlScheme");
            // needShowNotify 是否需要展示通知
            val needShowNotify = jsonObj.optBoolean("needShowNotify", false);
            // 用于后端控制通知栏内容
            val notifyContent = jsonObj.optString("notifyContent")
            // Example: {"needShowNotify":true,"notifyContent":"Hi"} posts a notification titled
            // Hi. If needShowNotify is false or missing, urlScheme goes to the handler, or to
            // openApp when no handler is set.
            if (needShowNotify) {
                showNotification(urlScheme, notifyContent)
            } else {
                if (null != notificationHandler) {
                    notificationHandler!!.handlePushScheme(urlScheme)
                } else {
                    openApp(urlScheme)
                }
            }
        } catch (e: Exception) {
            // Catches JSON parse errors and anything the handler or openApp throws, so a bad
            // payload is only logged.
            LogUtil.e(tag, "JSONException:" + e.message)
        }
    }

    fun openApp(pushScheme: String?) {
        // Only null falls back to PushSdk.defaultScheme, so an empty string is kept and rejected
        // below.
        val schemeNotNull = pushScheme ?: PushSdk.defaultScheme
        if (schemeNotNull.isNullOrEmpty())  {
            LogUtil.e(tag, "push scheme is null")
            return
        }
        LogUtil.info(tag, "打开App:" + schemeNotNull);
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schemeNotNull))
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Limiting the VIEW intent to this app's package stops it from resolving to another
            // app that handles the same scheme.
            intent.setPackage(EnvironmentService.getInstance().context!!.packageName)
            EnvironmentService.getInstance().context!!.startActivity(intent)
        } catch (e: Exception) {
            LogUtil.e(tag, "Exception:" + e.message + ",url=" + pushScheme);
        }
    }

    /**
     * 展示默认的通知栏
     */
    private fun showNotification(pushScheme: String?, notifyContent: String?) {
        val pushSchemeNotNull = pushScheme ?: PushSdk.defaultScheme
        // Logs the value as received, before the fallback is applied.
        LogUtil.debug(tag, "pushScheme=$pushScheme")

        if (pushSchemeNotNull.isNullOrEmpty()) {
            LogUtil.e(tag, "push scheme is null")
            return
        }
        try {
            val message = NotificationMessage()
            // notifyContent 为空兜底用
            message.title = if (TextUtils.isEmpty(notifyContent)) "你收到了一条新消息" else notifyContent
            // Posts to channel 3, which PushSdk.init always creates, with a null notification id.
            message.pendingIntent = createPendingIntent(pushSchemeNotNull, 3)
            YppNotificationManager.showMessage(3, null, message)
        } catch (e: Exception) {
            LogUtil.e(tag, "showDefaultNotificationException: " + e.message)
        }
    }

}
