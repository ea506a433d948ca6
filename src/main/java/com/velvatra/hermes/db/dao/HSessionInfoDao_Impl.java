/*
 * Stores and reads session_info rows through Room. The constructor builds four statement adapters,
 * each with a fixed SQL string and a bind routine that fills its placeholders from an
 * HSessionInfoEntity. Each write method opens a transaction on __db, hands its entities to one
 * adapter, and commits only if that adapter returns normally. queryBySessionIds builds its IN list
 * at call time, binds the ids, and maps each cursor row back into an entity. insertReplace and
 * insertIgnore forward their varargs to the array variants.
 */
package com.velvatra.hermes.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.db.entity.HSessionInfoEntity;

import java.util.ArrayList;
import java.util.List;

public final class HSessionInfoDao_Impl implements HSessionInfoDao {
  public final RoomDatabase __db;

  /**
   * Writes with INSERT OR REPLACE, so a row that breaks a uniqueness constraint replaces the
   * stored one instead of failing.
   */
  public final EntityInsertionAdapter<HSessionInfoEntity> __insertionAdapterOfHSessionInfoEntity;

  /**
   * Same columns and binding as the replace adapter but with INSERT OR IGNORE, so a conflicting
   * row is skipped and the stored row is kept.
   */
  public final EntityInsertionAdapter<HSessionInfoEntity> __insertionAdapterOfHSessionInfoEntity_1;

  /**
   * Deletes by sessionId alone; the entity's other fields play no part in choosing the row.
   */
  public final EntityDeletionOrUpdateAdapter<HSessionInfoEntity> __deletionAdapterOfHSessionInfoEntity;

  /**
   * Rewrites all six columns of the row whose sessionId equals the entity's.
   */
  public final EntityDeletionOrUpdateAdapter<HSessionInfoEntity> __updateAdapterOfHSessionInfoEntity;

  public HSessionInfoDao_Impl(RoomDatabase __db) {
    AppMethodBeat.i(19087);
    this.__db = __db;
    this.__insertionAdapterOfHSessionInfoEntity = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `session_info` (`sessionType`,`name`,`avatar`,`version`,`ext`,`sessionId`) VALUES (?,?,?,?,?,?)";
      }

