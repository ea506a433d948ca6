package com.bx.im.notification

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.ui.MessageViewModel
import com.velvatra.imservice.model.CustomNotification

/*
 * The intimacy notices an open P2P chat registers. Their codes (1130-1133) are the ones the stand-in
 * IM uses; the tree names none. Each hands its payload to the chat's view model, which keeps only
 * those for its own session or peer.
 */

class IntimacyLevelUpdateAction(val viewModel: MessageViewModel?) :
    BaseCustomNotificationAction<IntimacyLevelUpdateModel>("1130", IntimacyLevelUpdateModel::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String, data: IntimacyLevelUpdateModel?) {
        data?.let { viewModel?.onLevelUpdate(it) }
    }
}

class IntimacyScoreUpdateAction(val viewModel: MessageViewModel?) :
    BaseCustomNotificationAction<IntimacyScoreUpdate>("1131", IntimacyScoreUpdate::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String, data: IntimacyScoreUpdate?) {
        data?.let { viewModel?.onScoreUpdate(it) }
    }
}

class IntimacyBgChangeAction(val viewModel: MessageViewModel?) :
    BaseCustomNotificationAction<IntimacyBgChange>("1132", IntimacyBgChange::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String, data: IntimacyBgChange?) {
        data?.let { viewModel?.onBgChange(it) }
    }
}

class IntimacyActiveUpdate(val viewModel: MessageViewModel?) :
    BaseCustomNotificationAction<IntimacyActiveStatusUpdate>("1133", IntimacyActiveStatusUpdate::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String, data: IntimacyActiveStatusUpdate?) {
        data?.let { viewModel?.onActiveStatusUpdate(it) }
    }
}
