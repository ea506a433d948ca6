/*
 * A serializable list row for notification settings. viewType is derived from moduleType on every
 * read, so any change to that var shows up at once. getType hands that view type to the list
 * adapter through IType. hasGroup, hasSubTitle and isGroupType are computed properties with no
 * stored state.
 */
package com.bx.baseuser.repository.model

import android.text.TextUtils
import com.bx.core.base.list.adapter.IType
import java.io.Serializable

data class NotificationSetting(

    var groupKey: String?,
    var groupName: String?,
    var title: String?,
    var moduleType: String?,
    var subTitle: String?,
    var rightText: String?,

    var id: String?,
    var key: String?,
    var value: Int,
    var status: Int?,
    val schema: String?,
    val tipMessage: String?
) : Serializable, IType {
    /**
     * Row kinds that viewType can return. A value of 0 means moduleType was null or not
     * recognised.
     */
    companion object {
        const val TYPE_GROUP = 1
        const val TYPE_SWITCH = 2
        const val TYPE_NAVIGATION = 3
        const val TYPE_SELECT = 4
    }

    val hasGroup: Boolean
        get() {
            // The literal 1 is TYPE_GROUP, so a group title row never reports hasGroup. For
            // example, "switchItem" with groupName "A" gives true, while "groupTitle" gives false.
            return viewType != 1 && !TextUtils.isEmpty(groupName)
        }

    val hasSubTitle: Boolean
        get() {
            return !TextUtils.isEmpty(subTitle)
        }

    override fun getType(): Int {
        return viewType
    }

    val viewType: Int
        get() {
            // Matching is exact and case-sensitive, so "SwitchItem" or null falls through to 0.
            return when (moduleType) {
                "groupTitle" -> {
                    TYPE_GROUP
                }
                "switchItem" -> {
                    TYPE_SWITCH
                }
                "rightSlip" -> {
                    TYPE_NAVIGATION
                }
                "listItem" -> {
                    TYPE_SELECT
                }
                else ->{
                    0
                }
            }
        }

    val isGroupType: Boolean
        get() {
            return viewType == TYPE_GROUP
        }
}
