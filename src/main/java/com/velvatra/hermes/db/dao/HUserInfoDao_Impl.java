/*
 * Reads and writes `user_info` rows through Room's SupportSQLite statements. Whole-entity writes
 * go through four adapters built once in the constructor. The two insert adapters and the update
 * adapter share bindUser, so their placeholders follow COLUMNS order. Single-column updates and
 * key-list deletes compile a statement on each call and run it through executeUpdate. Every query
 * goes through queryList, which maps each row with readUser. Many statements match rows by a
 * composite string key computed in SQL, the same form HUserInfoEntity.getId builds, so callers
 * pass ids in that form.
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

import com.velvatra.hermes.db.entity.HUserInfoEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the `user_info` table, in the shape Room generates for the other hermes DAOs. Every
 * write runs inside its own transaction; rows are matched by (`parentId`, `accId`) for delete and
 * update.
 */
public final class HUserInfoDao_Impl implements HUserInfoDao {
  /**
   * The order of this list fixes the placeholder indices bindUser uses: parentId is 1 and ext is
   * 16. A new column means changing this list, both placeholder counts, the update SQL, bindUser
   * and readUser together.
   */
  private static final String COLUMNS = "`parentId`,`accId`,`uid`,`groupId`,`nickName`,`remarkName`,`groupRemarkName`,`avatar`,`userVersion`,`groupMemberVersion`,`groupMemberRole`,`isFriend`,`isNoDisturb`,`gender`,`age`,`ext`";

  private final RoomDatabase __db;

  /**
   * On a key clash, INSERT OR REPLACE deletes the stored row with the same (parentId, accId) and
   * writes the new entity in full.
   */
  private final EntityInsertionAdapter<HUserInfoEntity> __insertReplace;

  /**
   * On a key clash, INSERT OR IGNORE keeps the stored row unchanged and skips that entity.
   */
  private final EntityInsertionAdapter<HUserInfoEntity> __insertIgnore;

  private final EntityDeletionOrUpdateAdapter<HUserInfoEntity> __delete;

  private final EntityDeletionOrUpdateAdapter<HUserInfoEntity> __update;

