/*
 * Hands each incoming notification string to every registered INotificationObserver.
 * dispatchNotification posts the work to the main thread through CoroutinePool, parses the JSON
 * there, and passes each observer its type and data strings. Observers sit in a
 * CopyOnWriteArrayList, so an observer added during a dispatch does not disturb the loop already
 * running.
 */
package com.velvatra.hermes.channel.notification

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.logger.HLogUtil

import org.json.JSONObject

import java.util.concurrent.CopyOnWriteArrayList

object NotificationCenter {
    val notificationListeners by lazy { CopyOnWriteArrayList<INotificationObserver>() }

    fun addObserver(list: INotificationObserver) {
        AppMethodBeat.i(39698);
        notificationListeners.add(list)
        AppMethodBeat.o(39698);
    }

    fun dispatchNotification(content: String) {
        AppMethodBeat.i(39702);
        CoroutinePool.runOnMainThread {
            AppMethodBeat.i(39694);
            try {
                val json = JSONObject(content)
                var type = json.optString("type")
                var data = json.optString("data")
                // If the JSON has neither type nor data, the whole raw content is passed on as
                // data.
                if (type.isEmpty()) {
                    if (data.isEmpty()) {
                        data = content
                    }
                }
                HLogUtil.logDebug("NotificationCenter", "onReceiveNotification:$type, data:$data")
                notificationListeners.forEach {
                    it.dispatchNotification(type, data)
                }
            } catch (e: Exception) {
                HLogUtil.logError("NotificationCenter", "onReceiveNotification error=${e.message}")
            }
            AppMethodBeat.o(39694);
        }
        AppMethodBeat.o(39702);
    }


}
