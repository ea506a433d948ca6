/*
 * Keeps the most recently fetched identity auth info in a process-wide singleton. fetchAuthInfo
 * requests it through UserApi and overwrites the cached value on each successful response.
 */
package com.ixrovio.userinfo.api

import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.IdentityAuthInfo

object AuthInfoStore {
    @get:JvmName("getAuthInfo")
    @set:JvmName("setAuthInfo")
    var identityAuthInfo: IdentityAuthInfo? = null

    val statusNone = "0"
    val statusPending = "1"
    val statusPassed = "2"
    private val statusRejected = "3"

    /**
     * Requests the identity auth info and caches it on success.
     */
    fun fetchAuthInfo() {
        UserApi.fetchAuthInfo().subscribe(object : XxqResultSubscriber<IdentityAuthInfo>() {
            override fun onSuccesses(data: IdentityAuthInfo?) {
                super.onSuccesses(data)
                // A successful response carrying null data also resets the cached value to null.
                identityAuthInfo = data
            }
        })
    }
}
