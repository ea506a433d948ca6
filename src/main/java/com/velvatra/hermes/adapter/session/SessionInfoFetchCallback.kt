/*
 * Continues a session lookup once a required version is known, choosing between the cached entry
 * and a fresh server fetch. It reads and writes SessionInfoCenter's shared map, fetches through
 * syncSessionInfo and persists fresh results with updateDbSessionVersionInfo. When a request fails
 * but an entry is cached, the caller receives that entry as a success. A failure reaches the
 * callback only when nothing is cached.
 */
package com.velvatra.hermes.adapter.session

import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.sdk.net.entity.SessionRquest
import com.velvatra.hermes.db.entity.HSessionBaseInfo
import com.velvatra.hermes.logger.HLogUtil

internal class SessionInfoFetchCallback(
    private val center: SessionInfoCenter,
    private val sessionId: String,
    private val sessionType: Int,
    private val callback: ResultCallback<HSessionBaseInfo?>?
) : ResultCallback<Long> {
    /**
     * The cache is served only when the required version is not above a nonzero cached version.
     * For example, required 4 with cached 6 returns the cache. Required 7 with cached 6, or any
     * cached version 0, goes to the server.
     */
    override fun onSuccess(version: Long) {
        val cachedInfo = center.sessionInfoMap.get(sessionId)
        val cachedVersion = cachedInfo?.version ?: center.defaultVersion
        //第一种情况：缓存中有信息缓存(这里判断了单次加的缓存，不一定能找到)，且缓存的版本比需求版本高，直接返回缓存
        //第二种情况：需求版本更高或缓存没有命中，这时候远程请求一次
        if (!(version > cachedVersion || cachedVersion == center.defaultVersion)) {
            callback?.let {
                it.onSuccess(center.sessionInfoMap[sessionId])
            }
        } else {
            //请求远程
            center.syncSessionInfo(SessionRquest(sessionId, sessionType),
                object : ResultCallback<HSessionBaseInfo?> {
                    override fun onSuccess(info: HSessionBaseInfo?) {
                        // The callback is told before the database write starts. A null server
                        // result is reported as a failure even when an older cached entry exists.
                        if (info != null) {
                            center.sessionInfoMap[sessionId] = info
                            callback?.let {
                                it.onSuccess(info)
                            }
                            center.updateDbSessionVersionInfo(sessionId, info)
                        } else {
                            callback?.let {
                                it.onFailure(Throwable("Empty Info"))
                            }
                            HLogUtil.logError(center.TAG, "syncSessionInfo error result=null")
                        }
                    }

                    override fun onFailure(e: Throwable?) {
                        val info = center.sessionInfoMap[sessionId]
                        if (info == null) {
                            //没有缓存直接返回错误
                            callback?.let {
                                it.onFailure(e)
                            }
                        } else {
                            callback?.let {
                                it.onSuccess(info)
                            }
                        }
                        HLogUtil.logError(
                            center.TAG,
                            "syncSessionInfo error=${e?.message} cachedInfo=${info?.version ?: -1L}"
                        )
                    }
                })
        }
    }

    override fun onFailure(e: Throwable?) {
        val info = center.sessionInfoMap[sessionId]
        if (info == null) {
            //没有缓存直接返回错误
            callback?.let {
                it.onFailure(e)
            }
        } else {
            callback?.let {
                it.onSuccess(info)
            }
        }

        HLogUtil.logError(
            center.TAG,
            "getSessionInfo error=${e?.message} cachedInfo=${info?.version ?: -1L}"
        )
    }

}
