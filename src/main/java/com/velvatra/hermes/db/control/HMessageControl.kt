/*
 * Routes reads, counts, updates and deletes for HMessageEntity rows to an HMessageDao, and returns
 * whatever the DAO returns. Every method first passes its arguments to PatchDispatcher.dispatch.
 * When the returned PatchResult reports isSupported, its result is cast and returned, and the DAO
 * is never called. Otherwise the single DAO call is wrapped between AppMethodBeat.i and
 * AppMethodBeat.o, both given the same number. The class keeps no state of its own beyond the DAO,
 * which it also hands to HBaseControl.
 */
package com.velvatra.hermes.db.control

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.hermes.db.dao.HMessageDao
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.interfaces.HIMessageControl

/**
 * messageDao goes to the HBaseControl constructor and is also kept as a private property, so the
 * base class and these overrides work on the same DAO instance.
 */
class HMessageControl(private val messageDao: HMessageDao) : HBaseControl<HMessageEntity>(messageDao), HIMessageControl {

    override fun countAll(): Int {
        // A hotfix patch may take over the call and supply the result
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9421, 0)
        // When isSupported is false, result is not read. When it is true, the cast below throws
        // ClassCastException if the supplied value is not an Int.
        if (result.isSupported) {
            return result.result as Int
        }
        // The i and o calls share one number, 42568 here, and enclose only the DAO call. Every
        // method in this class uses a different number, from 42568 up to 42635 in the init block.
        AppMethodBeat.i(42568)
        val countAll = messageDao.countAll()
        AppMethodBeat.o(42568)

