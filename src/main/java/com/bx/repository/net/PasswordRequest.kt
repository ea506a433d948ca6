/*
 * Wraps one password string as the request body that both TeenyService password calls send.
 */
package com.bx.repository.net

import com.bx.core.net.BxBaseRequest

data class PasswordRequest(val password: String) : BxBaseRequest()
