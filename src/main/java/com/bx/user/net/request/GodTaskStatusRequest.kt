/*
 * Request carrying an action type, a uid and a task id, all nullable.
 */
package com.bx.user.net.request

import com.bx.core.net.BxBaseRequest

data class GodTaskStatusRequest(val actionType: String?, val uid: String?, val taskId: String?) : BxBaseRequest()
