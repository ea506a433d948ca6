/*
 * Caches emoji search entries in im_emoji_search and fetches them by appKitId. Each entry carries
 * an int uid, an int type and eight string fields. The constructor builds an insert adapter that
 * binds them and a shared delete statement, and insertAll and deleteAll each run in a transaction.
 * getByAppKitIds builds an IN query sized to its input list and maps every row it gets back into
 * an entity. Each entity is built from appKitId, and the other columns are filled in through
 * setters.
 */
package com.bx.im.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public final class EmojiSearchDao_Impl implements EmojiSearchDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<EmojiSearch> insertionAdapter;

  public final SharedSQLiteStatement deleteAllStatement;

  public EmojiSearchDao_Impl(RoomDatabase database) {
    AppMethodBeat.i(40997);
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<EmojiSearch>(database) {
      @Override
      public String createQuery() {
        // Only uid goes through nullif(?, 0), so a uid of 0 is stored as NULL; the other nine
        // values are stored as bound.
        return "INSERT OR REPLACE INTO `im_emoji_search` (`uid`,`type`,`catalog`,`chartlet`,`chartletExt`,`emojiId`,`tag`,`stickerUrl`,`id`,`appKitId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      // Positions 1 to 10 must match the column order in the insert SQL. Swapping two bind lines
      // would write values into the wrong columns. Each string getter that returns null is bound
      // as NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, EmojiSearch value) {
        AppMethodBeat.i(40990);
        AppMethodBeat.i(40989);
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getType());
        if (value.getCatalog() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCatalog());
        }
        if (value.getChartlet() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChartlet());
        }
        if (value.getChartletExt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChartletExt());
        }
        if (value.getEmojiId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmojiId());
        }
        if (value.getTag() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTag());
        }
        if (value.getStickerUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStickerUrl());
        }
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
        if (value.getAppKitId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAppKitId());
        }
        AppMethodBeat.o(40989);
        AppMethodBeat.o(40990);
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM im_emoji_search";
      }
    };
    AppMethodBeat.o(40997);
  }

  @Override
  public List<Long> insertAll(final List<EmojiSearch> items) {
    AppMethodBeat.i(40999);
    database.assertNotSuspendingTransaction();
    // All items are written in one transaction, so either every row lands or, after an exception,
    // none do. The returned ids line up with the items by index.
    database.beginTransaction();
    try {
      List<Long> _result = insertionAdapter.insertAndReturnIdsList(items);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      AppMethodBeat.o(40999);
    }
  }

  @Override
  public int deleteAll() {
    AppMethodBeat.i(41001);
    database.assertNotSuspendingTransaction();
    // The shared statement is released in finally so it can be reused. The result is the count of
    // deleted rows.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
      AppMethodBeat.o(41001);
    }
  }

  @Override
  public List<EmojiSearch> getByAppKitIds(final List<String> appKitId) {
    AppMethodBeat.i(41003);
    // The IN list gets one placeholder per input id. For example, three ids make the SQL end in IN
    // (?,?,?), and the query is acquired with three arguments. appKitId must not be null, because
    // size() is called on it, and an empty list adds no placeholders.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM im_emoji_search WHERE `appKitId` IN (");
    final int _inputSize = appKitId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound from index 1 in list order to match the placeholders. A null id is bound
    // as NULL, which never equals a stored appKitId in SQL, so it matches nothing. Duplicate ids
    // do not duplicate rows, because IN only tests membership.
    for (String _item : appKitId) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCatalog = CursorUtil.getColumnIndexOrThrow(_cursor, "catalog");
      final int _cursorIndexOfChartlet = CursorUtil.getColumnIndexOrThrow(_cursor, "chartlet");
      final int _cursorIndexOfChartletExt = CursorUtil.getColumnIndexOrThrow(_cursor, "chartletExt");
      final int _cursorIndexOfEmojiId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiId");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfStickerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerUrl");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppKitId = CursorUtil.getColumnIndexOrThrow(_cursor, "appKitId");
      // The list is presized to the row count. No match gives an empty list, never null.
      final List<EmojiSearch> _result = new ArrayList<EmojiSearch>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpAppKitId;
        _tmpAppKitId = _cursor.getString(_cursorIndexOfAppKitId);
        final EmojiSearch _item_1;
        // appKitId is passed to the constructor and every other column is set afterwards. Each
        // cursor read must pair with the setter of the same name.
        _item_1 = new EmojiSearch(_tmpAppKitId);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item_1.setUid(_tmpUid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item_1.setType(_tmpType);
        final String _tmpCatalog;
        _tmpCatalog = _cursor.getString(_cursorIndexOfCatalog);
        _item_1.setCatalog(_tmpCatalog);
        final String _tmpChartlet;
        _tmpChartlet = _cursor.getString(_cursorIndexOfChartlet);
        _item_1.setChartlet(_tmpChartlet);
        final String _tmpChartletExt;
        _tmpChartletExt = _cursor.getString(_cursorIndexOfChartletExt);
        _item_1.setChartletExt(_tmpChartletExt);
        final String _tmpEmojiId;
        _tmpEmojiId = _cursor.getString(_cursorIndexOfEmojiId);
        _item_1.setEmojiId(_tmpEmojiId);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item_1.setTag(_tmpTag);
        final String _tmpStickerUrl;
        _tmpStickerUrl = _cursor.getString(_cursorIndexOfStickerUrl);
        _item_1.setStickerUrl(_tmpStickerUrl);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws. The query
      // object must not be used after release.
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(41003);
    }
  }
}
