/*
 * Room entity that stores one emoji search setup per version, with two nullable file paths keyed
 * by that version.
 */
package com.bx.im.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "im_emoji_search_config", indices = [Index(value = ["version"])])
data class EmojiSearchConfig(
    @PrimaryKey
    val version: Int = 0,
    var allSearchModelPath: String?,
    var keyWordMappingPath: String?,
) : Serializable
