package com.bx.phoenix.message.model

import com.elralix.net.lift.ResultSubscriber

/**
 * 删除离线通话记录
 */
class DeleteOffLineAVChatRecordSubscriber : ResultSubscriber<Boolean>()
