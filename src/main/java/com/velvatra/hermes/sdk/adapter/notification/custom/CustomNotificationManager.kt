/*
 * Routes notification bodies to registered custom actions. Creating the instance subscribes it to
 * NotificationManager, so every body received there reaches dispatchToActions, which hands it to
 * each registered action in registration order. An action registered after a notification arrives
 * does not see that notification.
 */
package com.velvatra.hermes.sdk.adapter.notification.custom

import com.velvatra.hermes.sdk.adapter.notification.INotificationCallBack
import com.velvatra.hermes.sdk.adapter.notification.NotificationManager
import com.velvatra.util.log.LogUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 自建im消息通知的分发
 */
class CustomNotificationManager {
    companion object{
        private var instance: CustomNotificationManager? = null
            get() {

                if (field == null) {
                    field = CustomNotificationManager()

                }

                return field
            }

        @Synchronized
        fun requireInstance(): CustomNotificationManager {
            return instance!!
        }
    }

    private val tag = "CustomNotificationManager"

    /**
     * Runs when the instance is created; requireInstance creates it once, so through it this
     * subscription is made once.
     */
    init {
        //通知里面分发自建消息通知
        NotificationManager.requireInstance().addCallBack(object :INotificationCallBack{
            override fun onNotificationReceived(json: String) {
                LogUtil.warn(tag,"自建通知 json = $json");
                dispatchToActions(json)
            }

        })
    }

    private val actions: CopyOnWriteArrayList<ICustomNotificationAction<*>>? = CopyOnWriteArrayList()

    fun registerAction(action: ICustomNotificationAction<*>) {
        // Appends without checking, so registering the same action twice makes it run twice per
        // notification.
        actions?.add(action)
    }

    /**
     * The body is not filtered here; every registered action receives it: a base action parses it,
     * any other action (the app's older actions, which wrap a base action) gets the raw body.
     */
    @Suppress("UNCHECKED_CAST")
    private fun dispatchToActions(data: String) {
        // An action that throws here stops delivery of this body to the actions after it.
        for (action in actions!!) {
            val baseAction = action as? BaseCustomNotificationAction<*>
            if (baseAction == null) {
                (action as ICustomNotificationAction<Any?>).onAction("", data)
                continue
            }
                baseAction.dispatchNotification(data)

        }
    }
}
