package com.bx.im.repository.model

import java.io.Serializable

/**
 * The IM settings the server gives for a chat: whether its messages go over the mercury channel.
 */
class ImSdkUserConfig : Serializable {
    var useMercury: Boolean = false
}
