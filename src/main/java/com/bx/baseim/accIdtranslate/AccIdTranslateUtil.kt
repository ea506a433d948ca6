/*
 * Maps uids to accIds by looking first in a memory cache, then in the local database, and lastly
 * asking the server. Server answers go through cacheAccIds, which stores them in both the memory
 * cache and the database. uidToAccIdAsy gathers the local hits first and then appends the server
 * results. Any uid the server cannot resolve is simply left out of the list. Both findAccId and
 * cacheAccIds read or write uidToAccIdCache, so the lookup order depends on both.
 */
package com.bx.baseim.accIdtranslate

import android.os.Handler
import android.os.Looper
import com.bx.baseim.commdb.IMCommDBHelper
import com.bx.baseim.commdb.table.UserInfoEntity
import com.bx.baseim.net.MessageApi
import com.bx.baseim.request.AccIdRequest
import com.bx.baseim.request.UidToSessionIdResp
import com.elralix.net.lift.ResultSubscriber

object AccIdTranslateUtil {
    /**
     * Plain HashMap keyed by uid. Entries are added by cacheAccIds and findAccId and are not
     * removed in this object.
     */
    private val uidToAccIdCache by lazy {
        hashMapOf<String, String>()
    }

    /**
     * Main-looper handler that UidToAccIdConsumer uses to post its callbacks.
     */
    val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * When every uid is found locally, the callback runs right away on the caller's thread, and
     * database reads happen on that thread too. Otherwise the callback fires once, after the
     * server request ends.
     */
    fun uidToAccIdAsy(uids: Array<String>, callback: (List<UidToSessionIdResp>) -> Unit) {
        val resultList = mutableListOf<UidToSessionIdResp>()
        val uidsToFetch = mutableListOf<String>()
        //先从缓存找一下
        uids.forEach {
            val accId = AccIdTranslateUtil.findAccId(it)
            if (!accId.isNullOrEmpty()) {
                val sessionIdResp = UidToSessionIdResp()
                sessionIdResp.uid = it
                sessionIdResp.sessionId = accId
                resultList.add(sessionIdResp)
            } else {
                uidsToFetch.add(it)
            }
        }
        //缓存找不到，从服务端获取accid
        if (uidsToFetch.isNotEmpty()) {
            // If the server returns null or an empty list, the callback still fires, but only with
            // the locally found entries.
            getAccIdByUid(uidsToFetch.toTypedArray()) {
                if (!it.isNullOrEmpty()) {
                    cacheAccIds(it)
                    resultList.addAll(it)
                }
                callback(resultList)
            }
        } else {
            callback(resultList)
        }
    }

    private fun getAccIdByUid(uids: Array<String>, callback: (List<UidToSessionIdResp>?) -> Unit) {
        val req = AccIdRequest()
        req.uidList = uids.toList()
        // retry(3L) resubscribes up to three times on error. After that, a failure or an error is
        // reported to the callback as null.
        MessageApi.parseSessionId(req).retry(3L).subscribeWith(object : ResultSubscriber<List<UidToSessionIdResp>>() {
            override fun onSuccesses(model: List<UidToSessionIdResp>) {
                super.onSuccesses(model)
                callback(model)
            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                callback(null)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                callback(null)
            }
        })
    }

    /**
     * Only entries that pass isAvailable() are kept. The !! assertions assume that isAvailable()
     * guarantees uid and sessionId are non-null.
     */
    fun cacheAccIds(accIdInfos: List<UidToSessionIdResp>) {
        val accIdInfoList = mutableListOf<UserInfoEntity>()
        accIdInfos.forEach {
            if (it.isAvailable()) {
                val uid = it.uid!!
                val accId = it.sessionId!!

                uidToAccIdCache[uid] = accId

                val tempUserInfo = UserInfoEntity(uid)
                tempUserInfo.accId = accId
                accIdInfoList.add(tempUserInfo)
            }
        }
        // If userInfoControl is null, only the memory cache gets the new entries.
        if (accIdInfoList.isNotEmpty()) {
            IMCommDBHelper.Companion
                    .getOrCreateInstance()
                    .userInfoControl
                    ?.insertItems(accIdInfoList)
        }
    }

    /**
     * 从内存缓存或数据库中找出accid
     */
    fun findAccId(uid: String): String? {
        // An empty cached value counts as a miss, so the database is checked next.
        var accId = uidToAccIdCache[uid]
        if (accId == null || accId.isEmpty()) {
            // Takes the accId from the first matching database row.
            val temp = IMCommDBHelper.Companion.getOrCreateInstance().userInfoControl?.getUserInfos(uid)?.firstOrNull()?.accId
            accId = temp
            // Only non-empty values are cached, so an empty database value is returned but not
            // remembered.
            if (!accId.isNullOrEmpty()) {
                uidToAccIdCache[uid] = accId
            }
        }
        return accId
    }
}
