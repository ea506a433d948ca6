/*
 * Keeps local bookmarks, which are stored time ranges still to be synced from the server: type 2
 * for sessions and type 4 for messages. syncSessionByBookMarks posts fetchHistorySession to
 * SingleThread. That call sends up to 50 session bookmark ranges over HTTP, handles the page on
 * SingleThread, and then calls itself again. It stops when no bookmarks remain, no user is logged
 * in, or the request fails. syncSessionByMessages fetches messages inside the stored message
 * bookmarks and trims them. The save methods write new bookmarks.
 */
package com.velvatra.hermes.sdk.adapter.bookmark

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.common.thread.SingleThread
import com.velvatra.hermes.db.entity.HBookmarkEntity
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.sdk.adapter.db.DBManager
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.adapter.message.MessageManager
import com.velvatra.hermes.sdk.adapter.session.offline.OfflineHandler
import com.velvatra.hermes.sdk.net.HttpManager
import com.velvatra.hermes.sdk.net.entity.PageResult
import com.velvatra.hermes.sdk.net.entity.SessionIncr
import com.velvatra.hermes.sdk.net.entity.SyncBatchSessionRequest
import com.velvatra.hermes.channel.repository.model.TimeRange

object BookMarkManager {

  private var TAG = "BookMarkManager"

    /**
     * 从服务端同步消息(会话)
     */
    private fun fetchHistorySession() {

        AppMethodBeat.i(23407);
        // The elvis let returns from fetchHistorySession itself, so a logged-out state ends the
        // whole sync chain.
        LoginManager.getInstance().loginUser ?: let {
            AppMethodBeat.o(23407);
            return
        }
        // 书签类型2：会话书签，每批最多取50个
        val bookMarks = DBManager.getInstance().getBookMarkControl()?.getBookmarks(2)?.take(50)
        if (bookMarks.isNullOrEmpty()) {
            HLogUtil.logDebug(TAG, "fetchHistorySession over")
            AppMethodBeat.o(23407);
            return
        }
        HLogUtil.logDebug(TAG, "fetchHistorySession start")
        // Each bookmark becomes one range from its beginSyncTime to its endSyncTime, kept in the
        // order getBookmarks returned.
        val timeRanges = bookMarks.mapTo(mutableListOf()) { TimeRange(it.beginSyncTime, it.endSyncTime) }

        val request = SyncBatchSessionRequest(timeRanges, 50)

        HttpManager.batchImRecordSessionList(request, object : ICallback<PageResult<SessionIncr>?> {
          override fun onSuccess(obj: PageResult<SessionIncr>?) {
            AppMethodBeat.i(23392);
                handlePageResult(obj as PageResult<SessionIncr>?)
            AppMethodBeat.o(23392);
          }

          // Only logs the error, so the chain stops and the remaining bookmarks wait for the next
          // syncSessionByBookMarks call.
          override fun onError(e: HermesException) {
            AppMethodBeat.i(23394);
                HLogUtil.logDebug(TAG, e.toString())
            AppMethodBeat.o(23394);
          }

          fun handlePageResult(c: PageResult<SessionIncr>?) {
            AppMethodBeat.i(23391);
                // Runs on the same SingleThread as syncSessionByBookMarks, so the bookmark writes
                // and the next fetch are serialized with other posted tasks.
                SingleThread.post {
                  AppMethodBeat.i(23388);
                    if (!bookMarks.isNullOrEmpty()) {
                        if (c?.end == true) {
                            HLogUtil.logDebug(TAG, "-------书签同步完成-------")
                            DBManager.getInstance().getBookMarkControl()?.addBookmarks(*(bookMarks.toTypedArray()))
                        } else {
                            // Uses the sendTime of the last message in the last session of the
                            // page. An empty page gives 0, which makes trimBookmarks do nothing.
                            val newBookMarkTime = c?.list?.lastOrNull()?.msgList?.lastOrNull()?.sendTime ?: 0
                            trimBookmarks(bookMarks, 2, newBookMarkTime)
                        }
                    }
                    c?.list?.let {
                        OfflineHandler.handleSessionIncrList(it)
                    }
                    // The next batch is read from the database again, so it reflects the trimming
                    // done above.
                    fetchHistorySession()
                  AppMethodBeat.o(23388);
                }
            AppMethodBeat.o(23391);
          }
        })
      AppMethodBeat.o(23407);
    }

