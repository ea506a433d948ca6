/*
 * Builds SQLite statement strings for adding columns, creating, dropping, renaming and copying
 * tables, and creating indexes, from ColumnInfo, TableInfo, TableIndexInfo and CopyColumnInfo
 * descriptions, and runs them through execSqls on a SupportSQLiteDatabase. getSqlType maps a
 * column's class, or its default value's type, to INTEGER, TEXT or DOUBLE, and isNullable decides
 * NOT NULL; both feed the add-column and create-table builders. Each function opens with
 * AppMethodBeat.i and calls AppMethodBeat.o with the same number before every return.
 */
package com.velvatra.hermes.db.update

import androidx.sqlite.db.SupportSQLiteDatabase

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.logger.HLogUtil

/**
 * desc   : SQLite工厂类
 */

internal fun getAddColumnSql(tableName: String, columnInfo: ColumnInfo): String? {
    AppMethodBeat.i(23234)
    var sql: String? = "ALTER TABLE $tableName ADD COLUMN"
    val sqlType: String? = getSqlType(
        columnInfo.columnType,
        columnInfo.defaultValue
    )
    // Without a resolvable type no statement can be built, so the caller gets null after the error
    // is logged.
    if (sqlType == null || sqlType.isEmpty()) {
        HLogUtil.logError("DBConstant_DB",
            ("getAddColumnSql columnType can not be null，"
                    + "columnType:" + columnInfo.columnType.toString()
                    ) +  "， defaultValue:" + columnInfo.defaultValue?.javaClass
        )
        AppMethodBeat.o(23234)
        return null
    }
    sql = "$sql " + columnInfo.columnName + " " + sqlType
    //非空约束
    if (!isNullable(columnInfo)) {
        sql = "$sql NOT NULL"
    }
    //是否有添加默认值
    val defaultValue = columnInfo.defaultValue
    if (defaultValue != null) {
        //boolean值用1或0代替
        val def =
            if (defaultValue is Boolean) if (defaultValue as Boolean) 1 else 0 else defaultValue
        sql = "$sql DEFAULT $def" //添加默认值
    }
    AppMethodBeat.o(23234)
    return sql
}

/**
 * 建表sql
 */
internal fun getCreateTableSqls(tableInfo: TableInfo): Array<String> {
    AppMethodBeat.i(23227)
    //表名
    val tableName = tableInfo.tableName

    //字段
    val columns: Array<ColumnInfo> = tableInfo.columnInfoLis
    //索引信息
    var indexs: Array<TableIndexInfo>? = tableInfo.indexInfoList
    //表字段拼接
    var sql = "CREATE TABLE IF NOT EXISTS $tableName ("

    //拼接各字段
    columns.forEachIndexed { index, column ->
        val sqlTemp = getSqlType(column.columnType, column.defaultValue)
        // Columns whose type cannot be resolved are left out of the table, unless they are
        // auto-increment keys, which fall back to INTEGER.
        if (sqlTemp != null && sqlTemp.isNotEmpty() || column.primaryKeyIsAuto) {
            // The separator is written before every column except the first one kept, so skipped
            // columns leave no stray commas.
            if (!sql.endsWith("(")) {
                sql = "$sql, "
            }
            sql += column.columnName + " " + (sqlTemp ?: "INTEGER")
            //设置为主键，自增
            if (column.primaryKeyIsAuto) {
                sql = "$sql PRIMARY KEY AUTOINCREMENT NOT NULL" //必须为主键，根据api，自增必定为主键
            } else {
                if (!isNullable(column)) {
                    //非空约束
                    sql = "$sql NOT NULL"
                }
                if (column.isPrimaryKey) {
                    //是否主键
                    sql = "$sql PRIMARY KEY"
                }
            }
            //是否有添加默认值
            val defaultValue = column.defaultValue
            if (defaultValue != null) {
                //boolean值用1或0代替
                val def = if (defaultValue is Boolean) if (defaultValue) 1 else 0 else defaultValue
                sql = "$sql DEFAULT $def" //添加默认值
            }
        }
    }
    // E.g. an auto key id plus a String column name with no default and canBeNull unset yields
    // CREATE TABLE IF NOT EXISTS t (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT).
    sql += ")"
    //索引sql
    val indexSql = indexs?.let { indexs ->  indexs.map { index-> getCreateIndexSql(tableName, index) }
    }?.run {
        toTypedArray()
    }
    val sqls: Array<String>
    // The table statement comes first and index statements follow in list order, because execSqls
    // runs them in sequence and each index needs the table to exist.
    if (indexSql == null || indexSql.isEmpty()) {
        sqls = arrayOf(sql)
    } else {
        sqls = arrayOf(sql, *indexSql)
    }

    AppMethodBeat.o(23227)
    return sqls
}

