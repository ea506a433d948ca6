package com.bx.im.repository.model

import java.io.Serializable

/**
 * @Description: 管理群申请Result
 */
data class ManageApplyResult(var text: String?, var status: Int = -1) : Serializable