      // Placeholder numbers follow the column list in createQuery: 1 sessionType, 2 name, 3
      // avatar, 4 version, 5 ext, 6 sessionId. The four String fields bind NULL when absent, while
      // sessionType and version are bound as numbers with no null check.
      public void bind(SupportSQLiteStatement stmt, HSessionInfoEntity value) {
        AppMethodBeat.i(19044);
        stmt.bindLong(1, value.getSessionType());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatar());
        }
        stmt.bindLong(4, value.getVersion());
        if (value.getExt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExt());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSessionId());
        }
        AppMethodBeat.o(19044);
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object value) {
        AppMethodBeat.i(19047);
        bind(stmt, (HSessionInfoEntity)value);
        AppMethodBeat.o(19047);
      }
    };
    this.__insertionAdapterOfHSessionInfoEntity_1 = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `session_info` (`sessionType`,`name`,`avatar`,`version`,`ext`,`sessionId`) VALUES (?,?,?,?,?,?)";
      }

      // Binding matches the replace adapter exactly, so the two insert statements store the same
      // values and differ only in conflict handling.
      public void bind(SupportSQLiteStatement stmt, HSessionInfoEntity value) {
        AppMethodBeat.i(19059);
        stmt.bindLong(1, value.getSessionType());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatar());
        }
        stmt.bindLong(4, value.getVersion());
        if (value.getExt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExt());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSessionId());
        }
        AppMethodBeat.o(19059);
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object value) {
        AppMethodBeat.i(19062);
        bind(stmt, (HSessionInfoEntity)value);
        AppMethodBeat.o(19062);
      }
    };
    this.__deletionAdapterOfHSessionInfoEntity = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `session_info` WHERE `sessionId` = ?";
      }

      // A null sessionId binds NULL, and since NULL equals nothing in SQL, such an entity deletes
      // no row.
      public void bind(SupportSQLiteStatement stmt, HSessionInfoEntity value) {
        AppMethodBeat.i(19073);
        if (value.getSessionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSessionId());
        }
        AppMethodBeat.o(19073);
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object value) {
        AppMethodBeat.i(19075);
        bind(stmt, (HSessionInfoEntity)value);
        AppMethodBeat.o(19075);
      }
    };
    this.__updateAdapterOfHSessionInfoEntity = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with a uniqueness constraint held by
        // another row, that row is removed so the update goes through.
        return "UPDATE OR REPLACE `session_info` SET `sessionType` = ?,`name` = ?,`avatar` = ?,`version` = ?,`ext` = ?,`sessionId` = ? WHERE `sessionId` = ?";
      }

      // sessionId is bound twice: as placeholder 6 for the SET clause and as 7 for the WHERE
      // clause, so the row keeps its key and is found by it.
      public void bind(SupportSQLiteStatement stmt, HSessionInfoEntity value) {
        AppMethodBeat.i(19082);
        stmt.bindLong(1, value.getSessionType());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatar());
        }
        stmt.bindLong(4, value.getVersion());
        if (value.getExt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExt());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSessionId());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSessionId());
        }
        AppMethodBeat.o(19082);
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object value) {
        AppMethodBeat.i(19084);
        bind(stmt, (HSessionInfoEntity)value);
        AppMethodBeat.o(19084);
      }
    };
    AppMethodBeat.o(19087);
  }

  @Override
  public List<HSessionInfoEntity> queryBySessionIds(String... sessionIds) {
    AppMethodBeat.i(19103);
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append("from session_info where sessionId in (");
    final int _inputSize = sessionIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : sessionIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // The query runs with no cancellation signal; the finally block closes the cursor and releases
    // the pooled statement on every path, including an exception while reading.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once before the loop, and a missing column throws here rather
      // than yielding partial entities.
      final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final List<HSessionInfoEntity> _result = new ArrayList<HSessionInfoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        final HSessionInfoEntity _item_1;
        // sessionId goes in through the constructor, the other five columns through setters.
        _item_1 = new HSessionInfoEntity(_tmpSessionId);
        final int _tmpSessionType;
        _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
        _item_1.setSessionType(_tmpSessionType);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item_1.setAvatar(_tmpAvatar);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _item_1.setVersion(_tmpVersion);
        final String _tmpExt;
        _tmpExt = _cursor.getString(_cursorIndexOfExt);
        _item_1.setExt(_tmpExt);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(19103);
    }
  }

  /**
   * Inserts every entity in one transaction and returns one row id per entity in input order. If
   * any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back the whole
   * batch.
   */
  public List<Long> insertReplaceArray(HSessionInfoEntity... list) {
    AppMethodBeat.i(19089);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfHSessionInfoEntity.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      AppMethodBeat.o(19089);
    }
  }

  @Override
  public List<Long> insertAllReplace(List<? extends HSessionInfoEntity> entities) {
    AppMethodBeat.i(19091);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfHSessionInfoEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      AppMethodBeat.o(19091);
    }
  }

  /**
   * Uses the OR IGNORE adapter, so an entity skipped because of a conflict yields -1 in the
   * returned list instead of a row id.
   */
  public List<Long> insertIgnoreArray(HSessionInfoEntity... list) {
    AppMethodBeat.i(19093);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfHSessionInfoEntity_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      AppMethodBeat.o(19093);
    }
  }

  @Override
  public List<Long> insertAllIgnore(List<? extends HSessionInfoEntity> entities) {
    AppMethodBeat.i(19095);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfHSessionInfoEntity_1.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      AppMethodBeat.o(19095);
    }
  }

  @Override
  public int deleteAll(List<? extends HSessionInfoEntity> entities) {
    AppMethodBeat.i(19098);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __deletionAdapterOfHSessionInfoEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
      AppMethodBeat.o(19098);
    }
  }

  @Override
  public int updateAll(List<? extends HSessionInfoEntity> entities) {
    AppMethodBeat.i(19102);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfHSessionInfoEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
      AppMethodBeat.o(19102);
    }
  }

  @Override
  public List<Long> insertReplace(HSessionInfoEntity... entities) {
    AppMethodBeat.i(19110);
    // Hands the varargs array straight to insertReplaceArray, so each call still runs in one
    // transaction.
    List _result = HSessionInfoDao_Impl.this.insertReplaceArray((HSessionInfoEntity[]) entities);
    AppMethodBeat.o(19110);
    return _result;
  }

  @Override
  public List<Long> insertIgnore(HSessionInfoEntity... entities) {
    AppMethodBeat.i(19109);
    // Same forwarding as insertReplace, to the OR IGNORE path.
    List _result = HSessionInfoDao_Impl.this.insertIgnoreArray((HSessionInfoEntity[]) entities);
    AppMethodBeat.o(19109);
    return _result;
  }
}
