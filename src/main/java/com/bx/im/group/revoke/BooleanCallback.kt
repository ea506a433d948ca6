/*
 * Reports an operation's success flag with an optional code and message.
 */
package com.bx.im.group.revoke

interface BooleanCallback {

    fun onResult(result: Boolean, code: String?, msg: String?)
}
