/*
 * Maps the names the older channel layer uses onto ApiService's calls, each a one-line delegation.
 * The service is obtained from ApiServiceManager on every call rather than held in a field, and
 * each function returns whatever ApiService's matching method returns, unchanged.
 */
package com.velvatra.hermes.channel.repository.net

import com.elralix.net.ApiServiceManager
import com.velvatra.hermes.channel.repository.model.DeleteSessionRequest
import com.velvatra.hermes.channel.repository.model.MsgAttachReceiptRequest
import com.velvatra.hermes.channel.repository.model.MsgConfigRequest
import com.velvatra.hermes.channel.repository.model.NoDisturbRequest
import com.velvatra.hermes.channel.repository.model.OfflineSessionSyncRequest
import com.velvatra.hermes.sdk.net.entity.MessageBatchRequest
import com.velvatra.hermes.sdk.net.entity.SessionBaseInfoRequest
import com.velvatra.hermes.sdk.net.entity.SessionTopRequest
import com.velvatra.hermes.sdk.net.entity.SyncBatchMessageRequest
import com.velvatra.hermes.sdk.net.entity.SyncBatchSessionRequest

/**
 * The calls of ApiService under the names HttpRequest gives them.
 */
object Api {

    /**
     * Obtained anew on each call; whether the same instance comes back each time is up to
     * ApiServiceManager.
     */
    private fun service(): ApiService = ApiServiceManager.getInstance().obtainService(ApiService::class.java)

    /**
     * Return types are inferred, so a change to an ApiService signature passes through here
     * without an edit.
     */
    fun fetchClientId() = service().fetchClientId()

    fun getOfflineSessionList(request: OfflineSessionSyncRequest) = service().syncOfflineSessions(request)

    fun batchImRecordSessionList(request: SyncBatchSessionRequest) = service().syncSessions(request)

    fun setSessionNoDisturbOrCancel(request: NoDisturbRequest) = service().setNoDisturb(request)

    fun setSessionTopOrUnTop(request: SessionTopRequest) = service().setSessionTop(request)

    /**
     * Takes no request, like fetchClientId and getLoginNimConfig.
     */
    fun getVirtualCollectionConfig() = service().getCollectionConfig()

    fun getImSessionConfig(request: MsgConfigRequest) = service().getSessionConfig(request)

    fun getSessionInfo(request: SessionBaseInfoRequest) = service().getSessionVersions(request)

    fun deleteSession(request: DeleteSessionRequest) = service().deleteSessions(request)

    fun deleteMessage(request: MessageBatchRequest) = service().deleteMessages(request)

    fun getImRecordMessageList(request: SyncBatchMessageRequest) = service().syncMessages(request)

    fun updateMsgAttachReceipt(request: MsgAttachReceiptRequest) = service().sendVoiceReceipt(request)

    fun getLoginNimConfig() = service().getYunxinConfig()
}
