/*
 * Room's implementation of XXQDatabase. It builds the SQLite open helper whose delegate creates,
 * drops, migrates and checks the two tables. It also empties them on request, tracks them for
 * change notifications and hands out one shared DAO. When a file is opened, RoomOpenHelper
 * compares its version and stored identity hash with those passed in here. A fresh file goes
 * through createAllTables; an older one goes through the migrations and then onValidateSchema, and
 * a failed check stops the open.
 */
package com.mivomex.common.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class XXQDatabase_Impl extends XXQDatabase {
  /**
   * Cached DAO. It is volatile so that the unlocked first check in getXxqDao sees an instance
   * another thread has finished building.
   */
  public volatile XxqDao dao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 must match @Database(version = 3); the first hash string is the one written to
    // room_master_table in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KeywordInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `first_name` TEXT)");
        // The unique index keeps first_name distinct. A REPLACE insert of a first_name already
        // stored removes the older row before inserting.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_KeywordInfo_first_name` ON `KeywordInfo` (`first_name`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalFunInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `funContent` TEXT, `funTopicId` INTEGER, `location` TEXT, `imageList` TEXT, `videoPath` TEXT, `funType` TEXT, `voiceParams` TEXT)");
        // A unique funType allows one LocalFunInfo row per funType across all users. A REPLACE
        // insert with a funType already present removes the existing row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_LocalFunInfo_funType` ON `LocalFunInfo` (`funType`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 is Room's fixed slot for the identity hash, which is checked on each open against
        // the hash the code was built with.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '737e13a2db18874288c875818633b262')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Reached when Room may rebuild instead of migrate. Registered callbacks learn of the lost
        // data only after both tables are gone.
        _db.execSQL("DROP TABLE IF EXISTS `KeywordInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalFunInfo`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open handle and sets up the invalidation tracker on it before any user
        // callback runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsKeywordInfo = new HashMap<String, TableInfo.Column>(2);
        // Arguments are the column name, the SQLite type, the not-null flag and the position in
        // the primary key, which is 1 for id and 0 for every other column.
        _columnsKeywordInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsKeywordInfo.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeywordInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKeywordInfo = new HashSet<TableInfo.Index>(1);
        _indicesKeywordInfo.add(new TableInfo.Index("index_KeywordInfo_first_name", true, Arrays.asList("first_name")));
        final TableInfo _infoKeywordInfo = new TableInfo("KeywordInfo", _columnsKeywordInfo, _foreignKeysKeywordInfo, _indicesKeywordInfo);
        // TableInfo.read collects the live columns, foreign keys and indices from the file. Any
        // difference from the expected shape fails validation, with both shapes placed in the
        // message.
        final TableInfo _existingKeywordInfo = TableInfo.read(_db, "KeywordInfo");
        if (! _infoKeywordInfo.equals(_existingKeywordInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "KeywordInfo(com.mivomex.common.database.KeywordInfo).\n"
                  + " Expected:\n" + _infoKeywordInfo + "\n"
                  + " Found:\n" + _existingKeywordInfo);
        }
        // Capacity 9 is the column count; a new column needs its entry here as well as in the
        // CREATE TABLE in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsLocalFunInfo = new HashMap<String, TableInfo.Column>(9);
        _columnsLocalFunInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLocalFunInfo.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsLocalFunInfo.put("funContent", new TableInfo.Column("funContent", "TEXT", false, 0, null, 1));
        _columnsLocalFunInfo.put("funTopicId", new TableInfo.Column("funTopicId", "INTEGER", false, 0, null, 1));
        _columnsLocalFunInfo.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsLocalFunInfo.put("imageList", new TableInfo.Column("imageList", "TEXT", false, 0, null, 1));
        _columnsLocalFunInfo.put("videoPath", new TableInfo.Column("videoPath", "TEXT", false, 0, null, 1));
        _columnsLocalFunInfo.put("funType", new TableInfo.Column("funType", "TEXT", false, 0, null, 1));
        _columnsLocalFunInfo.put("voiceParams", new TableInfo.Column("voiceParams", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalFunInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalFunInfo = new HashSet<TableInfo.Index>(1);
        _indicesLocalFunInfo.add(new TableInfo.Index("index_LocalFunInfo_funType", true, Arrays.asList("funType")));
        final TableInfo _infoLocalFunInfo = new TableInfo("LocalFunInfo", _columnsLocalFunInfo, _foreignKeysLocalFunInfo, _indicesLocalFunInfo);
        final TableInfo _existingLocalFunInfo = TableInfo.read(_db, "LocalFunInfo");
        if (! _infoLocalFunInfo.equals(_existingLocalFunInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalFunInfo(com.mivomex.common.database.LocalFunInfo).\n"
                  + " Expected:\n" + _infoLocalFunInfo + "\n"
                  + " Found:\n" + _existingLocalFunInfo);
        }
        // Both tables matched their expected shapes, so the open goes on.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "737e13a2db18874288c875818633b262", "0d4ae6f6ab3088afa6778dc74a22f963");
    // The helper comes from the factory on the configuration and uses the name given to the
    // builder, universe.db from XXQDatabase.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // This is a blocking call, and Room rejects it on the main thread unless main-thread queries
    // were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables end up empty or neither does.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `KeywordInfo`");
      _db.execSQL("DELETE FROM `LocalFunInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint writes the deletions into the main
      // file and VACUUM then shrinks it. VACUUM is skipped inside an enclosing transaction, where
      // SQLite rejects it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty and the tracker watches only
    // the two named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "KeywordInfo","LocalFunInfo");
  }

  @Override
  public XxqDao getXxqDao() {
    // Double-checked locking: once the DAO exists, this fast path skips the lock. The second check
    // inside the lock stops two threads from each building one.
    if (dao != null) {
      return dao;
    } else {
      synchronized(this) {
        if(dao == null) {
          dao = new XxqDao_Impl(this);
        }
        return dao;
      }
    }
  }
}
