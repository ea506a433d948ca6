/*
 * Room entity that ties a file URL to a local file path, with an update time and a survival time;
 * url is both the primary key and a unique index, so IMFileDao's REPLACE insert of a known URL
 * overwrites its row.
 */
package com.bx.im.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * im 内文件
 */
@Entity(tableName = "im_files_life", indices = [Index(value = ["url"], unique = true)])
class FileEntity(fileUrl: String = "", fullFilePath: String = "", updateTime: Long = 0, survivalTime: Int = 0) : Serializable {
    /**
     * 　文件url
     */
    @PrimaryKey
    @ColumnInfo(name = "url")
    var fileUrl: String = ""
        set(value) {
            AppMethodBeat.i(45750)
            field = value
            AppMethodBeat.o(45750)
        }

    @ColumnInfo(name = "file_path")
    var fullFilePath: String = ""
        set(value) {
            AppMethodBeat.i(45751)
            field = value
            AppMethodBeat.o(45751)
        }

    /**
     * 　更新的时间
     */
    @ColumnInfo(name = "update_time")
    var updateTime: Long = 0

    /**
     * 　生存时间
     */
    @ColumnInfo(name = "survival_time")
    var survivalTime: Int = 0

    /**
     * The constructor parameters are not properties, so this block moves them into the columns,
     * and the two strings pass through their setters; the defaults give empty strings and zeros.
     */
    init {
        AppMethodBeat.i(45752)
        this.fileUrl = fileUrl
        this.fullFilePath = fullFilePath
        this.updateTime = updateTime
        this.survivalTime = survivalTime
        AppMethodBeat.o(45752)
    }
}
