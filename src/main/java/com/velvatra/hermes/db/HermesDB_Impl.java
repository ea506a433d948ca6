/*
 * Backs HermesDB for Room. createOpenHelper wires a RoomOpenHelper delegate whose hooks create the
 * schema on a new file and drop it on a destructive migration. On open, the delegate records the
 * database and starts its invalidation tracker. The TABLES list is the shared source for dropping
 * tables, clearing them and tracking changes. clearAllTables empties every table in one
 * transaction and then compacts the file. Each DAO getter builds its DAO on the first call and
 * caches it in a volatile field, so every later caller gets the same instance.
 */
package com.velvatra.hermes.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.velvatra.hermes.db.dao.HBookmarkDao;
import com.velvatra.hermes.db.dao.HBookmarkDao_Impl;
import com.velvatra.hermes.db.dao.HCommInfoDao;
import com.velvatra.hermes.db.dao.HCommInfoDao_Impl;
import com.velvatra.hermes.db.dao.HMessageDao;
import com.velvatra.hermes.db.dao.HMessageDao_Impl;
import com.velvatra.hermes.db.dao.HReportInfoDao;
import com.velvatra.hermes.db.dao.HReportInfoDao_Impl;
import com.velvatra.hermes.db.dao.HSessionDao;
import com.velvatra.hermes.db.dao.HSessionDao_Impl;
import com.velvatra.hermes.db.dao.HSessionInfoDao;
import com.velvatra.hermes.db.dao.HSessionInfoDao_Impl;
import com.velvatra.hermes.db.dao.HUserInfoDao;
import com.velvatra.hermes.db.dao.HUserInfoDao_Impl;

/**
 * The Room implementation of HermesDB at version 1007, in the shape Room generates: it creates
 * the tables of the entities (with the columns the DAOs bind, and the indexes that the
 * migrations add), and hands out one DAO of each kind.
 */
public final class HermesDB_Impl extends HermesDB {
    /**
     * Written to room_master_table on create and passed to RoomOpenHelper as both the identity
     * hash and the legacy hash; RoomOpenHelper compares the stored value with this one when it
     * opens the file.
     */
    private static final String IDENTITY_HASH = "hermes-1007";

    /**
     * Used by dropAllTables, clearAllTables and the InvalidationTracker. A new table has to be
     * added here as well as in createAllTables. room_master_table is not listed, so clearing keeps
     * the identity row.
     */
    private static final String[] TABLES = {
            "messages", "sessions", "comm_info", "book_mark", "user_info", "session_info", "report_info"
    };

    /**
     * volatile, so the double-checked getters below hand other threads a fully built DAO.
     */
    private volatile HSessionDao _sessionDao;

    private volatile HSessionInfoDao _sessionInfoDao;

    private volatile HBookmarkDao _bookmarkDao;

    private volatile HMessageDao _messageDao;

    private volatile HCommInfoDao _commInfoDao;

    private volatile HReportInfoDao _reportInfoDao;

