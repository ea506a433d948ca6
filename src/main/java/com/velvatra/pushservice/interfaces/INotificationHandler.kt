/*
 * Declares a single callback that receives a push scheme string, which may be null.
 */
package com.velvatra.pushservice.interfaces

interface INotificationHandler {
    fun handlePushScheme(pushScheme: String?)
}
