/*
 * A lazily created single instance that records each session's unread count from RecentManager
 * change events. registerListeners installs the listener only on the first call, and a removed
 * session drops out of the map. Sessions are known only once they have changed after registration.
 */
package com.bx.im.notification

import com.bx.baseim.recent.IRecentChangeListener
import com.bx.baseim.recent.RecentManager
import com.velvatra.hermes.common.entity.ISession

/**
 * Keeps each session's unread count, from the moment its listeners are registered (once).
 */
class MsgUnReadNumUploadUtil private constructor() {

    /**
     * Keyed by contact id; each change overwrites the session's last count.
     */
    private val unreadCounts = HashMap<String, Int>()
    /**
     * Makes later registerListeners calls no-ops, so only one listener is ever added.
     */
    private var registered = false

    fun registerListeners() {
        if (registered) return
        registered = true
        RecentManager.addChangeListener(object : IRecentChangeListener {
            override fun onContactRemoved(sessionId: String) {
                unreadCounts.remove(sessionId)
            }

            override fun onRecentChanged(iRecentContact: ISession) {
                unreadCounts[iRecentContact.contactId] = iRecentContact.unreadCount
            }
        })
    }

    companion object {
        private val shared by lazy { MsgUnReadNumUploadUtil() }

        fun getInstance(): MsgUnReadNumUploadUtil = shared
    }
}
