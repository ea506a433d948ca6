/*
 * Builds the chat message JSON for the current live user. It merges the profile from
 * LiveUserManager's singleton, read on each call, with room flags from an IMConfig. The fields go
 * into an inner data object, which is wrapped together with a numeric type.
 */
package com.ixrovio.baselive.im.core

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.ixrovio.baselive.user.LiveUserManager

import org.json.JSONException
import org.json.JSONObject

object ImHelper {

    fun buildMessageJson(
        config: IMConfig
    ): JSONObject {
        val message: JSONObject
        val data = JSONObject()
        val liveUserInfo = LiveUserManager.getInstance().userInfo
        // A JSONException skips the remaining puts, yet the partly filled data is still wrapped
        // and returned.
        try {
            data.put("avatar", liveUserInfo.avatar)
            // When uid is empty, username comes from config.guestName.
            if (!TextUtils.isEmpty(liveUserInfo.uid)) {
                data.put("username", liveUserInfo.username)
            } else {
                data.put("username", config.guestName)
            }
            data.put("nameColor", liveUserInfo.nameColor)
            data.put("uid", liveUserInfo.uid)
            data.put("userId", liveUserInfo.userId)
            data.put("gender", liveUserInfo.gender)
            data.put("isAdmin", config.isAdmin)
            // A non-empty uid is required, so an empty uid never matches an empty anchorUid.
            data.put(
                "isOwner",
                !TextUtils.isEmpty(liveUserInfo.uid) && TextUtils.equals(
                    liveUserInfo.uid,
                    config.anchorUid
                )
            )
            data.put("level", liveUserInfo.level)
            data.put("enterSpecialUrl", liveUserInfo.enterSpecial)
            data.put("isSuper", config.isSuper)
            data.put("labelList", JSON.parseArray(JSON.toJSONString(config.userLabels)))
            data.put("id", liveUserInfo.userId)
            // Unlike username, name always takes the profile username, even when the guest name
            // was used above.
            data.put("name", liveUserInfo.username)
            data.put("flashFlag", !TextUtils.isEmpty(liveUserInfo.enterSpecial))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        message = JSONObject()
        message.put("type", 11421)
        message.put("data", data)

        return message
    }

}
