/*
 * Exposes live-room state and IM messages to Doric scripts under the plugin name "live". The query
 * methods read LiveRepository, or fan-club materials cached in LivePreference, and resolve the
 * caller's promise once; the SEI methods only post LiveEvents. IM delivery is push-based: the
 * consumer registered in init hands every room message to onReceiveMsg, which resolves each stored
 * listener promise whose msgType matches. addIMListener and removeIMListener keep that listener
 * map keyed by funcId, and onTearDown unregisters the consumer so messages stop after teardown.
 */
package com.ixrovio.live.liveroom.common.briralio

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSONBuilder
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.core.MessageConsumer
import com.ixrovio.baselive.im.msg.AVLinkEndMessage
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.model.FansMaterialBean
import com.ixrovio.live.liveroom.common.FansMaterialProvider
import com.ixrovio.live.liveroom.common.LiveRepository
import org.json.JSONObject
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin
import java.util.concurrent.ConcurrentHashMap

/**
 * 房间插件
 */
@DoricPlugin(name = "live")
class LivePlugin(briralioContext: DoricContext?) : DoricJavaPlugin(briralioContext) {

    /**
     * A concurrent map lets onReceiveMsg iterate the listeners while scripts add or remove
     * entries, without a ConcurrentModificationException.
     */
    private val promiseHashMap = ConcurrentHashMap<String, BriralioPromiseContainer>()
    /**
     * Registered in init and removed in onTearDown, so between those calls every room message
     * reaches onReceiveMsg.
     */
    private val messageConsumer = object : MessageConsumer<CRoomMessage>{
        override fun handleMessage(t: CRoomMessage) {
            AppMethodBeat.i(30153)
            onReceiveMsg(t)
            AppMethodBeat.o(30153)
        }
    }

    init {
        AppMethodBeat.i(30192)
        IMSdk.getInstance().addConsumer(messageConsumer)
        AppMethodBeat.o(30192)
    }

    @DoricMethod(name = "getLiveInfo")
    fun getLiveInfo(promise: DoricPromise) {
        AppMethodBeat.i(30172)
        val info = JSONObject()
        info.put("anchorUid", LiveRepository.sharedInstance.anchorUid)
        info.put("anchorShowNo", LiveRepository.sharedInstance.anchorShowNo)
        info.put("anchorLevel", LiveRepository.sharedInstance.anchorLevel)
        info.put("anchorAvatar", LiveRepository.sharedInstance.anchorAvatar)
        info.put("anchorNickName", LiveRepository.sharedInstance.anchorName)
        info.put("liveId", LiveRepository.sharedInstance.liveId)
        info.put("liveRoomId", LiveRepository.sharedInstance.liveRoomId)
        // Order matters: "not started" is checked first, so a playback room that has not started
        // reports 0 rather than 1.
        info.put("status", when {
            !LiveRepository.sharedInstance.isLiveStarted -> 0
            LiveRepository.sharedInstance.liveTypeEnum.isPlayBack -> 1
            else -> 2
        })
        info.put("liveType", LiveRepository.sharedInstance.liveTypeEnum.typeId)
        info.put("timeBox", LiveRepository.sharedInstance.isTimeBox)
        promise.resolve(JavaValue(info))
        AppMethodBeat.o(30172)
    }

    @DoricMethod(name = "getCurrentServerTime")
    fun getCurrentServerTime(promise: DoricPromise) {
        AppMethodBeat.i(30174)
        // Divides as a Double, so the fraction is kept: a lastPullTime of 1500 becomes 1.5, not 1.
        promise.resolve(JavaValue(LiveRepository.sharedInstance.lastPullTime.toDouble() / 1000))
        AppMethodBeat.o(30174)
    }

    @DoricMethod(name = "addIMListener")
    fun addIMListener(argument: JSObject, promise: DoricPromise) {
        AppMethodBeat.i(30175)
        // The number is truncated to an Int, so 3.7 registers as type 3.
        val msgType = argument.getProperty("msgType").asNumber().toInt()
        val funcId = argument.getProperty("funcId").toString()
        // This promise is bound to the script-supplied funcId, so later resolves in onReceiveMsg
        // reach the callback the script registered under that id.
        val p = DoricPromise(briralioContext, funcId)
        // Registering the same funcId again replaces the earlier entry, so one funcId maps to at
        // most one listener.
        promiseHashMap[funcId] = BriralioPromiseContainer(msgType, p)
        // Returns the funcId so the script can later pass it to removeIMListener.
        promise.resolve(JavaValue(funcId))
        AppMethodBeat.o(30175)
    }

    @DoricMethod(name = "removeIMListener")
    fun removeIMListener(argument: JSObject) {
        AppMethodBeat.i(30177)
        val funcId = argument.getProperty("funcId").toString()
        // An unknown funcId leaves the map unchanged.
        promiseHashMap.remove(funcId)
        AppMethodBeat.o(30177)
    }

    @DoricMethod(name = "pushSEI")
    fun startPushSEI(argument: JSObject) {
        AppMethodBeat.i(30178)
        val key = argument.getProperty("key").toString()
        val data = argument.getProperty("data").toJavaObject()
        // The flag true with this key starts the push, and stopPushSEI sends false with the same
        // key, so the key pairs a start with its stop.
        LiveHelper.postEvent(LiveEvent.BriralioSEIEvent(true, key, data))
        AppMethodBeat.o(30178)
    }

    @DoricMethod(name = "stopPushSEI")
    fun stopPushSEI(argument: JSObject) {
        AppMethodBeat.i(30180)
        val key = argument.getProperty("key").toString()
        LiveHelper.postEvent(LiveEvent.BriralioSEIEvent(false, key))
        AppMethodBeat.o(30180)
    }

