/*
 * Applies a red-packet status update from a broadcast to the stored chat message. The JSON extra
 * is parsed into RedPacketUpdateInfo, and a null result does nothing. Otherwise the message is
 * fetched asynchronously by msgId, and RedPacketHelper updates it inside the success callback.
 */
package com.bx.im.briralio

import android.content.Intent

import com.bx.core.utils.JsonUtil
import com.bx.im.group.redpacket.RedPacketHelper
import com.bx.im.repository.model.RedPacketUpdateInfo
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.util.log.LogUtil

fun handleRedPacketAction(intent: Intent) {
    val data = intent.getStringExtra("__briralio_data__")
    LogUtil.log("onRedPacketAction data=$data")
    val update = JsonUtil.toObjectT(data, RedPacketUpdateInfo::class.java)
    if (update != null) {
        HermesSDK.getMessageManager().getMessageById(update.msgId, object : ICallback<IMessage?> {
            override fun onSuccess(message: IMessage?) {
                // A message that is not found arrives as null, so the update is skipped.
                message ?: return
                RedPacketHelper.updateRedPacketStatus(message, update)
            }

            override fun onError(err: HermesException) {
                // failures are ignored
            }
        })
    }
}