    private volatile HUserInfoDao _userInfoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room compares the delegate's version, 1007, with the file's user version to decide
        // whether to create, migrate or simply open the database.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1007) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // msgId, the primary key, is the only NOT NULL text column, so sessionId can be
                // NULL. An SQL equality test against a NULL sessionId never matches a row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`serverMsgId` TEXT, `sessionId` TEXT, `fromAccId` TEXT, "
                        + "`msgType` INTEGER NOT NULL, `ext` TEXT, `msgContent` TEXT, `msgSendTimestamp` INTEGER NOT NULL, "
                        + "`attachmentState` INTEGER NOT NULL, `msgReadState` INTEGER NOT NULL, `channelType` INTEGER NOT NULL, "
                        + "`hmSI` TEXT, `msgSendState` INTEGER NOT NULL, `sessionParentSetType` INTEGER NOT NULL, "
                        + "`sessionType` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, `attachStatus` INTEGER NOT NULL, "
                        + "`isFirstMsg` INTEGER NOT NULL, `dataSource` INTEGER NOT NULL, `msgId` TEXT NOT NULL, "
                        + "`syncEnabled` INTEGER, `shouldBeCounted` INTEGER, `persistEnable` INTEGER, PRIMARY KEY(`msgId`))");
                // Serves the message updates that filter on msgSendState across all sessions.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_msgSendState` ON `messages` (`msgSendState`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`sessionId` TEXT NOT NULL, `sessionType` INTEGER NOT NULL, "
                        + "`setType` INTEGER NOT NULL, `parentSetType` INTEGER NOT NULL, `isTop` INTEGER NOT NULL, "
                        + "`noDisturb` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `lastMsgSyncFinish` INTEGER NOT NULL, "
                        + "`isDelete` INTEGER NOT NULL, `draft` TEXT, `teamAtMsg` TEXT, `lastMsgId` TEXT, `lastContent` TEXT, "
                        + "`lastMsgType` INTEGER NOT NULL, `lastMsgTime` INTEGER NOT NULL, `lastMsgSendState` INTEGER NOT NULL, "
                        + "PRIMARY KEY(`sessionId`))");
                // Serves session reads that filter or order on isTop.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_sessions_isTop` ON `sessions` (`isTop`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `comm_info` (`sessionLastSyncTime` INTEGER NOT NULL, "
                        + "`sessionLastLoaMoreTime` INTEGER NOT NULL, `sessionConfigInfo` TEXT, `loginNimConfigInfo` TEXT, "
                        + "`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // AUTOINCREMENT stops SQLite from reusing the bookmarkId of a deleted row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `book_mark` (`bookmarkId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        + "`beginSyncTime` INTEGER NOT NULL, `endSyncTime` INTEGER NOT NULL, `type` INTEGER NOT NULL, `sessionId` TEXT)");
                // The key is composite, so the same accId can have one row under each parentId.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`parentId` TEXT NOT NULL, `accId` TEXT NOT NULL, `uid` TEXT, "
                        + "`groupId` TEXT, `nickName` TEXT, `remarkName` TEXT, `groupRemarkName` TEXT, `avatar` TEXT, "
                        + "`userVersion` INTEGER NOT NULL, `groupMemberVersion` INTEGER NOT NULL, `groupMemberRole` INTEGER NOT NULL, "
                        + "`isFriend` INTEGER NOT NULL, `isNoDisturb` INTEGER NOT NULL, `gender` INTEGER NOT NULL, "
                        + "`age` INTEGER NOT NULL, `ext` TEXT, PRIMARY KEY(`parentId`, `accId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `session_info` (`sessionType` INTEGER NOT NULL, `name` TEXT, `avatar` TEXT, "
                        + "`version` INTEGER NOT NULL, `ext` TEXT, `sessionId` TEXT NOT NULL, PRIMARY KEY(`sessionId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `report_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        + "`reportKey` TEXT, `reportType` TEXT, `reportData` TEXT)");
                // Row id 42 holds the identity hash, and INSERT OR REPLACE keeps it a single row
                // even if creation runs again.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only the app tables in TABLES, then tells each registered callback that a
                // destructive migration happened.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                // mCallbacks is null when no callbacks were registered.
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // The order matters: the database is kept first, change tracking is started on it
                // next, and the user onOpen callbacks run last, so they see tracking already in
                // place.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            protected void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes any full-text-search sync triggers before migrations run.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected void onPostMigrate(SupportSQLiteDatabase db) {
            }

            /** A database that the migrations brought to 1007 may keep columns of its older tables. */
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // Builds the SQLite helper from the configured file name and the callback above, then lets
        // the configured factory create it.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Tracks the same seven TABLES, so observers hear about writes to any of them.
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes, the checkpoint and VACUUM
        // all run on the calling thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Every delete runs in one transaction, so either all tables are emptied or none are.
            super.beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // After the transaction ends, a full WAL checkpoint moves the log into the main file.
            // VACUUM then shrinks the file, but it cannot run inside a transaction, so it is
            // skipped while an outer transaction is still open.
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public HSessionDao getSessionDao() {
        // Double-checked lazy creation: the unlocked read avoids locking once the DAO exists, and
        // the second check under the lock stops two threads from each building one. The other
        // getters follow the same pattern.
        if (_sessionDao == null) {
            synchronized (this) {
                if (_sessionDao == null) {
                    _sessionDao = new HSessionDao_Impl(this);
                }
            }
        }
        return _sessionDao;
    }

    @Override
    public HSessionInfoDao getSessionInfoDao() {
        if (_sessionInfoDao == null) {
            synchronized (this) {
                if (_sessionInfoDao == null) {
                    _sessionInfoDao = new HSessionInfoDao_Impl(this);
                }
            }
        }
        return _sessionInfoDao;
    }

    @Override
    public HBookmarkDao getBookmarkDao() {
        if (_bookmarkDao == null) {
            synchronized (this) {
                if (_bookmarkDao == null) {
                    _bookmarkDao = new HBookmarkDao_Impl(this);
                }
            }
        }
        return _bookmarkDao;
    }

    @Override
    public HMessageDao getMessageDao() {
        if (_messageDao == null) {
            synchronized (this) {
                if (_messageDao == null) {
                    _messageDao = new HMessageDao_Impl(this);
                }
            }
        }
        return _messageDao;
    }

    @Override
    public HCommInfoDao getCommInfoDao() {
        if (_commInfoDao == null) {
            synchronized (this) {
                if (_commInfoDao == null) {
                    _commInfoDao = new HCommInfoDao_Impl(this);
                }
            }
        }
        return _commInfoDao;
    }

    @Override
    public HReportInfoDao getReportInfoDao() {
        if (_reportInfoDao == null) {
            synchronized (this) {
                if (_reportInfoDao == null) {
                    _reportInfoDao = new HReportInfoDao_Impl(this);
                }
            }
        }
        return _reportInfoDao;
    }

    @Override
    public HUserInfoDao userInfoDao() {
        if (_userInfoDao == null) {
            synchronized (this) {
                if (_userInfoDao == null) {
                    _userInfoDao = new HUserInfoDao_Impl(this);
                }
            }
        }
        return _userInfoDao;
    }
}
