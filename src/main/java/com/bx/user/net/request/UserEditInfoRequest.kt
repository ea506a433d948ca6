/*
 * Request carrying one key-value pair plus an optional extra map whose key and value types are
 * left open.
 */
package com.bx.user.net.request

import com.bx.core.net.BxBaseRequest

data class UserEditInfoRequest(val key: String?, val value: String?, val extra: Map<*, *>?) : BxBaseRequest()
