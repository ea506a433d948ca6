/*
 * Registers one Room migration that takes IMCommDataBase from version 1 straight to 3, turning
 * TableInfo_1_to_2's table description into CREATE statements and running them in order.
 */
package com.bx.baseim.commdb.update

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.bx.baseim.commdb.IMCommDataBase
import com.bx.baseim.commdb.update.tableInfo.TableInfo_1_to_2
import com.velvatra.util.log.LogUtil

/**
 * 数据库更新辅助类
 */
object DBUpdateHelper {

    /**
     * 添加全部的 migration
     */
    fun addMigrations(builder: RoomDatabase.Builder<IMCommDataBase>): RoomDatabase.Builder<IMCommDataBase> {
        // Only the version 1 to 2 table creation runs in this migration, although it ends at
        // version 3.
        builder.addMigrations(object : Migration(1, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtil.warn("IMCommDataBase", "migrate 1 3")

                // from v1 to v2
                executeSqls(database, *buildCreateSqls(TableInfo_1_to_2().getTableInfo()))
            }
        })

        return builder
    }
}
