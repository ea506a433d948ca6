/*
 * Declares session-table operations on top of the base control. It covers status, visibility,
 * title and last-message updates, and counts and deletions by channel, owner, type or status. It
 * also covers lookups that return one session, session lists or parent-set tuples.
 */
package com.velvatra.hermes.db.interfaces

import com.velvatra.hermes.db.entity.HParentSetTypeTuple
import com.velvatra.hermes.db.entity.HSessionEntity

interface HISessionControl : HIBaseControl<HSessionEntity> {

    fun updateStatusByIds(channels: List<String>, status: Int): Int

    fun countByFlags(type1: Int, type2: Int): Int

    fun countByChannelType(channelId: String?, type: Int): Int

    /**
     * Takes the sequence id, timestamp and visible text together for one channel and owner.
     */
    fun updateLastMessage(
        channelId: String,
        owner: String,
        msgSeqID: String,
        timestamp: Long,
        visibleContent: String
    ): Int

    /**
     * Unlike countByChannelType and countByChannelAndType, every key here is a String, including
     * sessionType.
     */
    fun countByChannelAndOwner(setting: String, targetId: String, sessionType: String): Int

    /**
     * Takes several session types at once, a set of ids to exclude and one hidden flag for the
     * whole call.
     */
    fun updateVisibilityByTypes(sessionType: IntArray, excludeIds: Set<String>, hidden: Boolean): Int

    /**
     * ownerId may be null here, while deleteByChannelAndOwner takes only channel ids.
     */
    fun removeByChannels(channelId: String, ownerId: String?): Int

    fun findByChannel(channelId: String): HSessionEntity?

    fun deleteByChannelAndOwner(vararg channelIds: String): Int

    /**
     * Every list query in this interface returns a nullable list, so callers handle null as well
     * as an empty result.
     */
    fun queryAll(): List<HSessionEntity>?

    fun queryByType(sessionType: Int): List<HSessionEntity>?

    fun queryByTypeAndTime(
        sessionType: Int,
        setting: Int,
        timestamp: Long,
        limit: Int
    ): List<HSessionEntity>?

    fun queryByTypeAndFlag(type: Int, flag: Boolean, limit: Int): List<HSessionEntity>?

    fun updateTitle(channelId: String, title: String)

    fun updateStatusByChannel(channelId: String, status: Int): Int

    fun clearByChannels(vararg channelIds: String): Int

    fun findLatestByChannel(channelId: String): HSessionEntity?

    fun queryActive(): List<HSessionEntity>?

    fun queryActiveByType(type: Int): List<HSessionEntity>?

    fun countAllSessions(): Int

    fun countByChannel(channelId: String): Int

    fun countByChannelAndType(uid: String, type: Int): Int

    fun findFirstByType(type: Int): HSessionEntity?

    /**
     * The newest session inside the set [setType] (its members have it as parentSetType).
     */
    fun getLatestSessionBySetType(setType: Int): HSessionEntity?

    fun countByStatus(status: Int): Int

    fun queryLastMessage(channelId: String): String?

    fun queryByChannels(channelIds: List<String>): List<HSessionEntity>?

    fun countByChannels(channelIds: List<String>): Int

    /**
     * Returns HParentSetTypeTuple rows, not full session entities, for the given channel ids.
     */
    fun queryParentTuples(channelIds: List<String>): List<HParentSetTypeTuple>?

    fun deleteByType(type: Int): Int

}
