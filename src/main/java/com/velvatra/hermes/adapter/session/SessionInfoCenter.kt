/*
 * Keeps an in-memory cache of session base info keyed by session id. The cache is refreshed from
 * the server when a message reports a newer version, or when the entry is missing or incomplete.
 * Requests pass from checkMessageSessionVersion or refreshSessionInfo through fetchSessionInfo,
 * which deduplicates by id, then to syncSessionInfo and fetchSessionVersions. A result is put in
 * the map, then written on another coroutine into the existing database row. After release(), HTTP
 * responses are dropped, so pending callers get neither success nor failure.
 */
package com.velvatra.hermes.adapter.session

import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.adapter.manager.SessionManager
import com.velvatra.hermes.adapter.toSessionBaseInfo
import com.velvatra.hermes.channel.http.HttpRequest
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.HmSessionInfoExt
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.sdk.net.entity.SessionBaseInfoRequest
import com.velvatra.hermes.sdk.net.entity.SessionRquest
import com.velvatra.hermes.sdk.net.entity.SessionVersionInfo
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HSessionBaseInfo
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.constant.SessionTypeEnum
import java.util.Collections
import kotlinx.coroutines.launch

/**
 * 获取会话信息
 * 如果会话版本变了，那么拉取会话信息
 */
class SessionInfoCenter(sessionCenter: SessionCenter) {

    val TAG = javaClass.simpleName
    /**
     * Version 0 means unknown. An incoming or cached version equal to it forces a fetch in
     * checkMessageSessionVersion.
     */
    val defaultVersion = 0L
    /**
     * Synchronized because coroutines and HTTP callbacks both read and write it. This class adds
     * or replaces entries but never evicts them.
     */
    val sessionInfoMap: MutableMap<String, HSessionBaseInfo> =
        Collections.synchronizedMap(HashMap<String, HSessionBaseInfo>())
    /**
     * Holds ids with a request in flight. fetchSessionInfo adds an id before requesting and
     * removes it on either outcome, so repeated triggers for one id share a single request.
     */
    val loadingSessionIds: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

    /**
     * Only release() sets this, and nothing here resets it. The HTTP callbacks check it before
     * delivering.
     */
    var isReleased: Boolean = false
        private set
    var currentSessionInfo: HSessionBaseInfo? = null

    fun refreshCurrentUser() {
        syncCurrentUserSession()
    }

    /**
     * The session id is the logged-in account id. If it is empty, updateP2PSessionInfo returns
     * quietly, since no callback is passed.
     */
    fun syncCurrentUserSession() {
        val sessionId = UserManager.getAccountId()
        updateP2PSessionInfo(sessionId)
    }

    /**
     * Fetches with session type 0. A non-null result is cached under the current account id rather
     * than the sessionId argument, stored in currentSessionInfo, and pushed to the SessionManager
     * on a coroutine. The callback gets true only when the server returned a matching entry.
     */
    fun updateP2PSessionInfo(sessionId: String?, callback: ResultCallback<Boolean>? = null) {
        if (sessionId.isNullOrEmpty()) {
            callback?.let {
                it.onFailure(Exception("sessionId is null or empty"))
            }
            return
        }

        this.syncSessionInfo(SessionRquest(sessionId, 0), object : ResultCallback<HSessionBaseInfo?> {
            override fun onSuccess(info: HSessionBaseInfo?) {
                info?.let { sessionInfo ->
                    sessionInfoMap[UserManager.getAccountId()] = sessionInfo
                    currentSessionInfo = sessionInfo
                    val sessionManager =
                        OperationHelper.connectionAdapter?.sessionManager as? SessionManager
                    sessionManager?.let {
                        CoroutinePool.createScope().launch {
                            it.updateSessionInfos(mapOf(Pair(sessionId, sessionInfo)))
                        }
                    }
                }

                callback?.let {
                    it.onSuccess(info != null)
                }
            }

            override fun onFailure(e: Throwable?) {
                callback?.let {
                    it.onFailure(e)
                }
            }
        })
    }

    /**
     * Info counts as invalid if it is missing, lacks avatar or name, or has version 0. For
     * example, a named entry with an avatar but version 0 is still invalid.
     */
    fun isInvalidSessionInfo(info: HSessionBaseInfo?): Boolean {
        return info == null || info.avatar.isNullOrEmpty() || info.name.isNullOrEmpty() || info.version == 0L
    }

    /**
     * A complete entry with a nonzero version is never refetched here, however old it is.
     */
    internal fun refreshSessionInfo(session: HSessionEntity, needNotify: Boolean) {
        if (!isInvalidSessionInfo(session.imSessionInfo)) return

        fetchSessionInfo(session.sessionId, session.sessionType, needNotify)
    }

