/*
 * Receives gift data from a web page under two actions, and both read a "response" array from the
 * params. REWARD_GIFT turns the array into a list of H5GiftInfo and posts that list on the default
 * EventBus. GIFT_LOCAL_ANGLE converts each entry to a GiftRewardResult and hands it to
 * LocalAngleMsgUtils together with LocalAngleGiftParser. If the params or the array are missing,
 * neither action does anything.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.data.bean.H5GiftInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.localangle.LocalAngleGiftParser
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.util.base.JsonUtil
import org.greenrobot.eventbus.EventBus

class GiftRewardPlugin : H5SimplePlugin() {


    companion object {

        const val GIFT_LOCAL_ANGLE = "yrlive_giftLocalAngle"
        const val REWARD_GIFT = "yrlive_rewardGift"

    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        h5EventFilter?.apply {
            addEvent(GIFT_LOCAL_ANGLE)
            addEvent(REWARD_GIFT)
        }
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        when (h5Event?.action) {
            REWARD_GIFT -> {
                //yrlive_rewardGift
                h5Event.params?.getJSONArray("response")?.let {
                    //H5GiftInfo
                    it.map { jsonObj ->
                        if (jsonObj is JSONObject) {
                            // Absent fields read as 0 through getIntValue, so {"giftId":5} gives
                            // giftId 5, giftType 0 and count 0.
                            H5GiftInfo(
                                jsonObj.getIntValue("giftId"),
                                jsonObj.getIntValue("giftType"),
                                jsonObj.getIntValue("count")
                            )
                        } else {
                            // An entry that is not an object still yields a default H5GiftInfo, so
                            // the list keeps one item per array entry. For example, an array of
                            // three with a number in the middle gives three items.
                            H5GiftInfo()
                        }
                    }
                }?.let {
                    //发送订阅模型
                    EventBus.getDefault().post(LiveEvent.RewardGiftListEvent(it))
                }
            }

            GIFT_LOCAL_ANGLE -> {
                h5Event.params?.getJSONArray("response")?.let {
                    it.forEach { jsonObj ->
                        if (jsonObj is JSONObject) {
                            // Each object is serialised back to text and parsed with JsonUtil, and
                            // entries that are not objects or that parse to null are skipped.
                            val msg =
                                JsonUtil.fromJson(jsonObj.toJSONString(), GiftRewardResult::class.java)
                            if (msg != null) {

                                LocalAngleMsgUtils.parseAndAddLocal(LocalAngleGiftParser::class.java, msg)
                            }
                        }
                    }
                }

            }
            else -> {
                //donothing
            }
        }
    }
}
