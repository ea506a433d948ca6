/*
 * Keeps an in-memory list of recent conversations, with pinned sessions ahead of unpinned ones,
 * and pushes that list to registered OnIMDataCallback listeners. loadSessions queries contacts
 * through IMService, wraps and filters them, and merges entries that are not yet present into
 * `sessions`. It then sorts pinned entries first, marks the last pinned one, notifies callbacks
 * and registers a single session-change listener. Later changes arrive through that listener and
 * are placed by addOrUpdateWrapper, and deleteRecent drops entries once the server call succeeds.
 * Most methods return early, or return the dispatcher's result, when PatchDispatcher.dispatch
 * reports isSupported.
 */
package com.ixrovio.im.recent

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.helper.SessionChangeManager
import com.ixrovio.im.helper.SimpleRequestCallback
import com.ixrovio.im.msg.RecentContactsWrapper
import com.ixrovio.im.msg.attachment.ActivityNotificationAttachment
import com.ixrovio.im.msg.attachment.AnchorMessageAttachment
import com.ixrovio.im.msg.attachment.CouplePatternAttachment
import com.ixrovio.im.msg.attachment.CustomerServiceAttachment
import com.ixrovio.im.msg.attachment.EmoticonPatternAttachment
import com.ixrovio.im.msg.attachment.FanNotificationAttachment
import com.ixrovio.im.msg.attachment.GiftAttachment
import com.ixrovio.im.msg.attachment.LikeNotificationAttachment
import com.ixrovio.im.msg.attachment.OfficialNoticeAttachment
import com.ixrovio.im.msg.attachment.SystemNotificationAttachment
import com.ixrovio.im.msg.attachment.UnionMsgAttachment
import com.ixrovio.im.msg.attachment.WarnAttachment
import com.ixrovio.im.msg.attachment.WarnMoneyAttachment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.model.ContactResult
import com.velvatra.imservice.sdk.RecentContact

class RecentSessionDataControl : SessionInterface {
    /**
     * Paging cursor for queryContacts, replaced by the anchor of each successful result so the
     * next loadSessions call continues from there.
     */
    private var anchor: String = ""
    private val pageSize = 1000
    private val sessions = arrayListOf<RecentContactsWrapper>()
    /**
     * Wrappers whose msgTypeValue equals this value go through the attachment check in
     * shouldKeepSession, and all others are kept unconditionally.
     */
    private val sessionType = 100
    /**
     * A hash set, so registering the same callback twice stores it once.
     */
    private val callbacks = hashSetOf<OnIMDataCallback>()
    /**
     * Set before the listener is added, so at most one session-change listener is registered per
     * instance even though several load outcomes call registerSessionListener.
     */
    private var listenerRegistered = false

