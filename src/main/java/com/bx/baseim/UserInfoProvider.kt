/*
 * Caches UserInfo per account in an LRU of 200 entries and pushes updates to registered androidx
 * Observer instances. Entries come from two paths: getUserInfo builds one from an IMMessageBase on
 * a cache miss, and the session callback builds one for each changed session that carries
 * extension data. putUserInfo and notifyObservers both skip records lacking a nickname or avatar,
 * so such records are never cached or broadcast. The session callback is handed to the Hermes
 * session manager on every addObserver call and removed on every removeObserver call.
 */
package com.bx.baseim

import android.util.LruCache
import androidx.lifecycle.Observer
import com.bx.baseim.model.ContactUserUtil
import com.bx.baseim.msg.IMMessageBase
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.ISessionInfo
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.adapter.interfaces.ISessionInfoCallBack

/**
 * 用戶信息緩存
 */
object UserInfoProvider {

    /**
     * Guarded by its own monitor. addObserver skips duplicates, so each observer is called at most
     * once per notification.
     */
    private val observers = ArrayList<Observer<UserInfo>>()

    /**
     * key  用户accid
     * value  对应的UserInfo
     */
    private val userInfoCache = LruCache<String, UserInfo>(200)
    /**
     * For each session with a non-null ext object, this builds a fresh UserInfo keyed by the
     * session id, then stores it and notifies observers under the cache lock. Sessions without ext
     * data are skipped, and alias is never set here.
     */
    private val sessionInfoCallBack = object : ISessionInfoCallBack {
        override fun onSessionInfoChanged(sessions: MutableList<out ISessionInfo>) {
            AppMethodBeat.i(30190)
            for (sessionInfo in sessions) {
                val userExtObj = ContactUserUtil.getUserExtObj(sessionInfo)
                if (userExtObj != null) {
                    val userInfo = UserInfo(sessionInfo.sessionId)
                    userInfo.nickName = sessionInfo.nickName
                    userInfo.avatar = sessionInfo.avatar
                    userInfo.avatarFrame = userExtObj.avatarFrameRound
                    userInfo.vipLevel = userExtObj.vipLevel
                    userInfo.vipStatus = userExtObj.vipStatus
                    synchronized(userInfoCache) {
                        putUserInfo(sessionInfo.sessionId, userInfo)
                        notifyObservers(userInfo)
                    }
                }
            }
            AppMethodBeat.o(30190)
        }
    }

    /**
     * Observers run on the caller's thread while the observers lock is held.
     */
    private fun notifyObservers(userInfo: UserInfo) {
        AppMethodBeat.i(30206)
        if (isInvalid(userInfo)) {
            AppMethodBeat.o(30206)
            return
        }
        synchronized(observers) {
            observers.forEach {
                it.onChanged(userInfo)
            }
        }
        AppMethodBeat.o(30206)
    }

    fun clearCache() {
        AppMethodBeat.i(30216)
        synchronized(userInfoCache) {
            userInfoCache.evictAll()
        }
        AppMethodBeat.o(30216)
    }

    /**
     * Returns the live cache itself, so callers read and can change the same entries.
     */
    fun getUserInfoCache(): LruCache<String, UserInfo> {
        return userInfoCache
    }

    fun getUserInfo(accId: String, imMessageBase: IMMessageBase): UserInfo {
        AppMethodBeat.i(30208)
        // A hit returns the cached object as is, even if the message carries newer data.
        val userInfo = userInfoCache.get(accId)
        if (userInfo != null) {
            AppMethodBeat.o(30208)
            return userInfo
        }

        // createUserInfo already caches under the sender id when that id is non-empty. This call
        // stores the result again under the given accId, which may differ.
        val createUserInfo = createUserInfo(imMessageBase)
        synchronized(userInfoCache) {
            putUserInfo(accId, createUserInfo)
        }
        AppMethodBeat.o(30208)
        return createUserInfo
    }

    private fun createUserInfo(data: IMMessageBase): UserInfo {
        AppMethodBeat.i(30211)
        val imMessage = data.imMessage
        // A missing message gives an empty id, and an empty id is not cached inside this method.
        val accId = imMessage?.fromAccount ?: ""
        val userInfo = UserInfo(accId)
        userInfo.nickName = data.name
        userInfo.avatar = data.avatar
        userInfo.avatarFrame = data.avatarFrame
        val extension = data.imMessage?.remoteExtension
        if (extension != null) {
            // Values that are not Strings become null instead of throwing.
            userInfo.vipLevel = extension["vipLevel"] as? String
            userInfo.vipStatus = extension["vipStatus"] as? String
        }
        if (accId.isNotEmpty()) {
            synchronized(userInfoCache) {
                putUserInfo(accId, userInfo)
            }
        }
        AppMethodBeat.o(30211)
        return userInfo
    }

    private fun isInvalid(userInfo: UserInfo): Boolean {
        AppMethodBeat.i(30220)
        // For example, nickname "Tom" with avatar "" counts as invalid.
        if (userInfo.nickName.isNullOrEmpty() || userInfo.avatar.isNullOrEmpty()) {
            AppMethodBeat.o(30220)
            return true
        } else {
            AppMethodBeat.o(30220)
            return false
        }
    }

    /**
     * 根据accId取出缓存中的用户信息，并通知观察者
     */
    fun refreshUserInfo(accId: String) {
        AppMethodBeat.i(30213)
        // A miss notifies no one, and that includes records rejected earlier as invalid.
        val userInfo = userInfoCache.get(accId)
        userInfo?.let { notifyObservers(it) }
        AppMethodBeat.o(30213)
    }

    private fun putUserInfo(accId: String, userInfo: UserInfo) {
        AppMethodBeat.i(30219)
        if (isInvalid(userInfo)) {
            AppMethodBeat.o(30219)
            return
        } else {
            // Invalid records are dropped without notice, so a later getUserInfo for the same id
            // rebuilds the record from its message.
            userInfoCache.put(accId, userInfo)
            AppMethodBeat.o(30219)
        }
    }

    fun addObserver(observer: Observer<UserInfo>) {
        AppMethodBeat.i(30201)
        synchronized(observers) {
            if (!observers.contains(observer)) {
                observers.add(observer)
            }
        }
        // The shared callback is passed to the session manager on every call, including when the
        // observer was already in the list.
        HermesSDK.getSessionInfoManager().addSessionInfoCallback(sessionInfoCallBack)
        AppMethodBeat.o(30201)
    }

    fun removeObserver(observer: Observer<UserInfo>) {
        AppMethodBeat.i(30204)
        synchronized(observers) {
            val index = observers.indexOf(observer)
            if (index != -1) {
                observers.removeAt(index)
            }
        }
        HermesSDK.getSessionInfoManager().removeSessionInfoCallback(sessionInfoCallBack)
        AppMethodBeat.o(30204)
    }

}
