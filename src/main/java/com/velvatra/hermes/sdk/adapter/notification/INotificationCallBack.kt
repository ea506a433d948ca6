/*
 * Callback that receives each pushed notification body as a raw JSON string.
 */
package com.velvatra.hermes.sdk.adapter.notification

interface INotificationCallBack {
    fun onNotificationReceived(json:String);
}