    override fun loadSessions() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 1581, 0).isSupported) return
        AppMethodBeat.i(48334);
        val startTick = System.currentTimeMillis()
        IMService.getInstance().apply {
            // Requests up to pageSize (1000) contacts starting at the current anchor, and the
            // result is handled asynchronously in the callback below.
            this.getContactManager().queryContacts(anchor, 0, pageSize, object : SimpleRequestCallback<ContactResult>() {

                override fun onSuccess(p: ContactResult?) {
                    AppMethodBeat.i(48327);
                    handleLoadResult(p)
                    AppMethodBeat.o(48327);
                }

                fun handleLoadResult(p: ContactResult?) {
                    if (PatchDispatcher.dispatch(arrayOf(p), this, false, 1580, 0).isSupported) return
                    AppMethodBeat.i(48324);
                    if (p == null) {
                        AppMethodBeat.o(48324);
                        return
                    }
                    // Stored before any filtering, so the cursor advances even if every returned
                    // entry is later filtered out.
                    anchor = p.anchor

                    val rawSessions = p.list
                    val sessionsWrapper = rawSessions.map {
                        RecentContactsWrapper(it)
                    } as ArrayList<RecentContactsWrapper>
                    // Filters the new page in place; the returned list is the same object and is
                    // ignored here.
                    filterSessions(sessionsWrapper)

                    LogUtil.info("[sessionLoad] onSuccess 已经有的：${sessions.size}------新数据：${sessionsWrapper.size}")
                    // An empty first load still notifies, so listeners receive an empty list, and
                    // it starts listening for changes.
                    if (sessions.isEmpty() && sessionsWrapper.isEmpty()) {
                        notifyCallbacks()
                        registerSessionListener()
                    } else if (!sessions.containsAll(sessionsWrapper)) {
                        LogUtil.info("[sessionLoad] new data")
                        // Adds only wrappers whose contactId is not already present, so repeated
                        // pages never duplicate a contact.
                        sessions.addAll(sessionsWrapper.filter { w -> sessions.none { it.contactId == w.contactId } })
                        // The sort key `!isTop` orders false before true, putting pinned sessions
                        // first, and sortBy is stable, so arrival order is kept within each group.
                        sessions.sortBy { !it.isTop }
                        markLastTopSession()
                        notifyCallbacks()
                        registerSessionListener()
                    }
                    LogUtil.info("[sessionLoad] 耗时 ${System.currentTimeMillis() - startTick}")
                    AppMethodBeat.o(48324);
                }

                override fun onFailed(code: Int) {
                    if (PatchDispatcher.dispatch(arrayOf(code), this, false, 1580, 1).isSupported) return
                    AppMethodBeat.i(48329);
                    super.onFailed(code)
                    LogUtil.info("[sessionLoad] onFailed $code")
                    // A failed load still starts listening, so later changes can fill the list.
                    registerSessionListener()
                    AppMethodBeat.o(48329);
                }
            })
        }
        AppMethodBeat.o(48334);
    }

    override fun deleteRecent(sessionId: String) {
        if (PatchDispatcher.dispatch(arrayOf(sessionId), this, false, 1581, 1).isSupported) return
        AppMethodBeat.i(48336);
        IMService.getInstance().apply {
            // Deletes as a P2P session; the local list is changed only in the success callback.
            this.getContactManager().deleteRecentContact(sessionId, SessionTypeEnum.P2P, object : SimpleRequestCallback<Boolean>() {
                override fun onSuccess(p: Boolean?) {
                    AppMethodBeat.i(47352);
                    handleDeleteResult(p)
                    AppMethodBeat.o(47352);
                }

                fun handleDeleteResult(p: Boolean?) {
                    if (PatchDispatcher.dispatch(arrayOf(p), this, false, 1578, 0).isSupported) return
                    AppMethodBeat.i(47351);
                    super.onSuccess(p)
                    // Removes every entry with this contactId, whatever Boolean the server
                    // returned.
                    sessions.removeAll { it.contactId == sessionId }
                    notifyCallbacks()
                    AppMethodBeat.o(47351);
                }
            })
        }
        AppMethodBeat.o(48336);
    }

    private fun registerSessionListener() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1581, 2).isSupported) return
        if (listenerRegistered) return
        listenerRegistered = true
        AppMethodBeat.i(48337);
        SessionChangeManager.addSessionListener(object : SimpleRequestCallback<RecentContact>() {

            override fun onSuccess(p: RecentContact?) {
                AppMethodBeat.i(48316);
                handleSessionChange(p)
                AppMethodBeat.o(48316);
            }

            fun handleSessionChange(p: RecentContact?) {
                if (PatchDispatcher.dispatch(arrayOf(p), this, false, 1579, 0).isSupported) return
                AppMethodBeat.i(48313);
                super.onSuccess(p)
                // Merges the changed contact, then notifies with the updated list.
                addOrUpdateRecentContact(p)
                notifyCallbacks()
                AppMethodBeat.o(48313);
            }
        })
        AppMethodBeat.o(48337);
    }

    private fun markLastTopSession() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1581, 3).isSupported) return
        AppMethodBeat.i(48339);
        // For example, with [T1, T2, N1] only T2 ends up marked. When no session is pinned, no
        // wrapper is marked unless its contactId is itself null.
        val lastTop = sessions.findLast { it.isTop }
        sessions.forEach {
            it.marked = it.contactId == lastTop?.contactId
        }
        AppMethodBeat.o(48339);
    }

    private fun addOrUpdateRecentContact(new: RecentContact?) {
        if (PatchDispatcher.dispatch(arrayOf(new), this, false, 1581, 4).isSupported) return
        AppMethodBeat.i(48341);
        LogUtil.info("[sessionLoad] new data incoming")
        if (new == null) {
            AppMethodBeat.o(48341);
            return
        }
        // Only NORMAL contacts enter the list; other types are dropped without notifying.
        if (new.contactType != RecentContact.Type.NORMAL) {
            AppMethodBeat.o(48341);
            return
        }
        sessions.find { it.contactId == new.contactId }?.let {
            // 这两个数据没有变化，就不处理更新
            if (it.matchesContact(new)) {
                AppMethodBeat.o(48341);
                return
            }
        }
        addOrUpdateWrapper(RecentContactsWrapper(new))
        // Re-marked after every insertion because a pin or unpin can change which pinned session
        // is last.
        markLastTopSession()
        AppMethodBeat.o(48341);
    }

    private fun addOrUpdateWrapper(newData: RecentContactsWrapper) {
        if (PatchDispatcher.dispatch(arrayOf(newData), this, false, 1581, 5).isSupported) return
        AppMethodBeat.i(48343);
        val old = sessions.firstOrNull { it.contactId == newData.contactId }
        if (old != null) {
            replaceWrapper(newData, old)
        } else {
            insertWrapper(newData)
        }
        AppMethodBeat.o(48343);
    }

    /**
     * lastTopIndex is read before `old` is removed. Unpinning [T0, T1, N2] at T1 gives
     * lastTopIndex 1; after removal [T0, N2], inserting at 1 yields [T0, new, N2], directly after
     * the remaining pins. An unpinned update sits after all pins, so its removal leaves the index
     * valid and lastTopIndex + 1 is the first unpinned slot. A pinned update moves to index 0.
     */
    private fun replaceWrapper(new: RecentContactsWrapper, old: RecentContactsWrapper) {
        if (PatchDispatcher.dispatch(arrayOf(new, old), this, false, 1581, 6).isSupported) return
        AppMethodBeat.i(48345);
        if (!new.isTop) {
            val lastTopIndex = sessions.indexOfLast { it.isTop }
            sessions.remove(old)
            if (old.isTop) { // 取消置顶的会话
                insertWrapperAt(lastTopIndex, new)
            } else {
                insertWrapperAt(lastTopIndex + 1, new)
            }
        } else {
            sessions.remove(old)
            sessions.add(0, new)
        }
        AppMethodBeat.o(48345);
    }

    private fun insertWrapper(new: RecentContactsWrapper) {
        if (PatchDispatcher.dispatch(arrayOf(new), this, false, 1581, 7).isSupported) return
        AppMethodBeat.i(48346);
        // Unpinned newcomers go to the head of the unpinned group; with no pins, lastTopIndex is
        // -1, so the insert lands at 0.
        if (!new.isTop) {
            val lastTopIndex = sessions.indexOfLast { it.isTop }
            insertWrapperAt(lastTopIndex + 1, new)
        } else {
            // Pinned newcomers go to index 0 without passing through filterSessions.
            sessions.add(0, new)
        }
        AppMethodBeat.o(48346);
    }

    private fun insertWrapperAt(index: Int, sessionsWrapper: RecentContactsWrapper) {
        if (PatchDispatcher.dispatch(arrayOf(index, sessionsWrapper), this, false, 1581, 8).isSupported) return
        AppMethodBeat.i(48348);
        // An index of -1 means the head of the list, and an index past the end means append.
        if (index == -1) {
            sessions.add(0, sessionsWrapper)
        } else if (index >= sessions.size) {
            sessions.add(sessionsWrapper)
        } else {
            sessions.add(index, sessionsWrapper)
        }
        // Runs the filter over the whole list after each unpinned insert, so an inserted wrapper
        // that fails shouldKeepSession is removed again.
        filterSessions(sessions)
        AppMethodBeat.o(48348);
    }

    private fun notifyCallbacks() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1581, 9).isSupported) return
        AppMethodBeat.i(48349);
        LogUtil.info("[sessionLoad] dispatch ${callbacks.size}")
        callbacks.forEach {
            // Every callback receives the live `sessions` list itself, so later changes here are
            // visible through that reference.
            it.onSessionUpdate(sessions)
        }
        AppMethodBeat.o(48349);
    }

    fun registerCallback(callback: OnIMDataCallback, register: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(callback, register), this, false, 1581, 10).isSupported) return
        AppMethodBeat.i(48351);
        if (register) {
            callbacks.add(callback)
        } else {
            callbacks.remove(callback)
        }
        AppMethodBeat.o(48351);
    }

    //region 过滤掉首页需要屏蔽的会话
    private fun filterSessions(sessionsWrapper: ArrayList<RecentContactsWrapper>): ArrayList<RecentContactsWrapper> {
        val sessionsPatch = PatchDispatcher.dispatch(arrayOf(sessionsWrapper), this, false, 1581, 11)
        if (sessionsPatch.isSupported) return sessionsPatch.result as ArrayList<RecentContactsWrapper>
        AppMethodBeat.i(48353);
        // Removes through the iterator so the list can shrink during the loop without a
        // concurrent-modification error.
        val data  = sessionsWrapper.iterator()
        while (data.hasNext()) {
            val wrapper = data.next()
            if (wrapper.msgTypeValue == sessionType) {
                if (!shouldKeepSession(wrapper)) data.remove()
            }
        }
        AppMethodBeat.o(48353)
        return sessionsWrapper
    }

    // 只保留带有以下附件类型的会话
    private fun shouldKeepSession(sessionData: RecentContactsWrapper): Boolean {
        val shouldKeepSessionPatch = PatchDispatcher.dispatch(arrayOf(sessionData), this, false, 1581, 12)
        if (shouldKeepSessionPatch.isSupported) return shouldKeepSessionPatch.result as Boolean
        AppMethodBeat.i(48355);
        // A null attachment matches none of the listed types, so the session is dropped.
        val attachment = sessionData.attachment
        var keep : Boolean
        keep = attachment is GiftAttachment ||
                attachment is SystemNotificationAttachment ||
                attachment is WarnAttachment ||
                attachment is WarnMoneyAttachment||
                attachment is ActivityNotificationAttachment||
                attachment is AnchorMessageAttachment||
                attachment is FanNotificationAttachment ||
                attachment is LikeNotificationAttachment ||
                attachment is OfficialNoticeAttachment ||
                attachment is UnionMsgAttachment ||
                attachment is CouplePatternAttachment ||
                attachment is EmoticonPatternAttachment ||
                attachment is CustomerServiceAttachment

        AppMethodBeat.o(48355);
        return keep
    }
    //endregion
}
