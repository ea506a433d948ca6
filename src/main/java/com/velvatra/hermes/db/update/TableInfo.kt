/*
 * Describes one table by name, its columns and optional indexes for getCreateTableSqls, with
 * equality comparing arrays by content.
 */
package com.velvatra.hermes.db.update

/**
 * desc   :表信息
 */

internal data class TableInfo(
    /** 表名 */
    val tableName: String,
    /** 表字段 */
    val columnInfoLis: Array<ColumnInfo>,
    /** 索引信息 */
    val indexInfoList: Array<TableIndexInfo>? = null
) {
    /** 数组按内容比较，与生成的 hashCode 一致 */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Two null index lists count as equal; null and empty do not.
        return (other is TableInfo
                && tableName == other.tableName
                && columnInfoLis contentEquals other.columnInfoLis
                && indexInfoList contentEquals other.indexInfoList)
    }
}
