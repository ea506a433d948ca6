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

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the `sessions` table, in the shape Room generates for the other hermes DAOs. Every
 * write runs inside its own transaction; rows are matched by `sessionId` for delete and update.
 */
public final class HSessionDao_Impl implements HSessionDao {
  private static final String COLUMNS = "`sessionId`,`sessionType`,`setType`,`parentSetType`,`isTop`,`noDisturb`,"
      + "`unreadCount`,`lastMsgSyncFinish`,`isDelete`,`draft`,`teamAtMsg`,`lastMsgId`,`lastContent`,`lastMsgType`,"
      + "`lastMsgTime`,`lastMsgSendState`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HSessionEntity> __insertReplace;

  private final EntityInsertionAdapter<HSessionEntity> __insertIgnore;

  private final EntityDeletionOrUpdateAdapter<HSessionEntity> __delete;

  private final EntityDeletionOrUpdateAdapter<HSessionEntity> __update;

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
        stmt.bindString(17, value.getSessionId());
      }
    };
  }

  private static void bindSession(SupportSQLiteStatement stmt, HSessionEntity value) {
    stmt.bindString(1, value.getSessionId());
    stmt.bindLong(2, value.getSessionType());
    stmt.bindLong(3, value.getSetType());
    stmt.bindLong(4, value.getParentSetType());
    stmt.bindLong(5, value.isTop() ? 1 : 0);
    stmt.bindLong(6, value.isNoDisturb() ? 1 : 0);
    stmt.bindLong(7, value.getUnreadCount());
    stmt.bindLong(8, value.isLastMsgSyncFinish() ? 1 : 0);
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

  private static HSessionEntity readSession(Cursor cursor) {
    HSessionEntity session = new HSessionEntity(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "sessionId")));
    session.setSessionType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "sessionType")));
    session.setSetType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "setType")));
    session.setParentSetType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "parentSetType")));
    session.setTop(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isTop")) != 0);
    session.setNoDisturb(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "noDisturb")) != 0);
    session.setUnreadCount(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "unreadCount")));
    session.setLastMsgSyncFinish(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "lastMsgSyncFinish")) != 0);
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

  private HSessionEntity querySession(RoomSQLiteQuery statement) {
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
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from sessions where sessionId=? and isDelete=0", 1);
    statement.bindString(1, sessionId);
    return querySession(statement);
  }

  @Override
  public HSessionEntity getFirstSessionBySetType(int setType) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from sessions where setType=? and isDelete=0 limit 1", 1);
    statement.bindLong(1, setType);
    return querySession(statement);
  }

  @Override
  public HSessionEntity getLatestSession(int parentSetType) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
        "select * from sessions where parentSetType=? and isDelete=0 order by lastMsgTime desc limit 1", 1);
    statement.bindLong(1, parentSetType);
    return querySession(statement);
  }

  @Override
  public int getUnreadCount(int parentSetType) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
        "select ifnull(sum(unreadCount), 0) from sessions where parentSetType=? and isDelete=0", 1);
    statement.bindLong(1, parentSetType);
    __db.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(__db, statement, false, null);
    try {
      return cursor.moveToFirst() ? cursor.getInt(0) : 0;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public List<HSessionEntity> getSessions(int parentSetType, int limit) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
        "select * from sessions where parentSetType=? and isDelete=0 order by isTop desc, lastMsgTime desc limit ?", 2);
    statement.bindLong(1, parentSetType);
    statement.bindLong(2, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(__db, statement, false, null);
    try {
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
    StringUtil.appendPlaceholders(sql, sessionIds.length);
    sql.append(")");
    final SupportSQLiteStatement stmt = __db.compileStatement(sql.toString());
    for (int i = 0; i < sessionIds.length; i++) {
      stmt.bindString(i + 1, sessionIds[i]);
    }
    __db.beginTransaction();
    try {
      int rows = stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return rows;
    } finally {
      __db.endTransaction();
    }
  }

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
}
