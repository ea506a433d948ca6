/*
 * Callback contract for a link session. Implementers must handle start, stop, reset and error,
 * while view binding and incoming byte messages have empty defaults. CommonLinkObserver gives
 * empty bodies for all six methods, so a subclass overrides only the events it needs.
 */
package com.velvatra.sona.plugin.observer

import android.os.Bundle
import android.view.View

interface LinkObserver {

    fun onViewBound(view: View) {

    }

    fun onLinkStart()

    fun onMessageReceived(userId: String, streamId: Int, seqId: Int, message: ByteArray) {

    }

    fun onLinkError(code: Int, errMsg: String, b: Bundle)

    fun onLinkStop()

    fun onLinkReset()


    open class CommonLinkObserver : LinkObserver {
        override fun onViewBound(view: View) {
            // Delegates to the interface's empty default, so it does nothing.
            super.onViewBound(view)
        }

        override fun onMessageReceived(userId: String, streamId: Int, seqId: Int, message: ByteArray) {
            super.onMessageReceived(userId, streamId, seqId, message)
        }

        override fun onLinkError(code: Int, errMsg: String, b: Bundle) {

        }

        override fun onLinkStart() {

        }

        override fun onLinkStop() {

        }

        override fun onLinkReset() {
        }

    }


}
