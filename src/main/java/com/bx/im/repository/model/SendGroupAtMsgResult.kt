/*
 * Serializable send outcome pairing a success flag with a request tag.
 */
package com.bx.im.repository.model

import java.io.Serializable

data class SendGroupAtMsgResult(val isSendSuccess: Boolean,
                                val requestTag: String): Serializable {

}
