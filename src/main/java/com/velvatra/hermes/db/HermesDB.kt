/*
 * Defines the Room database that holds messages, sessions, bookmarks, common config, user info,
 * session info and report info, with one database file per account id. buildDatabase names the
 * database after accId and registers migrations from DBUpdateHelper. If the per-account file is
 * missing but a legacy file keyed by uid exists, it seeds the new database from that legacy file.
 * Room generates the DAO getters, and the control classes wrap those DAOs.
 */
package com.velvatra.hermes.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.db.dao.HBookmarkDao
import com.velvatra.hermes.db.dao.HCommInfoDao
import com.velvatra.hermes.db.dao.HMessageDao
import com.velvatra.hermes.db.dao.HReportInfoDao
import com.velvatra.hermes.db.dao.HSessionDao
import com.velvatra.hermes.db.dao.HSessionInfoDao
import com.velvatra.hermes.db.dao.HUserInfoDao
import com.velvatra.hermes.db.entity.HBookmarkEntity
import com.velvatra.hermes.db.entity.HCommInfoEntity
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HReportInfoEntity
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.db.entity.HSessionInfoEntity
import com.velvatra.hermes.db.entity.HUserInfoEntity
import com.velvatra.hermes.db.update.DBUpdateHelper
import java.io.File

/**
 * Raising version needs a matching migration path registered through DBUpdateHelper.addMigrations
 * at build time. With exportSchema false, no schema file is written.
 */
@Database(
    entities = [HMessageEntity::class, HSessionEntity::class, HCommInfoEntity::class,
        HBookmarkEntity::class,
        HUserInfoEntity::class, HSessionInfoEntity::class,
        HReportInfoEntity::class],
    version = 1007,
    exportSchema = false
)
abstract class HermesDB : RoomDatabase() {

    abstract fun getSessionDao(): HSessionDao

    abstract fun getSessionInfoDao(): HSessionInfoDao

    abstract fun getBookmarkDao(): HBookmarkDao

    abstract fun getMessageDao(): HMessageDao

    abstract fun getCommInfoDao(): HCommInfoDao

    abstract fun getReportInfoDao(): HReportInfoDao

    abstract fun userInfoDao(): HUserInfoDao

    companion object {

        /**
         * accId selects the live database, while uid only locates the legacy file. A null uid is
         * turned into the text "null" in that file name.
         */
        fun buildDatabase(context: Context, accId: String, uid: String?): HermesDB {
            val localDBFile = getDatabaseFile(context, accId)
            val imDBFile = getImDatabaseFile(context, uid)
            HLogUtil.logDebug(
                "HDataBase",
                "buildDatabase imDBFile:${imDBFile.absolutePath}, exists:${imDBFile.exists()}, " +
                        "localDBFile:${localDBFile.absolutePath}, exists:${localDBFile.exists()}"
            )
            val builder = Room.databaseBuilder(
                context, HermesDB::class.java,
                getDBName(accId)
            )
            DBUpdateHelper.addMigrations(builder)
            // Lets callers such as the control classes run these DAO queries synchronously on the
            // main thread without Room rejecting them.
            builder.allowMainThreadQueries()
            // Without a local database yet, seed it from the legacy IM database file if present
            val db = if (localDBFile.exists().not() && imDBFile.exists().not().not()) {
                HLogUtil.logWarn("HDataBase", "buildDatabase localDBFile not exists")
                // Room copies this file in as the starting content when it first opens the
                // database. Its schema version must therefore be one the registered migrations can
                // bring up to 1007.
                builder.createFromFile(imDBFile)
                builder.build()
            } else {
                HLogUtil.logDebug("HDataBase", "buildDatabase localDBFile exists")
                builder.build()
            }
            return db
        }

        /**
         * The same name serves as the Room database name and as the file checked in
         * getDatabaseFile, so the two stay aligned. For example, accId "42" gives
         * "ypp_hermes_database_42".
         */
        fun getDBName(accId: String): String {
            return "ypp_hermes_database_$accId"
        }

        fun getDatabaseFile(context: Context, accId: String): File {
            return context.getDatabasePath(getDBName(accId))
        }

        fun getImDatabaseFile(context: Context, uid: String?): File {
            return context.getDatabasePath("ypp-im-database-$uid")
        }
    }
}
