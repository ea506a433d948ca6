/*
 * Collects the ids of the aggregated sessions to remove and issues one batch delete. With no id
 * given, it takes every stored session of the set type; otherwise it takes only the stored row for
 * that id. The collected ids travel inside the callback.
 */
package com.velvatra.hermes.adapter.session

import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.sdk.net.entity.SessionRquest
import com.velvatra.hermes.db.HDBHelper

/**
 * 删除聚合会话
 */
suspend fun deleteVirtualSessionTask(
    center: VirtualSessionCenter,
    sessionId: String?,
    setType: Int,
    imSessionType: Int,
    callback: ResultCallback<Boolean>
) {
    val list = if (sessionId.isNullOrEmpty()) {
        HDBHelper.sessionControl.queryByType(setType)
    } else {
        HDBHelper.sessionControl.findByChannel(sessionId)?.let { listOf(it) }
    }
    val delList = arrayListOf<String>()
    // With a non-empty sessionId the inner loop adds nothing, because its condition requires an
    // empty id. Duplicates are skipped by the contains check.
    list?.forEach { sessionInfo ->
        if (sessionInfo.sessionId.isNotEmpty()) {
            delList.add(sessionInfo.sessionId)
        }
        // 本地db
        val list1 = HDBHelper.sessionControl.queryByType(setType)
        list1?.forEach { session ->
            if (sessionId.isNullOrEmpty() && session.sessionId.isNotEmpty() && !delList.contains(session.sessionId)) {
                delList.add(session.sessionId)
            }
        }
    }
    // When nothing was found, it returns without ever calling the caller's callback.
    if (delList.isEmpty()) return
    center.sessionCenter.sessionMsgCenter.deleteBatchSessions(
        listOf(SessionRquest(sessionId, imSessionType)),
        0,
        DeleteVirtualSessionCallback(center, callback, delList)
    )
}
