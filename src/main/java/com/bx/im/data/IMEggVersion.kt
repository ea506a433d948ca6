/*
 * Room entity holding a version number and a maximum length.
 */
package com.bx.im.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "im_egg_version", indices = [Index(value = ["_id"], unique = true)])
data class IMEggVersion(
    @PrimaryKey
    val version: Int,
    var maxLength: Int
) : Serializable {
    /**
     * Defaults to 0, the value getVersion filters on; the unique _id index means inserting another
     * version replaces the old row.
     */
    var _id: Int = 0
}