internal fun getDropTableSql(stableName: String): String {
    AppMethodBeat.i(23237)
    val sql = "DROP TABLE IF EXISTS $stableName"
    AppMethodBeat.o(23237)
    return sql
}

internal fun getRenameTableSql(oldName: String, newName: String): String {
    AppMethodBeat.i(23235)
    //表名修改语句
    val sql = "ALTER TABLE $oldName RENAME TO $newName"
    AppMethodBeat.o(23235)
    return sql
}

internal fun getCopyDataSql(tableName: String, sourceTabName: String, vararg copyColumnInfos: CopyColumnInfo): String {
    AppMethodBeat.i(23231)
    val columns = StringBuilder()
    val value = StringBuilder()
    // Target and source names are appended in the same order, so the nth inserted column takes the
    // nth selected one; e.g. (a from x), (b from y) gives INSERT INTO t (a,b) SELECT x,y FROM s.
    for (info in copyColumnInfos) {
        if (columns.length > 0) {
            columns.append(",")
        }
        columns.append(info.columnName)
        if (value.length > 0) {
            value.append(",")
        }
        value.append(info.sourceColumnName)
    }
    AppMethodBeat.o(23231)
    return "INSERT INTO $tableName ($columns) SELECT $value FROM $sourceTabName"
}

/**
 * 构造索引SQL
 *
 * @param tableName 表名
 * @param indexInfo 索引信息
 * @return 索引sql
 */
internal fun getCreateIndexSql(tableName: String, indexInfo: TableIndexInfo): String {
    AppMethodBeat.i(23229)
    val sb = StringBuilder()
    // The index name is derived from table and column, e.g. table user, column uid gives CREATE
    // INDEX IF NOT EXISTS index_user_uid ON user (uid), so rerunning it is skipped by SQLite.
    sb.append("CREATE INDEX IF NOT EXISTS")
        .append(" ")
        .append("index_").append(tableName).append("_").append(indexInfo.columnName)
        .append(" ")
        .append("ON")
        .append(" ")
        .append(tableName).append(" ")
        .append("(").append(indexInfo.columnName).append(")")
    AppMethodBeat.o(23229)
    return sb.toString()
}

/**
 * 是否为空，（非空约束）
 *
 * @param column 字段信息
 * @return 是否为空
 */
internal fun isNullable(column: ColumnInfo): Boolean {
    AppMethodBeat.i(23239)
    // 未指定canBeNull时，无默认值才可为空
    val nullabled = column.canBeNull ?: (column.defaultValue == null)
    AppMethodBeat.o(23239)
    return nullabled
}

/**
 * 执行SQL
 */
internal fun execSqls(database: SupportSQLiteDatabase, vararg sqls: String) {
    AppMethodBeat.i(23223)
    // Statements run in the given order with a debug log before each; if execSQL throws, the
    // remaining ones are not run.
    for (sql in sqls) {
        if (sqls.isNotEmpty()) {
            HLogUtil.logDebug("DBConstant_DB", "execSQL sql:$sql")
            database.execSQL(sql)
        }
    }
    AppMethodBeat.o(23223)
}

/**
 * sql类型
 */
internal fun getSqlType(type: Class<*>?, defaultValue: Any?): String? {
    AppMethodBeat.i(23240)
    var sqlType: String? = null

    // The declared type takes precedence; only when it is null does the default value's runtime
    // type decide, e.g. type null with default "x" gives TEXT, and unmatched types give null.
    val typeValue = type ?: defaultValue

    if (typeValue == Boolean::class.java || typeValue is Boolean
        || typeValue == Long::class.java || typeValue is Long
        || typeValue == Int::class.java || typeValue is Int
    ) {
        sqlType = "INTEGER"
    } else if (typeValue == String::class.java || typeValue is String) {
        sqlType = "TEXT"
    } else if (typeValue == Double::class.java || typeValue is Double) {
        sqlType = "DOUBLE"
    }
    AppMethodBeat.o(23240)
    return sqlType
}
