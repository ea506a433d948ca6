package com.bx.im.group.announcement

import com.elralix.net.lift.ResultSubscriber

//刷新群成员
class RefreshMemberSubscriber : ResultSubscriber<Boolean>()
