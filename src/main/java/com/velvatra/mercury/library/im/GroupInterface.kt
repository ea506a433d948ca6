package com.velvatra.mercury.library.im

import java.util.LinkedList

class GroupInterface {
    /**
     * Anyone can read this, but only this class can assign it.
     */
    var listener: ((path: String, bytes: ByteArray) -> Unit)? = null
        private set

    companion object {
        val instances: LinkedList<GroupInterface> = LinkedList()
    }
}
