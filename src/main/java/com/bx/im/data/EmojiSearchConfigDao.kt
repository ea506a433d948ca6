/*
 * Room access for emoji search setups, which reads the newest one and upserts by version.
 */
package com.bx.im.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface EmojiSearchConfigDao {
    /**
     * Only the row with the highest version is returned, or null when the table is empty.
     */
    @Query("SELECT * FROM im_emoji_search_config  ORDER BY version DESC LIMIT 1")
    fun getLatest(): EmojiSearchConfig?

    /**
     * 插入的模型数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(config: EmojiSearchConfig): Long
}
