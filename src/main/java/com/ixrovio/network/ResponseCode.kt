package com.ixrovio.network

/** The backend's answer codes that the network layer treats itself. */
object ResponseCode {

    /** The session is gone: the token expired (8060), is unknown (10001) or the account was signed out elsewhere (41001). */
    private val loginRequired = setOf(8060, 10001, 41001)

    @JvmStatic
    fun isLoginRequired(code: Int): Boolean = code in loginRequired
}
