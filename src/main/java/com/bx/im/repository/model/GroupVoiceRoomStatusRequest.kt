/*
 * Request body listing group ids. Both overloads create the list on first use and then append, so
 * repeated calls accumulate ids and keep duplicates.
 */
package com.bx.im.repository.model

import com.bx.core.net.BaseRequest

class GroupVoiceRoomStatusRequest : BaseRequest() {
    var groupIdList: MutableList<String>? = null

    fun addGroupId(vararg groupIds: String) {
        if (groupIdList == null) {
            groupIdList = ArrayList()
        }
        groupIdList?.addAll(groupIds)
    }

    fun addGroupId(groupIds: List<String>) {
        if (groupIdList == null) {
            groupIdList = ArrayList()
        }
        groupIdList?.addAll(groupIds)
    }
}
