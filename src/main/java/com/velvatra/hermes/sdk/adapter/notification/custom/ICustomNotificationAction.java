/*
 * Callback that receives a notification's type and its decoded payload.
 */
package com.velvatra.hermes.sdk.adapter.notification.custom;

public interface ICustomNotificationAction<T> {

    void onAction(String action, T data);

}
