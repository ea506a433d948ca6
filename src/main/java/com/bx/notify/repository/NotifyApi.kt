/*
 * Declares an empty object marked deprecated, pointing callers to the PushService library.
 */
package com.bx.notify.repository

@Deprecated(message = "已迁移至PushService库")
object NotifyApi {

}
