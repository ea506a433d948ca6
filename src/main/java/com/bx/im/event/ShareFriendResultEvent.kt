/*
 * Event carrying a nullable success flag that receivers can read but not change.
 */
package com.bx.im.event

/**
 *Description: 分享到好友的结果

 */
class ShareFriendResultEvent(isSuccess: Boolean?) {
    var success: Boolean? = isSuccess
        private set
}
