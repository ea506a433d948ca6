/*
 * Receives sync results; onSyncResult forwards to onSyncPage with end always false.
 */
package com.velvatra.hermes.adapter.manager

import com.velvatra.hermes.db.entity.HMessageEntity

interface MsgSyncListener {

    fun onSyncResult(success: Boolean, messages: List<HMessageEntity>?) {
        onSyncPage(success, messages, false)
    }

    fun onSyncPage(success: Boolean, messages: List<HMessageEntity>?, end: Boolean)

}
