/*
 * Room entity for a keyword and image pair that is valid between a start time and an end time.
 */
package com.bx.im.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "im_egg", indices = [Index(value = ["_id", "keyword"])])
data class IMEgg(
    var keyword: String?,
    var image: String?,
    //开始时间
    var startTime: Long = 0,
    //活动结束时间
    var endTime: Long = 0
) : Serializable {
    /**
     * While it stays 0, Room assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var _id: Long = 0
}
