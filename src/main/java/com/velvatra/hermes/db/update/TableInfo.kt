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
)
