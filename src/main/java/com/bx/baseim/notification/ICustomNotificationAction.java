/*
 * Local subtype of the SDK action interface, the element type CustomNotificationManager stores.
 */
package com.bx.baseim.notification;

@Deprecated
public interface ICustomNotificationAction extends com.velvatra.hermes.sdk.adapter.notification.custom.ICustomNotificationAction {
}
