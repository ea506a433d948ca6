package com.ixrovio.im.data.bean

/**
 * The IM login secret the backend hands the signed-in account; when needDecrypt it comes encoded
 * with the account's key (see MessageSecretHelper).
 */
class MessageSecretVO {
    var secret: String? = null
    var isNeedDecrypt: Boolean = false
}
