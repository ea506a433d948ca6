package com.velvatra.imservice.hm

import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.base.IIMContactManager
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.sdk.RecentContact
import com.velvatra.imservice.sdk.RequestCallback

/**
 * The recent contacts over the session manager of the signed-in IM connection (none before a
 * login: queries then fail with -1 and the rest does nothing).
 */
class HMContactManager : IIMContactManager {

    private var recentContactCallback: RequestCallback<RecentContact>? = null

    private fun sessionManager() = OperationHelper.connectionAdapter?.sessionManager

    override fun queryRecentContact(sessionId: String?, callback: RequestCallback<RecentContact>?) {
        val manager = sessionManager()
        if (manager == null || sessionId == null) {
            callback?.onFailed(-1)
            return
        }
        manager.queryRecentContact(sessionId, object : ResultCallback<RecentContact> {
            override fun onSuccess(result: RecentContact) {
                callback?.onSuccess(result)
            }

            override fun onError(e: Throwable) {
                callback?.onException(e)
            }
        })
    }

    override fun clearUnreadCount(sessionId: String?, sessionType: SessionTypeEnum) {
        if (sessionId.isNullOrEmpty()) return
        sessionManager()?.clearRedDot(sessionId, sessionType.value, null)
    }

    override fun muteContact(sessionId: String?, sessionType: SessionTypeEnum, callback: RequestCallback<Boolean>?) {
        setNoDisturb(sessionId, true, sessionType, callback)
    }

    override fun unmuteContact(sessionId: String?, sessionType: SessionTypeEnum, callback: RequestCallback<Boolean>?) {
        setNoDisturb(sessionId, false, sessionType, callback)
    }

    private fun setNoDisturb(sessionId: String?, noDisturb: Boolean, sessionType: SessionTypeEnum, callback: RequestCallback<Boolean>?) {
        val center = OperationHelper.connectionAdapter?.sessionCenter?.noDisturbCenter
        if (center == null) {
            callback?.onFailed(-1)
            return
        }
        center.requestNoDisturb(sessionId, noDisturb, sessionType.value, object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                callback?.onSuccess(result)
            }

            override fun onError(e: Throwable) {
                callback?.onException(e)
            }
        })
    }

    override fun setRecentContactCallback(callback: RequestCallback<RecentContact>?) {
        recentContactCallback = callback
    }

    override fun enterSession(sessionId: String?) {
        clearUnreadCount(sessionId, SessionTypeEnum.P2P)
    }

    override fun exitSession(sessionId: String?) {
        clearUnreadCount(sessionId, SessionTypeEnum.P2P)
    }

    /** The IM service hands each changed session here, on to the recent contact callback. */
    fun notifyContactChanged(contact: RecentContact) {
        recentContactCallback?.onSuccess(contact)
    }
}
