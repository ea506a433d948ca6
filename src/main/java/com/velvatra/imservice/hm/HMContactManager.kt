package com.velvatra.imservice.hm

import com.velvatra.imservice.base.IIMContactManager
import com.velvatra.imservice.sdk.RecentContact

/**
 * Adds to IIMContactManager only the hand-over of changed sessions from the IM service.
 */
class HMContactManager : IIMContactManager {

    /**
     * The IM service hands each changed session here; this manager keeps no observers of its own,
     * so the change ends here.
     */
    fun notifyContactChanged(contact: RecentContact) {
    }
}
