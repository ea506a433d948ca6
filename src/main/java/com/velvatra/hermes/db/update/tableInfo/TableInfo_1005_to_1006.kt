/*
 * Describes `session_info` for the migration to 1006. It has a non-null text primary key
 * sessionId, an Int sessionType and a Long version with 0 and 0L defaults, and nullable text name,
 * avatar and ext, the columns HSessionInfoEntity maps.
 */
package com.velvatra.hermes.db.update.tableInfo

import com.velvatra.hermes.db.update.ColumnInfo
import com.velvatra.hermes.db.update.TableInfo

/**
 * Version 1006 adds the sessions' own infos (name, avatar and their version).
 */
internal class TableInfo_1005_to_1006 {

    fun getTableInfo() = TableInfo(
        "session_info",
        arrayOf(
            ColumnInfo(isPrimaryKey = true, columnName = "sessionId", columnType = String::class.java, canBeNull = false),
            ColumnInfo(columnName = "sessionType", defaultValue = 0),
            ColumnInfo(columnName = "name", columnType = String::class.java),
            ColumnInfo(columnName = "avatar", columnType = String::class.java),
            ColumnInfo(columnName = "version", defaultValue = 0L),
            ColumnInfo(columnName = "ext", columnType = String::class.java)
        )
    )
}
