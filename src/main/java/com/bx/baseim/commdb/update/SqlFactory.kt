package com.bx.baseim.commdb.update

import androidx.sqlite.db.SupportSQLiteDatabase

import com.velvatra.util.log.LogUtil

/**
 * 使用 tableInfo 构建 create table 语句和 create index 语句
 */
fun buildCreateSqls(tableInfo: TableInfo): Array<String> {
    val tableName = tableInfo.tableName
    val columnInfoList = tableInfo.columnInfoLis
    val indexInfoList = tableInfo.indexInfoList

    // 1、先 create table
    var createTableSQL = "CREATE TABLE IF NOT EXISTS $tableName ("
    // 拼接 column
    columnInfoList.forEachIndexed { index, columnInfo ->
        // 1、列名 + 列类型
        val sqlType = sqlTypeOf(columnInfo.columnType, columnInfo.defaultValue)
        // 如果自增 主键，则不用判断 sqlType
        if (sqlType.isNullOrEmpty() && !columnInfo.primaryKeyIsAuto) {
            // A column whose type cannot be resolved is left out of the statement, unless it is
            // the autoincrement key.
            return@forEachIndexed
        }
        if (!createTableSQL.endsWith("(")) {
            createTableSQL += ", "
        }
        createTableSQL += "${columnInfo.columnName} ${sqlType ?: "INTEGER"}"

        // 2、是否为主键
        if (columnInfo.primaryKeyIsAuto) {
            // An autoincrement key always gets NOT NULL, so canBeNull and isPrimaryKey are not
            // checked for it.
            createTableSQL += " PRIMARY KEY AUTOINCREMENT NOT NULL"
        } else {
            // 3、是否非 null，即非 NOT NULL
            if (!isNullable(columnInfo)) {
                createTableSQL += " NOT NULL"
            }

            // 4、是否为主键
            if (columnInfo.isPrimaryKey) {
                createTableSQL += " PRIMARY KEY"
            }
        }

        // 5、默认值
        if (columnInfo.defaultValue != null) {
            // The value is pasted in as written, so a string default must carry its own quotes,
            // e.g. 'hello'. A Boolean is written as 1 or 0, as its INTEGER column stores it.
            val defaultValue = columnInfo.defaultValue
            createTableSQL += " DEFAULT ${if (defaultValue is Boolean) (if (defaultValue) 1 else 0) else defaultValue}"
        }
    }
    createTableSQL += ")"

    // 2、create index
    val createIndexSQLArray = indexInfoList?.map { buildIndexSql(tableName, it) }?.toTypedArray()

    // 3、return
    return if (createIndexSQLArray == null || createIndexSQLArray.isEmpty()) {
        arrayOf(createTableSQL)
    } else {
        arrayOf(createTableSQL, *createIndexSQLArray)
    }
}

fun buildIndexSql(tableName: String, indexInfo: TableIndexInfo): String {
    // E.g. table msg, column uid gives index_msg_uid ON msg (uid).
    return "CREATE INDEX IF NOT EXISTS index_${tableName}_${indexInfo.columnName} ON $tableName (${indexInfo.columnName})"
}

/**
 * 列是否可以为 NULL
 */
fun isNullable(columnInfo: ColumnInfo): Boolean {
    // A non-null canBeNull always means NOT NULL. Otherwise the column may be NULL only when there
    // is no default: canBeNull=null, default=0 gives NOT NULL.
    return (columnInfo.canBeNull ?: columnInfo.defaultValue) == null
}

/**
 * 执行 SQL 语句
 */
fun executeSqls(database: SupportSQLiteDatabase, vararg sqls: String) {
    sqls.forEach { sql ->
        if (sqls.isNotEmpty()) {
            LogUtil.warn("IMCommDataBase", "execSQL sql:$sql")
            database.execSQL(sql)
        }
    }
}

/**
 * 根据类型映射到 SQL 类型
 */
fun sqlTypeOf(type: Class<*>?, defaultValue: Any?): String? {
    // An explicit Class wins over the default value. Only primitive classes and String match a
    // Class; a value is matched by its runtime type.
    val sampleType = type ?: defaultValue
    val isSampleTypeBoolean = sampleType == java.lang.Boolean.TYPE || sampleType is Boolean
    val isSampleTypeLong = sampleType == java.lang.Long.TYPE || sampleType is Long
    val isSampleTypeInt = sampleType == Integer.TYPE || sampleType is Int
    val isSampleTypeString = sampleType == String::class.java || sampleType is String
    val isSampleTypeDouble = sampleType == java.lang.Double.TYPE || sampleType is Double
    return when {
        // Booleans are stored as INTEGER.
        isSampleTypeBoolean || isSampleTypeLong || isSampleTypeInt -> "INTEGER"
        isSampleTypeString -> "TEXT"
        isSampleTypeDouble -> "DOUBLE"
        else -> null
    }
}
