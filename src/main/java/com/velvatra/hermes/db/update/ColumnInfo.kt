package com.velvatra.hermes.db.update

/**
 * One column of a table as the migration SQL describes it.
 */
internal data class ColumnInfo(
    /** Whether the column is the primary key; not together with primaryKeyIsAuto. */
    val isPrimaryKey: Boolean = false,
    /** Whether the column is an auto-increment primary key; not together with isPrimaryKey. */
    val primaryKeyIsAuto: Boolean = false,
    val columnName: String,
    /** When null, the type is taken from defaultValue, which must then be set. */
    val columnType: Class<*>? = null,
    /** A value SQL can read as a default; text in quotes, as 'hello'. */
    val defaultValue: Any? = null,
    /** When set, the column is NOT NULL; when null, only a column without a default may be NULL. */
    val canBeNull: Boolean? = null
)

/**
 * A column copied from a source table into a target table by getCopyDataSql.
 */
internal data class CopyColumnInfo(val columnName: String, val sourceColumnName: String)
