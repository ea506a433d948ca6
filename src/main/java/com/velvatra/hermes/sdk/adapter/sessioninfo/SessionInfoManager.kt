/*
 * Keeps session info in an in-memory cache and tells registered ISessionInfoCallBack listeners
 * about changes. It fills the cache from HttpManager on a miss, or when a completeness or version
 * check finds an entry stale. Reads go to the cache first: fetchSessionInfo looks up on
 * HermesThread and returns results on the main thread, while loadSessionInfo blocks the caller.
 * Writes either go to the cache alone (saveSessionInfo) or are also broadcast to listeners on the
 * main thread (saveAndNotifySessionInfo and the sync methods). updateSessionInfo patches names and
 * avatars carried by a message, then may start a remote sync by version, and login changes refetch
 * the user's own entry or clear the cache.
 */
package com.velvatra.hermes.sdk.adapter.sessioninfo

import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.common.entity.ISessionInfo
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.common.thread.HermesThread
import com.velvatra.hermes.common.thread.MainThread
import com.velvatra.hermes.db.entity.HSessionInfoEntity
import com.velvatra.hermes.sdk.adapter.entity.HMSessionInfoExt
import com.velvatra.hermes.sdk.adapter.interfaces.ILoginStatusChangeListener
import com.velvatra.hermes.sdk.adapter.interfaces.ISessionInfoCallBack
import com.velvatra.hermes.sdk.adapter.interfaces.ISessionInfoManager
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.adapter.login.LoginUser
import com.velvatra.hermes.sdk.adapter.sessioninfo.cache.SessionInfoCache
import com.velvatra.hermes.sdk.net.HttpManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * @Desc SessionInfo管理类
 */
class SessionInfoManager : ISessionInfoManager, ILoginStatusChangeListener {
    private val tag = "SessionInfoManager"
    /**
     * Internal so SessionInfoChangeNotifier can read entries from it.
     */
    internal val cache = SessionInfoCache()
    /**
     * Copy-on-write so listeners can be added or removed while the main thread is iterating over
     * them to notify.
     */
    internal val callbacks = CopyOnWriteArrayList<ISessionInfoCallBack>()
    companion object {
        // Created lazily on first request and kept afterwards; both accessors lock on the
        // companion object.
        private var instance: SessionInfoManager? = null
        @Synchronized
        fun getOrCreateInstance(): SessionInfoManager? {
            if (instance == null) {
                instance = SessionInfoManager()
            }
            return instance
        }

        @Synchronized
        fun requireInstance(): SessionInfoManager {
            // Never null here, since getOrCreateInstance assigns instance before returning it; the
            // nested synchronized call reenters the same lock.
            return getOrCreateInstance()!!
        }
    }

    fun getCachedSessionInfo(sessionId: String) = cache.getSessionInfo(sessionId)


    /**
     * 首先从缓存里获取
     * 如果缓存里为空，则通过网络请求获取
     * 会调用【callback】
     */
    fun fetchSessionInfo(sessionType: Int, sessionId: String, callback: ICallback<ISessionInfo>) {
        // The cache lookup and the network request start off the caller's thread; every outcome,
        // whether hit, fetched result or error, is delivered on the main thread.
        HermesThread.post {
            val cached = cache.getSessionInfo(sessionId)
            if (cached != null) {
                MainThread.runOnMainThread {
                    callback.onSuccess(cached)
                }
            } else {
                HttpManager.getSessionInfo(sessionType, sessionId,
                    object : ICallback<HMSessionInfo> {
                        override fun onError(e: HermesException) {
                            MainThread.runOnMainThread {
                                callback.onError(e)
                            }
                        }

                        override fun onSuccess(t: HMSessionInfo) {
                            // Stored under the id the server returned, not under the requested
                            // sessionId.
                            cache.saveSessionInfo(t.sessionId, t)
                            MainThread.runOnMainThread {
                                callback.onSuccess(t)
                            }
                        }
                    })
            }
        }
    }

    /**
     * 如果能从缓存中获取，则直接返回
     * 否则通过网络请求获取
     * 适合在IO线程或异步线程中调用
     */
    fun loadSessionInfo(sessionType: Int, sessionId: String): HMSessionInfo? {
        // Blocking: returns the cached entry, else the synchronous network result saved under the
        // requested sessionId, else null when the request yields nothing.
        return cache.getSessionInfo(sessionId) ?: HttpManager
            .getSessionInfoSync(sessionId, sessionType)?.also {
                cache.saveSessionInfo(sessionId, it)
            }
    }

