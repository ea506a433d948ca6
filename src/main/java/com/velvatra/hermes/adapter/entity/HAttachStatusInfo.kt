/*
 * Holds a session id, message id and attach status, which only this class can set, and gives value
 * equality over all three fields.
 */
package com.velvatra.hermes.adapter.entity

class HAttachStatusInfo {
    var sessionId: String? = null
        private set
    var msgId: String? = null
        private set
    var attachStatus: Int = 0
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HAttachStatusInfo) return false

        if (sessionId != other.sessionId) return false
        if (msgId != other.msgId) return false
        if (attachStatus != other.attachStatus) return false

        return true
    }

    override fun hashCode(): Int {
        // Builds the hash in the usual way, multiplying by 31 at each step; a null id adds 0, so
        // objects that compare equal also hash equally.
        var result = sessionId?.hashCode() ?: 0
        result = 31 * result + (msgId?.hashCode() ?: 0)
        result = 31 * result + attachStatus
        return result
    }

    override fun toString(): String {
        return "HAttachStatusInfo(sessionId=$sessionId, msgId=$msgId, attachStatus=$attachStatus)"
    }
}
