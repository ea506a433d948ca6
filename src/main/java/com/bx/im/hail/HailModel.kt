/*
 * Wraps one recent IM contact as a list item that carries hail details (audio flag and duration,
 * time, scheme, source). The peer uid is worked out again on every read from the current contact.
 * It tries, in order, the session's parsed user extension, then the last message's remote
 * extension under a key chosen by message direction, then the opposite key. The first two tries
 * skip an empty value and the logged-in user's own uid. getType marks the item whose contactId is
 * the footer sentinel as a footer row.
 */
package com.bx.im.hail

import com.bx.baseim.model.parseUserExt
import com.bx.baseim.recent.IMRecentContact
import com.bx.core.base.list.adapter.IType
import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.MsgDirectionEnum
import java.io.Serializable

class HailModel constructor(imContact: IMRecentContact) : Serializable, IType {
    /**
     * Not cached, so assigning a new imContact changes the uid that later reads return.
     */
    val uid: String?
        get() {
            AppMethodBeat.i(48349)
            val contactUid = getContactUid(this.imContact)
            AppMethodBeat.o(48349)
            return contactUid
        }
    var imContact: IMRecentContact = imContact
        set(value) {
            AppMethodBeat.i(48352)
            field = value
            AppMethodBeat.o(48352)
        }
    var isAudio = false
    var time: Long = 0
    var scheme: String? = null
    var source: String? = null
    var audioDuration = 0L

    private fun getContactUid(contact: IMRecentContact?): String? {
        AppMethodBeat.i(48351)
        var uid: String? = null
        if (contact != null) {
            val session = contact.recentContact
            val parseUserExt = session?.sessionInfo?.parseUserExt()
            uid = parseUserExt?.uid
            // The session extension wins only when it names someone other than the current user;
            // otherwise the message extension is tried.
            if (!uid.isNullOrEmpty() && uid != UserManager.getInstance().uid) {
                AppMethodBeat.o(48351)
                return uid
            }
            // The key follows the message direction: an outgoing message keeps the peer in
            // "toUid", an incoming one in "uid". For example, with no session uid and an outgoing
            // last message whose extension is {toUid: "42"}, the result is "42".
            val isOut = contact.lastMessage?.direct == MsgDirectionEnum.Out
            val outUidKey = if (isOut) {
                "toUid"
            } else {
                "uid"
            }
            uid = contact.lastMessage?.remoteExtension?.get(outUidKey) as? String
            if (!uid.isNullOrEmpty() && uid != UserManager.getInstance().uid) {
                AppMethodBeat.o(48351)
                return uid
            }
            // Fall back to the opposite key of the last message's extension
            val outExtUidKey = if (isOut) {
                "uid"
            } else {
                "toUid"
            }
            // This last result is returned as it stands, even when it is null, empty or the
            // current user's own uid.
            contact.lastMessage?.remoteExtension?.get(outExtUidKey).let { uid = it as? String }
        }
        AppMethodBeat.o(48351)
        return uid
    }

    override fun getType(): Int {
        AppMethodBeat.i(48350)
        // A contactId of "-1" yields TYPE_FOOTER (-1); any other id yields TYPE_NORMAL (0).
        val i = if (imContact.contactId == FOOTER_CONTACT_ID) TYPE_FOOTER else TYPE_NORMAL
        AppMethodBeat.o(48350)
        return i
    }

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_FOOTER = -1

        const val FOOTER_CONTACT_ID = "-1"
    }

    init {
        AppMethodBeat.i(48353)
        AppMethodBeat.o(48353)
    }
}
