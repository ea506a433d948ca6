/*
 * A Boolean result subscriber that adds no handling of its own.
 */
package com.bx.im.group.chatsetting

import com.elralix.net.lift.ResultSubscriber

class RefreshMemberSubscriber: ResultSubscriber<Boolean>()
