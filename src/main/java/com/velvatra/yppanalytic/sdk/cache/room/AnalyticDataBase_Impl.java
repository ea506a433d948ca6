/*
 * Room database for the analytics cache at schema version 2, with one table, ypp_analytictable,
 * whose rows are AnalyticRoomBean. createOpenHelper wires a RoomOpenHelper delegate that creates
 * or drops the table and forwards create and open events to the registered callbacks. After a
 * migration, it checks the table's real columns against the expected ones. The hash strings passed
 * with the delegate are what Room compares with room_master_table to tell whether the stored
 * schema matches. analyticDao builds one DAO lazily for each database instance.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room's implementation of {@link AnalyticDataBase}: the table of the version 2 schema, as the
 * migration from version 1 creates it.
 */
@SuppressWarnings("unchecked")
public final class AnalyticDataBase_Impl extends AnalyticDataBase {
    /**
     * volatile so the double-checked lazy creation in analyticDao publishes a fully built DAO to
     * other threads.
     */
    public volatile AnalyticDao _analyticDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 2 is the schema version. The two strings after the delegate are the identity hash and
        // the legacy hash that Room checks against the stored value on open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // num is the INTEGER primary key and the only NOT NULL column; jsonData and
                // createTime may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ypp_analytictable` (`num` INTEGER NOT NULL, `jsonData` TEXT, `createTime` TEXT, PRIMARY KEY(`num`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in the fixed row 42, where a later open reads it back.
                // It must equal the first hash passed to RoomOpenHelper below, or the open is
                // treated as a schema mismatch.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5a1c0b6f2e7d4c3b9a8e1f0d2c4b6a80\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the data table is dropped here; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `ypp_analytictable`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AnalyticDataBase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AnalyticDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AnalyticDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is kept and invalidation tracking started before the callbacks run,
                // so they see a database that is already open.
                AnalyticDataBase_Impl.this.mDatabase = _db;
                AnalyticDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (AnalyticDataBase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AnalyticDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AnalyticDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // The expected columns, each with its type, not-null flag and primary-key
                // position: num is position 1, the other two 0 because they are not in the key.
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(3);
                _columns.put("num", new TableInfo.Column("num", "INTEGER", true, 1));
                _columns.put("jsonData", new TableInfo.Column("jsonData", "TEXT", false, 0));
                _columns.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0));
                final TableInfo _info = new TableInfo("ypp_analytictable", _columns,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existing = TableInfo.read(_db, "ypp_analytictable");
                // Any difference in columns, foreign keys or indices fails at once, with both
                // schemas in the message, rather than leaving a mismatched table in use.
                if (!_info.equals(_existing)) {
                    throw new IllegalStateException("Migration didn't properly handle ypp_analytictable(com.velvatra.yppanalytic.sdk.cache.room.AnalyticRoomBean).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
            }
        }, "5a1c0b6f2e7d4c3b9a8e1f0d2c4b6a80", "9d3e5f7a1b2c4d6e8f0a1b3c5d7e9f12");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Observers are told only of changes to ypp_analytictable.
        return new InvalidationTracker(this, "ypp_analytictable");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete is committed only if setTransactionSuccessful is reached; endTransaction
            // in finally rolls it back when an exception is thrown first.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ypp_analytictable`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public AnalyticDao analyticDao() {
        // Fast path with no lock once the DAO exists. The second null check inside synchronized
        // keeps two threads from both creating one.
        if (_analyticDao != null) {
            return _analyticDao;
        }
        synchronized (this) {
            if (_analyticDao == null) {
                _analyticDao = new AnalyticDao_Impl(this);
            }
            return _analyticDao;
        }
    }
}
