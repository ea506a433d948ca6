/*
 * Deprecated holder whose TAG evaluates to "AppNotify_NotifyService" for log tagging.
 */
package com.bx.notify.utils

@Deprecated(message = "已迁移到PushService库：PushBizHelper")
class NotifyService{

    companion object {

        val TAG = "AppNotify_" + NotifyService::class.java.simpleName
    }
}
