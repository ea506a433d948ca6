/*
 * Defines the Room database over the messages, sessions, user_info, comm_info and book_mark tables
 * and builds it per account. Each instance registers an invalidation observer that sets a
 * TableTriggerManager flag for each watched table that changes. buildDatabase names the file after
 * the account id and adds migrations. When no local file exists but an IM database file does, it
 * seeds the new database from that IM file; otherwise it opens or creates the local one. Every
 * method first consults PatchDispatcher and returns its result early when isSupported.
 */
package com.velvatra.hermes.db

import android.content.Context
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.comm.utils.PerfMonitor
import com.velvatra.hermes.db.dao.HBookmarkDao
import com.velvatra.hermes.db.dao.HCommInfoDao
import com.velvatra.hermes.db.dao.HMessageDao
import com.velvatra.hermes.db.dao.HSessionDao
import com.velvatra.hermes.db.dao.HUserInfoDao
import com.velvatra.hermes.db.update.DBUpdateHelper
import com.velvatra.hermes.db.utils.TableTriggerManager
import com.velvatra.hermes.logger.HLogUtil
import java.io.File

/**
 * Room generates the concrete subclass, which implements the abstract DAO getters.
 */
abstract class HDataBase : RoomDatabase() {

    abstract fun sessionDao(): HSessionDao

    abstract fun messageDao(): HMessageDao

    abstract fun userInfoDao(): HUserInfoDao

    abstract fun commInfoDao(): HCommInfoDao

    abstract fun bookmarkDao(): HBookmarkDao

    // 表数据变化时标记 TableTriggerManager 中对应的状态
    private val observer = object : InvalidationTracker.Observer("messages", "sessions", "comm_info", "book_mark", "user_info") {
        // Room calls this with the set of changed watched tables, and each table maps to its own
        // flag; for example, a write to user_info sets deleteEnabled. This observer only ever sets
        // flags to true and never clears them.
        override fun onInvalidated(tables: Set<String>) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(tables), this, false, 9408, 0).isSupported) return

            AppMethodBeat.i(41881)
            if (tables.contains("messages")) {
                TableTriggerManager.getInstance().updateEnabled = true
            }
            if (tables.contains("sessions")) {
                TableTriggerManager.getInstance().insertEnabled = true
            }
            if (tables.contains("user_info")) {
                TableTriggerManager.getInstance().deleteEnabled = true
            }
            if (tables.contains("comm_info")) {
                TableTriggerManager.getInstance().createEnabled = true
            }
            if (tables.contains("book_mark")) {
                TableTriggerManager.getInstance().dropEnabled = true
            }
            AppMethodBeat.o(41881)
        }
    }

    /**
     * Registering in the constructor attaches the observer to every instance, including the one
     * buildDatabase returns.
     */
    init {
        invalidationTracker.a(observer)
    }

    companion object {

        /**
         * 数据库名按用户区分
         */
        private fun getDBName(accId: String): String {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(accId), this, false, 9407, 1)
            if (result.isSupported) return result.result as String

            AppMethodBeat.i(41824)
            // For example, accId "42" gives "ypp_hermes_database_42", so each account gets its own
            // database file.
            val dbName = "ypp_hermes_database_$accId"
            AppMethodBeat.o(41824)
            return dbName
        }

        private fun getLocalDBFile(context: Context, accountId: String): File {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(context, accountId), this, false, 9407, 2)
            if (result.isSupported) return result.result as File

            AppMethodBeat.i(41826)
            // Resolves the path in the app database directory that Room uses for the same name, so
            // the existence check matches what build() opens.
            val dbFile = context.getDatabasePath(getDBName(accountId))
            AppMethodBeat.o(41826)
            return dbFile
        }

        private fun getImDBFile(context: Context, accountId: String?): File {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(context, accountId), this, false, 9407, 3)
            if (result.isSupported) return result.result as File

            AppMethodBeat.i(41828)
            // A null accountId is rendered into the template, giving "ypp-im-database-null".
            val dbFile = context.getDatabasePath("ypp-im-database-$accountId")
            AppMethodBeat.o(41828)
            return dbFile
        }

        fun buildDatabase(context: Context, accId: String, imAccId: String?): HDataBase {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(context, accId, imAccId), this, false, 9407, 0)
            if (result.isSupported) return result.result as HDataBase

            AppMethodBeat.i(41822)
            val localDBFile = getLocalDBFile(context, accId)
            val imDBFile = getImDBFile(context, imAccId)

            // File.length() yields 0 for a missing file.
            PerfMonitor.reportAsync(PerfMonitor.dbSizeScene) {
                localDBFile.length()
            }
            HLogUtil.logDebug("HERMES_DB", "buildDatabase imDBFile:${imDBFile.absolutePath}, " +
                    "exists:${imDBFile.exists()}, localDBFile:${localDBFile.absolutePath}, " +
                    "exists:${localDBFile.exists()}")

            val builder = Room.databaseBuilder(context, HDataBase::class.java,
                    getDBName(accId))
            // Migrations must be registered on the builder before build() for Room to apply them
            // when it opens the database.
            DBUpdateHelper.addMigrations(builder)
            builder.a()
            // Both files are checked before building. For example, on a first run with an IM file
            // present, the local file is missing and the IM file exists, so the first branch is
            // taken. If both files are missing, the second branch creates an empty database.
            val createAndMigrateResult = if (!localDBFile.exists()
                    && imDBFile.exists()) {
                // 本地库不存在时从 IM 数据库文件创建
                HLogUtil.logWarn("HERMES_DB", "buildDatabase localDBFile not exists")
                // Room copies this file only when the named database does not exist yet, then
                // opens the copy.
                builder.createFromFile(imDBFile)
                        .build()
            } else {
                HLogUtil.logDebug("HERMES_DB", "buildDatabase localDBFile exists")
                // Opens the existing local database, or creates an empty one when neither file
                // exists.
                builder.build()
            }

            AppMethodBeat.o(41822)
            return createAndMigrateResult
        }
    }
}
