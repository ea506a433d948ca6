/*
 * Keeps versioned emoji search settings in im_emoji_search_config, each row holding a version
 * number and two path strings. insert writes one config in a transaction through the adapter built
 * in the constructor. getLatest reads back the row with the highest version, so a caller can save
 * each new config and then load the newest one.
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

import com.bx.soraka.trace.core.AppMethodBeat;

public final class EmojiSearchConfigDao_Impl implements EmojiSearchConfigDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<EmojiSearchConfig> insertionAdapter;

  public EmojiSearchConfigDao_Impl(RoomDatabase database) {
    AppMethodBeat.i(40981);
    this.database = database;
    // Bind positions follow the SQL column list: version 1, allSearchModelPath 2,
    // keyWordMappingPath 3, and a null path is written as a NULL column. With INSERT OR REPLACE, a
    // row that clashes on a unique or primary key is overwritten rather than rejected.
    this.insertionAdapter = new EntityInsertionAdapter<EmojiSearchConfig>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `im_emoji_search_config` (`version`,`allSearchModelPath`,`keyWordMappingPath`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmojiSearchConfig value) {
        AppMethodBeat.i(40978);
        AppMethodBeat.i(40957);
        stmt.bindLong(1, value.getVersion());
        if (value.getAllSearchModelPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAllSearchModelPath());
        }
        if (value.getKeyWordMappingPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKeyWordMappingPath());
        }
        AppMethodBeat.o(40957);
        AppMethodBeat.o(40978);
      }
    };
    // The delete statement is built but never kept or used
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM im_emoji_search_config";
      }
    };
    AppMethodBeat.o(40981);
  }

  @Override
  public long insert(final EmojiSearchConfig config) {
    AppMethodBeat.i(40982);
    database.assertNotSuspendingTransaction();
    // The single insert runs in a transaction, so a thrown error rolls it back. The return value
    // is the row id of the written row.
    database.beginTransaction();
    try {
      long _result = insertionAdapter.insertAndReturnId(config);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      AppMethodBeat.o(40982);
    }
  }

  @Override
  public EmojiSearchConfig getLatest() {
    AppMethodBeat.i(40987);
    // Sorting by version in descending order and keeping one row picks the highest version. For
    // example, with rows at versions 3 and 5, the row for 5 is returned.
    final String _sql = "SELECT * FROM im_emoji_search_config  ORDER BY version DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfAllSearchModelPath = CursorUtil.getColumnIndexOrThrow(_cursor, "allSearchModelPath");
      final int _cursorIndexOfKeyWordMappingPath = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWordMappingPath");
      final EmojiSearchConfig _result;
      // An empty table yields null, so callers must handle the case where no config has been saved
      // yet.
      if(_cursor.moveToFirst()) {
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpAllSearchModelPath;
        _tmpAllSearchModelPath = _cursor.getString(_cursorIndexOfAllSearchModelPath);
        final String _tmpKeyWordMappingPath;
        _tmpKeyWordMappingPath = _cursor.getString(_cursorIndexOfKeyWordMappingPath);
        // All three columns go through the constructor, so the argument order must stay version,
        // model path, mapping path.
        _result = new EmojiSearchConfig(_tmpVersion,_tmpAllSearchModelPath,_tmpKeyWordMappingPath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(40987);
    }
  }
}
