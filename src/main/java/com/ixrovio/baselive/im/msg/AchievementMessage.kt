/*
 * Parses a room message of type 10221 into one AchievementItem. It copies the display strings, the
 * received flag and the gamePlay code from the JSON, then converts each entry of the rewards array
 * into a RewardItem. The parent parseData runs first, and needFilter returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson

import java.util.ArrayList

class AchievementMessage : AbsCRoomMessage(10221) {
    var achievementItem: AchievementItem? = null

    override fun needFilter(): Boolean =true
    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(9407)
        super.parseData(data)
        // A new item is built on every parse, so nothing carries over from an earlier message. A
        // missing icon becomes an empty string, while the other string fields stay null when their
        // keys are absent.
        achievementItem = AchievementItem().apply {
            icon = data.getString("icon") ?: ""
        }
        achievementItem?.name = data.getString("name")
        achievementItem?.btnDesc = data.getString("btnDesc")
        achievementItem?.bottomContent = data.getString("bottomContent")
        achievementItem?.received = data.getBooleanValue("received")
        achievementItem?.jumpEdenUrl = data.getString("jumpEdenUrl")
        achievementItem?.jumpTaskString = data.getString("jumpTaskString")
        achievementItem?.jumpTaskUrl = data.getString("jumpTaskUrl")
        achievementItem?.bubbleString = data.getString("bubbleString")
        achievementItem?.gamePlay = data.getIntValue("gamePlay")
        // rewards is set to an empty list even when the JSON has no rewards array, so readers get
        // an empty list instead of null.
        achievementItem?.rewards = ArrayList()

        //奖励列表
        if (data.getJSONArray("rewards") != null) {
            for (i in 0 until data.getJSONArray("rewards").size) {
                val item = data.getJSONArray("rewards").getJSONObject(i)
                // Each reward object is turned back into text and read with Gson, so RewardItem
                // fields are matched by Gson's naming rules.
                val rewardItem = Gson().fromJson(item.toString(), RewardItem::class.java)
                achievementItem?.rewards?.add(rewardItem)
            }
        }
        AppMethodBeat.o(9407)

    }
}
