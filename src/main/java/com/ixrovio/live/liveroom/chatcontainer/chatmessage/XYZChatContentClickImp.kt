/*
 * Turns a click on chat message content into an action chosen by an integer code. invoke calls
 * handleEvent, whose when block posts bus events, opens a dialog or hands off to private helpers.
 * Each helper checks the payload type and ignores payloads of any other type. Codes not listed do
 * nothing. fragmentManager is only used for the strategy dialog.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage

import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.live.liveroom.pendantcontainer.box.dialog.PowerStrategyDialog
import com.ixrovio.live.utils.ProviderServiceUtil
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 点击消息内容的实现逻辑
 */
class XYZChatContentClickImp(private val fragmentManager: FragmentManager?) : Function2<Int, Any, Unit> {

    override fun invoke(code: Int, any: Any) {
        AppMethodBeat.i(14625)
        handleEvent(code, any)
        AppMethodBeat.o(14625)
    }

    fun handleEvent(code: Int, any: Any) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(code, any), this, false, 2879, 0).isSupported) {
            return
        }
        AppMethodBeat.i(14623)
        // code 为消息点击的动作类型
        when(code) {
            -10009 -> {
                // Only a Boolean payload triggers this; its value is not read, so true and false
                // act the same.
                when (any) {
                    is Boolean -> {
                        LiveHelper.postEvent(LiveEvent.BarrierPKUpMicEvent)
                    }
                }
            }
            -10001 -> {
                handleSafeTeethCheck(any)
            }
            10242 -> {
                // The payload is unused; the first BokePetEvent argument depends on the code:
                // 10242 gives 24, and 11469, 11470 and 11471 give 21, 22 and 23.
                LiveHelper.postEvent(LiveEvent.BokePetEvent(24, 0))
            }
            10270, 11495, 11498, 11523, 11535, 11536, 11538, 11539 -> {
                // These eight codes share one route handler; the code is passed on so the helper
                // can choose its trace.
                handleRouteEvent(any, code)
            }
            10297, 10307 -> {
                when (any) {
                    is String -> {
                        // Both codes share one event type, so the code is sent along with the
                        // String payload to tell them apart.
                        LiveHelper.postEvent(LiveEvent.AnchorTaskEvent(any,code))
                    }
                }
            }
            11300 -> {
                handleCollectMessage(any)
            }
            11469 -> {
                LiveHelper.postEvent(LiveEvent.BokePetEvent(21, 0))
            }
            11470 -> {
                LiveHelper.postEvent(LiveEvent.BokePetEvent(22, 0))
            }
            11471 -> {
                LiveHelper.postEvent(LiveEvent.BokePetEvent(23, 0))
            }
            11475 -> {
                handleNobleLevel(any)
            }
            11533 -> {
                // If fragmentManager is null or the payload is not a String, no dialog opens.
                if(any is String && fragmentManager != null){
                    PowerStrategyDialog.newInstance(any).show2(fragmentManager)
                }
            }
        }
        AppMethodBeat.o(14623)
    }

    /**
     * 处理集合消息类型
     */
    private fun handleCollectMessage(any: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(any), this, false, 2879, 1).isSupported) {
            return
        }
        AppMethodBeat.i(14626)
        if(any is GiftCollectMessage){
            val message : GiftCollectMessage = any
            var scheme = message.scheme
            if (scheme != null) {
                when {
                    60 == message.trickType -> {
                        scheme = if(scheme.contains("?")) "$scheme&source=2" else "$scheme?source=2"
                        LiveTraceUtil.trackGiftId(message.giftId)
                    }
                    5 == message.trickType -> {
                        LiveTraceUtil.trackDiamond(message.boxDiamond, message.anchorUid)
                    }
                }
                // An empty scheme still records its trace but skips navigation; a null scheme
                // skips both.
                if (scheme.isNotEmpty()) {
                    RouterUtils.navigate(scheme)
                }
            }
        }
        AppMethodBeat.o(14626)
    }


    /**
     * 贵族升级/开通
     */
    private fun handleNobleLevel(any: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(any), this, false, 2879, 2).isSupported) {
            return
        }
        AppMethodBeat.i(14628)
        // A non-Int payload skips navigation, but the noble-level trace below still runs.
        if (any is Int) {
            RouterUtils.openNobleLevelScheme(any, 5)
        }
        val accountInfo = ProviderServiceUtil.accountInfoService.getAccountInfo()
        // The level is null when there is no account info or no noble data, and it is passed on as
        // null.
        val nobleLevel =  accountInfo?.noble?.level
        LiveTraceUtil.trackNobelLevel(nobleLevel)
        AppMethodBeat.o(14628)
    }


    /**
     * 聊天里面的路由跳转
     */
    private fun handleRouteEvent(any: Any?, code: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(any, code), this, false, 2879, 3).isSupported) {
            return
        }
        AppMethodBeat.i(14629)
        // Navigation happens only for a String payload, while the per-code tracing below runs
        // regardless of the payload.
        when (any) {
            is String -> {
                RouterUtils.navigate(any)
            }
        }
        // Codes 11495, 11523, 11535 and 11536 navigate with no trace.
        when(code) {
            10270 ->{
                LiveTraceUtil.trackAnchorType("4")
            }
            11498 ->{
                LiveTraceUtil.trackAnchorType("3")
            }
            11538, 11539 ->{
                LiveTraceUtil.trackShow()
            }
        }
        AppMethodBeat.o(14629)
    }


    /**
     * 安全牙齿号码录入
     */
    private fun handleSafeTeethCheck(any: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(any), this, false, 2879, 4).isSupported) {
            return
        }
        AppMethodBeat.i(14630)
        if (any is Int) {
            //是否还在连麦
            val isLinking = Provider.instance.acquire(LinkData::class.java)?.isLinking.booleanOrFalse
            if (isLinking) {
                // subscribe() is given no handlers, and the success message below is posted
                // without waiting for either request to finish.
                LiveApi.updateToothInfo(LiveRepository.instance.liveRoomId, any).subscribe()
            } else {
                LiveApi.updateToothNumber(LiveRepository.instance.liveRoomId, any).subscribe()
            }
            // For example, a payload of 7 posts the content "7号是安全牙齿".
            LiveHelper.postEvent(LiveEvent.MsgSendStateEvent(true, content = "${any}号是安全牙齿" ))
            LiveTraceUtil.trackPageEvent()
        }
        AppMethodBeat.o(14630)
    }
}
