/*
 * Turns a gift-win result sent by a web page into a local-angle message in the live room.
 * onPrepare registers the reward action. handleEvent reads the response object's rewardResult
 * string and decodes it with JsonUtil into a GiftRewardResult. It then passes that bean, with the
 * gift parser class, to LocalAngleMsgUtils.parseAndAddLocal. Unlike the noble and red packet
 * plugins, the parser gets a typed object rather than raw JSON.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.localangle.LocalAngleGiftParser
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

/**
 *   功能描述:处理礼物中奖 飘窗 请求
 */
class LocalAngleRewardPlugin : H5SimplePlugin() {

    companion object {
        private const val REWARD_ANGLE_ACTION = "yrlive_accompanyRewardLocalAngle"
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        // A supported dispatch returns at once, skipping the AppMethodBeat pair.
        if (PatchDispatcher.dispatch(arrayOf(bridgeContext, h5Event), this, false, 3506, 0).isSupported) {
            return
        }
        AppMethodBeat.i(33291)
        when (h5Event?.action) {
            REWARD_ANGLE_ACTION -> {
                val rewardJSONObject = h5Event?.params?.getJSONObject("response")
                // rewardResult is read as a string inside the response object, not as a nested
                // object, so it is decoded in a second step. A null at any step (params, response,
                // the string or the decoded bean) stops the chain, and no message is added.
                rewardJSONObject?.getString("rewardResult")?.let {
                    val giftRewardResult = JsonUtil.fromJson(it, GiftRewardResult::class.java)
                    giftRewardResult?.let {
                        LocalAngleMsgUtils.parseAndAddLocal(
                                LocalAngleGiftParser::class.java,
                                giftRewardResult
                        )
                    }
                }
            }
        }
        AppMethodBeat.o(33291)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 3506, 1).isSupported) {
            return
        }
        AppMethodBeat.i(33292)
        h5EventFilter?.addEvent(REWARD_ANGLE_ACTION)
        AppMethodBeat.o(33292)
    }
}
