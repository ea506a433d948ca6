/*
 * Fans incoming notification bodies out to registered callbacks. One shared instance keeps them in
 * a copy-on-write list, and handleReceiveNotification calls each one, in registration order, on
 * the main thread.
 */
package com.velvatra.hermes.sdk.adapter.notification

import com.velvatra.hermes.common.thread.MainThread
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 通知处理，用于保存管理
 */
class NotificationManager:INotificationManager{

    companion object{
        private var instance: NotificationManager? = null
            get() {

                if (field == null) {
                    field = NotificationManager()

                }

                return field
            }

        /**
         * The first call creates the instance inside the getter, so the !! never throws.
         */
        @Synchronized
        fun requireInstance(): NotificationManager {
            return instance!!
        }
    }

    private val notificationListeners by lazy {
        CopyOnWriteArrayList<INotificationCallBack>()
    }

    fun handleReceiveNotification(body: String) {
        // Copy-on-write iteration walks a snapshot, so a callback added during dispatch is first
        // called on the next notification.
        MainThread.runOnMainThread {
            for(callback in notificationListeners){
                callback.onNotificationReceived(body)
            }
        }
    }

    override fun addCallBack(callBack: INotificationCallBack) {
        notificationListeners.add(callBack)
    }
}
