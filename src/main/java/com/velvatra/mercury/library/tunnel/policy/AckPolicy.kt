/*
 * Keeps two lists of message ids for the tunnel: a growing list of ids still to acknowledge and a
 * bounded history of recent acks. Each list is guarded by its own lock, so adding to or clearing
 * one never waits on the other.
 */
package com.velvatra.mercury.library.tunnel.policy

import org.apache.commons.collections4.queue.CircularFifoQueue

/**
 * ack 尾巴 Policy
 */
class AckPolicy {

    //ack 尾巴
    private val ackMessageIds: ArrayList<String> = arrayListOf()

    fun getAcks() : ArrayList<String> {
        return ackMessageIds
    }

    private val ackLock = Any()

    //最近的ack, 最多保留50个
    private val recentAcks = CircularFifoQueue<String>(50)

    fun getRecentAcks() : CircularFifoQueue<String> {
        return recentAcks
    }

    private val recentLock = Any()

    fun addRecentAck(ackId : String) {
        synchronized(recentLock) {
            recentAcks.add(ackId)
        }
    }

    /**
     * 增加需要ack的message
     */
    fun addAck(ackId: String) {
        synchronized(ackLock) {
            ackMessageIds += ackId
        }
    }

    fun clearRecentAcks() {
        synchronized(recentLock) {
            recentAcks.clear()
        }
    }

    /**
     * 清理需要ack的message
     */
    fun clearAcks() {
        synchronized(ackLock) {
            ackMessageIds.clear()
        }
    }

    companion object

}
