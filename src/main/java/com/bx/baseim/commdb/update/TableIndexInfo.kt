package com.bx.baseim.commdb.update

import androidx.annotation.Keep

/**
 * 数据库索引信息
 *
 * 如果未指定 indexInfo，则默认不建索引
 */
@Keep
data class TableIndexInfo(
    val columnName: String
)
