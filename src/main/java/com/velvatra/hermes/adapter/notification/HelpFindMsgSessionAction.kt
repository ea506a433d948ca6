/*
 * Handles notifications of type "2020" by turning each valid entry of a HelpFindMsgSession into a
 * type-4 bookmark spanning its start and end times. It acts only when the notification's accId
 * matches the logged-in account. Building and saving run in a coroutine from CoroutinePool, so
 * onAction returns before the bookmarks are stored.
 */
package com.velvatra.hermes.adapter.notification

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.session.SessionCenter
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.entity.HBookmarkEntity
import kotlinx.coroutines.launch

class HelpFindMsgSessionAction : NotificationAction<HelpFindMsgSession>("2020") {
    override fun getDataClass(): Class<HelpFindMsgSession> {
        return HelpFindMsgSession::class.java
    }

    override fun onAction(data: HelpFindMsgSession) {
        AppMethodBeat.i(35065)
        // A null or empty accId or entry list ends the call before any work starts.
        if (data.accId.isNullOrEmpty() || data.ext.isNullOrEmpty()) {
            AppMethodBeat.o(35065)
            return
        }
        val accountId = UserManager.getAccountId()
        if (accountId != null && TextUtils.equals(data.accId, accountId)) {
            CoroutinePool.createScope().launch {
                val list = ArrayList<HBookmarkEntity>()
                for (session in data.ext) {
                    // Entries with any null or empty field are skipped. For example, with two
                    // entries where one lacks end, only one bookmark is built.
                    if (session?.sessionId.isNullOrEmpty() || session?.start.isNullOrEmpty() || session?.end.isNullOrEmpty()) {
                        continue
                    }
                    val entity = HBookmarkEntity()
                    entity.type = 4
                    // start and end must be decimal text that fits a Long; toLong throws
                    // otherwise.
                    entity.beginSyncTime = session?.start!!.toLong()
                    entity.endSyncTime = session.end!!.toLong()
                    entity.sessionId = session.sessionId
                    list.add(entity)
                }
                // saveBookmarks is called only when at least one entry survived the checks.
                if (list.isNotEmpty()) {
                    SessionCenter.getSessionCenter(accountId).bookMarkManager.saveBookmarks(list)
                }
            }
        }
        AppMethodBeat.o(35065)
    }
}
