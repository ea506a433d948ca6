/*
 * Builds the column layout of the comm_info table once per instance and exposes it through
 * getTableInfo.
 */
package com.bx.baseim.commdb.update.tableInfo

import com.bx.baseim.commdb.update.ColumnInfo
import com.bx.baseim.commdb.update.TableInfo
import com.bx.soraka.trace.core.AppMethodBeat

class TableInfo_1_to_2 : BaseTableInfo() {
    private val tableInfo: TableInfo

    init {
        AppMethodBeat.i(30738)
        // All four columns are String-typed. Only primaryKey gets true as the first ColumnInfo
        // argument, and only data gets null rather than false as the last.
        this.tableInfo = TableInfo("comm_info", arrayOf(
                ColumnInfo(true, false, "primaryKey", String::class.java, null, false),
                ColumnInfo(false, false, "type", String::class.java, null, false),
                ColumnInfo(false, false, "dataKey", String::class.java, null, false),
                ColumnInfo(false, false, "data", String::class.java, null, null)))
        AppMethodBeat.o(30738)
    }

    fun getTableInfo() = tableInfo
}
