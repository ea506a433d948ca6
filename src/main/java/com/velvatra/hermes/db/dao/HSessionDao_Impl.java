/*
 * Maps HSessionEntity objects to rows of the `sessions` table and back for Room. The constructor
 * builds four statement adapters, and three of them share bindSession for column positions. Reads
 * map columns by name through readSession. Each read acquires a pooled RoomSQLiteQuery, runs it
 * through one of the private query helpers, and then closes the cursor and releases the statement
 * in finally. Most reads only return rows with isDelete=0, while markSessionsDeleted,
 * countByChannels and the visibility updates change that flag instead of removing rows.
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

import com.velvatra.hermes.db.entity.HSessionEntity;
import com.velvatra.hermes.db.entity.HParentSetTypeTuple;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room DAO for the `sessions` table, in the shape Room generates for the other hermes DAOs. Every
 * write runs inside its own transaction; rows are matched by `sessionId` for delete and update.
 */
public final class HSessionDao_Impl implements HSessionDao {
  /**
   * Column list shared by both insert statements. Its order fixes positions 1 to 16, which
   * bindSession fills, so a column added here needs a matching bind at the same index and an extra
   * ? in each VALUES list.
   */
  private static final String COLUMNS = "`sessionId`,`sessionType`,`setType`,`parentSetType`,`isTop`,`noDisturb`,"
      + "`unreadCount`,`lastMsgSyncFinish`,`isDelete`,`draft`,`teamAtMsg`,`lastMsgId`,`lastContent`,`lastMsgType`,"
      + "`lastMsgTime`,`lastMsgSendState`";

  private final RoomDatabase __db;

  /**
   * With INSERT OR REPLACE, a row that clashes with the new one on a unique constraint is deleted
   * and replaced by the new row.
   */
  private final EntityInsertionAdapter<HSessionEntity> __insertReplace;

  /**
   * Same statement as __insertReplace but with OR IGNORE, so a conflicting entity is skipped and
   * the stored row is kept.
   */
  private final EntityInsertionAdapter<HSessionEntity> __insertIgnore;

  /**
   * Deletes by sessionId alone; the entity's other fields are never read.
   */
  private final EntityDeletionOrUpdateAdapter<HSessionEntity> __delete;

  private final EntityDeletionOrUpdateAdapter<HSessionEntity> __update;

