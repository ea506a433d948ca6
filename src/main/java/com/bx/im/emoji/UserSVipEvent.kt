/*
 * Event posted on the default EventBus, carrying a privilege that may be null.
 */
package com.bx.im.emoji

import com.bx.im.notification.UserPrivilege

data class UserSVipEvent(val userPrivilege: UserPrivilege?)
