/*
 * Implements the common IM database over two tables: user_info keyed by uid, and comm_info keyed
 * by primaryKey with an index on type. createOpenHelper gives RoomOpenHelper a schema-version-2
 * delegate that creates, drops and validates those tables and keeps the identity hash in
 * room_master_table. On open, the delegate records the database and starts invalidation tracking.
 * The DAO accessors build each DAO once on first use, shared across threads through volatile
 * fields and a lock on this database. clearAllTables empties both tables in one transaction and
 * then compacts the file.
 */
package com.bx.baseim.commdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bx.baseim.commdb.table.CommInfoDao;
import com.bx.baseim.commdb.table.CommInfoDao_Impl;
import com.bx.baseim.commdb.table.UserInfoDao;
import com.bx.baseim.commdb.table.UserInfoDao_Impl;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 公用db
 */
public final class IMCommDataBase_Impl extends IMCommDataBase {
    /**
     * Stays null until userInfoDao first runs; volatile so a thread taking the unlocked fast path
     * sees a fully built instance.
     */
    public volatile UserInfoDao _userInfoDao;

    /**
     * Uses the same lazy, volatile pattern as _userInfoDao and is filled by commInfoDao.
     */
    public volatile CommInfoDao _commInfoDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConf) {
        AppMethodBeat.i(27729);
        // Version 2 is the schema version that the helper compares with the file's version to
        // decide whether to create, migrate or drop tables.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(databaseConf, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                AppMethodBeat.i(27714);
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`accId` TEXT, `lastUseTime` INTEGER NOT NULL, `uid` TEXT NOT NULL, PRIMARY KEY(`uid`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `comm_info` (`data` TEXT, `primaryKey` TEXT NOT NULL, `type` TEXT NOT NULL, `dataKey` TEXT NOT NULL, PRIMARY KEY(`primaryKey`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_comm_info_type` ON `comm_info` (`type`)");
                // room_master_table stores the identity hash in row 42, and the open helper checks
                // it against the hash passed below, so a file written with another schema is
                // detected.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c9a395ffd6ce3b948e2fd3629099e3c3')");
                AppMethodBeat.o(27714);
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                AppMethodBeat.i(27716);
                // Runs on destructive migration: only the two data tables are dropped, then each
                // registered callback is notified through onDestructiveMigration.
                db.execSQL("DROP TABLE IF EXISTS `user_info`");
                db.execSQL("DROP TABLE IF EXISTS `comm_info`");
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
                AppMethodBeat.o(27716);
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                AppMethodBeat.i(27719);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
                AppMethodBeat.o(27719);
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                AppMethodBeat.i(27721);
                // mDatabase is set and the invalidation tracker initialised before the callbacks
                // run, so a callback that queries already has tracking in place.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
                AppMethodBeat.o(27721);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(27722);
                // Clears FTS sync triggers before migrations touch the schema.
                DBUtil.dropFtsSyncTriggers(_db);
                AppMethodBeat.o(27722);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                AppMethodBeat.i(27726);
                final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(3);
                // Each Column gives the name, SQL type, not-null flag and primary-key position,
                // then a default (none) and a last flag; for example, uid is TEXT, not null, at
                // position 1 as the sole key, while accId is nullable.
                _columnsUserInfo.put("accId", new TableInfo.Column("accId", "TEXT", false, 0, null, 1));
                _columnsUserInfo.put("lastUseTime", new TableInfo.Column("lastUseTime", "INTEGER", true, 0, null, 1));
                _columnsUserInfo.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
                // Reads the live table's columns, keys and indices; any difference from the
                // expected shape, even an extra column, fails validation.
                final TableInfo _existingUserInfo = TableInfo.read(_db, "user_info");
                if (!_infoUserInfo.equals(_existingUserInfo)) {
                    // The failure carries both shapes as text; user_info is checked first, so a
                    // bad comm_info is reported only once user_info matches.
                    RoomOpenHelper.ValidationResult _result = new RoomOpenHelper.ValidationResult(false, "user_info(com.bx.baseim.commdb.table.UserInfoEntity).\n"
                            + " Expected:\n" + _infoUserInfo + "\n"
                            + " Found:\n" + _existingUserInfo);
                    AppMethodBeat.o(27726);
                    return _result;
                }
                final HashMap<String, TableInfo.Column> _columnsCommInfo = new HashMap<String, TableInfo.Column>(4);
                _columnsCommInfo.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
                _columnsCommInfo.put("primaryKey", new TableInfo.Column("primaryKey", "TEXT", true, 1, null, 1));
                _columnsCommInfo.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsCommInfo.put("dataKey", new TableInfo.Column("dataKey", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCommInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCommInfo = new HashSet<TableInfo.Index>(1);
                // This non-unique index on type matches the CREATE INDEX in createAllTables, so
                // changing only one of the two makes validation fail.
                _indicesCommInfo.add(new TableInfo.Index("index_comm_info_type", false, Arrays.asList("type")));
                final TableInfo _infoCommInfo = new TableInfo("comm_info", _columnsCommInfo, _foreignKeysCommInfo, _indicesCommInfo);
                final TableInfo _existingCommInfo = TableInfo.read(_db, "comm_info");
                if (!_infoCommInfo.equals(_existingCommInfo)) {
                    RoomOpenHelper.ValidationResult _result = new RoomOpenHelper.ValidationResult(false, "comm_info(com.bx.baseim.commdb.table.CommInfoEntity).\n"
                            + " Expected:\n" + _infoCommInfo + "\n"
                            + " Found:\n" + _existingCommInfo);
                    AppMethodBeat.o(27726);
                    return _result;
                }
                AppMethodBeat.o(27726);
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "c9a395ffd6ce3b948e2fd3629099e3c3", "855a94ac23d00f049420d1c4db6fbbd7");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(databaseConf.context)
                .name(databaseConf.name)
                .callback(_openCallback)
                .build();
        // The helper comes from the configuration's factory, so the configured SQLite backend and
        // file name decide where the data lives.
        final SupportSQLiteOpenHelper _helper = databaseConf.sqliteOpenHelperFactory.create(_sqliteConfig);
        AppMethodBeat.o(27729);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the database allows main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so if either throws, endTransaction rolls both
            // back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `user_info`");
            _db.execSQL("DELETE FROM `comm_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full WAL checkpoint and VACUUM run even after a failed delete; VACUUM is skipped
            // inside an outer transaction because SQLite refuses it there.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        AppMethodBeat.i(27732);
        // Both maps are empty because there are no FTS shadow tables and no views, so only the two
        // named tables are watched.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        InvalidationTracker tracker = new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_info", "comm_info");
        AppMethodBeat.o(27732);
        return tracker;
    }

    @Override
    public UserInfoDao userInfoDao() {
        AppMethodBeat.i(27735);
        // Takes a fast path without locking once the DAO exists.
        if (_userInfoDao != null) {
            UserInfoDao result = _userInfoDao;
            AppMethodBeat.o(27735);
            return result;
        } else {
            UserInfoDao result;
            try {
                // The DAO is checked again under the lock, so two threads racing here still create
                // a single instance.
                synchronized(this) {
                    if(_userInfoDao == null) {
                        _userInfoDao = new UserInfoDao_Impl(this);
                    }
                    result = _userInfoDao;
                }
            } catch (Throwable e) {
                AppMethodBeat.o(27735);
                throw e;
            }
            AppMethodBeat.o(27735);
            return result;
        }
    }

    @Override
    public CommInfoDao commInfoDao() {
        AppMethodBeat.i(27736);
        // Uses the same double-checked creation as userInfoDao, locking the same database object.
        if (_commInfoDao != null) {
            CommInfoDao result = _commInfoDao;
            AppMethodBeat.o(27736);
            return result;
        } else {
            CommInfoDao result;
            try {
                synchronized(this) {
                    if(_commInfoDao == null) {
                        _commInfoDao = new CommInfoDao_Impl(this);
                    }
                    result = _commInfoDao;
                }
            } catch (Throwable e) {
                AppMethodBeat.o(27736);
                throw e;
            }
            AppMethodBeat.o(27736);
            return result;
        }
    }
}
