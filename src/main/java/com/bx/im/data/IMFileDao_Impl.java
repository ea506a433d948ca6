/*
 * Records entries in im_files_life, each with a url, a file path, an update time and a survival
 * time, and lists them all back. insert writes one entry in a transaction through the adapter set
 * up in the constructor. getAll maps every row into a FileEntity.
 */
package com.bx.im.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public final class IMFileDao_Impl implements IMFileDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<FileEntity> insertionAdapter;

  public IMFileDao_Impl(RoomDatabase database) {
    AppMethodBeat.i(41028);
    this.database = database;
    // The bind order url, file_path, update_time, survival_time must match the SQL column list,
    // and a null url or path becomes a NULL column. With INSERT OR REPLACE, a row that clashes on
    // a unique or primary key is replaced.
    this.insertionAdapter = new EntityInsertionAdapter<FileEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `im_files_life` (`url`,`file_path`,`update_time`,`survival_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileEntity value) {
        AppMethodBeat.i(41027);
        AppMethodBeat.i(41026);
        if (value.getFileUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFileUrl());
        }
        if (value.getFullFilePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFullFilePath());
        }
        stmt.bindLong(3, value.getUpdateTime());
        stmt.bindLong(4, value.getSurvivalTime());
        AppMethodBeat.o(41026);
        AppMethodBeat.o(41027);
      }
    };
    AppMethodBeat.o(41028);
  }

  @Override
  public void insert(final FileEntity file) {
    AppMethodBeat.i(41030);
    database.assertNotSuspendingTransaction();
    // The single insert is wrapped in a transaction, so a failure inside the adapter rolls it back
    // and the exception still reaches the caller.
    database.beginTransaction();
    try {
      insertionAdapter.insert(file);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      AppMethodBeat.o(41030);
    }
  }

  @Override
  public List<FileEntity> getAll() {
    AppMethodBeat.i(41033);
    final String _sql = "SELECT * FROM im_files_life";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if a named column is missing from the result, so these names
      // must match the ones in the insert SQL.
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFullFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfSurvivalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "survival_time");
      final List<FileEntity> _result = new ArrayList<FileEntity>(_cursor.getCount());
      // update_time is read as a long and survival_time as an int, and the four values feed the
      // constructor in column order. An empty table gives an empty list, never null.
      while(_cursor.moveToNext()) {
        final String _tmpFileUrl;
        _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        final String _tmpFullFilePath;
        _tmpFullFilePath = _cursor.getString(_cursorIndexOfFullFilePath);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmpSurvivalTime;
        _tmpSurvivalTime = _cursor.getInt(_cursorIndexOfSurvivalTime);
        final FileEntity _item;
        _item = new FileEntity(_tmpFileUrl,_tmpFullFilePath,_tmpUpdateTime,_tmpSurvivalTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a row fails to map.
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(41033);
    }
  }
}
