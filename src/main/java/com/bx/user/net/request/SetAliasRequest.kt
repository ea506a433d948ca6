/*
 * Request carrying a target uid and the alias text to set, both nullable.
 */
package com.bx.user.net.request

import com.bx.core.net.BxBaseRequest

data class SetAliasRequest(val toUid: String?, val alias: String?) : BxBaseRequest()
