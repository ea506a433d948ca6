/*
 * Decides how to fetch the online state of a P2P contact row. It records the contact id as
 * pending, then either falls back to the base request or, when a peer uid other than the current
 * user can be resolved, calls navigateToUserDetail with that uid.
 */
package com.bx.im.main.recent

import android.app.Application
import com.bx.baseim.recent.IMRecentContact
import com.bx.baseim.userstate.ImUserStateEnum
import com.bx.im.authority.AuthorityCenter
import com.bx.im.ui.AbsStatusViewModel
import com.bx.repository.UserManager
import com.velvatra.hermes.common.consts.SessionTypeEnum

/**
 * 联系人状态 ViewModel。
 *
 * 继承 [AbsStatusViewModel] 的状态请求逻辑：
 *  - 对端处于 NONE/ONLINE 状态且能解析出对端 uid（且不是自己）时，按 uid 处理
 *  - 否则走基类默认的状态请求
 */
class ContactStatusViewModel(application: Application) : AbsStatusViewModel(application) {

    fun updateContactStatus(contact: IMRecentContact, position: Int) {
        // Non-P2P sessions and contacts without an id get no status request at all.
        if (contact.sessionType != SessionTypeEnum.P2P) return

        val accountId = contact.contactId
        if (accountId.isNullOrEmpty()) return

        pendingContactId = accountId

        when (contact.imState) {
            ImUserStateEnum.NONE, ImUserStateEnum.ONLINE -> {
                // 先从权限中心取对端 uid，取不到时从最后一条消息的扩展字段解析；uid 为自己时改取 toUid
                var toUid = AuthorityCenter.getToUid(accountId)
                if (toUid.isNullOrEmpty()) {
                    val lastMsg = contact.lastMessage
                    val uidFromExt = lastMsg?.remoteExtension?.get("uid") as? String
                    toUid = uidFromExt
                    // If the message's uid is the current user's own, that message was sent by
                    // this side, so the peer is read from toUid instead.
                    if (!uidFromExt.isNullOrEmpty() && uidFromExt == UserManager.getInstance().uid) {
                        toUid = lastMsg?.remoteExtension?.get("toUid") as? String
                    }
                }
                // An unresolved uid, or one that still equals the current user, falls back to the
                // same request used for other states.
                if (toUid.isNullOrEmpty() || toUid == UserManager.getInstance().uid) {
                    request(accountId, position, null, contact)
                } else {
                    navigateToUserDetail(accountId, toUid, position)
                }
            }
            else -> {
                request(accountId, position, null, contact)
            }
        }
    }

}
