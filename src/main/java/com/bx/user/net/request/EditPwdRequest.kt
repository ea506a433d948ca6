/*
 * Request carrying two user ids, an old and new password and a type, all nullable.
 */
package com.bx.user.net.request

import com.bx.core.net.BxBaseRequest

data class EditPwdRequest(val userId: String?, val uid: String?, val oldPassword: String?, val newPassword: String?, val type: Int?) : BxBaseRequest()
