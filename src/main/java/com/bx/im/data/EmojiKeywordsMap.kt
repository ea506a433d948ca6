/*
 * Room row that maps a search keyword, unique across the table, to its list of emoji ids.
 */
package com.bx.im.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.bx.repository.database.entity.StringCoverter
import java.io.Serializable

/**
 * 关键词-表情搜索结果的映射
 */
@Entity(
    tableName = "im_emoji_keywords_map",
    indices = [Index("key", unique = true)]
)
data class EmojiKeywordsMap(var key: String?) : Serializable {

    @PrimaryKey(autoGenerate = true)
    var uid: Int = 0

    /**
     * StringCoverter converts the list to and from the single emojiIds TEXT column.
     */
    @TypeConverters(StringCoverter::class)
    var emojiIds: MutableList<String>? = null
}
