package com.velvatra.hermes.db.control

import com.velvatra.hermes.db.dao.HBookmarkDao
import com.velvatra.hermes.db.entity.HBookmarkEntity
import com.velvatra.hermes.db.interfaces.HIBookmarkDaoControl

/**
 * Every query goes straight to bookmarkDao; base CRUD comes from HBaseControl.
 */
class HBookmarkControl(private val bookmarkDao: HBookmarkDao) : HBaseControl<HBookmarkEntity>(bookmarkDao), HIBookmarkDaoControl {

    override fun queryByType(type: Int): MutableList<HBookmarkEntity> {
        return bookmarkDao.queryByType(type)
    }

    override fun queryByConversation(
        sessionId: String,
        type: Int,
        time: Long,
        pageSize: Long
    ): MutableList<HBookmarkEntity> {
        // Paging arguments pass unchanged; the DAO query decides how time and pageSize bound the
        // page.
        return bookmarkDao.queryByConversation(sessionId, type, time, pageSize)
    }

    override fun deleteByTypeAndIds(type: Int, vararg bookmarkIds: Long): Int {
        return bookmarkDao.deleteByTypeAndIds(type, *bookmarkIds)
    }

    /**
     * 保存数据库書籤信息
     * @param bookmarks 要保存的书签。
     */
    override fun upsertBookmarks(vararg bookmarks: HBookmarkEntity): Int {
        // Returns the DAO's Int result unchanged.
        return bookmarkDao.upsertBookmarks(*bookmarks)
    }

}
