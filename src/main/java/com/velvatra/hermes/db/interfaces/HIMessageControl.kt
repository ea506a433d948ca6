/*
 * Declares message-table operations on top of the base set: counts, deletions and lookups keyed by
 * channel, sender, message id, type or time, and updates to read, status, state and sync fields.
 * Most mutators return an Int, but markRead and clearBySender return nothing.
 */
package com.velvatra.hermes.db.interfaces

import com.velvatra.hermes.db.entity.HMessageEntity

/**
 * [HIMessageControl] 常用接口类
 */
interface HIMessageControl : HIBaseControl<HMessageEntity> {
    fun deleteByIds(ids: List<String>): Int

    fun countAll(): Int

    fun countByTypeAndStatus(type: Int, state: Int): Int

    fun deleteBefore(timestamp: Long): Int

    fun countSince(channel: String, from: Long): Int

    /**
     * channel and selfID are nullable here, unlike in countByChannelAndSender.
     */
    fun countByChannelAndType(channel: String?, selfID: String?, type: Int): Int

    fun countByChannelAndSender(channel: String, selfID: String, msgType: String?): Int

    fun deleteByChannelSenderAndType(channel: String, selfID: String, msgType: String, seqID: String): Int

    fun updateReadFlag(channel: String, selfID: String, read: Boolean): Int

    fun deleteByChannelAndIds(channel: String, vararg messageIds: String): Int

    /**
     * Single-row lookups return a nullable entity, so callers must handle a missing message.
     */
    fun findByMsgId(msgId: String): HMessageEntity?

    fun findByChannelAndMsgId(channel: String, msgId: String): HMessageEntity?

    fun queryByChannel(channel: String, msgType: Int): List<HMessageEntity>

    /**
     * Both since-queries take a timestamp and a row limit and return a non-null list, whereas
     * queryLatestByChannel's list may be null.
     */
    fun queryByChannelSince(channel: String, timestamp: Long, limit: Int): List<HMessageEntity>

    fun queryByChannelSenderSince(
        channel: String,
        sender: String,
        timestamp: Long,
        limit: Int
    ): List<HMessageEntity>

    fun markRead(channel: String, sender: String, timestamp: Long)

    fun updateStatus(channel: String, msgId: String, status: Int): Int

    fun findLatest(channel: String): HMessageEntity?

    fun findByChannelAndSender(channel: String, selfID: String): HMessageEntity?

    fun queryLatestByChannel(channel: String, limit: Int): List<HMessageEntity>?

    fun clearBySender(channel: String, selfID: String, timestamp: Long)

    /**
     * Here both channel and key accept null.
     */
    fun updateStateByKey(channel: String?, key: String?, state: Int): Int

    fun findOldest(channel: String): HMessageEntity?

    fun updateSyncFlag(channel: String, selfID: String, flag: Int): Int

}
