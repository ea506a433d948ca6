/*
 * Registration point for callbacks that should receive incoming notification bodies.
 */
package com.velvatra.hermes.sdk.adapter.notification

interface INotificationManager {
    fun addCallBack(callBack:INotificationCallBack)
}
