/*
 * Takes custom notifications delivered with a CustomNotificationModel and forwards them to
 * AVChatMessageRepository. The constructor passes the base class a string key and the model class.
 * onCustomNotification hands straight on to a filter that drops a missing model, anything not
 * marked as an Agora notification, and anything without a sender token.
 */
package com.bx.phoenix.message.model

import android.text.TextUtils
import com.bx.baseim.notification.BaseCustomNotificationAction
import com.velvatra.imservice.model.CustomNotification

/**
 * AgoraCustomNotificationAction
 */
class PAVChatAction : BaseCustomNotificationAction<CustomNotificationModel>(
    "1231", CustomNotificationModel::class.java
) {
    override fun onCustomNotification(
        customNotification: CustomNotification?,
        id: String?,
        agoraCustomNotificationModel: CustomNotificationModel?
    ) {
        handleAgoraNotification(customNotification, id, agoraCustomNotificationModel)
    }

    /**
     * handle Agora notification
     *
     * @param customNotification
     * @param id
     * @param agoraCustomNotificationModel
     */
    private fun handleAgoraNotification(
        customNotification: CustomNotification?,
        id: String?,
        agoraCustomNotificationModel: CustomNotificationModel?
    ) {
        if (agoraCustomNotificationModel == null) {
            return
        }
        // The sender token is required because the repository uses it as the message's accId and
        // as the address for any busy reply.
        if (agoraCustomNotificationModel.isAgoraCustomNotification && !TextUtils.isEmpty(
                agoraCustomNotificationModel.senderToken
            )
        ) {
            AVChatMessageRepository.handleNotification(agoraCustomNotificationModel)
        }
    }



}
