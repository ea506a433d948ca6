/*
 * Registers Room schema migrations for HermesDB: a first chain from versions 1 to 5, then the
 * chain from 1001 to 1007 that starts by rebuilding the imdb tables as hermes tables. Each
 * Migration builds SQL with helpers such as getAddColumnSql, getCreateTableSqls, getCopyDataSql,
 * getCreateIndexSql and getDropTableSql, and runs it through execSqls on the SupportSQLiteDatabase
 * that Room passes in. addMigrations must be applied to the builder before it is built, so that
 * Room can chain these steps from the version on disk. The 5-to-1001 step uses tableExists to
 * adapt to which old tables are really present.
 */
package com.velvatra.hermes.db.update

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.db.HermesDB
import com.velvatra.hermes.db.update.tableInfo.TableInfo_1001_to_1002
import com.velvatra.hermes.db.update.tableInfo.TableInfo_1005_to_1006
import com.velvatra.hermes.db.update.tableInfo.TableInfo_1006_to_1007
import com.velvatra.hermes.db.update.tableInfo.TableInfo_imdb_to_hermes

/**
 * Description: DB升级工具类
 */
internal object DBUpdateHelper {

    /**
     * Both addMigrations calls register on the same builder, so splitting them into two groups
     * makes no difference to Room, which sees one set of version pairs. The builder passed in is
     * returned for chaining.
     */
    fun addMigrations(builder: RoomDatabase.Builder<HermesDB>): RoomDatabase.Builder<HermesDB> {
        AppMethodBeat.i(23205)
        builder.addMigrations(

            object : Migration(1, 3) {
                // No 1-to-2 step is registered, so this is version 1's only route to 3. It adds
                // extension as well as attachStatus. The 2-to-3 step adds only attachStatus, so
                // sessions.extension is treated as already present at version 2.
                override fun migrate(database: SupportSQLiteDatabase) {
                    AppMethodBeat.i(23172)
                    HLogUtil.logDebug("DBConstant_DB", "migrate 1 3")
                    // If getAddColumnSql returns null, the !! throws NullPointerException. That
                    // aborts this migration and Room's whole upgrade, and the same holds for every
                    // !! call below.
                    execSqls(
                        database,
                        getAddColumnSql("sessions", ColumnInfo(columnName = "extension", columnType = String::class.java))!!
                    )
                    execSqls(
                        database,
                        getAddColumnSql("messages", ColumnInfo(columnName = "attachStatus", defaultValue = 0))!!
                    )
                    AppMethodBeat.o(23172)
                }
            },

            object : Migration(2, 3) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    AppMethodBeat.i(23177)
                    HLogUtil.logDebug("DBConstant_DB", "migrate 2 3")
                    execSqls(
                        database,
                        getAddColumnSql("messages", ColumnInfo(columnName = "attachStatus", defaultValue = 0))!!
                    )
                    AppMethodBeat.o(23177)
                }
            },