  public HUserInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertReplace = new EntityInsertionAdapter<HUserInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_info` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HUserInfoEntity value) {
        bindUser(stmt, value);
      }
    };
    this.__insertIgnore = new EntityInsertionAdapter<HUserInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `user_info` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HUserInfoEntity value) {
        bindUser(stmt, value);
      }
    };
    // Binds only the two key columns, so every other field of the passed entity is irrelevant to
    // the delete.
    this.__delete = new EntityDeletionOrUpdateAdapter<HUserInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_info` WHERE `parentId` = ? AND `accId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HUserInfoEntity value) {
        stmt.bindString(1, value.getParentId());
        stmt.bindString(2, value.getAccId());
      }
    };
    // Binds all sixteen columns, then the entity's own key again at 17 and 18 for the WHERE
    // clause. Both come from the same entity, so the key columns are rewritten to their own values
    // and only the other columns change. An entity whose key isn't stored updates nothing and adds
    // 0.
    this.__update = new EntityDeletionOrUpdateAdapter<HUserInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `user_info` SET `parentId` = ?,`accId` = ?,`uid` = ?,`groupId` = ?,`nickName` = ?,`remarkName` = ?,`groupRemarkName` = ?,`avatar` = ?,`userVersion` = ?,`groupMemberVersion` = ?,`groupMemberRole` = ?,`isFriend` = ?,`isNoDisturb` = ?,`gender` = ?,`age` = ?,`ext` = ? WHERE `parentId` = ? AND `accId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HUserInfoEntity value) {
        bindUser(stmt, value);
        stmt.bindString(17, value.getParentId());
        stmt.bindString(18, value.getAccId());
      }
    };
  }

  /**
   * Binds an entity to placeholders 1 to 16 in COLUMNS order. The key columns are bound as strings
   * directly and nullable text goes through bindText. The two flags become 1 or 0, which readUser
   * turns back into booleans with != 0.
   */
  private static void bindUser(SupportSQLiteStatement stmt, HUserInfoEntity value) {
    stmt.bindString(1, value.getParentId());
    stmt.bindString(2, value.getAccId());
    bindText(stmt, 3, value.getUid());
    bindText(stmt, 4, value.getGroupId());
    bindText(stmt, 5, value.getNickName());
    bindText(stmt, 6, value.getRemarkName());
    bindText(stmt, 7, value.getGroupRemarkName());
    bindText(stmt, 8, value.getAvatar());
    stmt.bindLong(9, value.getUserVersion());
    stmt.bindLong(10, value.getGroupMemberVersion());
    stmt.bindLong(11, value.getGroupMemberRole());
    stmt.bindLong(12, value.isFriend() ? 1 : 0);
    stmt.bindLong(13, value.isNoDisturb() ? 1 : 0);
    stmt.bindLong(14, value.getGender());
    stmt.bindLong(15, value.getAge());
    bindText(stmt, 16, value.getExt());
  }

  /**
   * Binds a null as SQL NULL rather than passing it to bindString.
   */
  private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
    if (text == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, text);
    }
  }

  /**
   * Builds one entity from the cursor's current row by column name rather than position, so it
   * works with any select * column order. A missing column throws IllegalArgumentException from
   * getColumnIndexOrThrow. The names are looked up again for each row.
   */
  private static HUserInfoEntity readUser(Cursor cursor) {
    HUserInfoEntity user = new HUserInfoEntity(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "parentId")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "accId")));
    user.setUid(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "uid")));
    user.setGroupId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "groupId")));
    user.setNickName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "nickName")));
    user.setRemarkName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "remarkName")));
    user.setGroupRemarkName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "groupRemarkName")));
    user.setAvatar(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "avatar")));
    user.setUserVersion(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "userVersion")));
    user.setGroupMemberVersion(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "groupMemberVersion")));
    user.setGroupMemberRole(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "groupMemberRole")));
    user.setFriend(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isFriend")) != 0);
    user.setNoDisturb(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isNoDisturb")) != 0);
    user.setGender(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "gender")));
    user.setAge(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "age")));
    user.setExt(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "ext")));
    return user;
  }

  /**
   * The CASE expression rebuilds the composite key for each row. With accId 'u7', parentId ''
   * gives 'u7' and parentId 'g1' gives 'g1_u7'. The id must be in that form to match, and the
   * method writes status into ext.
   */
  @Override
  public int updateValueByUid(final String id, final String status) {
    final SupportSQLiteStatement _stmt = __db.compileStatement("update user_info set ext=? where (case when parentId = '' then accId else parentId || '_' || accId end)=?");
    // A null status sets ext to NULL. A null id binds NULL, which = never matches, so no row
    // changes and the method returns 0.
    if (status == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, status);
    }
    if (id == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, id);
    }
    return executeUpdate(_stmt);
  }

  /**
   * Matches by accId alone, so it writes userVersion on that account's contact row and on its row
   * in every group. The returned count includes all of them.
   */
  @Override
  public int updateTypeByUid(final String accId, final int state) {
    final SupportSQLiteStatement _stmt = __db.compileStatement("update user_info set userVersion=? where accId=?");
    _stmt.bindLong(1, state);
    if (accId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, accId);
    }
    return executeUpdate(_stmt);
  }

  /**
   * Uses the same composite key as updateValueByUid and writes groupMemberVersion.
   */
  @Override
  public int updateStatusByUid(final String id, final int value) {
    final SupportSQLiteStatement _stmt = __db.compileStatement("update user_info set groupMemberVersion=? where (case when parentId = '' then accId else parentId || '_' || accId end)=?");
    _stmt.bindLong(1, value);
    if (id == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, id);
    }
    return executeUpdate(_stmt);
  }

  /**
   * Uses the same composite key and writes groupMemberRole.
   */
  @Override
  public int updateLevelByUid(final String id, final int offset) {
    final SupportSQLiteStatement _stmt = __db.compileStatement("update user_info set groupMemberRole=? where (case when parentId = '' then accId else parentId || '_' || accId end)=?");
    _stmt.bindLong(1, offset);
    if (id == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, id);
    }
    return executeUpdate(_stmt);
  }

  /**
   * Appends one placeholder per id inside "in (...)" and binds the ids in order from index 1. For
   * example, three ids give "(?,?,?)" bound at 1, 2 and 3. A repeated id still deletes its row
   * once, and a null entry matches nothing.
   */
  @Override
  public int deleteByUids(String... ids) {
    final StringBuilder _sql = StringUtil.newStringBuilder();
    _sql.append("delete from user_info where (case when parentId = '' then accId else parentId || '_' || accId end) in (");
    StringUtil.appendPlaceholders(_sql, ids.length);
    _sql.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql.toString());
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return executeUpdate(_stmt);
  }

  /**
   * Expands placeholders the same way as deleteByUids, but on a pooled RoomSQLiteQuery sized to
   * ids.length, which queryList releases after reading.
   */
  @Override
  public List<HUserInfoEntity> queryByUids(String... ids) {
    final StringBuilder _sql = StringUtil.newStringBuilder();
    _sql.append("select * from user_info where (case when parentId = '' then accId else parentId || '_' || accId end) in (");
    StringUtil.appendPlaceholders(_sql, ids.length);
    _sql.append(")");
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), ids.length);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return queryList(_stmt);
  }

  /**
   * Returns every row whose parentId equals the argument. Passing '' lists the contact rows, and a
   * group's id lists that group's members. A null argument matches no row.
   */
  @Override
  public List<HUserInfoEntity> queryByUid(final String groupId) {
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select * from user_info where parentId=?", 1);
    if (groupId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, groupId);
    }
    return queryList(_stmt);
  }

  /**
   * Narrows the parentId match to the rows whose groupMemberRole equals baType.
   */
  @Override
  public List<HUserInfoEntity> queryByUidAndType(final String groupId, final int baType) {
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select * from user_info where parentId=? and groupMemberRole=?", 2);
    if (groupId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, groupId);
    }
    _stmt.bindLong(2, baType);
    return queryList(_stmt);
  }

  @Override
  public List<HUserInfoEntity> queryAllUsers() {
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select * from user_info", 0);
    return queryList(_stmt);
  }

  /**
   * isFriend is stored as 1 or 0 by bindUser, so this returns exactly the rows written with
   * isFriend true.
   */
  @Override
  public List<HUserInfoEntity> queryActiveUsers() {
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select * from user_info where isFriend=1", 0);
    return queryList(_stmt);
  }

  /**
   * Writes isNoDisturb as 1 or 0 on the row with the given composite key.
   */
  @Override
  public int updateFlagByUid(final String id, final boolean status) {
    final SupportSQLiteStatement _stmt = __db.compileStatement("update user_info set isNoDisturb=? where (case when parentId = '' then accId else parentId || '_' || accId end)=?");
    _stmt.bindLong(1, status ? 1 : 0);
    if (id == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, id);
    }
    return executeUpdate(_stmt);
  }

  /**
   * Writes isFriend by accId alone, so every row of that account changes, as with updateTypeByUid.
   */
  @Override
  public int updateBoolByUid(final String accId, final boolean availability) {
    final SupportSQLiteStatement _stmt = __db.compileStatement("update user_info set isFriend=? where accId=?");
    _stmt.bindLong(1, availability ? 1 : 0);
    if (accId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, accId);
    }
    return executeUpdate(_stmt);
  }

  /**
   * Writes age by accId alone, across all rows of that account.
   */
  @Override
  public int updateIntByUid(final String accId, final int value) {
    final SupportSQLiteStatement _stmt = __db.compileStatement("update user_info set age=? where accId=?");
    _stmt.bindLong(1, value);
    if (accId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, accId);
    }
    return executeUpdate(_stmt);
  }

  /**
   * All entities go in within one transaction, so an exception on any of them skips
   * setTransactionSuccessful and endTransaction rolls back the whole batch. The returned list
   * holds one row id per entity, in order.
   */
  @Override
  public List<Long> insertReplace(HUserInfoEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> result = __insertReplace.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * An entity whose key is already stored is skipped, and its entry in the returned list is -1.
   */
  @Override
  public List<Long> insertIgnore(HUserInfoEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> result = __insertIgnore.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as insertReplace, for a list instead of varargs.
   */
  @Override
  public List<Long> insertAllReplace(List<? extends HUserInfoEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> result = __insertReplace.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as insertIgnore, for a list instead of varargs.
   */
  @Override
  public List<Long> insertAllIgnore(List<? extends HUserInfoEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> result = __insertIgnore.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the total number of rows deleted. An entity whose key isn't stored adds 0.
   */
  @Override
  public int deleteAll(List<? extends HUserInfoEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int result = __delete.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the total number of rows changed across the list, within one transaction.
   */
  @Override
  public int updateAll(List<? extends HUserInfoEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int result = __update.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the query and maps every row into a list, which is empty rather than null when no row
   * matches. The finally block closes the cursor and releases the pooled query back to Room, so
   * the statement can't be used after this method returns.
   */
  private List<HUserInfoEntity> queryList(RoomSQLiteQuery statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(__db, statement, false, null);
    try {
      // Presizes the list to the cursor's row count, so adding rows never grows it.
      final List<HUserInfoEntity> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(readUser(cursor));
      }
      return result;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  /**
   * Runs one UPDATE or DELETE in its own transaction and returns the number of changed rows.
   * endTransaction rolls back unless setTransactionSuccessful was reached.
   */
  private int executeUpdate(SupportSQLiteStatement statement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int rows = statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return rows;
    } finally {
      // The statement is closed even when the update throws. An IOException from close is dropped,
      // so it can't replace the result or the first exception, and endTransaction still runs after
      // it.
      try {
        statement.close();
      } catch (IOException ignored) {
      }
      __db.endTransaction();
    }
  }
}
