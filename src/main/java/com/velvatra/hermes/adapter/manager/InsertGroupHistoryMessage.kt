/*
 * Records a sync bookmark for the session of an incoming message. The bookmark spans from the send
 * time of one stored message, found by a query, up to the incoming message's time.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.channel.safeFirst
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HBookmarkEntity
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.imservice.IMessage

internal suspend fun MessageManager.insertGroupHistoryMessage(message: IMessage) {
    AppMethodBeat.i(31804);
    val sessionId = message.sessionId
    val endTime = message.time;
    var selectEntity =
        HDBHelper.getMessageControl().queryByChannelSenderSince(sessionId, message.uuid, endTime, 1)
            ?.run {
                safeFirst()
            }
    // With no matching row the range starts at 0. For example, no row and a message time of 5000
    // gives a bookmark from 0 to 5000.
    val startTime = selectEntity?.sendTime ?: 0L
    HLogUtil.logDebug(tag, "insertGroupHistoryMessage sessionId=$sessionId startTime=$startTime endTime=$endTime");
    // If the stored send time is at or past the message time, no bookmark is written.
    if (startTime < endTime) {
        val bookmarkEntity = HBookmarkEntity()
        bookmarkEntity.beginSyncTime = startTime
        bookmarkEntity.endSyncTime = endTime
        bookmarkEntity.sessionId = sessionId
        bookmarkEntity.type = 4
        HDBHelper.getBookmarkControl().insert(bookmarkEntity)
    }
    AppMethodBeat.o(31804);
}
