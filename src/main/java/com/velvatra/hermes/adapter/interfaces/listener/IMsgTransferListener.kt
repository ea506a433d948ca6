/*
 * Declares one result callback whose msg has no default and must be passed by name.
 */
package com.velvatra.hermes.adapter.interfaces.listener

interface IMsgTransferListener {

    fun onMsgTransferCallback(success: Boolean, vararg msgIds: String, msg: String?)
}
