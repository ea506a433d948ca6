/*
 * Discards both the logged-in user and any error, so a retry using this reports nothing back.
 */
package com.velvatra.imservice.hm

import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.sdk.adapter.login.LoginUser

class RetryLoginCallback : ICallback<LoginUser> {
    override fun onError(error: HermesException) {
    }

    override fun onSuccess(data: LoginUser) {
    }
}
