/*
 * Holds a table's name, its column list and an optional index list for building CREATE statements,
 * and compares and hashes by the arrays' contents rather than their references.
 */
package com.bx.baseim.commdb.update

/**
 * 数据库表信息
 */
class TableInfo(
    val tableName: String,
    val columnInfoLis: Array<ColumnInfo>,
    val indexInfoList: Array<TableIndexInfo>? = null
) {
    // 重写 equals 方法
    override fun equals(other: Any?): Boolean {
        //如果是同一个引用，则相等
        if (this === other) return true
        // The arrays compare by content, so two infos with equal columns in the same order are
        // equal, and two null index lists also match.
        return (other is TableInfo
                && tableName == other.tableName
                && columnInfoLis contentEquals other.columnInfoLis
                && indexInfoList contentEquals other.indexInfoList
                )
    }

    // 重写 hashCode 方法
    override fun hashCode(): Int {
        var result = tableName.hashCode()
        result = 31 * result + columnInfoLis.contentHashCode()
        result = 31 * result + (indexInfoList?.contentHashCode() ?: 0)
        return result
    }

    // 重写 toString 方法
    override fun toString(): String {
        return "TableInfo(tableName=${tableName}, columnInfoLis=${columnInfoLis.contentToString()}, indexInfoList=${indexInfoList.contentToString()})"
    }
}
