package com.velvatra.hermes.db.control

import com.velvatra.hermes.db.dao.HBookmarkDao
import com.velvatra.hermes.db.entity.HBookmarkEntity
import com.velvatra.hermes.db.interfaces.HIBookmarkDaoControl

/**
 * Every query goes straight to bookmarkDao; base CRUD comes from HBaseControl.
 */
class HBookmarkControl(private val bookmarkDao: HBookmarkDao) : HBaseControl<HBookmarkEntity>(bookmarkDao), HIBookmarkDaoControl {

    override fun queryByType(type: Int): List<HBookmarkEntity> {
        return bookmarkDao.getBookmarksByType(type).orEmpty()
    }

    override fun queryByConversation(
        sessionId: String,
        type: Int,
        time: Long,
        pageSize: Long
    ): List<HBookmarkEntity> {
        // time and pageSize pass unchanged as the begin and end of the sync range.
        return bookmarkDao.getBookmarksInSyncRange(sessionId, type, time, pageSize).orEmpty()
    }

    override fun deleteByTypeAndIds(type: Int, vararg bookmarkIds: Long): Int {
        return bookmarkDao.deleteBookmarksByIds(type, *bookmarkIds)
    }

    /**
     * 保存数据库書籤信息
     * @param bookmarks 要保存的书签。
     */
    override fun upsertBookmarks(vararg bookmarks: HBookmarkEntity): Int {
        // Returns the number of rows written.
        return bookmarkDao.insertReplace(*bookmarks).size
    }

}
