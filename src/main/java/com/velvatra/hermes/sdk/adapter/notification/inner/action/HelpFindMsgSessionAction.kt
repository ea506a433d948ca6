/*
 * Turns a custom notification that lists sessions with time ranges into bookmark rows for the
 * logged-in user. onAction hands the payload to handleFindMsgSession. That method checks that the
 * payload's account matches the current login. It then posts a HermesThread task that builds the
 * bookmark list and writes it in one insertAllReplace batch.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import android.text.TextUtils
import com.velvatra.hermes.common.thread.HermesThread
import com.velvatra.hermes.db.entity.HBookmarkEntity
import com.velvatra.hermes.sdk.adapter.db.DBManager
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.adapter.notification.custom.BaseCustomNotificationAction

/**
 * 收到协助找回消息的自定义通知，为当前登录用户的会话写入同步书签
 */
class HelpFindMsgSessionAction(type: String) : BaseCustomNotificationAction<HelpFindMsgSession>(type, HelpFindMsgSession::class.java) {
    override fun onAction(type: String?, data: HelpFindMsgSession) {
        handleFindMsgSession(type, data)
    }

    fun handleFindMsgSession(type: String?, data: HelpFindMsgSession) {
        // Both the account id and the entry list must be non-empty, otherwise the notification is
        // dropped.
        if (!data.accId.isNullOrEmpty() && !data.ext.isNullOrEmpty()) {
            // With no logged-in user or a null accId, nothing happens. Inside apply, this is the
            // current user's accId.
            LoginManager.getInstance().loginUser?.accId?.apply {
                if (TextUtils.equals(data.accId, this)) {
                    HermesThread.post {
                        val bookmarkList = ArrayList<HBookmarkEntity>()
                        data.ext?.forEach {
                            // Null items and entries with any empty field are skipped. Start and
                            // end are parsed with toLong, so "120" and "300" give beginSyncTime
                            // 120 and endSyncTime 300.
                            if (it != null &&
                                    !it.sessionId.isNullOrEmpty() &&
                                    !it.start.isNullOrEmpty() &&
                                    !it.end.isNullOrEmpty()) {
                                val bookmarkEntity = HBookmarkEntity()
                                bookmarkEntity.type = 4
                                bookmarkEntity.beginSyncTime = it.start?.toLong() ?: 0L
                                bookmarkEntity.endSyncTime = it.end?.toLong() ?: 0L
                                bookmarkEntity.sessionId = it.sessionId
                                bookmarkList.add(bookmarkEntity)
                            }
                        }
                        // When every entry was filtered out, the database is not touched. A null
                        // bookmark control also skips the insert.
                        if (!bookmarkList.isEmpty()) {
                            DBManager.getInstance().getBookMarkControl()?.insertAllReplace(bookmarkList)
                        }
                    }
                }
            }
        }

    }
}
