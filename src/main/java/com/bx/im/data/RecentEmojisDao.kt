/*
 * Room access for recent emojis: upsert by entryId, list one user's entries newest first, and
 * delete by text value.
 */
package com.bx.im.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * In deleteByTags, a null entry in tags matches no rows, because SQL IN never equals NULL.
 */
@Dao
interface RecentEmojisDao {
    /**
     * 插入当前表情
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(recentEmojis: RecentEmojis): Long

    /**
     * 获取指定用户的表情
     */
    @Query("SELECT * FROM im_recent_emojis WHERE uid = :uid ORDER BY updateTime DESC")
    fun getByUid(uid: String): List<RecentEmojis>?

    /**
     * 删除指定名称的表情
     */
    @Query("DELETE FROM im_recent_emojis WHERE `text` IN (:tags)")
    fun deleteByTags(tags: List<String?>)
}
