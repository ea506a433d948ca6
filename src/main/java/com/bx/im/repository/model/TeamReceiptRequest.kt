/*
 * Request with an optional session id on top of BxBaseRequest.
 */
package com.bx.im.repository.model

import com.bx.core.net.BxBaseRequest

data class TeamReceiptRequest(
    val sessionId: String? = null
) : BxBaseRequest()
