package com.bx.im.repository.model

import com.bx.core.net.BaseRequest

/**
 * The body of a create-group request: the members to put in the new group (besides its owner),
 * the group type, and the category id (empty or null when none).
 */
class CreateGroupRequest(var memberList: List<UserId>?, var groupType: Int, var catId: String?) : BaseRequest()
