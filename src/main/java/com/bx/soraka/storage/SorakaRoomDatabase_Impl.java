/*
 * Room database class for the MonitorData table. createOpenHelper() wires a RoomOpenHelper with
 * schema version 2, the table's create, drop and validate steps, and two hash strings into the
 * configured SQLite open helper factory. When the database opens, it stores the live database,
 * starts invalidation tracking for MonitorData and forwards create and open to any registered
 * callbacks. It also wipes the table in clearAllTables() and lazily hands out one
 * MonitorDataDAO_Impl per database object.
 */
package com.bx.soraka.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class SorakaRoomDatabase_Impl extends SorakaRoomDatabase {
    /**
     * volatile so the unlocked first check in monitorDataDAO() sees a fully built DAO once another
     * thread has published it.
     */
    public volatile MonitorDataDAO _monitorDataDAO;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 passed to the Delegate is the schema version handed to Room for this database.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // This schema must match the TableInfo built in validateMigration(), or it throws on open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MonitorData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventType` TEXT NOT NULL, `eventName` TEXT NOT NULL, `stepName` TEXT NOT NULL, `duration` REAL NOT NULL, `traceId` TEXT, `timestamp` INTEGER, `level` TEXT, `reason` TEXT, `content` TEXT, `ext` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in room_master_table; it is the same string passed to
                // RoomOpenHelper below, and the two must stay equal or the stored hash will not
                // match.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"119fe8799f13ecd859349c4e8f74d4bc\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only MonitorData is dropped; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `MonitorData`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered, hence the check before
                // looping.
                if (SorakaRoomDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = SorakaRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        SorakaRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned before invalidation tracking starts and before callbacks
                // run, so both already have the open database.
                SorakaRoomDatabase_Impl.this.mDatabase = _db;
                SorakaRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (SorakaRoomDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = SorakaRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        SorakaRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // Eleven entries, one per column in createAllTables(); the boolean is NOT NULL and
                // the last number is the primary-key position, 1 for id and 0 for the rest.
                final HashMap<String, TableInfo.Column> _columnsMonitorData = new HashMap<String, TableInfo.Column>(11);
                _columnsMonitorData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsMonitorData.put("eventType", new TableInfo.Column("eventType", "TEXT", true, 0));
                _columnsMonitorData.put("eventName", new TableInfo.Column("eventName", "TEXT", true, 0));
                _columnsMonitorData.put("stepName", new TableInfo.Column("stepName", "TEXT", true, 0));
                _columnsMonitorData.put("duration", new TableInfo.Column("duration", "REAL", true, 0));
                _columnsMonitorData.put("traceId", new TableInfo.Column("traceId", "TEXT", false, 0));
                _columnsMonitorData.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0));
                _columnsMonitorData.put("level", new TableInfo.Column("level", "TEXT", false, 0));
                _columnsMonitorData.put("reason", new TableInfo.Column("reason", "TEXT", false, 0));
                _columnsMonitorData.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsMonitorData.put("ext", new TableInfo.Column("ext", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMonitorData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMonitorData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMonitorData = new TableInfo("MonitorData", _columnsMonitorData, _foreignKeysMonitorData, _indicesMonitorData);
                // Reads the table's actual schema from the open database for comparison.
                final TableInfo _existingMonitorData = TableInfo.read(_db, "MonitorData");
                // Any difference from the live table in columns, types, nullability, keys or
                // indices throws, so createAllTables() and this list must change together.
                if (! _infoMonitorData.equals(_existingMonitorData)) {
                    throw new IllegalStateException("Migration didn't properly handle MonitorData(com.bx.soraka.storage.MonitorData).\n"
                            + " Expected:\n" + _infoMonitorData + "\n"
                            + " Found:\n" + _existingMonitorData);
                }
            }
        }, "119fe8799f13ecd859349c4e8f74d4bc", "4e69ec9993b51812091d7f90b31d1050");
        // Combines the context and file name from the Room configuration with the callback above;
        // the configured factory then creates the helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only MonitorData is tracked, so observers hear about changes to that table alone.
        return new InvalidationTracker(this, "MonitorData");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deletes the rows but keeps the table and its schema.
            _db.execSQL("DELETE FROM `MonitorData`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public MonitorDataDAO monitorDataDAO() {
        // The fast path returns without locking once the DAO exists; the re-check inside the
        // synchronized block ensures only one DAO is created when several threads arrive first at
        // the same time.
        if (_monitorDataDAO != null) {
            return _monitorDataDAO;
        } else {
            synchronized(this) {
                if(_monitorDataDAO == null) {
                    _monitorDataDAO = new MonitorDataDAO_Impl(this);
                }
                return _monitorDataDAO;
            }
        }
    }
}
