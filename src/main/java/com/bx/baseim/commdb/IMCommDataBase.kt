/*
 * Room database declaration with two tables, user_info and comm_info, at schema version 2.
 */
package com.bx.baseim.commdb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.bx.baseim.commdb.table.CommInfoDao
import com.bx.baseim.commdb.table.CommInfoEntity
import com.bx.baseim.commdb.table.UserInfoDao
import com.bx.baseim.commdb.table.UserInfoEntity
import com.bx.baseim.commdb.update.DBUpdateHelper

/**
 * Description: 软件相关数据持久化
 *
 * 升级策略见：com.bx.baseim.commdb.update
 */
@Database(
        entities = [
            UserInfoEntity::class,
            CommInfoEntity::class
        ],
        version = 2,
        exportSchema = false)
abstract class IMCommDataBase: RoomDatabase() {

    companion object {
        fun buildDatabase(context: Context):IMCommDataBase{
            //版本1 -> 版本2  进行解决方案
            val builder = Room.databaseBuilder(context, IMCommDataBase::class.java, "bx_im_comm_database")

            // Upgrade steps for older database files come from DBUpdateHelper and are added before
            // build.
            DBUpdateHelper.addMigrations(builder)

            // Lets DAO calls run on the main thread; without it Room throws there, even though the
            // control methods are marked @WorkerThread.
            builder.allowMainThreadQueries()

            // Each call returns a new instance on the same database file; IMCommDBHelper.init
            // makes this call.
            val database = builder.build()

            return database
        }
    }

    /**
     * 平台IM集合操作
     */
    abstract fun userInfoDao():UserInfoDao

    /**
     * 公共信息数据库操作
     */

    abstract fun commInfoDao():CommInfoDao
}
