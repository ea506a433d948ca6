package com.velvatra.hermes.channel.auth

interface IAccountInfo {
    /**
     * The token the IM login is made with; null when the account has none.
     */
    val accessToken: String?

    /**
     * 获取IM id
     * @return IM id
     */
    fun getAccountId(): String

    /**
     * AuthManager.isLoggedIn forwards to this, and a null account counts as false.
     */
    fun isLoggedIn(): Boolean
}
