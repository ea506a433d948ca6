package com.velvatra.hermes.adapter.auth

import com.velvatra.hermes.channel.auth.IAccountInfo

/**
 * The account info.
 *
 * @constructor
 *
 * @param uid uid
 * @param accid account id
 * @param accessToken access token
 *
 */
data class AccountInfo(val uid: String, val accid: String, override val accessToken: String?, private val ext: String?) :
    IAccountInfo {

    override fun getAccountId(): String {
        return accid
    }

    /**
     * Always true; an AccountInfo instance carries no logged-out state.
     */
    override fun isLoggedIn(): Boolean {
        return true
    }
}
