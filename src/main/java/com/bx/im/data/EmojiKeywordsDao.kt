/*
 * Reads, clears and bulk-replaces the keyword-to-emoji search rows.
 */
package com.bx.im.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 关键词-表情搜索结果的映射
 */
@Dao
interface EmojiKeywordsDao {

    @Query("SELECT * FROM im_emoji_keywords_map WHERE `key` = :key LIMIT 1")
    fun getByKey(key: String): EmojiKeywordsMap?

    @Query("DELETE FROM im_emoji_keywords_map")
    fun deleteAll(): Int

    /**
     * REPLACE combined with the unique key index swaps out an existing keyword's row for the new
     * one; the call returns the new row ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<EmojiKeywordsMap>): List<Long>

}
