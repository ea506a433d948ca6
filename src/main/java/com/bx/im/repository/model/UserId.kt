/*
 * Request pairing a uid with an accId, both nullable and mutable.
 */
package com.bx.im.repository.model

import com.bx.core.net.BaseRequest

data class UserId(var uid: String?, var accId: String?) : BaseRequest()
