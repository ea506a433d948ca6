/*
 * Reports the outcome of a login retry to a LoginCallBack: success drops the LoginUser and only
 * signals completion, while errors pass through as they are.
 */
package com.velvatra.imservice.hm

import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.sdk.adapter.login.LoginUser
import com.velvatra.imservice.login.LoginCallBack

class RetryLoginAsyncCallback : ICallback<LoginUser> {

    var callback: LoginCallBack? = null
    override fun onError(error: HermesException) {
        callback?.onError(error)
    }

    override fun onSuccess(data: LoginUser) {
        callback?.onSuccess()
    }
}
