/*
 * Inserts locally built chat-room messages and decides which of the current user's own stream
 * messages to suppress. parseAndAddLocal creates a parser by reflection, marks its output local
 * and hands each message to IMSdk. shouldFilterMessage acts only on isMyself messages. Special
 * type codes go through a pool shared in IMSdk, where the first arrival of a msgId passes and the
 * next is suppressed. Certain other non-local types are filtered outright or by their own
 * needFilterMySelf. Each function yields to PatchDispatcher when it reports isSupported.
 */
package com.ixrovio.baselive.localangle

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomRedPacketWorldMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.im.msg.NobilityOpenChatMessage
import com.ixrovio.baselive.im.msg.NobilityOpenMessage
import com.ixrovio.baselive.im.msg.NobilitySpecialMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

class LocalAngleMsgUtils {
    companion object {


        /**
         * 本地插消息(通过自定义消息转化为自己的消息（等同于通用转啊）)
         */
        fun <T> parseAndAddLocal(parserClass: Class<out BaseLocalAngleMsgParser<T>>, value: T) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(parserClass, value), this, false, 8722, 1).isSupported) {
                return
            }
            AppMethodBeat.i(25037)
            // getConstructor only finds a public no-argument constructor; a parser class without
            // one throws here, and nothing in this method catches it.
            val parser = parserClass.getConstructor().newInstance()
            val messages = parser.parse(value)
            for (message in messages) {
                // Each message is flagged local before its own addLocalMessage call; an empty
                // result adds nothing.
                message.isLocal = true
                IMSdk.getInstance().addLocalMessage(message)
            }
            AppMethodBeat.o(25037)
        }

        //消息过滤逻辑
        fun shouldFilterMessage(message: CRoomMessage): Boolean {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 8722, 0)
            if (result.isSupported) {

                return result.result as Boolean
            }
            AppMethodBeat.i(25034)
            var isToggle = false

            // Messages not sent by this user are never filtered here.
            if (message.isMyself) {
                when {
                    //特殊的流消息(一级)
                    hasSpecialMessageType(message) -> {
                        // The cast relies on hasSpecialMessageType returning true only for
                        // AbsCRoomMessage instances. The special-code check runs first, so a
                        // message with one of those codes never reaches isFilterableSelfMessage.
                        isToggle = toggleMsgFilterPool(message as AbsCRoomMessage)
                    }
                    //需要过滤我自己的消息
                    isFilterableSelfMessage(message) -> {
                        isToggle = true
                    }
                    else -> {
                        isToggle = false
                    }
                }
            }

            AppMethodBeat.o(25034)
            return isToggle
        }

        //非本地插入且由当前用户发送的消息
         fun isLocalUserMessage(message: CRoomMessage): Boolean {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 8722, 2)
            if (result.isSupported) return result.result as Boolean
            AppMethodBeat.i(25039)
             val notLocal = !message.isLocalMessage
             val isCurrentUser = LiveUserManager.getInstance().isCurrentUser(message.uidStr)
             // True only when the message was not inserted locally and its uidStr matches the
             // current user in LiveUserManager.
             val localFlag = notLocal && isCurrentUser
             AppMethodBeat.o(25039)
            return localFlag
        }
        /**
         * 需要过滤的流消息
         *
         * @param message
         * @return
         */
        private fun isFilterableSelfMessage(message: CRoomMessage): Boolean {

            val result = PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 8722, 3)
            if (result.isSupported) {
                return result.result as Boolean
            }
            AppMethodBeat.i(25041)
            //其他流消息自己本地消息进行过滤
            var isFilter = false
            // Locally inserted messages are left alone; only those with isLocalMessage false are
            // examined.
            if (!message.isLocalMessage) {
                when {
                    // Gift-collect messages and the three nobility message types are always
                    // filtered.
                    message is GiftCollectMessage ||    //礼物提示
                            message is NobilityOpenChatMessage ||   //加入贵族群
                            message is NobilityOpenMessage ||  //开通贵族
                            message is NobilitySpecialMessage -> { //进入贵族
                        isFilter = true
                    }
                    // Red-packet and text messages defer to their own needFilterMySelf result.
                    message is CRoomRedPacketWorldMessage ||      //红包
                    message is CRoomTextMessage -> {       //文本消息(特殊处理)
                        //false 不过滤，true 过滤
                        isFilter = message.needFilterMySelf()
                    }
                    else -> {
                        isFilter = false
                    }
                }
            }

            AppMethodBeat.o(25041)

            return isFilter
        }

        /**
         * 是否为需要走消息池的特殊消息类型
         *
         * @param message
         * @return
         */
        private fun hasSpecialMessageType(message: CRoomMessage): Boolean {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 8722, 4)
            if (result.isSupported) {
                return result.result as Boolean
            }
            AppMethodBeat.i(25043)
            //判断是否有type
            var canDisplay = false
            // Only AbsCRoomMessage carries a type, so other message classes are never treated as
            // special.
            if (message is AbsCRoomMessage) {
                canDisplay = isSpecialMessageCode(message.type)
            }
            AppMethodBeat.o(25043)
            return canDisplay
        }

        //流消息第一层级判断
        private fun isSpecialMessageCode(messageCode: Int?): Boolean {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(messageCode), this, false, 8722, 5)
            if (result.isSupported) return result.result as Boolean
            AppMethodBeat.i(25045)
            // True only for the five listed codes; a null code gives false.
            val isFilter = ((messageCode != null && messageCode == 11200)
                    || (messageCode != null && messageCode == 11420)
                    || (messageCode != null && messageCode == 11406)
                    || (messageCode != null && messageCode == 11483)
                    || (messageCode != null && messageCode == 11209))

            AppMethodBeat.o(25045)
            return isFilter

        }

        /**
         * 消息池
         *
         *
         * 空则为 false 表示没有
         *
         * @param message
         * @return
         */
        private fun toggleMsgFilterPool(message: AbsCRoomMessage): Boolean {

            val result = PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 8722, 6)
            if (result.isSupported) {

                return result.result as Boolean
            }
            AppMethodBeat.i(25048)
            val msgId = message.msgId
            val type = message.type
            var inFilterPool = false
            // A null or empty msgId skips the pool and returns false, so the message is shown.
            if (!msgId.isNullOrEmpty()) {
                // The pool lives in the IMSdk instance and persists across calls. The first time a
                // msgId is seen it is added and false is returned. When the same id arrives again
                // it is removed and true is returned, filtering that copy. A third arrival starts
                // the cycle over.
                val msgFilterPool = IMSdk.getInstance().getMsgFilterPool()
                inFilterPool = msgFilterPool.contains(msgId)
                if (inFilterPool) {
                    msgFilterPool.remove(msgId)
                    // Size is logged after the removal, so it counts the pool without this id.
                    LogUtil.log("LocalAngleMsgUtils", "[消息池大小:" + msgFilterPool.size + "][出消息池][" + type + "][" + msgId + "]")
                } else {
                    msgFilterPool.add(msgId)
                    LogUtil.log("LocalAngleMsgUtils", "[消息池大小:" + msgFilterPool.size + "][进消息池][" + type + "][" + msgId + "]")
                }
            }
            AppMethodBeat.o(25048)
            return inFilterPool
        }

    }
}
