package com.velvatra.hermes.db.update.tableInfo

import com.velvatra.hermes.db.update.ColumnInfo
import com.velvatra.hermes.db.update.CopyColumnInfo
import com.velvatra.hermes.db.update.TableInfo
import com.velvatra.hermes.db.update.getRenameTableSql

/**
 * The tables of the move from the legacy IM database (version 5) to hermes (version 1001): the
 * old `sessions` and `messages` tables are renamed out of the way, the new tables are created
 * under the old names, and the columns the two share are copied over. The legacy schema isn't
 * in the tree: the shared columns are the keys and those columns that migrations 1 to 5 added
 * which the new tables have too. teamAtMsg and lastMsgId come with 1003 and 1004.
 */
internal class TableInfo_imdb_to_hermes {

    fun getSessionsOldTableName() = "sessions_imdb"

    fun getMessagesOldTableName() = "messages_imdb"

    fun getSessionsPreSqls() = arrayOf(getRenameTableSql("sessions", getSessionsOldTableName()))

    fun getMessagesPreSqls() = arrayOf(getRenameTableSql("messages", getMessagesOldTableName()))

    fun getSessionsTableInfo() = TableInfo(
        "sessions",
        arrayOf(
            ColumnInfo(isPrimaryKey = true, columnName = "sessionId", columnType = String::class.java, canBeNull = false),
            int("sessionType"), int("setType"), int("parentSetType"), int("isTop"), int("noDisturb"),
            int("unreadCount"), int("lastMsgSyncFinish"), int("isDelete"), text("draft"),
            text("lastContent"), int("lastMsgType"), ColumnInfo(columnName = "lastMsgTime", defaultValue = 0L),
            int("lastMsgSendState"), int("dataSource")
        )
    )

    fun getMessagesTableInfo() = TableInfo(
        "messages",
        arrayOf(
            ColumnInfo(isPrimaryKey = true, columnName = "msgId", columnType = String::class.java, canBeNull = false),
            text("serverMsgId"), text("sessionId"), text("fromAccId"), int("msgType"), text("ext"),
            text("msgContent"), ColumnInfo(columnName = "msgSendTimestamp", defaultValue = 0L),
            int("attachmentState"), int("msgReadState"), int("channelType"), text("hmSI"),
            int("msgSendState"), int("sessionParentSetType"), int("sessionType"), int("isDelete"),
            int("attachStatus"), int("isFirstMsg"), int("dataSource"),
            ColumnInfo(columnName = "syncEnabled", columnType = Int::class.java, canBeNull = true),
            ColumnInfo(columnName = "shouldBeCounted", columnType = Int::class.java, canBeNull = true),
            ColumnInfo(columnName = "persistEnable", columnType = Int::class.java, canBeNull = true)
        )
    )

    fun getCommInfoTableInfo() = TableInfo(
        "comm_info",
        arrayOf(
            ColumnInfo(isPrimaryKey = true, columnName = "id", columnType = String::class.java, canBeNull = false),
            ColumnInfo(columnName = "sessionLastSyncTime", defaultValue = 0L),
            ColumnInfo(columnName = "sessionLastLoaMoreTime", defaultValue = 0L),
            text("sessionConfigInfo")
        )
    )

    fun getExtraTableInfo() = TableInfo(
        "extra",
        arrayOf(
            ColumnInfo(isPrimaryKey = true, columnName = "id", columnType = String::class.java, canBeNull = false),
            text("data")
        )
    )

    fun getSessionsCopyColumns() = arrayOf(CopyColumnInfo("sessionId", "sessionId"))

    fun getMessagesCopyColumns() = arrayOf(
        CopyColumnInfo("msgId", "msgId"),
        CopyColumnInfo("sessionId", "sessionId"),
        CopyColumnInfo("attachStatus", "attachStatus")
    )

    private fun int(name: String) = ColumnInfo(columnName = name, defaultValue = 0)

    private fun text(name: String) = ColumnInfo(columnName = name, columnType = String::class.java)
}