        return countAll
    }

    override fun findByChannelAndMsgId(sessionId: String, msgId: String): HMessageEntity? {
        // The fourth dispatch argument is 9421 in every method, while the fifth differs per method
        // (2 here). The array lists the parameters in declaration order: sessionId, then msgId.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId), this, false, 9421, 2)
        if (result.isSupported) {
            // The nullable cast lets a supplied null pass through as the method's result instead
            // of failing.
            return result.result as HMessageEntity?
        }
        AppMethodBeat.i(42570)
        val findByChannelAndMsgId = messageDao.findByChannelAndMsgId(sessionId, msgId)
        AppMethodBeat.o(42570)

        return findByChannelAndMsgId
    }

    override fun findByChannelAndSender(sessionId: String, msgId: String): HMessageEntity? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId), this, false, 9421, 3)
        if (result.isSupported) {
            return result.result as HMessageEntity?
        }
        AppMethodBeat.i(42572)
        // Both strings reach the DAO unchanged and in the same order they arrived, even though the
        // second one is named msgId here.
        val findByChannelAndSender = messageDao.findByChannelAndSender(sessionId, msgId)
        AppMethodBeat.o(42572)

        return findByChannelAndSender
    }

    override fun findByMsgId(msgId: String): HMessageEntity? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(msgId), this, false, 9421, 4)
        if (result.isSupported) {
            return result.result as HMessageEntity?
        }
        AppMethodBeat.i(42574)
        // The lookup goes through getMessage with msgId alone, so no session narrows it.
        val findByMsgId = messageDao.getMessage(msgId)
        AppMethodBeat.o(42574)

        return findByMsgId
    }

    /**
     * The session's messages of one type (its caller loads a session's messages by type), oldest first.
     */
    override fun queryByChannel(sessionId: String, msgType: Int): MutableList<HMessageEntity> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgType), this, false, 9421, 5)
        if (result.isSupported) {
            // This cast is unchecked because of generic erasure: only the List type is checked
            // here. A wrong element type would surface later, where an element is read.
            return result.result as MutableList<HMessageEntity>
        }
        AppMethodBeat.i(42576)
        val queryByChannel = messageDao.getMessagesByType(sessionId, msgType)
        AppMethodBeat.o(42576)
        return queryByChannel
    }

    override fun queryLatestByChannel(sessionId: String, limit: Int): MutableList<HMessageEntity> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, limit), this, false, 9421, 6)
        if (result.isSupported) {
            return result.result as MutableList<HMessageEntity>
        }
        AppMethodBeat.i(42578)
        // limit is forwarded unchanged, with no check here for zero or negative values, so the DAO
        // decides what those produce.
        val queryLatestByChannel = messageDao.getRecentMessages(sessionId, limit)
        AppMethodBeat.o(42578)
        return queryLatestByChannel
    }

    override fun queryByChannelSenderSince(sessionId: String, lastMsgId: String, since: Long, limit: Int): MutableList<HMessageEntity> {
        // The Any? array holds four entries in parameter order. since is boxed as Long and limit
        // as Int.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, lastMsgId, since, limit), this, false,
            9421, 7)
        if (result.isSupported) {
            return result.result as MutableList<HMessageEntity>
        }
        AppMethodBeat.i(42582)
        val queryByChannelSenderSince = messageDao.queryByChannelSenderSince(sessionId, lastMsgId, since, limit)
        AppMethodBeat.o(42582)
        return queryByChannelSenderSince
    }

    override fun queryByChannelSince(sessionId: String, since: Long, limit: Int): MutableList<HMessageEntity> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, since, limit), this, false, 9421,
            8)
        if (result.isSupported) {
            return result.result as MutableList<HMessageEntity>
        }
        AppMethodBeat.i(42584)
        // Delegates to getMessagesBefore with sessionId, since and limit in the same order, and
        // returns that list as is.
        val queryByChannelSince = messageDao.getMessagesBefore(sessionId, since, limit)
        AppMethodBeat.o(42584)
        return queryByChannelSince
    }

    override fun findLatest(sessionId: String): HMessageEntity? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId), this, false, 9421, 9)
        if (result.isSupported) {
            return result.result as HMessageEntity?
        }
        AppMethodBeat.i(42586)
        // Like findOldest below, this takes only sessionId and returns the DAO's nullable entity
        // unchanged.
        val findLatest = messageDao.getLatestMessage(sessionId)
        AppMethodBeat.o(42586)
        return findLatest
    }

    override fun findOldest(sessionId: String): HMessageEntity? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId), this, false, 9421, 10)
        if (result.isSupported) {
            return result.result as HMessageEntity?
        }
        AppMethodBeat.i(42590)
        val findOldest = messageDao.findOldest(sessionId)
        AppMethodBeat.o(42590)
        return findOldest
    }

    override fun countByTypeAndStatus(type: Int, status: Int): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(type, status), this, false, 9421,
            13)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(42598)
        // type and status are plain Ints passed straight through, so any filtering on them happens
        // in the DAO.
        val countByTypeAndStatus = messageDao.countByTypeAndStatus(type, status)
        AppMethodBeat.o(42598)
        return countByTypeAndStatus
    }

    override fun deleteByIds(sessionIds: List<String>): Int {
        // The whole list goes into the array as one element, not its individual ids. The DAO then
        // receives the same list object.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionIds), this, false, 9421, 14)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(42600)
        val deleteByIds = messageDao.deleteByIds(sessionIds)
        AppMethodBeat.o(42600)
        return deleteByIds
    }

    override fun deleteByChannelAndIds(sessionId: String, vararg msgIds: String): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgIds), this, false, 9421, 15)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(42601)
        val deleteByChannelAndIds = messageDao.deleteByChannelAndIds(sessionId, *msgIds)
        AppMethodBeat.o(42601)
        return deleteByChannelAndIds
    }

    override fun countSince(sessionId: String, since: Long): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, since), this, false, 9421, 21)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(42611)
        val countSince = messageDao.deleteMessagesBefore(sessionId, since)
        AppMethodBeat.o(42611)
        // The value returned here is whatever deleteMessagesBefore returned for sessionId and
        // since.
        return countSince
    }

    override fun deleteBefore(before: Long): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(before), this, false, 9421, 22)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(42613)
        // before is the only argument and carries no session, so the DAO call applies across
        // sessions.
        val deleteBefore = messageDao.deleteBefore(before)
        AppMethodBeat.o(42613)
        return deleteBefore
    }

    /**
     * Both sessionId and msgId are nullable and are forwarded as is, null included, alongside
     * type.
     */
    override fun countByChannelAndType(sessionId: String?, msgId: String?, type: Int): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId, type), this, false, 9421, 24)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(42616)
        val countByChannelAndType = messageDao.countByChannelAndType(sessionId, msgId, type)
        AppMethodBeat.o(42616)
        return countByChannelAndType
    }

    override fun markRead(sessionId: String, fromAccId: String, time: Long) {
        // This method returns Unit, so only isSupported is checked. Any result value is ignored,
        // and a supported dispatch skips the DAO write entirely.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, fromAccId, time), this, false, 9421, 25).isSupported) {
            return
        }
        AppMethodBeat.i(42618)
        // markMessagesRead returns nothing that is used here, so callers get no count of affected
        // rows.
        messageDao.markMessagesRead(sessionId, fromAccId, time)
        AppMethodBeat.o(42618)
    }

    override fun updateStatus(sessionId: String, msgId: String, status: Int): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId, status), this, false, 9421, 26)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(42620)
        val updateStatus = if (sessionId == null) {
            messageDao.updateStatusByMsgId(msgId, status)
        } else {
            messageDao.updateStatus(sessionId, msgId, status)
        }
        AppMethodBeat.o(42620)
        return updateStatus
    }

    override fun countByChannelAndSender(sessionId: String, msgId: String, fromAccId: String?): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId, fromAccId), this, false, 9421, 27)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(42622)
        // fromAccId may be null and is forwarded unchanged, while sessionId and msgId are non-null
        // by their types.
        val countByChannelAndSender = messageDao.countByChannelAndSender(sessionId, msgId, fromAccId)
        AppMethodBeat.o(42622)
        return countByChannelAndSender
    }

    override fun clearBySender(sessionId: String, msgId: String, time: Long) {
        // As in markRead, a supported dispatch ends the call with no DAO work and no value
        // returned.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId, time), this, false, 9421, 28).isSupported) {
            return
        }
        AppMethodBeat.i(42624)
        messageDao.clearBySender(sessionId, msgId, time)
        AppMethodBeat.o(42624)
    }

    override fun updateStateByKey(sessionId: String?, msgId: String?, state: Int): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId, state), this, false, 9421, 30)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(42628)
        // Both keys may be null and go to the DAO as given. The Int returned is the DAO's own
        // result.
        val updateByState = messageDao.updateStateByKey(sessionId, msgId, state)
        AppMethodBeat.o(42628)
        return updateByState
    }

    override fun updateSyncFlag(sessionId: String, msgId: String, flag: Int): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId, flag), this, false, 9421, 31)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(42630)
        // flag is an Int forwarded unchanged, and the DAO's Int result is returned as is.
        val updateSyncFlag = messageDao.updateSyncFlag(sessionId, msgId, flag)
        AppMethodBeat.o(42630)
        return updateSyncFlag
    }

    override fun updateReadFlag(sessionId: String, msgId: String, read: Boolean): Int {
        // The Boolean read is boxed into the Any? array. The DAO receives it unboxed.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId, read), this, false, 9421, 32)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(42631)
        val updateReadFlag = messageDao.updateReadFlag(sessionId, msgId, read)
        AppMethodBeat.o(42631)
        return updateReadFlag
    }

    override fun deleteByChannelSenderAndType(
        newSessionId: String,
        oldSessionId: String,
        newFromAccId: String,
        oldFromAccId: String
    ): Int {
        val result: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(newSessionId, oldSessionId, newFromAccId, oldFromAccId), this, false, 9421, 33)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(42633)
        val deleteByChannelSenderAndType =
            messageDao.deleteByChannelSenderAndType(newSessionId, oldSessionId, newFromAccId, oldFromAccId)
        AppMethodBeat.o(42633)

        return deleteByChannelSenderAndType
    }

    /**
     * Runs after the primary constructor and the HBaseControl constructor have finished. It makes
     * only the i/o pair with 42635, with nothing between the two calls.
     */
    init {
        AppMethodBeat.i(42635)
        AppMethodBeat.o(42635)
    }
}
