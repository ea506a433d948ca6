/*
 * Room access to the im_emoji_search table: lookup by a list of appKitId values, bulk upsert
 * returning one row id per item, and a full wipe returning how many rows it deleted.
 */
package com.bx.im.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface EmojiSearchDao {
    /**
     * 获取表情搜索数据
     */
    @Query("SELECT * FROM im_emoji_search WHERE `appKitId` IN (:ids)")
    fun getByAppKitIds(ids: List<String>): List<EmojiSearch>?

    /**
     * 插入的所有数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<EmojiSearch>): List<Long>

    /**
     * 删除所有数据
     */
    @Query("DELETE FROM im_emoji_search")
    fun deleteAll(): Int
}
