/*
 * Fetches a session's messages from the session message center and hands them to a
 * MsgSyncListener, either for a plain time range with a page flag or for the gaps recorded as
 * bookmarks. The bookmark path looks up the bookmarks bounded by the send times of the given
 * messages and syncs all of their time ranges in one request. It then removes or shortens those
 * bookmarks according to how far the returned messages reach. The bookmark manager and session
 * center are taken from the connection adapter on first use.
 */
package com.velvatra.hermes.adapter.manager

import com.velvatra.hermes.adapter.ConnectionAdapter
import com.velvatra.hermes.adapter.convertHMessageEntity
import com.velvatra.hermes.adapter.convertTimeRange
import com.velvatra.hermes.adapter.session.BookMarkManager
import com.velvatra.hermes.adapter.session.SessionCenter
import com.velvatra.hermes.channel.repository.model.MessageInstant
import com.velvatra.hermes.sdk.net.entity.PageResult
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.channel.repository.model.TimeRange
import com.velvatra.hermes.channel.safeLast
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.entity.HBookmarkEntity
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.logger.HLogUtil
import kotlinx.coroutines.launch

internal class MessageManagerHelper(connectionAdapter:ConnectionAdapter) {

    private val logTag = "HERMES_sdk_MessageManagerHelper"

    /**
     * Page size sent with every bookmark range request; the plain range sync takes its page from
     * the caller instead.
     */
    private val pageSize = 20

    private val bookMarkManagerLazy: Lazy<BookMarkManager> =
            lazy { connectionAdapter.sessionCenter.bookMarkManager }
    private val bookMarkManager: BookMarkManager
        get() = bookMarkManagerLazy.value

    private val sessionCenterLazy: Lazy<SessionCenter> =
            lazy { connectionAdapter.sessionCenter }
    private val sessionCenter: SessionCenter
        get() = sessionCenterLazy.value

    fun syncMsgWithBookmark(sessionId: String, type: Int, msgList: List<HMessageEntity>, syncMsgWithBookmarkListener: MsgSyncListener) {
        val startTime = msgList.first().sendTime
        // With a single message the second bound falls back to 0L; the two bounds are passed to
        // queryBookmarks in reverse order.
        val endTime = if (msgList.size >= 2) msgList.last().sendTime else 0L
        val bookmarks = bookMarkManager.queryBookmarks(sessionId, endTime, startTime)
        // No bookmarks means there is no gap to fill, so success is reported with no messages and
        // no request is sent.
        if (bookmarks.isEmpty()) {
            syncMsgWithBookmarkListener.onSyncResult(true, null)
            return
        }
        // Ids and ranges are collected from the same bookmarks, so the later delete hits exactly
        // the bookmarks that were synced.
        val bookmarkIds = ArrayList<Long>()
        val timeRangeList = ArrayList<TimeRange>()
        for (bookmark in bookmarks) {
            bookmarkIds.add(bookmark.bookmarkId)
            timeRangeList.add(bookmark.convertTimeRange())
        }
        sessionCenter.sessionMsgCenter.syncMessagesByRanges(sessionId, type, timeRangeList, pageSize, bookmarkIds, object : ResultCallback<PageResult<MessageInstant>> {
            override fun onSuccess(result: PageResult<MessageInstant>?) {
                // The result handling, including bookmark database writes and the listener call,
                // runs in a coroutine from CoroutinePool rather than inside the callback.
                CoroutinePool.createScope().launch {
                    var hasSynced = true
                    var messages: List<HMessageEntity>? = null
                    val resultTemp = result
                    if (resultTemp != null) {
                        // A missing end flag counts as fully synced, which makes updateBookmarks
                        // delete every queried bookmark.
                        hasSynced = resultTemp.end ?: true
                        messages = resultTemp.list?.map {
                            it.convertHMessageEntity(sessionId, type)
                        }
                        HLogUtil.logInfo(logTag, "syncMessage end:${resultTemp.end}, count:${resultTemp.count}")
                    }
                    // Bookmarks stay untouched when nothing came back, even if the result reported
                    // the end.
                    if (!messages.isNullOrEmpty()) {
                        updateBookmarks(hasSynced, messages, bookmarkIds, bookmarks)
                    }
                    // onSyncResult always reports end as false, whatever hasSynced is.
                    syncMsgWithBookmarkListener.onSyncResult(true, messages)
                }
            }

            override fun onError(e: Throwable?) {
                syncMsgWithBookmarkListener.onSyncResult(false, null)
            }

        })
    }

    /**
     * Unlike the bookmark path, this answers directly inside the callback and passes the result's
     * end flag, defaulting to true, on as onSyncPage's end.
     */
    fun syncMessage(sessionId: String, type: Int, beginTime: Long, endTime: Long, page: Int, listener: MsgSyncListener) {
        sessionCenter.sessionMsgCenter.syncMessagesInRange(sessionId, type, beginTime, endTime, page, object : ResultCallback<PageResult<MessageInstant>> {
            override fun onSuccess(result: PageResult<MessageInstant>?) {
                var hasSynced = true
                var messages: List<HMessageEntity>? = null
                val resultTemp = result
                if (resultTemp != null) {
                    hasSynced = resultTemp.end ?: true
                    messages = resultTemp.list?.map { it.convertHMessageEntity(sessionId, type) }
                    HLogUtil.logInfo(logTag, "syncMessage end:${resultTemp.end}, count:${resultTemp.count}")
                }
                listener.onSyncPage(true, messages, hasSynced)
            }

            override fun onError(e: Throwable?) {
                HLogUtil.logError(logTag, "syncMessage err:$e")
                // A failure here reports end as true, whereas a bookmark-sync failure reports
                // false through onSyncResult.
                listener.onSyncPage(false, null, true)
            }

        })
    }

    /**
     * Example with hasSynced false and a last message time of 500: a bookmark beginning at 600 is
     * deleted, one spanning 100 to 800 is trimmed to end at 500, and one ending at 400 is kept.
     */
    fun updateBookmarks(hasSynced: Boolean, messages: List<HMessageEntity>?, bookmarkIds: List<Long>, bookmarkList: List<HBookmarkEntity>) {
        if (hasSynced) {
            bookMarkManager.deleteBookmarks(*bookmarkIds.toLongArray())
        } else {
            val lastMessage = if (messages != null) messages.safeLast() else null
            val lastMessageTime = lastMessage?.sendTime ?: 0L
            // Without a positive send time on the last message there is no cut point, so no
            // bookmark changes.
            if (lastMessageTime <= 0) {
                return
            }
            val updatedBookmarks = ArrayList<HBookmarkEntity>()
            for (bookmark in bookmarkList) {
                // Deletions happen one bookmark at a time, while trimmed bookmarks are saved
                // together in one update after the loop.
                when {
                    bookmark.beginSyncTime >= lastMessageTime -> bookMarkManager.deleteBookmarks(bookmark.bookmarkId)
                    bookmark.endSyncTime > lastMessageTime -> {
                        bookmark.endSyncTime = lastMessageTime
                        updatedBookmarks.add(bookmark)
                    }
                    else -> {
                        //忽略早于lastMessageTime的书签数据
                    }
                }
            }
            if (updatedBookmarks.isNotEmpty()) {
                bookMarkManager.updateBookmarks(updatedBookmarks)
            }
        }
    }
}
