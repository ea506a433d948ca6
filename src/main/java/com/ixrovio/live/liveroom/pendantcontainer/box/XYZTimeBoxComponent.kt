/*
 * Turns time-box events from the live bus into typed live events. onReceiveEvent passes each event
 * to the base class, then hands BriralioEvent instances to handleTimeBoxEvent. That method parses
 * the JSON in event.data with fastjson and reposts one of three typed events through
 * LiveHelper.postEvent. The room lifecycle overrides do no work beyond the patch check and the
 * tracing calls.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box

import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.avenger.base.PatchDispatcher
import org.json.JSONException

class XYZTimeBoxComponent : BaseComponent() {

    override fun onChangeOrientation(isVertical: Boolean) = Unit

    /**
     * Each lifecycle override passes its arguments and its own index (0 to 3 under id 5674) to
     * PatchDispatcher, and returns early when the dispatch reports isSupported.
     */
    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 5674, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57211)
        AppMethodBeat.o(57211)
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 5674, 1).isSupported) {
            return
        }
        AppMethodBeat.i(57212)
        AppMethodBeat.o(57212)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type, roomType, liveType), this, false, 5674, 2).isSupported) {
            return
        }
        AppMethodBeat.i(57213)
        AppMethodBeat.o(57213)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 5674, 3).isSupported) {
            return
        }
        AppMethodBeat.i(57214)
        AppMethodBeat.o(57214)
    }

    /**
     * Declares org.json.JSONException for Java callers; Kotlin itself does not enforce the
     * declaration.
     */
    @Throws(JSONException::class)
    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 5674, 4).isSupported) {
            return
        }
        AppMethodBeat.i(57215)
        // The base class sees every event first, and only Briralio events go on to the time-box
        // handling.
        super.onReceiveEvent(event)
        if (event is LiveEvent.BriralioEvent) {
            handleTimeBoxEvent(event)
        }
        AppMethodBeat.o(57215)
    }

    /**
     * 处理Doric钻盒的事件
     */
    private fun handleTimeBoxEvent(event: LiveEvent.BriralioEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 5674, 5).isSupported) {
            return
        }
        AppMethodBeat.i(57216)
        // Keys not listed fall to the else branch and are ignored, so no typed event is posted for
        // them.
        when (event.key) {
            //开通贵族体验卡事件
            "XYZLiveNobleEventNobleExpCard" -> {
                val replyJson = JSON.parseObject(event.data)
                // fastjson's getIntValue and getBooleanValue return 0 and false for absent keys,
                // so missing fields still produce an event; for example {"giftId":12} yields
                // UseNobleExpCardEvent(12, 0, false).
                val giftId: Int = replyJson.getIntValue("giftId")
                val useCount: Int = replyJson.getIntValue("type")
                val hasSeenNobleDesc: Boolean = replyJson.getBooleanValue("hasSeenNobleDesc")
                LiveHelper.postEvent(LiveEvent.UseNobleExpCardEvent(giftId, useCount, hasSeenNobleDesc))
            }
            //打赏Doric事件
            "XYZLiveGiftEventSendGift" -> {
                val replyJson = JSON.parseObject(event.data)
                val giftId: Int = replyJson.getIntValue("giftId")
                // The gift count is read from the "giftType" key.
                val giftCount: Int = replyJson.getIntValue("giftType")
                LiveHelper.postEvent(LiveEvent.RewardGiftEvent(giftId, giftCount))
            }
            // 收礼气泡
            "XYZLiveGiftEventShowReceiveGiftBubble" -> {
                val replyJson = JSON.parseObject(event.data)
                val bubbleType: Int = replyJson.getIntValue("bubbleType")
                // getString returns null when "text" is absent, and that null is passed on to
                // ShowBubbleEvent unchanged.
                val text = replyJson.getString("text")
                val giftId = replyJson.getIntValue("giftId")
                val tabId = replyJson.getIntValue("tabId")
                LiveHelper.postEvent(LiveEvent.ShowBubbleEvent(text, bubbleType, giftId, tabId))
            }
            else -> Unit
        }
        AppMethodBeat.o(57216)
    }
}
