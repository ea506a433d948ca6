/*
 * Stores and looks up rows of im_emoji_keywords_map, where each row ties a key string and a uid to
 * a list of emoji ids held in one string column. The constructor builds one insert adapter and one
 * shared delete statement, and insertAll and deleteAll each run them inside their own transaction.
 * getByKey reads at most one row and rebuilds the entity from its key, then sets the id list and
 * the uid. StringCoverter turns the list into a string on write and back into a list on read.
 */
package com.bx.im.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bx.repository.database.entity.StringCoverter;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.List;

public final class EmojiKeywordsDao_Impl implements EmojiKeywordsDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<EmojiKeywordsMap> insertionAdapter;

  public final SharedSQLiteStatement deleteAllStatement;

  public EmojiKeywordsDao_Impl(RoomDatabase database) {
    AppMethodBeat.i(40949);
    this.database = database;
    // Bind positions follow the column list in the SQL: emojiIds 1, uid 2, key 3. With INSERT OR
    // REPLACE, a row that clashes on a unique or primary key overwrites the old one instead of
    // failing.
    this.insertionAdapter = new EntityInsertionAdapter<EmojiKeywordsMap>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a uid of 0 as NULL; any other uid is stored as given.
        return "INSERT OR REPLACE INTO `im_emoji_keywords_map` (`emojiIds`,`uid`,`key`) VALUES (?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmojiKeywordsMap value) {
        AppMethodBeat.i(40948);
        AppMethodBeat.i(40947);
        String _tmp;
        _tmp = StringCoverter.list2String(value.getEmojiIds());
        // A null result from the list conversion is written as a NULL column, not as a string.
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindLong(2, value.getUid());
        if (value.getKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKey());
        }
        AppMethodBeat.o(40947);
        AppMethodBeat.o(40948);
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM im_emoji_keywords_map";
      }
    };
    AppMethodBeat.o(40949);
  }

  @Override
  public List<Long> insertAll(final List<EmojiKeywordsMap> keywordsMap) {
    AppMethodBeat.i(40950);
    database.assertNotSuspendingTransaction();
    // The whole batch shares one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row. The returned ids match the input items by
    // index.
    database.beginTransaction();
    try {
      List<Long> _result = insertionAdapter.insertAndReturnIdsList(keywordsMap);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      AppMethodBeat.o(40950);
    }
  }

  @Override
  public int deleteAll() {
    AppMethodBeat.i(40951);
    database.assertNotSuspendingTransaction();
    // The compiled delete is shared, so it is released in finally for the next caller to reuse.
    // The result is the number of rows removed, which is 0 on an empty table.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
      AppMethodBeat.o(40951);
    }
  }

  @Override
  public EmojiKeywordsMap getByKey(final String key) {
    AppMethodBeat.i(40952);
    final String _sql = "SELECT * FROM im_emoji_keywords_map WHERE `key` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as NULL, and `key` = NULL is never true in SQL, so that lookup finds no
    // row and returns null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfEmojiIds = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiIds");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final EmojiKeywordsMap _result;
      // moveToFirst reads only the first match, and no match yields null, so callers must check
      // the result.
      if(_cursor.moveToFirst()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _result = new EmojiKeywordsMap(_tmpKey);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEmojiIds);
        _result.setEmojiIds(StringCoverter.string2List(_tmp));
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(40952);
    }
  }
}
