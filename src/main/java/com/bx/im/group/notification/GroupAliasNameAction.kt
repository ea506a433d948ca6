/*
 * Handles custom notifications of type "1109": the GroupAliasNameBean received for it is passed to
 * the group view model's alias-change handler.
 */
package com.bx.im.group.notification

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.group.GroupViewModel
import com.velvatra.imservice.model.CustomNotification

/**
 * Desc: 处理群别名
 *
 */
class GroupAliasNameAction(val groupViewModel: GroupViewModel) : BaseCustomNotificationAction<GroupAliasNameBean>("1109", GroupAliasNameBean::class.java) {
    override fun onCustomNotification(customNotification: CustomNotification?, type: String?, groupAliasNameBean: GroupAliasNameBean?) {
        // A null bean is ignored, so the view model is never called with null.
        groupAliasNameBean?.let {
            groupViewModel.onGroupAliasChanged(it)
        }
    }
}
