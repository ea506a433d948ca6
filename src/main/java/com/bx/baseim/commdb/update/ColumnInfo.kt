package com.bx.baseim.commdb.update

import androidx.annotation.Keep

/**
 * 数据库列信息
 */
@Keep
data class ColumnInfo(
    /**
     * 是否为主键，与 primaryKeyIsAuto 不能同时为 true
     */
    val isPrimaryKey: Boolean = false,

    /**
     * 是否为自增的主键，与 isPrimaryKey 不能同时为 true
     */
    val primaryKeyIsAuto: Boolean = false,

    val columnName: String,

    /**
     * 为 null 时，根据默认值自动推算类型，但必须设置默认值
     */
    val columnType: Class<*>? = null,

    /**
     * 默认值，必须能够解析为 SQL 的默认值，字符串格式必须带有 ''，如 'hello'
     */
    val defaultValue: Any? = null,

    /**
     * 非 null 时（true 或 false），该列均为 NOT NULL
     * null 时，只有没有默认值的列可以为 NULL
     * false 时 canBeNull = false 但没默认值，则插入此列时必须赋值
     * ps: 有默认值的列，insert 时不传，即取默认值
     */
    val canBeNull: Boolean? = null
)
