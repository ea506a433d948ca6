/*
 * Declares an empty class marked deprecated, pointing callers to PushService.
 */
package com.bx.notify

@Deprecated(message = "已迁移至PushService")
class DefaultPushNotifyHelper {

}
