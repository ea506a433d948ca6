package com.bx.im.notification

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.model.RelationBean
import com.bx.im.ui.MessageViewModel
import com.velvatra.imservice.model.CustomNotification

/**
 * The quick-send replies of a chat are gone (code 1134, the stand-in IM's; the tree names none): the
 * open chat with that user clears them.
 */
class QuickSendGoneAction(val viewModel: MessageViewModel?) :
    BaseCustomNotificationAction<RelationBean>("1134", RelationBean::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String, data: RelationBean?) {
        data?.let { viewModel?.clearIfCurrentUser(it.uid) }
    }
}
