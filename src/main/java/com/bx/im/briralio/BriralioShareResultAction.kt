/*
 * Turns a share-to-friends result broadcast into EventBus events. A parsed ShareResultBean first
 * yields a ShareFriendResultEvent. On success, a ReceiptEvent follows for each user with a
 * non-null accId. A YppShareResultEvent on the channel "yppFriends" always comes last.
 */
package com.bx.im.briralio

import android.content.Intent

import com.bx.baseim.event.ReceiptEvent
import com.bx.core.utils.JsonUtil
import com.bx.im.event.ShareFriendResultEvent
import com.velvatra.share.share.model.YppShareResultEvent
import com.velvatra.util.log.LogUtil

import org.greenrobot.eventbus.EventBus

fun handleShareResultAction(intent: Intent) {
    val data = intent.getStringExtra("__briralio_data__")
    LogUtil.log("onShareResultAction data=$data")
    val shareResultBean = JsonUtil.toObjectT(data, ShareResultBean::class.java)
    if (shareResultBean != null) {
        // A missing success flag counts as failure.
        val success = shareResultBean.success ?: false

        EventBus.getDefault().post(ShareFriendResultEvent(success))
        if (success) {
            shareResultBean.users
                ?.forEach { user -> user?.accId?.run { EventBus.getDefault().post(ReceiptEvent(this)) }}
        }

        EventBus.getDefault().post(YppShareResultEvent().apply {
            isSuccess = if (success) 1 else 0
            channel = "yppFriends"
            // The reason is forwarded only on failure, and a null reason becomes an empty string.
            reason = if (!success) shareResultBean.reason ?: "" else ""
        })
    }
}