  /**
   * Builds each adapter once. Each adapter supplies its SQL through createQuery, and Room calls
   * its bind for every entity it handles.
   */
  public HSessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertReplace = new EntityInsertionAdapter<HSessionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `sessions` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HSessionEntity value) {
        bindSession(stmt, value);
      }
    };
    this.__insertIgnore = new EntityInsertionAdapter<HSessionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `sessions` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HSessionEntity value) {
        bindSession(stmt, value);
      }
    };
    this.__delete = new EntityDeletionOrUpdateAdapter<HSessionEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sessions` WHERE `sessionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HSessionEntity value) {
        stmt.bindString(1, value.getSessionId());
      }
    };
    // UPDATE OR REPLACE: if the new values clash with another row on a unique constraint, that
    // other row is removed and the update does not fail.
    this.__update = new EntityDeletionOrUpdateAdapter<HSessionEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `sessions` SET `sessionId` = ?,`sessionType` = ?,`setType` = ?,`parentSetType` = ?,"
            + "`isTop` = ?,`noDisturb` = ?,`unreadCount` = ?,`lastMsgSyncFinish` = ?,`isDelete` = ?,`draft` = ?,"
            + "`teamAtMsg` = ?,`lastMsgId` = ?,`lastContent` = ?,`lastMsgType` = ?,`lastMsgTime` = ?,"
            + "`lastMsgSendState` = ? WHERE `sessionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HSessionEntity value) {
        bindSession(stmt, value);
        // Parameter 17 is the WHERE key and takes the same sessionId as parameter 1. An update
        // therefore never changes a row's id, and it only touches the row with that id.
        stmt.bindString(17, value.getSessionId());
      }
    };
  }

  /**
   * Fills parameters 1 to 16 in COLUMNS order. Booleans are stored as 1 or 0, and the four
   * nullable text fields go through bindText. sessionId goes straight to bindString, which does
   * not accept null, so every entity written needs a non-null id.
   */
  private static void bindSession(SupportSQLiteStatement stmt, HSessionEntity value) {
    stmt.bindString(1, value.getSessionId());
    stmt.bindLong(2, value.getSessionType());
    stmt.bindLong(3, value.getSetType());
    stmt.bindLong(4, value.getParentSetType());
    stmt.bindLong(5, value.isTop() ? 1 : 0);
    stmt.bindLong(6, value.isNoDisturb() ? 1 : 0);
    stmt.bindLong(7, value.getUnreadCount());
    stmt.bindLong(8, value.isLastMsgSyncFinish() ? 1 : 0);
    // isDelete is a plain int field written as is, so values other than 0 and 1 are stored
    // unchanged; the read queries here compare it with 0.
    stmt.bindLong(9, value.isDelete);
    bindText(stmt, 10, value.getDraft());
    bindText(stmt, 11, value.getTeamAtMsg());
    bindText(stmt, 12, value.getLastMsgId());
    bindText(stmt, 13, value.getLastContent());
    stmt.bindLong(14, value.getLastMsgType());
    stmt.bindLong(15, value.getLastMsgTime());
    stmt.bindLong(16, value.getLastMsgSendState());
  }

  private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
    if (text == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, text);
    }
  }

  /**
   * Maps the cursor's current row back to an entity. Columns are looked up by name, so the column
   * order from select * does not matter. A query that leaves out any of these columns throws from
   * getColumnIndexOrThrow. Flag columns become true for any nonzero value, e.g. an isTop of 2
   * reads as true.
   */
  private static HSessionEntity readSession(Cursor cursor) {
    HSessionEntity session = new HSessionEntity(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "sessionId")));
    session.setSessionType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "sessionType")));
    session.setSetType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "setType")));
    session.setParentSetType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "parentSetType")));
    session.setTop(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isTop")) != 0);
    session.setNoDisturb(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "noDisturb")) != 0);
    session.setUnreadCount(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "unreadCount")));
    session.setLastMsgSyncFinish(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "lastMsgSyncFinish")) != 0);
    // Read back as the raw int, the same way bindSession writes it.
    session.isDelete = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isDelete"));
    session.setDraft(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "draft")));
    session.setTeamAtMsg(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "teamAtMsg")));
    session.setLastMsgId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "lastMsgId")));
    session.setLastContent(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "lastContent")));
    session.setLastMsgType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "lastMsgType")));
    session.setLastMsgTime(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "lastMsgTime")));
    session.setLastMsgSendState(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "lastMsgSendState")));
    return session;
  }

  /**
   * Shared single-row read that returns the first row, or null when nothing matches; any later
   * rows are ignored. The cursor is closed and the pooled statement released in finally, so both
   * happen even if readSession throws. The statement must not be used after that.
   */
  private HSessionEntity querySession(RoomSQLiteQuery statement) {
    // Room throws IllegalStateException here if this blocking call runs from a coroutine context
    // tied to a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(__db, statement, false, null);
    try {
      return cursor.moveToFirst() ? readSession(cursor) : null;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public HSessionEntity getSession(String sessionId) {
    // Rows with a nonzero isDelete count as absent, so a soft-deleted session returns null.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from sessions where sessionId=? and isDelete=0", 1);
    statement.bindString(1, sessionId);
    return querySession(statement);
  }

  @Override
  public HSessionEntity getFirstSessionBySetType(int setType) {
    // With no order by, SQLite decides which of several matching rows comes first.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from sessions where setType=? and isDelete=0 limit 1", 1);
    statement.bindLong(1, setType);
    return querySession(statement);
  }

  @Override
  public HSessionEntity getLatestSession(int parentSetType) {
    // Picks the newest visible row of this parentSetType by lastMsgTime; ties on time are left to
    // SQLite.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
        "select * from sessions where parentSetType=? and isDelete=0 order by lastMsgTime desc limit 1", 1);
    statement.bindLong(1, parentSetType);
    return querySession(statement);
  }

  @Override
  public int getUnreadCount(int parentSetType) {
    // sum over zero rows yields NULL, and ifnull turns that into 0. For example, visible rows with
    // unreadCount 3 and 5 give 8, and no visible rows give 0.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
        "select ifnull(sum(unreadCount), 0) from sessions where parentSetType=? and isDelete=0", 1);
    statement.bindLong(1, parentSetType);
    __db.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(__db, statement, false, null);
    try {
      // The aggregate always returns one row; the 0 fallback only covers an empty cursor.
      return cursor.moveToFirst() ? cursor.getInt(0) : 0;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public List<HSessionEntity> getSessions(int parentSetType, int limit) {
    // Pinned rows (higher isTop) come first, each group newest first. limit is bound as a number,
    // and in SQLite a negative limit means no upper bound.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
        "select * from sessions where parentSetType=? and isDelete=0 order by isTop desc, lastMsgTime desc limit ?", 2);
    statement.bindLong(1, parentSetType);
    statement.bindLong(2, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(__db, statement, false, null);
    try {
      // getCount sizes the list up front. moveToNext starts before the first row, so every row is
      // read.
      final List<HSessionEntity> sessions = new ArrayList<HSessionEntity>(cursor.getCount());
      while (cursor.moveToNext()) {
        sessions.add(readSession(cursor));
      }
      return sessions;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public int markSessionsDeleted(String... sessionIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder sql = StringUtil.newStringBuilder();
    sql.append("update sessions set isDelete=1 where sessionId in (");
    // Adds one placeholder per id, e.g. three ids give "in (?,?,?)". With no ids the list is empty
    // and no row matches.
    StringUtil.appendPlaceholders(sql, sessionIds.length);
    sql.append(")");
    final SupportSQLiteStatement stmt = __db.compileStatement(sql.toString());
    for (int i = 0; i < sessionIds.length; i++) {
      // Ids go to bindString with no null check, so every element must be non-null.
      stmt.bindString(i + 1, sessionIds[i]);
    }
    // The statement is compiled and bound before the transaction, and only execution runs inside
    // it. An exception skips setTransactionSuccessful, so endTransaction rolls back.
    __db.beginTransaction();
    try {
      int rows = stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return rows;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes all entities in one transaction and returns their row ids in argument order. If any
   * insert throws, all of them are rolled back.
   */
  @Override
  public List<Long> insertReplace(HSessionEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> result = __insertReplace.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as insertReplace, except that existing rows are kept on conflict.
   */
  @Override
  public List<Long> insertIgnore(HSessionEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> result = __insertIgnore.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAllReplace(List<? extends HSessionEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> result = __insertReplace.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of insertIgnore, in one transaction.
   */
  @Override
  public List<Long> insertAllIgnore(List<? extends HSessionEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> result = __insertIgnore.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(List<? extends HSessionEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int total = __delete.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(List<? extends HSessionEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int total = __update.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HSessionEntity> queryAll() {
    // No isDelete filter, so soft-deleted rows are included, in no set order.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select * from sessions", 0);
    return queryList(_stmt);
  }

  @Override
  public List<HSessionEntity> queryByTypeAndFlag(final int sessionType, final boolean hasMore, final int at) {
    // lastMsgSyncFinish is compared with != hasMore. So hasMore true returns rows whose flag is 0,
    // and false returns rows whose flag is 1. at caps the count, newest lastMsgTime first.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select * from sessions where sessionType=? and lastMsgSyncFinish!=? and isDelete=0 order by lastMsgTime desc limit ?", 3);
    _stmt.bindLong(1, sessionType);
    _stmt.bindLong(2, hasMore ? 1 : 0);
    _stmt.bindLong(3, at);
    return queryList(_stmt);
  }

  @Override
  public List<HSessionEntity> queryByTypeAndTime(final int sessionType, final int status, final long timeTag, final int count) {
    // The sessionType argument is matched against parentSetType, and status against isTop.
    // lastMsgTime < timeTag is strict, so passing the time of the last row already shown fetches
    // the next older page of count rows. Rows sharing that exact time are skipped.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select * from sessions where parentSetType=? and isTop=? and lastMsgTime<? and isDelete=0 order by lastMsgTime desc limit ?", 4);
    _stmt.bindLong(1, sessionType);
    _stmt.bindLong(2, status);
    _stmt.bindLong(3, timeTag);
    _stmt.bindLong(4, count);
    return queryList(_stmt);
  }

  @Override
  public List<HSessionEntity> queryByType(final int sessionType) {
    // The argument is matched against setType, not against the sessionType column.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select * from sessions where setType=? and isDelete=0", 1);
    _stmt.bindLong(1, sessionType);
    return queryList(_stmt);
  }

  @Override
  public HSessionEntity findLatestByChannel(final String sessionId) {
    // Unlike getSession, this has no isDelete filter, so a soft-deleted row is still returned. A
    // null id binds NULL, and sessionId = NULL matches nothing, so the result is null.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select * from sessions where sessionId=?", 1);
    if (sessionId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, sessionId);
    }
    return queryOne(_stmt);
  }

  @Override
  public List<HParentSetTypeTuple> queryParentTuples(List<String> sessionIds) {
    final StringBuilder _sql = StringUtil.newStringBuilder();
    _sql.append("select sessionId, parentSetType from sessions where sessionId in (");
    StringUtil.appendPlaceholders(_sql, sessionIds.size());
    _sql.append(")");
    // The argument count equals the list size, matching the placeholders appended above.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), sessionIds.size());
    int _argIndex = 1;
    for (String _item : sessionIds) {
      // A null id binds NULL, which in never matches, so it adds no tuple.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return queryTuples(_stmt);
  }

  @Override
  public List<HSessionEntity> queryByChannels(List<String> sessionIds) {
    final StringBuilder _sql = StringUtil.newStringBuilder();
    _sql.append("select * from sessions where sessionId in (");
    StringUtil.appendPlaceholders(_sql, sessionIds.size());
    // Returns visible rows only. The result follows SQLite order, not the order of sessionIds, and
    // ids with no visible row are simply left out.
    _sql.append(") and isDelete=0");
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), sessionIds.size());
    int _argIndex = 1;
    for (String _item : sessionIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return queryList(_stmt);
  }

  @Override
  public List<HSessionEntity> queryActiveByType(final int sessionType) {
    // Same ordering as getSessions, but with no limit.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select * from sessions where parentSetType=? and isDelete=0 order by isTop desc, lastMsgTime desc", 1);
    _stmt.bindLong(1, sessionType);
    return queryList(_stmt);
  }

  @Override
  public int countByChannel(final String sessionId) {
    // Counts a row only when noDisturb is 1, with no isDelete filter. An unmuted or missing
    // session therefore gives 0.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select count(*) from sessions where sessionId=? and noDisturb=1", 1);
    if (sessionId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, sessionId);
    }
    return queryCount(_stmt);
  }

  @Override
  public List<HSessionEntity> queryActive() {
    // Returns visible rows with noDisturb set to 1.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select * from sessions where noDisturb=1 and isDelete=0", 0);
    return queryList(_stmt);
  }

  @Override
  public int updateVisibilityByTypes(int[] sessionTypes, Set<String> session_ids) {
    final StringBuilder _sql = StringUtil.newStringBuilder();
    _sql.append("update sessions set isDelete=0 where setType in (");
    StringUtil.appendPlaceholders(_sql, sessionTypes.length);
    _sql.append(") and sessionId not in (");
    // If session_ids is empty, the clause becomes "not in ()", which SQLite treats as true for
    // every row. If session_ids holds a null, not in can never be true, so no row is updated.
    StringUtil.appendPlaceholders(_sql, session_ids.size());
    _sql.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql.toString());
    int _argIndex = 1;
    for (int _item : sessionTypes) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    for (String _item : session_ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return executeUpdate(_stmt);
  }

  @Override
  public int updateVisibilityByTypesWithInvisible(int[] sessionTypes, Set<String> session_ids, int invisible) {
    final StringBuilder _sql = StringUtil.newStringBuilder();
    // Opposite of updateVisibilityByTypes: hides matching rows outside session_ids, but only where
    // isDelete currently equals invisible. For example, invisible 0 hides visible rows, and
    // invisible 1 changes nothing.
    _sql.append("update sessions set isDelete=1 where setType in (");
    StringUtil.appendPlaceholders(_sql, sessionTypes.length);
    _sql.append(") and sessionId not in (");
    StringUtil.appendPlaceholders(_sql, session_ids.size());
    _sql.append(") and isDelete=?");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql.toString());
    int _argIndex = 1;
    for (int _item : sessionTypes) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    for (String _item : session_ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The isDelete parameter comes last in the SQL, so it is bound after both lists.
    _stmt.bindLong(_argIndex, invisible);
    _argIndex++;
    return executeUpdate(_stmt);
  }

  @Override
  public int countAllSessions() {
    // Counts visible rows only.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select count(*) from sessions where isDelete=0", 0);
    return queryCount(_stmt);
  }

  @Override
  public int deleteByType(final int sessionType) {
    // Hard delete that removes rows whatever their isDelete value, unlike the soft-delete updates.
    final SupportSQLiteStatement _stmt = __db.compileStatement("delete from sessions where setType=?");
    _stmt.bindLong(1, sessionType);
    return executeUpdate(_stmt);
  }

  @Override
  public int countByFlags(final int sessionType, final int flag) {
    // sessionType is matched against setType and flag against noDisturb, among visible rows only.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select count(*) from sessions where setType=? and noDisturb=? and isDelete=0", 2);
    _stmt.bindLong(1, sessionType);
    _stmt.bindLong(2, flag);
    return queryCount(_stmt);
  }

  @Override
  public int countByChannelType(final String sessionId, final int top) {
    // Sets isTop for one session and returns the number of rows changed.
    final SupportSQLiteStatement _stmt = __db.compileStatement("update sessions set isTop=? where sessionId=?");
    _stmt.bindLong(1, top);
    if (sessionId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, sessionId);
    }
    return executeUpdate(_stmt);
  }

  @Override
  public int updateListIsTop(List<String> sessionIds, int top) {
    final StringBuilder _sql = StringUtil.newStringBuilder();
    _sql.append("update sessions set isTop=? where sessionId in (");
    StringUtil.appendPlaceholders(_sql, sessionIds.size());
    _sql.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql.toString());
    int _argIndex = 1;
    // The isTop parameter comes before the in list in the SQL, so it takes index 1 and the ids
    // start at 2.
    _stmt.bindLong(_argIndex, top);
    _argIndex++;
    for (String _item : sessionIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return executeUpdate(_stmt);
  }

  @Override
  public int clearByChannels(String... sessionIds) {
    final StringBuilder _sql = StringUtil.newStringBuilder();
    // Hard delete of the named sessions; null entries match nothing.
    _sql.append("delete from sessions where sessionId in (");
    StringUtil.appendPlaceholders(_sql, sessionIds.length);
    _sql.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql.toString());
    int _argIndex = 1;
    for (String _item : sessionIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return executeUpdate(_stmt);
  }

  @Override
  public int countByChannels(List<String> sessionIds) {
    final StringBuilder _sql = StringUtil.newStringBuilder();
    // Soft delete by list, with the same effect as markSessionsDeleted. Here null entries are
    // bound as NULL and match nothing, instead of being passed to bindString.
    _sql.append("update sessions set isDelete=1 where sessionId in (");
    StringUtil.appendPlaceholders(_sql, sessionIds.size());
    _sql.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql.toString());
    int _argIndex = 1;
    for (String _item : sessionIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return executeUpdate(_stmt);
  }

  @Override
  public int updateStatusByChannel(final String sessionId, final int status) {
    // Writes status straight into noDisturb, while other queries here test for noDisturb=1.
    final SupportSQLiteStatement _stmt = __db.compileStatement("update sessions set noDisturb=? where sessionId=?");
    _stmt.bindLong(1, status);
    if (sessionId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, sessionId);
    }
    return executeUpdate(_stmt);
  }

  @Override
  public int updateLastMessage(final String sessionId, final String text, final String sender, final long time, final String serialId) {
    // Writes the last message's content, time and id, with serialId going to lastMsgId. A null
    // text or serialId is stored as NULL.
    final SupportSQLiteStatement _stmt = __db.compileStatement("update sessions set lastContent=?, lastMsgTime=?, lastMsgId=? where sessionId=?");
    if (text == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, text);
    }
    _stmt.bindLong(2, time);
    if (serialId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, serialId);
    }
    if (sessionId == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, sessionId);
    }
    return executeUpdate(_stmt);
  }

  @Override
  public int countByChannelAndType(final String sessionId, final int sessionType) {
    // Returns a count above 0 only when the row is visible and its sessionType matches.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select count(*) from sessions where sessionId=? and sessionType=? and isDelete=0", 2);
    if (sessionId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, sessionId);
    }
    _stmt.bindLong(2, sessionType);
    return queryCount(_stmt);
  }

  @Override
  public void updateTitle(final String sessionId, final String draft) {
    // Writes the draft column; the changed-row count from executeUpdate is thrown away.
    final SupportSQLiteStatement _stmt = __db.compileStatement("update sessions set draft=? where sessionId=?");
    if (draft == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, draft);
    }
    if (sessionId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, sessionId);
    }
    executeUpdate(_stmt);
  }

  @Override
  public int deleteByChannelAndOwner(final String sessionId, final String teamAtMsg) {
    // Replaces teamAtMsg for one session; a null argument stores NULL.
    final SupportSQLiteStatement _stmt = __db.compileStatement("update sessions set teamAtMsg=? where sessionId=?");
    if (teamAtMsg == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, teamAtMsg);
    }
    if (sessionId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, sessionId);
    }
    return executeUpdate(_stmt);
  }

  @Override
  public String queryLastMessage(final String sessionId) {
    // Returns teamAtMsg, or null when no row matches or the column is NULL (see queryText).
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select teamAtMsg from sessions where sessionId=?", 1);
    if (sessionId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, sessionId);
    }
    return queryText(_stmt);
  }

  @Override
  public int countByChannelAndOwner(final String sessionId, final String sessionType, final String conditions) {
    // All three comparisons use =, so any null argument binds NULL and the count is 0. No isDelete
    // filter.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select count(*) from sessions where sessionId=? and sessionType=? and teamAtMsg=?", 3);
    if (sessionId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, sessionId);
    }
    if (sessionType == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, sessionType);
    }
    if (conditions == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, conditions);
    }
    return queryCount(_stmt);
  }

  /**
   * Shared multi-row read for most list queries above, with the same close and release rules as
   * querySession.
   */
  private List<HSessionEntity> queryList(RoomSQLiteQuery statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(__db, statement, false, null);
    try {
      final List<HSessionEntity> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(readSession(cursor));
      }
      return result;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  /**
   * Delegates straight to querySession.
   */
  private HSessionEntity queryOne(RoomSQLiteQuery statement) {
    return querySession(statement);
  }

  private List<HParentSetTypeTuple> queryTuples(RoomSQLiteQuery statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(__db, statement, false, null);
    try {
      final List<HParentSetTypeTuple> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        // Columns are read by position, so the select list must keep sessionId first and
        // parentSetType second.
        result.add(new HParentSetTypeTuple(cursor.getString(0), cursor.getInt(1)));
      }
      return result;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  /**
   * Used for count(*) queries. An empty cursor gives 0.
   */
  private int queryCount(RoomSQLiteQuery statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(__db, statement, false, null);
    try {
      return cursor.moveToFirst() ? cursor.getInt(0) : 0;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  private String queryText(RoomSQLiteQuery statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(__db, statement, false, null);
    try {
      // NULL is checked before getString, so a NULL column and an empty result both give null.
      return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  /**
   * Runs one compiled UPDATE or DELETE in its own transaction and returns the rows changed. On an
   * exception the transaction rolls back and the exception propagates.
   */
  private int executeUpdate(SupportSQLiteStatement statement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int rows = statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return rows;
    } finally {
      __db.endTransaction();
    }
  }
}
