package com.bx.im.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(
    tableName = "im_emoji_search",
    indices = [Index("appKitId", unique = true)]
)
data class EmojiSearch(val appKitId: String?) : Serializable {
    @PrimaryKey(autoGenerate = true)
    var uid: Int = 0

    /**
     * -1 is the value held until a type is set; the column itself is NOT NULL.
     */
    var type: Int = -1

    var catalog: String? = null

    var chartlet: String? = null

    var chartletExt: String? = null

    var emojiId: String? = null

    var tag: String? = null

    var stickerUrl: String? = null

    var id: String? = null
}