    /**
     * 从服务端同步消息
     */
    fun syncSessionByMessages(sessionType: Int, messageList: List<HMessageEntity>?): Boolean {
      AppMethodBeat.i(23409);
        // The list is expected in send order, so the first message marks the start and the last
        // marks the end. A null or empty list gives 0 for both.
        val firstMessage = messageList?.firstOrNull()
        val lastMessage = messageList?.lastOrNull()
        val toSessionId = firstMessage?.sessionId ?: ""
        val endTime = lastMessage?.sendTime ?: 0
        val startTime = firstMessage?.sendTime ?: 0
        // Equal times, for example a single message or an empty list, leave no span to sync.
        if (endTime == startTime) {
          AppMethodBeat.o(23409);
            return false
        }
        // 书签类型4：消息书签
        val messageBookMarks = DBManager.getInstance().getBookMarkControl()?.getBookmarksBySyncTime(toSessionId, 4, endTime, startTime)

        if (messageBookMarks.isNullOrEmpty()) {
            HLogUtil.logDebug(TAG, "message bookmark is null or empty")
          AppMethodBeat.o(23409);
            return false
        }
        val ids = mutableListOf<Long>()
        val timeRanges = mutableListOf<TimeRange>()
        messageBookMarks.forEach {
            ids.add(it.bookmarkId)
            timeRanges.add(TimeRange(it.beginSyncTime, it.endSyncTime))
        }

        // The fetched messages decide the result: a non-empty list trims the bookmarks and returns
        // true.
        val syncMessageList = MessageManager.getInstance().fetchMessageEntities(toSessionId, timeRanges, 50, sessionType)
        if (!syncMessageList.isNullOrEmpty()) {
            val lastMessage = syncMessageList.lastOrNull()
            val newBookMarkTime = lastMessage?.sendTime ?: 0
            // Moves the bookmarks forward to the last fetched sendTime, so a later call covers
            // only the rest.
            trimBookmarks(messageBookMarks, 4, newBookMarkTime)
          AppMethodBeat.o(23409);
            return true
        }
      AppMethodBeat.o(23409);
        return false
    }

    /**
     * 从服务端同步会话(消息)
     */
    fun syncSessionByBookMarks() {
      AppMethodBeat.i(23404);
        SingleThread.post {
          AppMethodBeat.i(23397);
            fetchHistorySession()

          AppMethodBeat.o(23397);
        }
      AppMethodBeat.o(23404);
    }

    /**
     * 按lastTime裁剪书签：删除开始时间不早于lastTime的书签，结束时间晚于lastTime的截断到lastTime
     */
    private fun trimBookmarks(bookmarks: List<HBookmarkEntity>, bookMarkType: Int, lastTime: Long) {
      AppMethodBeat.i(23411);
        // A time of 0 or less, such as an empty page, leaves every bookmark unchanged.
        if (lastTime <= 0) {
          AppMethodBeat.o(23411);
            return
        }
        val newBookmarks = mutableListOf<HBookmarkEntity>()
        bookmarks.forEach {
            // Example with lastTime 1700: a bookmark covering 1800 to 2500 is deleted, one
            // covering 1000 to 2000 becomes 1000 to 1700, and one covering 500 to 900 is left as
            // it is.
            if (it.beginSyncTime >= lastTime) {
                DBManager.getInstance().getBookMarkControl()?.deleteBookmarks(bookMarkType, it.bookmarkId)
            } else if (it.endSyncTime > lastTime) {
                // The entity is changed in place, and updateAll then persists all the truncated
                // bookmarks in one call.
                it.endSyncTime = lastTime
                newBookmarks.add(it)
            }
        }
        if (newBookmarks.isNotEmpty()) {
            DBManager.getInstance().getBookMarkControl()?.updateAll(newBookmarks)
        }
      AppMethodBeat.o(23411);
    }

    /**
     * 以会话本地最新消息的发送时间为起点，保存到newTime的消息书签
     */
    fun trimSessionBookmarks(sessionId: String, newTime: Long) {
      AppMethodBeat.i(23415);
        val lastMessage = DBManager.getInstance().getMessageControl()?.getLatestMessage(sessionId)
        // A session with no local messages gets a start time of 0.
        val startTime = lastMessage?.sendTime ?: 0
        // Despite the callee's name, this saves a message bookmark spanning startTime to newTime.
        deleteSessionBookmarks(sessionId, startTime, newTime)
      AppMethodBeat.o(23415);
    }

    /**
     * 保存指定会话在时间范围内的消息书签
     */
    fun deleteSessionBookmarks(sessionId: String, startTime: Long, endTime: Long) {
      AppMethodBeat.i(23417);
        // Type 4 is a message bookmark scoped to sessionId, which syncSessionByMessages later
        // looks up by time.
        DBManager.getInstance().getBookMarkControl()?.saveBookmark(4, startTime, endTime, sessionId)
      AppMethodBeat.o(23417);
    }

    /**
     * 保存时间范围内的会话书签
     */
    fun deleteBookmarksInRange(startTime:Long,endTime: Long){
      AppMethodBeat.i(23413);
      // Type 2 has no session id. fetchHistorySession consumes these ranges in batches of 50.
      DBManager.getInstance().getBookMarkControl()?.saveBookmark(2, startTime, endTime)
      AppMethodBeat.o(23413);
    }
}
