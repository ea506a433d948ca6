package com.ixrovio.userinfo.bean

import com.elralix.net.util.JsonUtil
import org.json.JSONObject
import java.io.Serializable

/**
 * The signed-in user's profile as the user info API returns it; the account service keeps it and
 * GeneralPreference stores it.
 */
class UserInfo : Serializable {
    var uid: String? = null
    var accId: String? = null
    var universeNo: String? = null
    var showNo: String? = null
    var username: String? = null
    var avatar: String? = null
    var avatarFrame: String? = null
    var gender: Int = 0
    var signature: String? = null
    var level: Int = 0
    var levelIcon: String? = null
    var medal: String? = null
    var anchor: Boolean = false
    var follow: Boolean = false
    var newUser: Boolean = false
    var isNiceCode: Boolean = false
    var nobleLevelIcon: String? = null
    var userRelationStatistics: UserRelationStatistics? = null

    fun getUserId(): String? = uid

    fun getName(): String? = username

    fun isAnchor(): Boolean = anchor

    fun isFollow(): Boolean = follow

    fun isNewUser(): Boolean = newUser

    /** The user's follows, fans and visitors, with the fans and visits new since they were seen. */
    class UserRelationStatistics : Serializable {
        var followCount: Long = 0
        var fansCount: Long = 0
        var fansIncrement: Long = 0
        var beVisitedCount: Long = 0
        var beVisitedIncrement: Long = 0
    }

    companion object {
        /**
         * Writes the fields that the JSON holds over the given info; fields it lacks keep their
         * values.
         */
        @JvmStatic
        fun updateUserInfo(info: UserInfo?, json: JSONObject?) {
            if (info == null || json == null) {
                return
            }
            val merged = JSONObject(JsonUtil.toJson(info))
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                merged.put(key, json.get(key))
            }
            val update = JsonUtil.fromJson(merged.toString(), UserInfo::class.java) ?: return
            for (field in UserInfo::class.java.declaredFields) {
                if (java.lang.reflect.Modifier.isStatic(field.modifiers)) continue
                field.isAccessible = true
                field.set(info, field.get(update))
            }
        }
    }
}