    /**
     * 保存数据到缓存并通知回调
     */
    @Synchronized
    fun saveAndNotifySessionInfo(vararg sessionInfos: HMSessionInfo) {
        // The cache write and the notification are queued on different threads, so listeners
        // should not assume the cache already holds the new values when they are called.
        HermesThread.post {
            saveSessionInfo(*sessionInfos)
        }
        MainThread.runOnMainThread {
            callbacks.forEach {
                // 需要通知的数据
                it.onSessionInfoChanged(sessionInfos.toMutableList())
            }
        }
    }

    /**
     * 保存数据到缓存
     */
    fun saveSessionInfo(vararg sessionInfos: HMSessionInfo) {
        sessionInfos.forEach {
            cache.saveSessionInfo(it.sessionId, it)
        }
    }

    override fun addSessionInfoCallback(callback: ISessionInfoCallBack) {
        // Skips duplicates so a listener registered twice is still notified once per change.
        if (callbacks.contains(callback)) return
        callbacks.add(callback)
    }

    override fun deleteSessionInfo(sessionType: Int, sessionId: String) {
        // Refetches the entry from the server and, on success, caches and broadcasts it to
        // listeners; errors are ignored.
        HttpManager.getSessionInfo(sessionType, sessionId, object : ICallback<HMSessionInfo> {
            override fun onError(e: HermesException) {

            }

            override fun onSuccess(t: HMSessionInfo) {
                saveAndNotifySessionInfo(t)
            }
        })
    }

    override fun removeSessionInfoCallback(callback: ISessionInfoCallBack) {
        if (!callbacks.contains(callback)) return
        callbacks.remove(callback)
    }

    /**
     * 从本地缓存中获取
     */
    override fun findSessionInfo(sessionId: String): ISessionInfo? {
        return getCachedSessionInfo(sessionId)
    }
    override fun getSessionInfo(sessionId: String, callback: ICallback<ISessionInfo>) {
        // Session type 0 is passed for every lookup made through the interface.
        fetchSessionInfo(0, sessionId, callback)
    }
    /**
     * 数据同步
     * @block为同步结果回调
     */
     fun syncOfflineSessionInfos(block: (Boolean) -> Unit, vararg oldSessionInfo: HMSessionInfo) {
        HttpManager.fetchSessionInfosByInfo(*oldSessionInfo,
            callback = object : ICallback<List<HMSessionInfo>> {
                override fun onError(e: HermesException) {
                    HLogUtil.logError(tag, "HttpManager.getSessionInfoByOld Exception: errorCode:${e.errorCode},errorMessage:${e.errorMsg}")
                    // On failure block gets false on whatever thread HttpManager reports the
                    // error.
                    block.invoke(false)
                }

                override fun onSuccess(t: List<HMSessionInfo>) {
                    HermesThread.post {
                        saveSessionInfo(*t.toTypedArray())
                    }
                    MainThread.runOnMainThread {
                        callbacks.forEach {callback ->
                            callback.onSessionInfoChanged(t.toMutableList())
                        }
                        // Queued only after all listeners have been notified on the main thread,
                        // so block(true) follows the broadcast.
                        HermesThread.post {
                            block.invoke(true)
                        }
                    }
                }
            })
    }
    /**
     * 根据数据版本同步数据
     */
    fun syncSessionInfoFromRemote(vararg oldSessionInfo: HMSessionInfo) {
        HttpManager.fetchSessionInfosByInfo(
            *oldSessionInfo, callback = object : ICallback<List<HMSessionInfo>> {
                override fun onError(e: HermesException) {
                    HLogUtil.logError(tag, "HttpManager.getSessionInfoByOld Exception: errorCode:${e.errorCode},errorMessage:${e.errorMsg}")
                }

                override fun onSuccess(t: List<HMSessionInfo>) {
                    // 通知并且在主线程返回
                    saveAndNotifySessionInfo(*t.toTypedArray())
                }

            })
    }

