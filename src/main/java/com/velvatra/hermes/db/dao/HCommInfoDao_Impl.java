/*
 * Stores and reads rows of the comm_info table through Room, keyed by a string id. Each row holds
 * two long timestamps and two text config fields. Bulk writes go through entity adapters, and
 * single-column writes go through shared statements; all of these are built once in the
 * constructor. Each write opens a transaction, runs, marks the transaction successful and ends it
 * in a finally block, so an exception rolls the change back. Reads take a pooled RoomSQLiteQuery,
 * bind the id, read a cursor, and close and release both in finally; every method calls
 * assertNotMainThread first.
 */
package com.velvatra.hermes.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.db.entity.HCommInfoEntity;

import java.util.List;

/**
 * Every method opens with AppMethodBeat.i and closes with AppMethodBeat.o using the same number,
 * inside finally where one exists, so every exit path, including an exception, closes the pair.
 */
public final class HCommInfoDao_Impl implements HCommInfoDao {
    /**
     * The database that every adapter and statement is bound to; the transactions opened on it
     * cover the work those adapters do.
     */
    public final RoomDatabase db;
    public final EntityDeletionOrUpdateAdapter<HCommInfoEntity> deleteAdapter;
    /**
     * Both insertion adapters bind the same five columns in the same order and differ only in
     * conflict handling. IGNORE keeps an existing row with a clashing key, while REPLACE deletes
     * that row and writes the new one.
     */
    public final EntityInsertionAdapter<HCommInfoEntity> ignoreInsertAdapter;
    public final EntityInsertionAdapter<HCommInfoEntity> replaceInsertAdapter;
    /**
     * Rewrites every column of the row matched by id, including id itself.
     */
    public final EntityDeletionOrUpdateAdapter<HCommInfoEntity> updateAdapter;
    /**
     * Room reuses one compiled statement per field while it is not in use. Each update method
     * acquires it, binds and executes, then releases it in finally; without the release, later
     * calls would each compile a fresh statement.
     */
    public final SharedSQLiteStatement updateLoginNimConfigInfoStatement;
    public final SharedSQLiteStatement updateSessionLastLoaMoreTimeStatement;
    public final SharedSQLiteStatement updateSessionLastSyncTimeStatement;

    public HCommInfoDao_Impl(RoomDatabase database) {
        AppMethodBeat.i(18535);
        this.db = database;
        this.replaceInsertAdapter = new EntityInsertionAdapter<HCommInfoEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, HCommInfoEntity hCommInfoEntity) {
                AppMethodBeat.i(18505);
                bindEntity(supportSQLiteStatement, hCommInfoEntity);
                AppMethodBeat.o(18505);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `comm_info` (`sessionLastSyncTime`,`sessionLastLoaMoreTime`,`sessionConfigInfo`,`loginNimConfigInfo`,`id`) VALUES (?,?,?,?,?)";
            }