    /**
     * 判断是否需要更新用户信息
     */
    internal fun checkMessageSessionVersion(
        channelType: ChannelType,
        sessionId: String,
        ext: HmSessionInfoExt?,
        imSessionType: Int,
    ) {
        // Team sessions carry their version in teamVersion and other types in siv. A missing ext
        // or field becomes 0, which forces a fetch below.
        val sessionVersion = if (imSessionType == SessionTypeEnum.Team.value) {
            ext?.teamVersion
        } else
            ext?.siv
        val version = sessionVersion ?: defaultVersion
        val scope = CoroutinePool.createScope()
        scope.launch {
            var info = sessionInfoMap[sessionId]
            // The database is read only on a map miss. A stored entry with an empty ext is neither
            // used nor cached, so it counts as missing.
            if (info == null) {
                //尝试从DB中读取
                info = HDBHelper.sessionControl.findByChannel(sessionId)?.imSessionInfo?.let {
                    if (!it.ext.isNullOrEmpty()) {
                        sessionInfoMap[sessionId] = it
                        it
                    } else {
                        null
                    }
                }
            }

            val cachedVersion = info?.version ?: defaultVersion

            // Unlike isInvalidSessionInfo, this check ignores version, which the rule below
            // covers. Example: message version 5 with cached version 3 fetches, but message
            // version 3 with cached version 5 and complete info does not.
            val isInvalid = info == null || info.avatar.isNullOrEmpty() || info.name.isNullOrEmpty()
            //满足下面条件一个替需要更新sessionInfo
            val isNeedRequest = version == defaultVersion ||
                    version > cachedVersion ||
                    cachedVersion == defaultVersion ||
                    isInvalid

            // If a fetch for this id is already in flight, fetchSessionInfo returns at once and
            // this onError is never registered. The debug log below still runs.
            if (isNeedRequest) {
                fetchSessionInfo(sessionId, imSessionType, true, onError = {
                    HLogUtil.reportSorakaEvent(
                        TAG, "sessionInfoFail", "syncSessionInfo error",
                        "sessionId=${sessionId} isInvalid=$isInvalid name=${info?.name} avatar=${info?.avatar} cachedVersion=${cachedVersion} ext=${info?.ext}"
                    )
                })
                HLogUtil.logDebug(
                    TAG,
                    "syncSessionInfo sessionId=$sessionId siv=${ext?.siv} teamVersion= ${ext?.teamVersion} cachedVersion=${cachedVersion} cacheName=${info?.name} cacheAvatar=${info?.avatar}"
                )
            }


        }


    }

    /**
     * On success with non-null info, the map and the database row are updated before the loading
     * flag is cleared. A null result only clears the flag. A request skipped as a duplicate
     * invokes neither onSuccess nor onError.
     */
    private fun fetchSessionInfo(
        sessionId: String,
        sessionType: Int,
        needNotify: Boolean,
        onSuccess: ((HSessionBaseInfo?) -> Unit)? = null,
        onError: ((Throwable?) -> Unit)? = null
    ) {
        if (loadingSessionIds.contains(sessionId)) return
        loadingSessionIds.add(sessionId)
        syncSessionInfo(
            SessionRquest(sessionId, sessionType),
            object : ResultCallback<HSessionBaseInfo?> {
                override fun onSuccess(info: HSessionBaseInfo?) {
                    info?.let {
                        sessionInfoMap[sessionId] = it
                        updateDbSessionVersionInfo(sessionId, it, needNotify)
                    }
                    loadingSessionIds.remove(sessionId)
                    onSuccess?.invoke(info)
                }

                override fun onFailure(e: Throwable?) {
                    loadingSessionIds.remove(sessionId)
                    onError?.invoke(e)
                }
            })
    }

    /**
     * 通过会话版本接口拉取单个会话的信息
     */
    internal fun syncSessionInfo(sessionRequest: SessionRquest, callback: ResultCallback<HSessionBaseInfo?>?) {

        val sessionId = sessionRequest.sessionId
        if (sessionId.isNullOrEmpty()) {
            callback?.let {
                it.onFailure(Throwable("Empty sessionRequest"))
            }
            return
        }

        // Sends a one-element batch and converts the entry whose sessionId matches. A response
        // without that entry gives onSuccess(null), not a failure.
        fetchSessionVersions(SessionBaseInfoRequest(listOf(sessionRequest)),
            object : ResultCallback<List<SessionVersionInfo>?> {
                override fun onSuccess(list: List<SessionVersionInfo>?) {
                    val info = list?.firstOrNull { it?.sessionId == sessionId }?.let {
                        it.toSessionBaseInfo()
                    }
                    callback?.let {
                        it.onSuccess(info)
                    }
                }

                override fun onFailure(e: Throwable?) {
                    callback?.let {
                        it.onFailure(e)
                    }
                }
            })
    }

    /**
     * Adapts HttpRequest.getSessionInfo's two-argument callback to ResultCallback. Once released,
     * both outcomes are dropped.
     */
    internal fun fetchSessionVersions(
        sessionRequest: SessionBaseInfoRequest,
        callback: ResultCallback<List<SessionVersionInfo>?>?
    ) {
        HttpRequest.getSessionInfo(sessionRequest,
            object : Callback<SessionBaseInfoRequest, List<SessionVersionInfo>> {
                override fun onSuccess(
                    request: SessionBaseInfoRequest,
                    list: List<SessionVersionInfo>
                ) {
                    if (isReleased) return
                    callback?.let {
                        it.onSuccess(list)
                    }
                }

                override fun onError(request: SessionBaseInfoRequest, e: Throwable?) {
                    if (isReleased) return
                    callback?.let {
                        it.onFailure(e)
                    }
                }
            })
    }

    /**
     * Only updates an existing row. If findByChannel returns null, nothing is written, notified or
     * logged.
     */
    internal fun updateDbSessionVersionInfo(
        sessionId: String,
        sessionInfo: HSessionBaseInfo,
        needNotify: Boolean = true
    ) {
        val scope = CoroutinePool.createScope()
        scope.launch {
            val updates = HDBHelper.sessionControl.findByChannel(sessionId)
            if (updates != null) {
                updates.imSessionInfo = sessionInfo
                HDBHelper.sessionControl.update(updates)
                if (needNotify)
                    (OperationHelper.connectionAdapter?.sessionManager as? SessionManager)?.notifySessionUpdated(
                        HMSession(updates)
                    )
                HLogUtil.logDebug(
                    TAG,
                    "updateDbSession sessionId=${sessionId} name=" +
                            "${sessionInfo.name} version=${sessionInfo.version}  "
                )
            }
        }
    }

    /**
     * Does not cancel requests or clear the caches. It only makes later HTTP responses be ignored.
     */
    fun release() {
        isReleased = true
    }

}
