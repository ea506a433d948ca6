/*
 * Shows group setting entries in a list: holderBinder binds each GroupSettingUserInfo item into
 * one layout and picks its content by dataType. Type 0 shows the avatar image and nickname. Any
 * other value hides the avatar and shows the role text instead, and types 1 and 2 fill in the
 * invite and remove labels.
 */
package com.bx.im.group.chatsetting

import android.widget.TextView
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.im.R
import com.bx.im.repository.model.GroupSettingUserInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.setVisible

class GroupChatSettingUserAdapter : BXBaseAdapter() {

    /**
     * Views are looked up by id and may be null, so an update is skipped when the layout lacks
     * that view.
     */
    private val holderBinder: (holder: BaseHolder, item: GroupSettingUserInfo, position: Int) -> Unit = { holder, info, _ ->
        val tvRole = holder.getView<TextView>(R.id.Ja)
        val avatar = holder.getView<YppImageView>(R.id.Ia)
        val desc = holder.getView<TextView>(R.id.Ka)

        tvRole?.apply {
            setVisible(info.dataType != 0)
        }
        avatar?.apply {
            setVisible(info.dataType == 0)
        }

        // 1: invite entry, 2: remove entry, anything else: a member
        when (info.dataType) {
            1 -> {
                tvRole?.apply {
                    setText(R.string.o2)
                }
                desc?.apply {
                    text = "邀请"
                }
            }

            2 -> {
                tvRole?.apply {
                    setText(R.string.q2)
                }
                desc?.apply {
                    text = "移除"
                }
            }

            else -> {
                avatar?.apply {
                    setPlaceholderResource(R.drawable.z0)
                    setErrorResource(R.drawable.z0)
                    loadUrl(info.avatar)
                }
                desc?.apply {
                    text = info.nickname
                }
            }
        }
    }

    init {
        // Registering in init makes every GroupSettingUserInfo item use this layout and binder
        // from the first bind on.
        registerClassItemType(GroupSettingUserInfo::class.java, BaseItemDelegate(R.layout.b0, holderBinder))
    }
}
