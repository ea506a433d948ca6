package com.bx.im.repository.model

import com.bx.core.net.BxBaseRequest

/**
 * @Description: 管理群申请
 */
data class ManageGroupApply(var groupId: String?, var applyUid: String?, var isAgree: Int = 0) : BxBaseRequest()
