/*
 * Implements IIMService by handing out a message builder and contact, message and user-info
 * managers, each created lazily on first access, while the account and misc managers are shared
 * objects. login hands the account to UserManager and then attaches one session-change listener to
 * the connection adapter's session manager; logout detaches that same listener before calling
 * UserManager.logout. The listener turns session add, delete, top, mark, unread and load events
 * into contactManager.notifyContactChanged calls and session updates into
 * msgManager.notifyMsgSendState, and ignores removals by id. Most methods and lazy initializers
 * wrap their body in AppMethodBeat.i and AppMethodBeat.o calls with a matching number.
 */
package com.velvatra.nimlib.hm

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.auth.AccountInfo
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.services.interfaces.HISessionChangeListener
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.IIMService
import com.velvatra.imservice.base.IIMAccountManager
import com.velvatra.imservice.base.IIMContactManager
import com.velvatra.imservice.base.IIMMessageManager
import com.velvatra.imservice.base.IIMiscManager
import com.velvatra.imservice.chatroom.IMChatRoomManager
import com.velvatra.imservice.hm.HMAccountManager
import com.velvatra.imservice.hm.HMContactManager
import com.velvatra.imservice.hm.HMMessageManager
import com.velvatra.imservice.hm.HMiscManager
import com.velvatra.imservice.sdk.IMessageBuilder
import com.velvatra.imservice.sdk.RecentContact
import com.velvatra.nimlib.chatroom.ChatRoomManager

class HMServiceImpl : IIMService {
    /**
     * Built on the first getMessageBuilder call; the default lazy delegate is synchronized, so
     * every later call returns this one instance.
     */
    private val msgBuilder by lazy {
        AppMethodBeat.i(14273)
        val tmp = HMMessageBuilder()
        AppMethodBeat.o(14273)
        tmp
    }

    /**
     * Created on whichever comes first: getContactManager or a listener callback that forwards to
     * it.
     */
    internal val contactManager by lazy {
        AppMethodBeat.i(14257)
        val tmp = HMContactManager()
        AppMethodBeat.o(14257)
        tmp
    }

    internal val msgManager by lazy {
        AppMethodBeat.i(14276)
        val tmp = HMMessageManager()
        AppMethodBeat.o(14276)
        tmp
    }

    /**
     * Created only when first read, since no override in this class returns it.
     */
    internal val userInfoManager by lazy {
        AppMethodBeat.i(14279)
        val tmp = HMUserInfoManager()
        AppMethodBeat.o(14279)
        tmp
    }

    // Forwards session changes from the Hermes SDK to the contact and message managers.
    private val listener: Lazy<HISessionChangeListener> = lazy {
        AppMethodBeat.i(14271)
        val tmp = object : HISessionChangeListener {
            // Events that carry only ids have no RecentContact to pass on, so this handler and
            // onSessionsRemoved forward nothing.
            override fun onSessionRemovedById(sessionId: String) {
                AppMethodBeat.i(14261)
                AppMethodBeat.o(14261)
            }

            override fun onSessionUnreadChanged(session: RecentContact) {
                AppMethodBeat.i(14262)
                contactManager.notifyContactChanged(session)
                AppMethodBeat.o(14262)
            }

            // The only callback routed to the message manager, passing the message id, possibly
            // null, and the state unchanged.
            override fun onSessionUpdated(sessionId: String, msgId: String?, state: Int) {
                AppMethodBeat.i(14263)
                msgManager.notifyMsgSendState(sessionId, msgId, state)
                AppMethodBeat.o(14263)
            }

            override fun onSessionDeleted(session: RecentContact) {
                AppMethodBeat.i(14264)
                contactManager.notifyContactChanged(session)
                AppMethodBeat.o(14264)
            }

            override fun onSessionMarked(sessionInfo: RecentContact) {
                AppMethodBeat.i(14265)
                contactManager.notifyContactChanged(sessionInfo)
                AppMethodBeat.o(14265)
            }

            override fun onSessionTop(session: RecentContact) {
                AppMethodBeat.i(14266)
                contactManager.notifyContactChanged(session)
                AppMethodBeat.o(14266)
            }

            override fun onSessionAdded(sessionInfo: RecentContact) {
                AppMethodBeat.i(14267)
                contactManager.notifyContactChanged(sessionInfo)
                AppMethodBeat.o(14267)
            }

            override fun onSessionsRemoved(vararg sessionIds: String) {
                AppMethodBeat.i(14268)
                AppMethodBeat.o(14268)
            }

            // success and msg are ignored; a null list forwards nothing, and a list of three
            // sessions produces three separate notifyContactChanged calls.
            override fun onSessionsLoaded(success: Boolean, sessions: List<RecentContact>?, msg: String) {
                AppMethodBeat.i(14269)
                sessions?.forEach {
                    contactManager.notifyContactChanged(it)
                }
                AppMethodBeat.o(14269)
            }

        }

        AppMethodBeat.o(14271)
        tmp
    }

    /**
     * Only logs; the context is not stored or used.
     */
    override fun init(context: Context) {
        AppMethodBeat.i(14313)
        HLogUtil.logInfo("IIMService", "HMServiceImpl init")
        AppMethodBeat.o(14313)
    }

    override fun getMessageBuilder(): IMessageBuilder {
        AppMethodBeat.i(14314)
        val tmp = msgBuilder
        AppMethodBeat.o(14314)
        return tmp
    }

    override fun getContactManager(): IIMContactManager {
        AppMethodBeat.i(14315)
        val tmp = contactManager
        AppMethodBeat.o(14315)
        return tmp
    }

    /**
     * Returns the shared HMAccountManager object rather than a per-instance manager, without the
     * AppMethodBeat wrapping.
     */
    override fun getAccountManager(): IIMAccountManager = HMAccountManager

    override fun getMessageManager(): IIMMessageManager {
        AppMethodBeat.i(14316)
        val tmp = msgManager
        AppMethodBeat.o(14316)
        return tmp
    }

    @Deprecated("暂时用不到")
    override fun getChatRoomManager(): IMChatRoomManager {
        AppMethodBeat.i(14320)
        // Delegates to ChatRoomManager.getInstance() on every call instead of caching a field
        // here.
        val tmp = ChatRoomManager.getInstance()
        AppMethodBeat.o(14320)
        return tmp
    }

    override fun getMiscManager(): IIMiscManager = HMiscManager

    /**
     * The first login creates the listener through listener.value; later logins reuse it. If
     * connectionAdapter or sessionManager is null, the safe calls skip registration without any
     * error.
     */
    override fun login(uid: String, accId: String, appKey: String?, addition: String?) {
        AppMethodBeat.i(14325)
        UserManager.login(AccountInfo(uid, accId, appKey, addition))
        // The same lazily created listener instance is registered here and removed in logout, so
        // removal matches what was added. Registration happens only after UserManager.login has been
        // called.
        OperationHelper.connectionAdapter?.sessionManager?.addSessionChangeListener(listener.value)

        AppMethodBeat.o(14325)
    }

    /**
     * Reading listener.value here creates the listener if login never ran, so removal always has
     * an instance to pass.
     */
    override fun logout() {
        AppMethodBeat.i(14327)
        // The listener is detached before UserManager.logout, so session events raised during logout
        // are not forwarded to the managers.
        OperationHelper.connectionAdapter?.sessionManager?.removeSessionChangeListener(listener.value)
        UserManager.logout()
        AppMethodBeat.o(14327)
    }
}
