/*
 * Reports push-notification outcomes to the backend and recognizes intents that came from a push.
 * getPushUri rebuilds a Uri from the urlScheme extra, and isPushUri accepts it only when
 * utm_source is "1". handleOfflineIntent then takes msgId, regIdType and taskId from the extras,
 * or from the Uri query when there are none, and passes them to reportPushResult, which sends one
 * report with up to three retries.
 */
package com.velvatra.pushservice.helper

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bx.soraka.Soraka
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.pushservice.PushSdk
import com.velvatra.pushservice.interfaces.IOfflinePushService
import com.velvatra.pushservice.repository.PushApi
import com.velvatra.util.log.LogUtil
import java.net.URLDecoder

object OfflinePushService : IOfflinePushService {
    private val TAG: String = OfflinePushService::class.java.simpleName

    /**
     * 上报推送结果
     *
     * @param messageId 消息ID
     * @param actionId  action行为类型
     * @param taskId    任务ID
     */
    @JvmStatic
    fun reportPushResult(messageId: String, actionId: Int, taskId: String) {
        val appKey = PushSdk.pushAppKey
        // An empty key is only logged; the report is still sent with an empty appKey.
        if (appKey.isEmpty()) {
            LogUtil.e(TAG, "PushService未配置PushAppKey，会影响上报数据。")
        }
        val params = HashMap<String, Any>()
        params["messageId"] = messageId
        params["actionId"] = actionId
        params["taskId"] = taskId
        params["appKey"] = appKey
        PushApi.sendReport(params)
                .retry(3)
                .subscribeWith(ResultSubscriber(false))
    }

    override fun isPushIntent(intent: Intent?): Boolean {
        return isPushUri(getPushUri(intent))
    }

    override fun handleOfflineIntent(intent: Intent?) {
        val uri = getPushUri(intent);
        if (!isPushUri(uri)) return
        val extras = intent?.extras
        // run returns Unit here rather than null, so the fallback below runs only when the intent
        // has no extras at all.
        extras?.run {
            var msgId = getString("msgId") ?: ""
            var regIdType = getString("regIdType", "")
            var actionId = convertRegIdType(regIdType)
            var taskId = getString("taskId") ?: ""
            if (!TextUtils.isEmpty(msgId)) {
                reportPushResult(msgId, actionId, taskId)
            }
        } ?: run {
            uri?.run {
                var msgId = getQueryParameter("msgId") ?: ""
                var regIdType = getQueryParameter("regIdType").orEmpty()
                var actionId = convertRegIdType(regIdType)
                var taskId = getQueryParameter("taskId") ?: ""
                if (!TextUtils.isEmpty(msgId)) {
                    reportPushResult(msgId, actionId, taskId)
                }
            }
        }
    }

    override fun getPushUri(intent: Intent?): Uri? {
        val urlScheme = intent?.getStringExtra("urlScheme")
        LogUtil.trace(TAG, "urlScheme：$urlScheme")
        try {
            if (!urlScheme.isNullOrEmpty()) {
                //先转义孤立的%和+，避免解码出错
                val encodedUrl = urlScheme.replace(Regex("""%(?![0-9a-fA-F]{2})"""), "%25")
                // A plus becomes %2B so decoding keeps it literal instead of turning it into a
                // space; for example "a%zz+b" becomes "a%25zz%2Bb" and decodes back to "a%zz+b".
                return Uri.parse(URLDecoder.decode(encodedUrl.replace(Regex("\\+"), "%2B"), "UTF-8"))
            }
        } catch (e: Exception) {
            LogUtil.trace(TAG, "get uri exception: ${e.localizedMessage}")
        }
        return null
    }

    /**
     * 转换推送通道对应的ActionId
     */
    private fun convertRegIdType(regIdType: String): Int {
        // Example: "5" gives 5020; anything not listed, including "", gives 0, which is still
        // reported.
        return when (regIdType) {
            "3" -> 2020
            "5" -> 5020
            "6" -> 4020
            else -> 0
        }
    }

    private fun isPushUri(uri: Uri?): Boolean {
        if (uri == null) return false
        // Uri.getQueryParameter throws on opaque URIs such as mailto:x, so they are rejected
        // before the lookup.
        if (uri.isOpaque) return false
        return try {
            TextUtils.equals(uri.getQueryParameter("utm_source"), "1")
        } catch (e: Exception) {
            LogUtil.trace(TAG, "isPushUri e:${e.message}")
            Soraka.error("BX-NOTIFY", "uri_query_parameter", "isPushUri", uri.toString())
            return false
        }
    }

}
