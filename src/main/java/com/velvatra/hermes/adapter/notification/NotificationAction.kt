/*
 * Base class for typed notification handlers. dispatch ignores bodies whose type differs from the
 * constructor's, parses the JSON body into getDataClass(), and passes a non-null result to
 * onAction. A null result is logged with the raw body. Any exception from parsing or from onAction
 * itself is logged under the subclass's simple name.
 */
package com.velvatra.hermes.adapter.notification

import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.logger.HLogUtil

abstract class NotificationAction<T> constructor(
    private val notificationType: String
) : INotificationAction {

    /**
     * Uses the concrete subclass name, e.g. "HelpFindMsgSessionAction".
     */
    private val tag = javaClass.simpleName

    fun getTag(): String {
        return tag
    }

    fun dispatch(type: String, body: String) {
        if (notificationType != type) return
        try {
            val data = JsonUtil.fromJson2(body, getDataClass())
            if (data != null) {
                onAction(data as T)
            } else {
                HLogUtil.logError(tag, "Parse data:$body")
            }
        } catch (e: Exception) {
            HLogUtil.logError(tag, "Parse data:${e.message}")
        }
    }

    abstract fun getDataClass(): Class<T>
    abstract fun onAction(data: T)
}
