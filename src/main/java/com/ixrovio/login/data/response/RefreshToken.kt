package com.ixrovio.login.data.response

/**
 * A refreshed session: whether the token is to be replaced, and the new access token.
 */
class RefreshToken {
    var replace: Boolean? = null
    var accessToken: String? = null
}
