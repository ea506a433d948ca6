package com.velvatra.sonalive.helper

import com.velvatra.sona.data.entity.ContactUserData
import com.velvatra.sonalive.data.CtrlType

import org.json.JSONArray
import org.json.JSONObject

object CustomCmdMsgParse {

    /**
     * Merges a JSON array into container, keyed by userId. A known userId is updated in place and
     * an unknown one is appended. Duplicate userIds in one array end with the last entry's values.
     * An entry without uid, isAnchor or isCross is skipped; another missing key throws
     * JSONException, and entries already handled stay applied.
     */
    fun updateContacts(container: MutableList<ContactUserData>, message: ByteArray) {
        val contacts = String(message)
        val controlObj = JSONArray(contacts)
        var ibegin = 0
        val count = controlObj.length()
        while (ibegin < count) {
            val tmpData = controlObj.getJSONObject(ibegin++)
            if (tmpData.isNull("uid") || tmpData.isNull("isAnchor") || tmpData.isNull("isCross")) continue
            val uid: String = tmpData.getString("uid")
            val userId: String = tmpData.getString("userId")
            val roomId: String = tmpData.getString("roomId")
            val isAnchor: Boolean = tmpData.getBoolean("isAnchor")
            val isCross: Boolean = tmpData.getBoolean("isCross")
            // The match is on userId, so assigning it below leaves it unchanged.
            container.find { it.userId == userId }.let {
                if (it == null) {
                    container.add(ContactUserData(uid, userId, roomId, isAnchor, isCross))
                } else {
                    it.uid = uid
                    it.userId = userId
                    it.roomId = roomId
                    it.isAnchor = isAnchor
                    it.isCross = isCross
                }
            }
        }
    }

    fun isSameRtcUser(message: JSONObject, userId: String): Boolean {
        // Throws if rtcUserId is absent.
        return message.getString("rtcUserId") == userId
    }

    fun parseCtrlType(message: JSONObject): CtrlType {
        // Only ctrl_vol is recognised and any other value gives UNKNOWN. A missing ctrlType
        // throws.
        return if (message.getString("ctrlType") == "ctrl_vol") CtrlType.VOLUME
        else CtrlType.UNKNOWN
    }
}
