package com.bx.im.notification

import android.text.TextUtils
import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.model.SkillSlideEvent
import com.bx.im.ui.MessageViewModel
import com.velvatra.imservice.model.CustomNotification

/**
 * The peer's skill card turned to another category (code 1135, the stand-in IM's; the tree names
 * none): the open chat with that user takes it as its current category.
 */
class SkillSlideAction(val viewModel: MessageViewModel?) :
    BaseCustomNotificationAction<SkillSlideEvent>("1135", SkillSlideEvent::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String, data: SkillSlideEvent?) {
        val model = viewModel ?: return
        if (data != null && TextUtils.equals(data.uid, model.uid)) {
            model.catId = data.catId
        }
    }
}
