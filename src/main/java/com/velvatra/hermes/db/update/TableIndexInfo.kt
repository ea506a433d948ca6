package com.velvatra.hermes.db.update

import androidx.annotation.Keep

/**
 * desc   : 表索引字段信息
 */
@Keep
internal data class TableIndexInfo(
    /** 表字段 */
    val columnName: String
)
