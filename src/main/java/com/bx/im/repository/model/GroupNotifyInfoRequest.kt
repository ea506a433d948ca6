package com.bx.im.repository.model

import java.io.Serializable

/**
 * The body of a group announcement request: the group it asks about.
 */
class GroupNotifyInfoRequest(val groupId: String?) : Serializable
