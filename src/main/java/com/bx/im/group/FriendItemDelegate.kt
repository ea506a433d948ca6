/*
 * Binds one followed friend into a selectable row: avatar, nickname, and a select button whose
 * text and colour depend on whether the friend is in the selectedUsers list given at construction.
 * The full bind stores that state in data.isSelected. The payload bind later redraws only the
 * button from data.isSelected, so the two agree only if a full bind or the caller has set the flag
 * first. The row matching currentUser is drawn with the n2 text and disabled.
 */
package com.bx.im.group

import com.bx.bxui.common.IconfontTextView
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.im.R
import com.bx.im.repository.model.FollowedFriend
import com.bx.im.repository.model.UserId
import com.bx.jrich.JRichTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResString

class FriendItemDelegate(selectedList: List<UserId>, isSearchDelegate: Boolean, userId: UserId?): BaseItemDelegate<FollowedFriend>(R.layout.K) {

    val selectedUsers: List<UserId>
    val searchMode: Boolean
    val currentUser: UserId?

    init {
        AppMethodBeat.i(47107)
        selectedUsers = selectedList
        searchMode = isSearchDelegate
        currentUser = userId
        AppMethodBeat.o(47107)
    }

    override fun bindViewHolder(holder: BaseHolder, data: FollowedFriend, position: Int) {
        AppMethodBeat.i(47104)
        bindFriendView(holder, data, position)
        AppMethodBeat.o(47104)
    }

    override fun bindWithPayloads(holder: BaseHolder, data: FollowedFriend, position: Int, payloads: List<Any>) {
        AppMethodBeat.i(47106)
        bindFriendViewWithPayloads(holder, data, position, payloads)
        AppMethodBeat.o(47106)
    }

    fun bindFriendView(holder: BaseHolder, data: FollowedFriend, position: Int) {
        AppMethodBeat.i(47103)
        super.bindViewHolder(holder, data, position)
        holder.getView<YppImageView>(R.id.W3)?.loadUrl(data.avatar)
        if (searchMode) {
            holder.getView<JRichTextView>(R.id.aa)?.setRichText(data.nickname)
        } else {
            holder.getView<JRichTextView>(R.id.aa)?.text = data.nickname
        }

        val tvSelectButton = holder.getView<IconfontTextView>(R.id.ia)
        // the current user is always shown as selected and can't be toggled
        if (currentUser?.accId == data.accid && currentUser?.uid == data.uid) {
            tvSelectButton?.setTextColor(getResColor(R.color.L))
            tvSelectButton?.text = getResString(R.string.n2)
            // Disabling itemView keeps this row from being toggled. The else branch re-enables it
            // because a recycled holder may still carry this state from another row.
            holder.itemView.isEnabled = false
        } else {
            holder.itemView.isEnabled = true
            tvSelectButton?.let { textView ->
                val buttonText = if (selectedUsers.contains(UserId(data.uid, data.accid))) {
                    data.isSelected = true
                    textView.setTextColor(getResColor(R.color.M))
                    getResString(R.string.n2)
                } else {
                    data.isSelected = false
                    textView.setTextColor(getResColor(R.color.L))
                    getResString(R.string.m2)
                }
                textView.text = buttonText
            }
        }
        AppMethodBeat.o(47103)
    }

    fun bindFriendViewWithPayloads(holder: BaseHolder, data: FollowedFriend, position: Int, payloads: List<Any>) {
        AppMethodBeat.i(47105)
        // An empty payload list means a plain rebind, so it falls back to the full bind.
        if (payloads.isEmpty()) {
            bindFriendView(holder, data, position)
            AppMethodBeat.o(47105)
            return
        }
        // Only the button is redrawn here. The avatar, nickname, isEnabled and the currentUser
        // check stay as the last full bind left them.
        val tvSelectButton = holder.getView<IconfontTextView>(R.id.ia)
        tvSelectButton?.let {
            val buttonText = if (data.isSelected) {
                tvSelectButton.setTextColor(getResColor(R.color.M))
                getResString(R.string.n2)
            } else {
                tvSelectButton.setTextColor(getResColor(R.color.L))
                getResString(R.string.m2)
            }
            tvSelectButton.text = buttonText
        }
        AppMethodBeat.o(47105)
    }

}
