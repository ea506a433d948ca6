/*
 * Key/value body that the settings update calls post, built on BxBaseRequest.
 */
package com.bx.baseuser.repository.user

import com.bx.core.net.BxBaseRequest

data class UpdateSettingRequest(var key: String, var value: String) : BxBaseRequest()
