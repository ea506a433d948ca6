/*
 * Loads one page of sessions of a parent set type from an anchor string and reports the page and
 * the next anchor through the callback. It then asks the sync center for the rows' base info. The
 * anchor's prefix decides which query runs and which kind of anchor is returned.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.entity.Anchor
import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.sdk.services.utils.OperationHelper

internal suspend fun SessionManager.loadSessionsByAnchor(
    anchor: String,
    parentSetType: Int,
    limit: Int,
    callBack: ((anchor: String, sessions: List<HMSession>, isEnd: Boolean) -> Unit)?
) {
    AppMethodBeat.i(33818)
    val sessions = mutableListOf<HSessionEntity>()
    var isEnd = false
    val anchorEntity = Anchor.fromString(anchor)
    val anchorId = anchorEntity.parseId
    if (anchorEntity.hasPrefix) {
        sessions.addAll(
            sessionControl.queryByTypeAndTime(parentSetType, 1, anchorId, limit)
                .orEmpty())
        // Example: with limit 20 and 12 rows from the flag-1 query, a second query with flag 0
        // asks for 8 rows from Long.MAX_VALUE. With 20 rows the second query is skipped and the
        // next anchor stays prefixed.
        if (sessions.size >= limit) {
            isEnd = true
        } else {
            sessions.addAll(
                sessionControl.queryByTypeAndTime(
                    parentSetType,
                    0,
                    Long.MAX_VALUE,
                    limit - sessions.size
                ).orEmpty())
        }
    } else {
        sessions.addAll(
            sessionControl.queryByTypeAndTime(parentSetType, 0, anchorId, limit)
                .orEmpty())
    }

    // An empty page reports the incoming anchor unchanged and skips the base-info request.
    if (sessions.isEmpty()) {
        callBack?.invoke(anchor, listOf(), true)
        AppMethodBeat.o(33818)
        return
    }

    val nextAnchor = if (isEnd) {
        Anchor.ofPrefixed(sessions.last().lastMsgTime)
    } else {
        Anchor.ofRaw(sessions.last().lastMsgTime)
    }

    val hmSessions = ArrayList<HMSession>(sessions.size)
    sessions.forEach {
        // For grouped rows the last message is filled on the first session of that set type, not
        // on the row itself.
        if (it.setType == 0) {
            fillLastMessage(it)
        } else {
            sessionControl.findFirstByType(it.setType)?.let { setSession ->
                fillLastMessage(setSession)
            }
        }
        hmSessions.add(HMSession(it))
    }

    // The callback's end flag means a short page and is separate from isEnd, which only picks the
    // anchor form.
    callBack?.invoke(nextAnchor.anchor, hmSessions, hmSessions.size < limit)
    OperationHelper.connectionAdapter?.sessionCenter?.sessionSyncCenter?.requestSessionBaseInfo(
        sessions
    )
    AppMethodBeat.o(33818)
}