            // Placeholders are bound by position, so each bind index must match the column order
            // in createQuery. Nullable strings go through bindNull rather than bindString.
            // Example: an entity with id "a" and no config strings binds (sync, loadMore, NULL,
            // NULL, "a").
            public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, HCommInfoEntity hCommInfoEntity) {
                AppMethodBeat.i(18504);
                // The two timestamps are primitive longs, so they are bound directly with no null
                // check.
                supportSQLiteStatement.bindLong(1, hCommInfoEntity.getSessionLastSyncTime());
                supportSQLiteStatement.bindLong(2, hCommInfoEntity.getSessionLastLoaMoreTime());
                if (hCommInfoEntity.getSessionConfigInfo() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, hCommInfoEntity.getSessionConfigInfo());
                }
                if (hCommInfoEntity.getLoginNimConfigInfo() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, hCommInfoEntity.getLoginNimConfigInfo());
                }
                if (hCommInfoEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, hCommInfoEntity.getId());
                }
                AppMethodBeat.o(18504);
            }
        };
        this.ignoreInsertAdapter = new EntityInsertionAdapter<HCommInfoEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, HCommInfoEntity hCommInfoEntity) {
                AppMethodBeat.i(18509);
                bindEntity(supportSQLiteStatement, hCommInfoEntity);
                AppMethodBeat.o(18509);
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `comm_info` (`sessionLastSyncTime`,`sessionLastLoaMoreTime`,`sessionConfigInfo`,`loginNimConfigInfo`,`id`) VALUES (?,?,?,?,?)";
            }

            // Same binding as the replace adapter. If the column order changes, both queries and
            // both bindEntity methods must change together.
            public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, HCommInfoEntity hCommInfoEntity) {
                AppMethodBeat.i(18507);
                supportSQLiteStatement.bindLong(1, hCommInfoEntity.getSessionLastSyncTime());
                supportSQLiteStatement.bindLong(2, hCommInfoEntity.getSessionLastLoaMoreTime());
                if (hCommInfoEntity.getSessionConfigInfo() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, hCommInfoEntity.getSessionConfigInfo());
                }
                if (hCommInfoEntity.getLoginNimConfigInfo() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, hCommInfoEntity.getLoginNimConfigInfo());
                }
                if (hCommInfoEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, hCommInfoEntity.getId());
                }
                AppMethodBeat.o(18507);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<HCommInfoEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, HCommInfoEntity hCommInfoEntity) {
                AppMethodBeat.i(18512);
                bindEntity(supportSQLiteStatement, hCommInfoEntity);
                AppMethodBeat.o(18512);
            }

            @Override
            public String createQuery() {
                // Only the id is bound, so the other fields of the passed entity play no part in
                // which row is removed. A null id binds NULL, which `id = ?` never matches, so
                // nothing is deleted.
                return "DELETE FROM `comm_info` WHERE `id` = ?";
            }

            public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, HCommInfoEntity hCommInfoEntity) {
                AppMethodBeat.i(18511);
                if (hCommInfoEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, hCommInfoEntity.getId());
                }
                AppMethodBeat.o(18511);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<HCommInfoEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, HCommInfoEntity hCommInfoEntity) {
                AppMethodBeat.i(18519);
                bindEntity(supportSQLiteStatement, hCommInfoEntity);
                AppMethodBeat.o(18519);
            }

            @Override
            public String createQuery() {
                // The id appears twice: position 5 writes the column and position 6 picks the row.
                // Both take the entity's current id, so the key itself never changes. With OR
                // REPLACE, a unique-constraint clash during the update deletes the clashing row
                // instead of failing.
                return "UPDATE OR REPLACE `comm_info` SET `sessionLastSyncTime` = ?,`sessionLastLoaMoreTime` = ?,`sessionConfigInfo` = ?,`loginNimConfigInfo` = ?,`id` = ? WHERE `id` = ?";
            }

            public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, HCommInfoEntity hCommInfoEntity) {
                AppMethodBeat.i(18517);
                supportSQLiteStatement.bindLong(1, hCommInfoEntity.getSessionLastSyncTime());
                supportSQLiteStatement.bindLong(2, hCommInfoEntity.getSessionLastLoaMoreTime());
                if (hCommInfoEntity.getSessionConfigInfo() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, hCommInfoEntity.getSessionConfigInfo());
                }
                if (hCommInfoEntity.getLoginNimConfigInfo() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, hCommInfoEntity.getLoginNimConfigInfo());
                }
                if (hCommInfoEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, hCommInfoEntity.getId());
                }
                // The second id binding fills the WHERE placeholder; a null id matches no row, so
                // nothing is updated.
                if (hCommInfoEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, hCommInfoEntity.getId());
                }
                AppMethodBeat.o(18517);
            }
        };
        // Each shared statement takes the new value at position 1 and the id at position 2, and
        // the update methods below bind in that order.
        this.updateSessionLastSyncTimeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update comm_info set sessionLastSyncTime=? where id=?";
            }
        };
        this.updateSessionLastLoaMoreTimeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update comm_info set sessionLastLoaMoreTime=? where id=?";
            }
        };
        // The sessionConfigInfo statement is created but not kept
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update comm_info set sessionConfigInfo=? where id=?";
            }
        };
        this.updateLoginNimConfigInfoStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update comm_info set loginNimConfigInfo=? where id=?";
            }
        };
        AppMethodBeat.o(18535);
    }

    /**
     * Inserts all entities in one transaction, so either every row is written or, on an exception,
     * none is. The returned list holds one row id per entity, in argument order.
     */
    public List<Long> insertReplaceAll(HCommInfoEntity... entities) {
        AppMethodBeat.i(18538);
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            // With REPLACE every entity is written, so each returned id is the rowid of the newly
            // written row, even where an older row was removed first.
            List<Long> insertAndReturnIdsList = this.replaceInsertAdapter.insertAndReturnIdsList(entities);
            this.db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.db.endTransaction();
            AppMethodBeat.o(18538);
        }
    }

    @Override
    public List<Long> insertAllReplace(List<? extends HCommInfoEntity> list) {
        AppMethodBeat.i(18540);
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.replaceInsertAdapter.insertAndReturnIdsList(list);
            this.db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.db.endTransaction();
            AppMethodBeat.o(18540);
        }
    }

    public List<Long> insertIgnoreAll(HCommInfoEntity... entities) {
        AppMethodBeat.i(18542);
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            // With IGNORE, an entity whose key already exists leaves the stored row untouched, and
            // its slot in the returned list is -1. This lets callers tell which entities were new.
            List<Long> insertAndReturnIdsList = this.ignoreInsertAdapter.insertAndReturnIdsList(entities);
            this.db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.db.endTransaction();
            AppMethodBeat.o(18542);
        }
    }

    @Override
    public List<Long> insertAllIgnore(List<? extends HCommInfoEntity> list) {
        AppMethodBeat.i(18544);
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.ignoreInsertAdapter.insertAndReturnIdsList(list);
            this.db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.db.endTransaction();
            AppMethodBeat.o(18544);
        }
    }

    @Override
    public int deleteAll(List<? extends HCommInfoEntity> list) {
        AppMethodBeat.i(18548);
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            int handleMultiple = this.deleteAdapter.handleMultiple(list) + 0;
            this.db.setTransactionSuccessful();
            return handleMultiple;
        } finally {
            this.db.endTransaction();
            AppMethodBeat.o(18548);
        }
    }

    @Override
    public int updateAll(List<? extends HCommInfoEntity> list) {
        AppMethodBeat.i(18552);
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            int handleMultiple = this.updateAdapter.handleMultiple(list) + 0;
            this.db.setTransactionSuccessful();
            return handleMultiple;
        } finally {
            this.db.endTransaction();
            AppMethodBeat.o(18552);
        }
    }

    @Override
    public int updateSessionLastSyncTime(String id, long time) {
        AppMethodBeat.i(18554);
        this.db.assertNotMainThread();
        // The statement is acquired and bound before the transaction begins. The finally block
        // ends the transaction and then releases the statement, so it goes back for reuse even if
        // execution throws.
        SupportSQLiteStatement acquire = this.updateSessionLastSyncTimeStatement.acquire();
        acquire.bindLong(1, time);
        if (id == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, id);
        }
        this.db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.db.endTransaction();
            this.updateSessionLastSyncTimeStatement.release(acquire);
            AppMethodBeat.o(18554);
        }
    }

    @Override
    public int updateSessionLastLoadMoreTime(String id, long time) {
        AppMethodBeat.i(18557);
        this.db.assertNotMainThread();
        SupportSQLiteStatement acquire = this.updateSessionLastLoaMoreTimeStatement.acquire();
        acquire.bindLong(1, time);
        if (id == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, id);
        }
        this.db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.db.endTransaction();
            this.updateSessionLastLoaMoreTimeStatement.release(acquire);
            AppMethodBeat.o(18557);
        }
    }

    @Override
    public int updateLoginNimConfigInfo(String id, String loginNimConfigInfo) {
        AppMethodBeat.i(18561);
        this.db.assertNotMainThread();
        SupportSQLiteStatement acquire = this.updateLoginNimConfigInfoStatement.acquire();
        if (loginNimConfigInfo == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, loginNimConfigInfo);
        }
        if (id == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, id);
        }
        this.db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.db.endTransaction();
            this.updateLoginNimConfigInfoStatement.release(acquire);
            AppMethodBeat.o(18561);
        }
    }

    @Override
    public long getSessionLastSyncTime(String id) {
        AppMethodBeat.i(18563);
        // The count 1 passed to acquire is the number of placeholders in the SQL. The query object
        // comes from a shared pool, which is why it is released in finally after the cursor is
        // closed.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select sessionLastSyncTime from comm_info where id=?", 1);
        if (id == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, id);
        }
        this.db.assertNotMainThread();
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            return query.moveToFirst() ? query.getLong(0) : 0L;
        } finally {
            query.close();
            acquire.release();
            AppMethodBeat.o(18563);
        }
    }

    @Override
    public long getSessionLastLoadMoreTime(String id) {
        AppMethodBeat.i(18565);
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select sessionLastLoaMoreTime from comm_info where id=?", 1);
        if (id == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, id);
        }
        this.db.assertNotMainThread();
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            return query.moveToFirst() ? query.getLong(0) : 0L;
        } finally {
            query.close();
            acquire.release();
            AppMethodBeat.o(18565);
        }
    }

    @Override
    public String getLoginNimConfigInfo(String id) {
        AppMethodBeat.i(18572);
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select loginNimConfigInfo from comm_info where id=?", 1);
        if (id == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, id);
        }
        this.db.assertNotMainThread();
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            return query.moveToFirst() ? query.getString(0) : null;
        } finally {
            query.close();
            acquire.release();
            AppMethodBeat.o(18572);
        }
    }

    @Override
    public HCommInfoEntity getCommInfo(String id) {
        AppMethodBeat.i(18568);
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from comm_info where id=?", 1);
        if (id == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, id);
        }
        this.db.assertNotMainThread();
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            // Column indices are looked up by name, so the order of columns in select * does not
            // matter. A missing column throws instead of reading the wrong field.
            int sessionLastSyncTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "sessionLastSyncTime");
            int sessionLastLoaMoreTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "sessionLastLoaMoreTime");
            int sessionConfigInfoIndex = CursorUtil.getColumnIndexOrThrow(query, "sessionConfigInfo");
            int loginNimConfigInfoIndex = CursorUtil.getColumnIndexOrThrow(query, "loginNimConfigInfo");
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            HCommInfoEntity hCommInfoEntity = null;
            if (query.moveToFirst()) {
                // The id goes through the constructor and the other four fields through setters,
                // all read by the indices found above.
                hCommInfoEntity = new HCommInfoEntity(query.getString(idIndex));
                hCommInfoEntity.setSessionLastSyncTime(query.getLong(sessionLastSyncTimeIndex));
                hCommInfoEntity.setSessionLastLoaMoreTime(query.getLong(sessionLastLoaMoreTimeIndex));
                hCommInfoEntity.setSessionConfigInfo(query.getString(sessionConfigInfoIndex));
                hCommInfoEntity.setLoginNimConfigInfo(query.getString(loginNimConfigInfoIndex));
            }
            return hCommInfoEntity;
        } finally {
            query.close();
            acquire.release();
            AppMethodBeat.o(18568);
        }
    }

    @Override
    public List<Long> insertReplace(HCommInfoEntity... entities) {
        AppMethodBeat.i(18577);
        List<Long> insertReplaceAll = insertReplaceAll((HCommInfoEntity[]) entities);
        AppMethodBeat.o(18577);
        return insertReplaceAll;
    }

    @Override
    public List<Long> insertIgnore(HCommInfoEntity... entities) {
        AppMethodBeat.i(18576);
        List<Long> insertIgnoreAll = insertIgnoreAll((HCommInfoEntity[]) entities);
        AppMethodBeat.o(18576);
        return insertIgnoreAll;
    }
}
