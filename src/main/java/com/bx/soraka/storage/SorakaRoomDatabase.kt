/*
 * Keeps one process-wide Room database of MonitorData rows and hands out its DAO, using
 * MapConverter for map fields. getDatabase builds it on the first call from Soraka's application
 * context and registers MIGRATION_1_2, so version 1 files are upgraded when opened.
 */
package com.bx.soraka.storage

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bx.soraka.Soraka

@Database(entities = [MonitorData::class], version = 2)
@TypeConverters(MapConverter::class)
internal abstract class SorakaRoomDatabase : RoomDatabase() {

    abstract fun monitorDataDAO(): MonitorDataDAO

    companion object {
        /**
         * Adds six columns without defaults, so rows saved under version 1 read back null in each
         * of them.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN traceId TEXT")
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN timestamp INTEGER")
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN level TEXT")
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN reason TEXT")
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN content TEXT")
                database.execSQL("ALTER TABLE MonitorData ADD COLUMN ext TEXT")
            }
        }

        private var instance: SorakaRoomDatabase? = null
        /**
         * Synchronized so concurrent first calls build only one instance; later calls return the
         * cached one.
         */
        @Synchronized
        fun getDatabase(): SorakaRoomDatabase {
            if (instance == null) {
                instance =
                    Room.databaseBuilder(
                        Soraka.getApplicationContext(),
                        SorakaRoomDatabase::class.java, "SorakaDataDB"
                    )
                        .addMigrations(MIGRATION_1_2)
                        .build()
            }
            return instance!!
        }
    }
}
