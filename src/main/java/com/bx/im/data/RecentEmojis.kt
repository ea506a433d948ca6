/*
 * Room entity for one recently used emoji, keyed by entryId, with a name, an asset path, an owner
 * uid and an update time.
 */
package com.bx.im.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * 表情icon

 */
@Entity(tableName = "im_recent_emojis", indices = [Index(value = ["entryId", "updateTime"])])
class RecentEmojis(
    /**
     * uniq id  eg:url把素就unicode
     */
    @PrimaryKey
    @ColumnInfo(name = "entryId")
    val entryId: String,

    /**
     * 名称
     */
    val text: String?,

    /**
     * 本地绝对路径 : assets://xxx.png
     */
    val assetPath: String?
) : Serializable {


    /**
     * getByUid filters on this field, so a row whose uid stays null is never returned.
     */
    var uid: String? = null

    /**
     * 更新时间
     */
    var updateTime: Long = 0

    /**
     * Each new instance is stamped with the current time, so re-inserting an entry moves it to the
     * front of getByUid's list.
     */
    init {
        AppMethodBeat.i(45765)
        updateTime = System.currentTimeMillis()
        AppMethodBeat.o(45765)
    }
}