    /**
     * 更新消息体携带的信息(名片等)
     */
    fun updateSessionInfo(sessionType: Int, sessionId: String, fromAccId: String, hmSi: HMSessionInfoExt): HMSessionInfo? {
        val session: HMSessionInfo
        // Group: patch or create the entry under sessionId with the team name and avatar, then
        // check it against teamVersion; a missing version becomes 0, so then only an incomplete
        // entry triggers a sync.
        if (sessionType == 1) {  // 群聊
            session = getCachedSessionInfo(sessionId)?.apply {
                entity.avatar = hmSi.teamAvatar
                entity.name = hmSi.teamName
            } ?: HMSessionInfo(HSessionInfoEntity(sessionId)).apply {
                entity.avatar = hmSi.teamAvatar
                entity.name = hmSi.teamName
            }
            saveSessionInfo(session)
            checkSessionVersion(sessionId, hmSi.teamVersion ?: 0L)
        } else {
            // Elvis binds tighter than ==, so with no logged-in user fromAccId is compared with
            // the empty string.
            val isFromMe = fromAccId == LoginManager.getInstance().loginUser?.accId ?: ""
            // Looked up by fromAccId, or by sessionId when the message is from the logged-in user;
            // a new entry is keyed by sessionId. When the message is from the logged-in user, the
            // peer is the "to" side.
            session = getCachedSessionInfo(if (isFromMe) sessionId else fromAccId)?.apply {
                entity.avatar = if (!isFromMe) hmSi.fromAvatar else hmSi.toAvatar
                entity.name = if (!isFromMe) hmSi.fromName else hmSi.toName
            } ?: HMSessionInfo(HSessionInfoEntity(sessionId)).apply {
                entity.avatar = if (!isFromMe) hmSi.fromAvatar else hmSi.toAvatar
                entity.name = if (!isFromMe) hmSi.fromName else hmSi.toName
            }
            saveSessionInfo(session)
            // The version check keys by fromAccId; for example, a cached version 3 with siv 5 is
            // outdated and starts syncSessionInfoFromRemote.
            checkSessionVersion(fromAccId, hmSi.siv ?: 0L)
        }
        return session
    }

    override fun onLoginStatusChanged(loginUser: LoginUser?) {
        if (loginUser != null) {
            // A login refetches the user's own entry with type 0 and broadcasts it; a logout drops
            // every cached entry.
            deleteSessionInfo(0, loginUser.accId)
        } else {
            // 清理缓存
            cache.clear()
        }
    }

    /**
     * 版本无效或组成SessionInfo中任意一项为空时视为不完整
     */
    fun isSessionInfoIncomplete(old: ISessionInfo): Boolean =
        (old.version <= 0L || old.ext.isNullOrEmpty() || old.avatar.isNullOrEmpty() || old.nickName.isNullOrEmpty())

    /**
     * 获取未完整的SessionInfo,从远程同步
     */
    fun syncIncompleteSessionInfos(block: (Boolean) -> Unit, vararg sessionInfos: HMSessionInfo) {
        // Keeps entries whose version is 0 or below or whose ext, avatar or nickname is empty; the
        // sync call is made even when none qualify.
        val incomplete = mutableListOf<HMSessionInfo>()
        sessionInfos.forEach {
            if (isSessionInfoIncomplete(it)) {
                incomplete.add(it)
            }
        }
        if (incomplete.isNotEmpty()) {
            HLogUtil.logDebug(tag, "通过Http同步不完整的SessionInfo，共${incomplete.size}个")
        }
        syncOfflineSessionInfos(block, *incomplete.toTypedArray())
    }

    fun checkSessionVersion(sessionId: String, version: Long) {
        val incomplete = mutableListOf<HMSessionInfo>()
        // At most one entry is checked, and a missing cache entry never triggers a sync.
        getCachedSessionInfo(sessionId)?.let {
            if (isVersionOutdated(it, version)) {
                incomplete.add(it)
            }
        }
        if (incomplete.isNotEmpty()) {
            HLogUtil.logDebug(tag, "checkSessionVersion is not empty,start sync sessionInfo")
            syncSessionInfoFromRemote(*incomplete.toTypedArray())
        }
    }
    /**
     * Outdated when incomplete or strictly older: a cached version 5 against 5 is current, while 4
     * against 5 is not.
     */
    fun isVersionOutdated(old: HMSessionInfo, newVersion: Long): Boolean =
        isSessionInfoIncomplete(old) || old.version < newVersion
}
