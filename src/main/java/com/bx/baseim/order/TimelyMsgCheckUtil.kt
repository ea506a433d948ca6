/*
 * Decides whether a received message or an outgoing request counts toward the timely-reply rate.
 * If it counts, it posts a TimelyMsgTipEvent for the given token on the default EventBus. Both
 * check methods funnel into sendTimelyTip, which posts nothing when the token is null.
 */
package com.bx.baseim.order

import com.bx.baseim.model.TimelyMsgTipEvent
import com.bx.baseim.request.MessageRequest
import com.velvatra.hermes.common.consts.MsgTypeEnum
import com.velvatra.hermes.common.entity.IMessage

import org.greenrobot.eventbus.EventBus

object TimelyMsgCheckUtil {

    /**
     * 检测消息是否为该对话有效的消息
     */
    @JvmStatic
    fun checkMessage(token: String?, message: IMessage) {
        // Only text, image, audio and location messages count; any other type is silently ignored.
        when (message.msgType) {
            MsgTypeEnum.text,
            MsgTypeEnum.image,
            MsgTypeEnum.audio,
            MsgTypeEnum.location -> {
                //及时回复率
                sendTimelyTip(token)
            }
            else -> {
            }
        }
    }

    /**
     * 发送及时回复率的刷新动作
     * @param token 男女token
     */
    @JvmStatic
    fun sendTimelyTip(token: String?) {
        // A null token skips the post entirely, so subscribers never receive an event with a
        // missing token.
        token?.let {
            EventBus.getDefault().post(
                TimelyMsgTipEvent(
                    it
                )
            )
        }
    }

    /**
     * 检测消息是否为该对话有效的request
     */
    @JvmStatic
    fun checkRequest(token: String?, messageRequest: MessageRequest) {
        // Only request types 3 and 21 trigger the event; every other value falls through without
        // effect.
        when (messageRequest.type) {
            3,
            21 -> {
                //及时回复率
                sendTimelyTip(token)
            }
        }
    }

}
