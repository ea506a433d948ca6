package com.bx.im.repository.request

import java.io.Serializable

/**
 * The body of an online state request: the IM accounts, or the uids, whose states are asked for.
 */
class OnlineStateRequest(val accIds: List<String>?, val uids: List<String>?) : Serializable