    @DoricMethod(name = "isAnchor")
    fun isAnchor(promise: DoricPromise) {
        AppMethodBeat.i(30182)
        promise.resolve(JavaValue(LiveRepository.sharedInstance.isCurrentUserAnchor()))
        AppMethodBeat.o(30182)
    }

    @DoricMethod(name = "isLiving")
    fun isLiving(promise: DoricPromise) {
        AppMethodBeat.i(30183)
        promise.resolve(JavaValue(LiveRepository.sharedInstance.isLiveStarted))
        AppMethodBeat.o(30183)
    }

    @DoricMethod(name = "getFansClubIcon")
    fun getFansClubIcon(argument: JSObject, promise: DoricPromise) {
        AppMethodBeat.i(30185)
        val medalCode = argument.getProperty("medalCode").toString()

        // When imageScale is missing or not a number, the 2x label is used.
        val imageScale = if (argument.getProperty("imageScale").isNumber()) argument.getProperty("imageScale").asNumber().toInt() else 2
        val imgUrl = getMedalImageByScale(medalCode, imageScale)
        imgUrl?.apply {
            promise.resolve(JavaValue(imgUrl))
        }

        AppMethodBeat.o(30185)
    }

    private fun queryIconUrl(): List<FansMaterialBean>? {
        AppMethodBeat.i(30186)
        var labelIconUrl = LivePreference.getInstance().getFansMaterials()
        if (labelIconUrl.isNullOrEmpty()) {
            // no cached materials yet: touch the provider instance
            FansMaterialProvider
            // Returns null for both a missing list and an empty one, so callers need only one
            // check.
            labelIconUrl = null
        }
        AppMethodBeat.o(30186)
        return labelIconUrl
    }


    /**
     * Returns the first material whose medalCode matches, at the label size chosen by imageScale.
     * Scales 1, 2 and 3 pick label1x, label2x and label3x; any other value, such as 4, falls back
     * to label2x. With no match, or no cached materials, it returns null.
     */
    fun getMedalImageByScale(medalCode:String,imageScale:Int) : String? {
        AppMethodBeat.i(30188)
        var imgUrl:String? = null
        val materialBeanList = queryIconUrl()
        var fansMaterialBean:FansMaterialBean? = null
        if (!materialBeanList.isNullOrEmpty() ){
            for (item in materialBeanList ) {
                if (medalCode == item.medalCode) {
                    fansMaterialBean =  item
                    break;
                }
            }
        }
        when(imageScale) {
            1-> {
                imgUrl = fansMaterialBean?.label1x
            }
            2-> {
                imgUrl = fansMaterialBean?.label2x
            }
            3-> {
                imgUrl = fansMaterialBean?.label3x
            }
            else -> {
                imgUrl = fansMaterialBean?.label2x
            }
        }

        AppMethodBeat.o(30188)
        return imgUrl
    }

    /**
     * Uses the same first-match lookup as getMedalImageByScale but always returns the 2x label, or
     * null when nothing matches.
     */
    fun getMedalImg(medalCode:String): String? {
        AppMethodBeat.i(30189)
        val materialBeanList = queryIconUrl()
        var fansMaterialBean: FansMaterialBean? = null
        if (!materialBeanList.isNullOrEmpty() ){
            for (item: FansMaterialBean in materialBeanList ) {
                if (medalCode == item.medalCode) {
                    fansMaterialBean =  item
                    break;
                }
            }
        }
        AppMethodBeat.o(30189)
        return fansMaterialBean?.label2x
    }

    fun onReceiveMsg(cRoomMessage: CRoomMessage) {
        AppMethodBeat.i(30190)
        // PK-ending link messages are handled first: their extData is serialized to JSON, or "{}"
        // when absent.
        if (cRoomMessage is AVLinkEndMessage && cRoomMessage.gameCode == "PK" ) {
            //对于PK结束的特殊处理
            val content = cRoomMessage.extData?.let { com.velvatra.util.base.JsonUtil.toJson(it) } ?: "{}"
            val type = cRoomMessage.type
            // Every listener registered for this type is resolved, so two scripts listening to the
            // same type both get the message.
            promiseHashMap.values.forEach {
                if (it.msgType == type!!) {
                    it.promise.resolve(
                        JavaValue(JSONBuilder()
                            .put("type", type)
                            .put("content", JSONObject(content)).toJSONObject())
                    )
                }
            }
            // The matching o call has to run before this early return, which keeps the message out
            // of the generic branch below.
            AppMethodBeat.o(30190)
            return
        }
        // Messages that are neither a PK-ending link message nor an AbsCRoomMessage are dropped
        // without reaching any listener.
        if (cRoomMessage is AbsCRoomMessage) {
            val type = cRoomMessage.getType()!!
            val content = cRoomMessage.dataJSONObject
            promiseHashMap.values.forEach {
                if (it.msgType == type) {
                    it.promise.resolve(
                        JavaValue(JSONBuilder()
                            .put("type", type)
                            .put("content", JSONObject(content.toJSONString())).toJSONObject())
                    )

                }
            }
        }
        AppMethodBeat.o(30190)

    }

    override fun onTearDown() {
        AppMethodBeat.i(30191)
        super.onTearDown()
        // Without this removal the IM SDK would keep calling into this plugin after teardown.
        IMSdk.getInstance().removeConsumer(messageConsumer)
        AppMethodBeat.o(30191)
    }

    class MessageInfo

    /**
     * Pairs a listener's message-type filter with the promise that onReceiveMsg resolves.
     */
    class BriralioPromiseContainer(val msgType: Int, val promise: DoricPromise)
}
