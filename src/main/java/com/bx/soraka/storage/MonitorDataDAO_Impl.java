/*
 * Implements MonitorDataDAO on a Room database for the MonitorData table. Inserts replace rows by
 * id, while deletes remove listed rows by id or empty the table, and each write runs inside a
 * database transaction. Reads split rows by whether level is NULL: all of them, up to a limit, or
 * only a count. Every read acquires a pooled RoomSQLiteQuery, walks a Cursor and builds
 * MonitorData objects column by column, then closes the cursor and releases the query in finally.
 * The ext column is text on disk and a Map in memory, and both directions go through the shared
 * mapConverter.
 */
package com.bx.soraka.storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class MonitorDataDAO_Impl implements MonitorDataDAO {
    /**
     * Database that every adapter and statement below is bound to; it also supplies the
     * transactions and cursors each method uses.
     */
    public final RoomDatabase __db;

    /**
     * Reusable insert adapter; bind() must fill the eleven placeholders in the same order as the
     * column list in its query.
     */
    public final EntityInsertionAdapter __insertionAdapterOfMonitorData;

    /**
     * Deletes by primary key only, so none of the other MonitorData fields affect which row goes.
     */
    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfMonitorData;

    /**
     * Shared statement used by deleteAll(); each acquire() has to be matched by a release() before
     * the statement can be reused.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * One converter instance serves both directions: mapConverter.b when binding ext on insert and
     * mapConverter.a when reading ext back.
     */
    public final MapConverter mapConverter = new MapConverter();

    public MonitorDataDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMonitorData = new EntityInsertionAdapter<MonitorData>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE overwrites a row whose id already exists instead of failing.
                // nullif(?, 0) turns an id of 0 into NULL so AUTOINCREMENT assigns a fresh id; for
                // example, a new MonitorData with id 0 gets the next free id, while one with id 7
                // replaces row 7.
                return "INSERT OR REPLACE INTO `MonitorData`(`id`,`eventType`,`eventName`,`stepName`,`duration`,`traceId`,`timestamp`,`level`,`reason`,`content`,`ext`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MonitorData value) {
                // The id is always bound as a number, 0 included, and the nullif in the query
                // decides whether it means "new row".
                stmt.bindLong(1, value.getId());
                // Each nullable reference field gets either its value or an explicit NULL, so no
                // placeholder is left unbound.
                if (value.getEventType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEventType());
                }
                if (value.getEventName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEventName());
                }
                if (value.getStepName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getStepName());
                }
                // duration is a primitive double, so it needs no null branch and is always written
                // as a number.
                stmt.bindDouble(5, value.getDuration());
                if (value.getTraceId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTraceId());
                }
                if (value.getTimestamp() == null) {
                    stmt.bindNull(7);
                } else {
                    // timestamp is a boxed Long and is unboxed only after the null check above, so
                    // a null timestamp never throws here.
                    stmt.bindLong(7, value.getTimestamp());
                }
                if (value.getLevel() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getLevel());
                }
                if (value.getReason() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getReason());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getContent());
                }
                // ext is converted first, and whatever mapConverter.b returns decides the branch:
                // null is stored as NULL, otherwise the text goes into column 11.
                final String _tmpStr = mapConverter.b(value.getExt());
                if (_tmpStr == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmpStr);
                }
            }
        };
        this.__deletionAdapterOfMonitorData = new EntityDeletionOrUpdateAdapter<MonitorData>(__db) {
            @Override
            public String createQuery() {
                // Only the primary key identifies the row; an item whose id matches no row deletes
                // nothing and raises no error.
                return "DELETE FROM `MonitorData` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MonitorData value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row goes, whether level is NULL or not.
                return "DELETE FROM MonitorData";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM MonitorData WHERE level IS NULL";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM MonitorData WHERE level IS NOT NULL";
            }
        };
    }

    @Override
    public void deleteAllItems(List<MonitorData> monitorDataSet) {
        // __db.endTransaction() sits in finally so it runs even when a delete throws;
        // __db.setTransactionSuccessful() is reached only if every delete succeeded.
        __db.beginTransaction();
        try {
            // handleMultiple runs the delete once per list item; an empty list executes nothing
            // and still commits an empty transaction.
            __deletionAdapterOfMonitorData.handleMultiple(monitorDataSet);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction begins, so the finally block always has a statement to
        // hand back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The number of deleted rows is discarded; callers learn nothing about how many rows
            // existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The shared statement is handed back through release() in finally, after endTransaction(), even
            // when execution fails.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void insertAll(List<MonitorData> monitorDataSet) {
        // Same pattern as deleteAllItems: setTransactionSuccessful() only after the whole list is written,
        // and endTransaction() always.
        __db.beginTransaction();
        try {
            // Items go in list order with the replace query, so two items sharing an id leave only
            // the later one's values; for example, two items with id 5 leave row 5 holding the
            // second.
            __insertionAdapterOfMonitorData.insert(monitorDataSet);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<MonitorData> getAllWithoutLevel() {
        // Only rows whose level is NULL; a level of empty text counts as present and shows up in
        // getAllWithLevel instead.
        final String _sql = "SELECT * FROM MonitorData WHERE level IS NULL";
        // A pooled query with zero arguments; it has to be released after use, which the finally
        // block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Indices are looked up by name once, before the loop; a missing column makes
            // getColumnIndexOrThrow throw IllegalArgumentException instead of reading the wrong
            // field.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
            final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
            final int _cursorIndexOfStepName = _cursor.getColumnIndexOrThrow("stepName");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfExt = _cursor.getColumnIndexOrThrow("ext");
            // getCount() presizes the list; on an empty result the loop never runs and an empty
            // list, not null, is returned.
            final List<MonitorData> _result = new ArrayList<MonitorData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MonitorData _item;
                final String _tmpEventType;
                _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
                final String _tmpEventName;
                _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                final String _tmpStepName;
                _tmpStepName = _cursor.getString(_cursorIndexOfStepName);
                final double _tmpDuration;
                _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
                final String _tmpTraceId;
                _tmpTraceId = _cursor.getString(_cursorIndexOfTraceId);
                // timestamp is read as a boxed Long with an isNull check, because getLong alone
                // cannot tell a NULL column from a stored number.
                final Long _tmpTimestamp;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmpTimestamp = null;
                } else {
                    _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final String _tmpLevel;
                _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                final String _tmpReason;
                _tmpReason = _cursor.getString(_cursorIndexOfReason);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final Map<String, String> _tmpExt;
                final String _tmp;
                // ext comes back as text, possibly null, and mapConverter.a turns it into the Map
                // the entity holds, mirroring the b call in the insert binding.
                _tmp = _cursor.getString(_cursorIndexOfExt);
                _tmpExt = mapConverter.a(_tmp);
                // The constructor takes every field except id, so the id is set separately
                // afterwards.
                _item = new MonitorData(_tmpEventType,_tmpEventName,_tmpStepName,_tmpDuration,_tmpTraceId,_tmpTimestamp,_tmpLevel,_tmpReason,_tmpContent,_tmpExt);
                // The id is read with getInt and assigned after construction; items from this list
                // can be passed straight to deleteAllItems, which matches on id.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query both happen in finally, so an exception
            // while mapping rows still frees them.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<MonitorData> getAllWithLevel() {
        // Complement of getAllWithoutLevel: any non-NULL level, empty text included; the row
        // mapping below works the same way.
        final String _sql = "SELECT * FROM MonitorData WHERE level IS NOT NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
            final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
            final int _cursorIndexOfStepName = _cursor.getColumnIndexOrThrow("stepName");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfExt = _cursor.getColumnIndexOrThrow("ext");
            // On an empty result this returns an empty list, never null.
            final List<MonitorData> _result = new ArrayList<MonitorData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MonitorData _item;
                final String _tmpEventType;
                _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
                final String _tmpEventName;
                _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                final String _tmpStepName;
                _tmpStepName = _cursor.getString(_cursorIndexOfStepName);
                final double _tmpDuration;
                _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
                final String _tmpTraceId;
                _tmpTraceId = _cursor.getString(_cursorIndexOfTraceId);
                final Long _tmpTimestamp;
                // Same NULL-preserving read for timestamp as in getAllWithoutLevel, so a missing
                // timestamp stays null rather than becoming a number.
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmpTimestamp = null;
                } else {
                    _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final String _tmpLevel;
                _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                final String _tmpReason;
                _tmpReason = _cursor.getString(_cursorIndexOfReason);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final Map<String, String> _tmpExt;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfExt);
                _tmpExt = mapConverter.a(_tmp);
                _item = new MonitorData(_tmpEventType,_tmpEventName,_tmpStepName,_tmpDuration,_tmpTraceId,_tmpTimestamp,_tmpLevel,_tmpReason,_tmpContent,_tmpExt);
                // The id is set after construction, so these items carry the keys deleteAllItems
                // needs.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<MonitorData> getWithoutLevelLimited(int limit) {
        // The limit is the single bound argument. With no ORDER BY, SQLite decides which matching
        // rows come back, so repeated calls are not promised to return the same subset.
        final String _sql = "SELECT * FROM MonitorData WHERE level IS NULL LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // SQLite treats a negative LIMIT as no limit and 0 as no rows; for example, limit 50 with
        // 120 rows whose level is NULL returns 50 of them.
        _statement.bindLong(_argIndex, limit);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
            final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
            final int _cursorIndexOfStepName = _cursor.getColumnIndexOrThrow("stepName");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfExt = _cursor.getColumnIndexOrThrow("ext");
            // Presized from getCount(), which is at most the bound limit.
            final List<MonitorData> _result = new ArrayList<MonitorData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MonitorData _item;
                final String _tmpEventType;
                _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
                final String _tmpEventName;
                _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                final String _tmpStepName;
                _tmpStepName = _cursor.getString(_cursorIndexOfStepName);
                final double _tmpDuration;
                _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
                final String _tmpTraceId;
                _tmpTraceId = _cursor.getString(_cursorIndexOfTraceId);
                final Long _tmpTimestamp;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmpTimestamp = null;
                } else {
                    _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final String _tmpLevel;
                _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                final String _tmpReason;
                _tmpReason = _cursor.getString(_cursorIndexOfReason);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final Map<String, String> _tmpExt;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfExt);
                // ext is converted exactly as in the other read methods, so every read returns the
                // same Map form.
                _tmpExt = mapConverter.a(_tmp);
                _item = new MonitorData(_tmpEventType,_tmpEventName,_tmpStepName,_tmpDuration,_tmpTraceId,_tmpTimestamp,_tmpLevel,_tmpReason,_tmpContent,_tmpExt);
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countWithoutLevel() {
        // Counts the same rows getAllWithoutLevel would return, without building any objects.
        final String _sql = "SELECT COUNT(*) FROM MonitorData WHERE level IS NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // COUNT(*) yields one row even on an empty table, so the 0 fallback only covers a
            // cursor that unexpectedly has no row.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<MonitorData> getWithLevelLimited(int l) {
        // Same as getWithoutLevelLimited but for rows with a non-NULL level; the parameter l is
        // bound as the LIMIT value.
        final String _sql = "SELECT * FROM MonitorData WHERE level IS NOT NULL LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The same SQLite rules apply: a negative l returns every matching row and 0 returns none.
        _statement.bindLong(_argIndex, l);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
            final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
            final int _cursorIndexOfStepName = _cursor.getColumnIndexOrThrow("stepName");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfExt = _cursor.getColumnIndexOrThrow("ext");
            final List<MonitorData> _result = new ArrayList<MonitorData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MonitorData _item;
                final String _tmpEventType;
                _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
                final String _tmpEventName;
                _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                final String _tmpStepName;
                _tmpStepName = _cursor.getString(_cursorIndexOfStepName);
                final double _tmpDuration;
                _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
                final String _tmpTraceId;
                _tmpTraceId = _cursor.getString(_cursorIndexOfTraceId);
                final Long _tmpTimestamp;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmpTimestamp = null;
                } else {
                    _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final String _tmpLevel;
                _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                final String _tmpReason;
                _tmpReason = _cursor.getString(_cursorIndexOfReason);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final Map<String, String> _tmpExt;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfExt);
                _tmpExt = mapConverter.a(_tmp);
                _item = new MonitorData(_tmpEventType,_tmpEventName,_tmpStepName,_tmpDuration,_tmpTraceId,_tmpTimestamp,_tmpLevel,_tmpReason,_tmpContent,_tmpExt);
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countWithLevel() {
        // Together with countWithoutLevel this adds up to the table's total row count, because
        // every row's level is either NULL or not.
        final String _sql = "SELECT COUNT(*) FROM MonitorData WHERE level IS NOT NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