            object : Migration(3, 4) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    AppMethodBeat.i(23183)
                    HLogUtil.logDebug("DBConstant_DB", "migrate 3 4")
                    // imSessionType is added to both messages and sessions with default 0, so the
                    // two tables gain the column in the same step.
                    execSqls(
                        database,
                        getAddColumnSql("messages", ColumnInfo(columnName = "imSessionType", defaultValue = 0))!!
                    )
                    execSqls(
                        database,
                        getAddColumnSql("sessions", ColumnInfo(columnName = "imSessionType", defaultValue = 0))!!
                    )
                    AppMethodBeat.o(23183)
                }
            },

            object : Migration(4, 5) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    AppMethodBeat.i(23189)
                    HLogUtil.logDebug("DBConstant_DB", "migrate 4 5")
                    execSqls(
                        database,
                        getAddColumnSql("sessions", ColumnInfo(columnName = "teamAtMsg", columnType = String::class.java))!!
                    )
                    AppMethodBeat.o(23189)
                }
            }
        )

        builder.addMigrations(

            object : Migration(5, 1001) {
                // The steps run in this order. Pre-SQL runs only for old tables named sessions or
                // messages. Then four new tables are created, each old table is copied in its own
                // try block, both new tables are marked with dataSource 1, and old tables are
                // dropped only if their copy did not fail. The pre-SQL must run before the create
                // steps, because the copy later writes into new tables named sessions and
                // messages, the same names checked here.
                override fun migrate(database: SupportSQLiteDatabase) {
                    AppMethodBeat.i(23198)
                    HLogUtil.logDebug("DBConstant_DB", "migrate imdb to hermes")
                    //imdb转换为hermes需要三步:1、新建新的表，2、将数据拷贝到新的表，3、删除老的表
                    val tableInfo = TableInfo_imdb_to_hermes()
                    if (tableExists(database, "sessions")){
                        execSqls(database, *tableInfo.getSessionsPreSqls())
                    }
                    if (tableExists(database, "messages")){
                        execSqls(database, *tableInfo.getMessagesPreSqls())
                    }

                    // 新建Sessions表
                    execSqls(
                        database, *getCreateTableSqls(tableInfo.getSessionsTableInfo())
                    )
                    // 新建表Messages表
                    execSqls(
                        database, *getCreateTableSqls(tableInfo.getMessagesTableInfo())
                    )
                    // 新建CommInfo表
                    execSqls(
                        database, *getCreateTableSqls(tableInfo.getCommInfoTableInfo())
                    )
                    // 新建Extra表
                    execSqls(
                        database, *getCreateTableSqls(tableInfo.getExtraTableInfo())
                    )
                    // A failed copy is logged and its old table is kept, so the migration still
                    // finishes and Room reaches 1001 with the new tables in place.
                    var sessionsCopyFailed = false
                    var messagesCopyFailed = false
                    // Each copy has its own try block, so a failed sessions copy does not stop the
                    // messages copy from being attempted.
                    try {
                        // 拷贝老的Sessions数据到新的Sessions表
                        if (tableExists(database, tableInfo.getSessionsOldTableName())) {
                            execSqls(
                                database, getCopyDataSql(
                                    "sessions",
                                    tableInfo.getSessionsOldTableName(),
                                    *tableInfo.getSessionsCopyColumns()
                                )
                            )
                        }
                    }catch (e: RuntimeException) {
                        // Only RuntimeException is caught, which covers SQLiteException. Any other
                        // Throwable leaves this method and fails the migration.
                        sessionsCopyFailed = true
                        HLogUtil.logSorakaEvent(
                            "DBConstant_DB", "SorakaConstant.Event.MIGRATION_IMDB_TO_HERMES",
                            "SorakaConstant.Reason.SESSION_TAB_COPY_ERR", e.toString()
                        )
                    }
                    try {
                        // A missing old table is not treated as an error. The copy is skipped and
                        // messagesCopyFailed stays false.
                        if (tableExists(database, tableInfo.getMessagesOldTableName())) {
                            // 拷贝老的Messages数据到新的Messages表
                            execSqls(
                                database, getCopyDataSql(
                                    "messages",
                                    tableInfo.getMessagesOldTableName(),
                                    *tableInfo.getMessagesCopyColumns()
                                )
                            )
                        }
                    }  catch (e: RuntimeException) {
                        messagesCopyFailed = true
                        HLogUtil.logSorakaEvent(
                            "DBConstant_DB", "SorakaConstant.Event.MIGRATION_IMDB_TO_HERMES",
                            "SorakaConstant.Reason.MESSAGE_TAB_COPY_ERR", e.toString()
                        )
                    }
                    // 更新数据来源
                    execSqls(database, "update sessions set dataSource = 1", "update messages set dataSource = 1")

                    //删除老的表
                    if (!sessionsCopyFailed) {
                        // By this point every row in the new sessions and messages tables has
                        // dataSource 1, even if a copy failed and the table holds fewer rows. An
                        // old table is dropped only when its copy went through or was skipped.
                        execSqls(database, getDropTableSql(tableInfo.getSessionsOldTableName()))
                    }
                    if (!messagesCopyFailed) {
                        execSqls(database, getDropTableSql(tableInfo.getMessagesOldTableName()))
                    }
                    AppMethodBeat.o(23198)
                }
            },

            object : Migration(1001, 1002) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    AppMethodBeat.i(23146)
                    HLogUtil.logDebug("DBConstant_DB", "migrate 1001 1002")
                    // getCreateTableSqls can return several statements, such as a table and its
                    // indexes. The spread operator passes them all to execSqls; the 1005-to-1006
                    // and 1006-to-1007 steps use the same pattern.
                    execSqls(database, *getCreateTableSqls(TableInfo_1001_to_1002().getTableInfo()))
                    AppMethodBeat.o(23146)
                }
            },

            object : Migration(1002, 1003) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    AppMethodBeat.i(23152)
                    HLogUtil.logDebug("DBConstant_DB", "migrate 1002 1003")
                    execSqls(
                        database,
                        getAddColumnSql("sessions", ColumnInfo(columnName = "teamAtMsg", columnType = String::class.java))!!
                    )
                    // teamAtMsg was also added by 4-to-5. It is added again here for the sessions
                    // table built at 1001, so that table's definition must not already contain the
                    // column.
                    AppMethodBeat.o(23152)
                }
            },
            object : Migration(1003, 1004) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    AppMethodBeat.i(23157)
                    HLogUtil.logDebug("DBConstant_DB", "migrate 1003 1004")
                    execSqls(
                        database,
                        getAddColumnSql("sessions", ColumnInfo(columnName = "lastMsgId", columnType = String::class.java))!!
                    )
                    // The indexes are created after lastMsgId is added, inside the same migration,
                    // so an upgrade from 1003 either gets the column and both indexes or fails as
                    // a whole.
                    execSqls(database, getCreateIndexSql("sessions", TableIndexInfo("isTop")))
                    execSqls(database, getCreateIndexSql("messages", TableIndexInfo("msgSendState")))
                    AppMethodBeat.o(23157)
                }
            },
            object : Migration(1004, 1005) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    AppMethodBeat.i(23161)
                    HLogUtil.logDebug("DBConstant_DB", "migrate 1004 1005")
                    execSqls(
                        database,
                        getAddColumnSql("comm_info", ColumnInfo(columnName = "loginNimConfigInfo", columnType = String::class.java))!!
                    )
                    AppMethodBeat.o(23161)
                }
            },
            object : Migration(1005, 1006) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    AppMethodBeat.i(23164)
                    HLogUtil.logDebug("DBConstant_DB", "migrate 1005 1006")
                    execSqls(database, *getCreateTableSqls(TableInfo_1005_to_1006().getTableInfo()))
                    AppMethodBeat.o(23164)
                }
            },
            object : Migration(1006, 1007) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    AppMethodBeat.i(23166)
                    HLogUtil.logDebug("DBConstant_DB", "migrate 1006 1007")
                    execSqls(database, *getCreateTableSqls(TableInfo_1006_to_1007().getTableInfo()))
                    AppMethodBeat.o(23166)
                }
            }
        )
        AppMethodBeat.o(23205)
        return builder
    }

    /**
     * 判断表是否存在
     * @param database 数据库
     * @param tabName  表名称
     */
    private fun tableExists(database: SupportSQLiteDatabase, tabName: String): Boolean {
        // Any exception during the lookup leaves the result false, so a caller such as the
        // 5-to-1001 step skips its work for that table instead of failing.
        AppMethodBeat.i(23209)
        var result = false
        try {
            // sqlite_master lists tables, indexes, views and triggers. The type filter stops an
            // index or view with the same name from counting as a table.
            val sql = "select count(*) as c from Sqlite_master  where type ='table' and name = ? "
            // The trim removes leading and trailing characters up to and including the space
            // character, so " sessions\n" is looked up as "sessions". The use block closes the
            // cursor even if reading it throws.
            result = database.query(
                sql,
                arrayOf<Any>(tabName.trim { it <= ' ' })
            ).use { cursor ->
                if (cursor.moveToNext()) {
                    // count(*) always yields exactly one row, so moveToNext normally succeeds. A
                    // count of 1 gives true and 0 gives false.
                    cursor.getInt(0) > 0
                } else false
            }
        } catch (e: Exception) {
            (e as java.lang.Throwable).printStackTrace()
        }
        // The lookup result is logged for every call, including the false value that follows a
        // caught exception.
        HLogUtil.logDebug("DBConstant_DB", "tabExist $tabName exist:$result")
        AppMethodBeat.o(23209)
        return result
    }
}
