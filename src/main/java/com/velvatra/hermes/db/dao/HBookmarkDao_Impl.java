/*
 * Implements HBookmarkDao over the book_mark table, whose rows carry bookmarkId, beginSyncTime,
 * endSyncTime, type and sessionId. The constructor builds one reusable adapter for each write
 * kind: insert-or-replace, insert-or-ignore, delete by id and update by id. Each adapter binds an
 * HBookmarkEntity's getters to its placeholders, and the public write methods run one adapter over
 * a whole batch inside a single transaction. Reads bind their arguments into a pooled
 * RoomSQLiteQuery and copy each cursor row into a new HBookmarkEntity. Every public method first
 * asserts it is not inside a suspending transaction.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.db.entity.HBookmarkEntity;

import java.util.ArrayList;
import java.util.List;

public final class HBookmarkDao_Impl implements HBookmarkDao {
  public final RoomDatabase __db;

  /**
   * Used by insertAllReplace and insertReplace; when the key already exists, that row is replaced
   * by the new one.
   */
  public final EntityInsertionAdapter<HBookmarkEntity> __insertionAdapterOfHBookmarkEntity;

  /**
   * Used by insertAllIgnore and insertIgnore; a conflicting row is skipped and its slot in the
   * returned id list is -1.
   */
  public final EntityInsertionAdapter<HBookmarkEntity> __insertIgnoreAdapterOfHBookmarkEntity;

  /**
   * Used by deleteAll and deleteBookmarks; only getBookmarkId is read, so the other fields of the
   * passed entities do not matter.
   */
  public final EntityDeletionOrUpdateAdapter<HBookmarkEntity> __deletionAdapterOfHBookmarkEntity;

  /**
   * Used by updateAll; it finds the row by the entity's own bookmarkId and rewrites all five
   * columns.
   */
  public final EntityDeletionOrUpdateAdapter<HBookmarkEntity> __updateAdapterOfHBookmarkEntity;

  public HBookmarkDao_Impl(RoomDatabase __db) {
    AppMethodBeat.i(18466);
    this.__db = __db;
    this.__insertionAdapterOfHBookmarkEntity = new EntityInsertionAdapter<HBookmarkEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bookmarkId of 0 into NULL, so an entity with no id yet is not
        // stored with a literal 0 key; any other id is stored as given. The bind order below must
        // match this column list.
        return "INSERT OR REPLACE INTO `book_mark` (`bookmarkId`,`beginSyncTime`,`endSyncTime`,`type`,`sessionId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HBookmarkEntity value) {
        AppMethodBeat.i(18441);
        stmt.bindLong(1, value.getBookmarkId());
        stmt.bindLong(2, value.getBeginSyncTime());
        stmt.bindLong(3, value.getEndSyncTime());
        stmt.bindLong(4, value.getType());
        // A null sessionId must be bound as SQL NULL, because bindString does not accept null.
        if (value.getSessionId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSessionId());
        }
        AppMethodBeat.o(18441);
      }
    };
    this.__insertIgnoreAdapterOfHBookmarkEntity = new EntityInsertionAdapter<HBookmarkEntity>(__db) {
      @Override
      public String createQuery() {
        // Same columns and nullif handling as the replace adapter, but an existing conflicting row
        // is left as it is.
        return "INSERT OR IGNORE INTO `book_mark` (`bookmarkId`,`beginSyncTime`,`endSyncTime`,`type`,`sessionId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HBookmarkEntity value) {
        AppMethodBeat.i(18443);
        stmt.bindLong(1, value.getBookmarkId());
        stmt.bindLong(2, value.getBeginSyncTime());
        stmt.bindLong(3, value.getEndSyncTime());
        stmt.bindLong(4, value.getType());
        if (value.getSessionId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSessionId());
        }
        AppMethodBeat.o(18443);
      }
    };
    this.__deletionAdapterOfHBookmarkEntity = new EntityDeletionOrUpdateAdapter<HBookmarkEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `book_mark` WHERE `bookmarkId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HBookmarkEntity value) {
        AppMethodBeat.i(18450);
        stmt.bindLong(1, value.getBookmarkId());
        AppMethodBeat.o(18450);
      }
    };
    this.__updateAdapterOfHBookmarkEntity = new EntityDeletionOrUpdateAdapter<HBookmarkEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values collide with another row's unique key, that
        // other row is deleted so the update can go ahead.
        return "UPDATE OR REPLACE `book_mark` SET `bookmarkId` = ?,`beginSyncTime` = ?,`endSyncTime` = ?,`type` = ?,`sessionId` = ? WHERE `bookmarkId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HBookmarkEntity value) {
        AppMethodBeat.i(18454);
        stmt.bindLong(1, value.getBookmarkId());
        stmt.bindLong(2, value.getBeginSyncTime());
        stmt.bindLong(3, value.getEndSyncTime());
        stmt.bindLong(4, value.getType());
        if (value.getSessionId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSessionId());
        }
        // Parameter 6 is the WHERE key and reuses the entity's own id, so an update never moves a
        // row to a different bookmarkId.
        stmt.bindLong(6, value.getBookmarkId());
        AppMethodBeat.o(18454);
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from book_mark where type=?";
        return _query;
      }
    };
    AppMethodBeat.o(18466);
  }

  /**
   * Returns one row id per input entity, in input order. If any insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
   */
  @Override
  public List<Long> insertAllReplace(List<? extends HBookmarkEntity> bookmarks) {
    AppMethodBeat.i(18472);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfHBookmarkEntity.insertAndReturnIdsList(bookmarks);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      AppMethodBeat.o(18472);
    }
  }

  /**
   * Like insertAllReplace, except that conflicting entities are skipped and report -1 instead of
   * failing the batch.
   */
  @Override
  public List<Long> insertAllIgnore(List<? extends HBookmarkEntity> bookmarks) {
    AppMethodBeat.i(18476);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertIgnoreAdapterOfHBookmarkEntity.insertAndReturnIdsList(bookmarks);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      AppMethodBeat.o(18476);
    }
  }

  /**
   * Returns the total rows deleted, summed by handleMultiple across the batch; an id that matches
   * no row adds 0.
   */
  @Override
  public int deleteAll(List<? extends HBookmarkEntity> bookmarks) {
    AppMethodBeat.i(18479);
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfHBookmarkEntity.handleMultiple(bookmarks);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
      AppMethodBeat.o(18479);
    }
  }

  /**
   * Returns the summed count of changed rows; an entity whose bookmarkId is not in the table
   * changes nothing and is not inserted.
   */
  @Override
  public int updateAll(List<? extends HBookmarkEntity> bookmarks) {
    AppMethodBeat.i(18483);
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfHBookmarkEntity.handleMultiple(bookmarks);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
      AppMethodBeat.o(18483);
    }
  }

  /**
   * Varargs form of deleteAll, with the same all-or-nothing transaction.
   */
  @Override
  public int deleteBookmarks(final HBookmarkEntity... bookmarkEntities) {
    AppMethodBeat.i(18481);
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfHBookmarkEntity.handleMultiple(bookmarkEntities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
      AppMethodBeat.o(18481);
    }
  }

  /**
   * Builds the IN list at run time, one placeholder per id. For type 2 and ids {5, 9}, the SQL
   * becomes delete from book_mark where type=? and bookmarkId in(?,?) with bindings 1=2, 2=5 and
   * 3=9.
   */
  @Override
  public int deleteBookmarksByIds(int type, final long... bookmarkIds) {
    AppMethodBeat.i(18497);
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from book_mark where type=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and bookmarkId in(");
    final int _inputSize = bookmarkIds.length;
    // With no ids the list is in(), which SQLite treats as false, so nothing is deleted and 0 is
    // returned.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled before the transaction begins; only its execution runs inside it.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Parameter 1 is always the type; the ids follow from parameter 2 in array order.
    _stmt.bindLong(_argIndex, type);
    _argIndex = 2;
    for (long _item : bookmarkIds) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      AppMethodBeat.o(18497);
    }
  }

  /**
   * Returns every bookmark of the given type across all sessions; no matches yields an empty list,
   * never null.
   */
  @Override
  public List<HBookmarkEntity> getBookmarksByType(int type) {
    AppMethodBeat.i(18488);
    final String _sql = "select *from book_mark where type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop; getColumnIndexOrThrow throws
      // if a column is missing.
      final int _cursorIndexOfBookmarkId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkId");
      final int _cursorIndexOfBeginSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beginSyncTime");
      final int _cursorIndexOfEndSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endSyncTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final List<HBookmarkEntity> _result = new ArrayList<HBookmarkEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HBookmarkEntity _item;
        _item = new HBookmarkEntity();
        final long _tmpBookmarkId;
        _tmpBookmarkId = _cursor.getLong(_cursorIndexOfBookmarkId);
        _item.setBookmarkId(_tmpBookmarkId);
        final long _tmpBeginSyncTime;
        _tmpBeginSyncTime = _cursor.getLong(_cursorIndexOfBeginSyncTime);
        _item.setBeginSyncTime(_tmpBeginSyncTime);
        final long _tmpEndSyncTime;
        _tmpEndSyncTime = _cursor.getLong(_cursorIndexOfEndSyncTime);
        _item.setEndSyncTime(_tmpEndSyncTime);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpSessionId;
        // A NULL sessionId column comes back as null from getString.
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionId(_tmpSessionId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws; after release
      // the query object belongs to Room's pool again.
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(18488);
    }
  }

  /**
   * Finds bookmarks of one session and type whose start or end lies inside [begin, end], with both
   * bounds inclusive. With begin 100 and end 200, bookmarks spanning 50 to 150 or 150 to 300
   * match. One spanning 50 to 300 does not match, because neither of its endpoints falls in the
   * range.
   */
  @Override
  public List<HBookmarkEntity> getBookmarksInSyncRange(String sessionId, int type, long begin,
      long end) {
    AppMethodBeat.i(18494);
    final String _sql = "select *from book_mark where sessionId=? and type=? and ((beginSyncTime>=? and beginSyncTime<=?) or (endSyncTime>=? and endSyncTime<=?))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // A null sessionId is bound as NULL, and sessionId=NULL is never true in SQL, so that call
    // returns an empty list.
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    _argIndex = 3;
    _statement.bindLong(_argIndex, begin);
    _argIndex = 4;
    _statement.bindLong(_argIndex, end);
    _argIndex = 5;
    // begin and end are bound twice: first for the beginSyncTime test (3, 4), then for the
    // endSyncTime test (5, 6), following the placeholder order in the SQL.
    _statement.bindLong(_argIndex, begin);
    _argIndex = 6;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBookmarkId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkId");
      final int _cursorIndexOfBeginSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beginSyncTime");
      final int _cursorIndexOfEndSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endSyncTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final List<HBookmarkEntity> _result = new ArrayList<HBookmarkEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HBookmarkEntity _item;
        _item = new HBookmarkEntity();
        final long _tmpBookmarkId;
        _tmpBookmarkId = _cursor.getLong(_cursorIndexOfBookmarkId);
        _item.setBookmarkId(_tmpBookmarkId);
        final long _tmpBeginSyncTime;
        _tmpBeginSyncTime = _cursor.getLong(_cursorIndexOfBeginSyncTime);
        _item.setBeginSyncTime(_tmpBeginSyncTime);
        final long _tmpEndSyncTime;
        _tmpEndSyncTime = _cursor.getLong(_cursorIndexOfEndSyncTime);
        _item.setEndSyncTime(_tmpEndSyncTime);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionId(_tmpSessionId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(18494);
    }
  }

  /**
   * Varargs form of insertAllReplace; ids come back in argument order.
   */
  @Override
  public List<Long> insertReplace(final HBookmarkEntity... bookmarks) {
    AppMethodBeat.i(18468);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfHBookmarkEntity.insertAndReturnIdsList(bookmarks);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      AppMethodBeat.o(18468);
    }
  }

  /**
   * Varargs form of insertAllIgnore; a skipped conflicting entity yields -1.
   */
  @Override
  public List<Long> insertIgnore(final HBookmarkEntity... bookmarks) {
    AppMethodBeat.i(18474);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertIgnoreAdapterOfHBookmarkEntity.insertAndReturnIdsList(bookmarks);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      AppMethodBeat.o(18474);
    }
  }
}
