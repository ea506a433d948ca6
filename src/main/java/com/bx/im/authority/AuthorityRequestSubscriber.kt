/*
 * Handles the server response for one account's permissions: on success it merges the model
 * through AuthorityCenter and hands the result to the callback, and on failure or error it calls
 * onError. In every case it then removes its account id from requestMap, and accountId must be set
 * before subscribing.
 */
package com.bx.im.authority

import com.bx.im.repository.model.AllMessageAuthority
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber

internal class AuthorityRequestSubscriber : ResultSubscriber<AllMessageAuthority>() {
    lateinit var accountId: String
    var callBack: AuthorityCenter.CallBack? = null

    override fun onSuccesses(model: AllMessageAuthority?) {
        super.onSuccesses(model)
        val authority = AuthorityCenter.mergeAuthority(accountId, model!!)
        callBack?.onAuthorityLoaded(authority)
        AuthorityCenter.requestMap.remove(accountId)
    }

    override fun onFailure(r: ResponseResult<AllMessageAuthority>?) {
        super.onFailure(r)
        callBack?.onError()
        AuthorityCenter.requestMap.remove(accountId)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        callBack?.onError()
        AuthorityCenter.requestMap.remove(accountId)
    }
}
