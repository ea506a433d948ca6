/*
 * Describes `report_info` for the migration to 1007. It has an auto-increment Long id and three
 * nullable text columns, reportKey, reportType and reportData, matching HReportInfoEntity, whose
 * id is also autoGenerate.
 */
package com.velvatra.hermes.db.update.tableInfo

import com.velvatra.hermes.db.update.ColumnInfo
import com.velvatra.hermes.db.update.TableInfo

/**
 * Version 1007 adds the reports kept until they are uploaded.
 */
internal class TableInfo_1006_to_1007 {

    fun getTableInfo() = TableInfo(
        "report_info",
        arrayOf(
            ColumnInfo(primaryKeyIsAuto = true, columnName = "id", columnType = Long::class.java),
            ColumnInfo(columnName = "reportKey", columnType = String::class.java),
            ColumnInfo(columnName = "reportType", columnType = String::class.java),
            ColumnInfo(columnName = "reportData", columnType = String::class.java)
        )
    )
}
