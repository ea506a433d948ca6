/*
 * Maps ThemeEntity objects to and from rows of the im_theme_bubble table through Room. The
 * constructor builds one insertion adapter tied to the given database, which insertAll reuses to
 * write a whole list in a single transaction. getAll reads every row back into new ThemeEntity
 * objects, looking each of the four columns up by name. Both methods call assertNotMainThread
 * before touching the database.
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

public final class IMThemeDao_Impl implements IMThemeDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ThemeEntity> __insertionAdapterOfThemeEntity;

  public IMThemeDao_Impl(RoomDatabase __db) {
    AppMethodBeat.i(41042);
    this.__db = __db;
    // The adapter's INSERT OR REPLACE means a row that conflicts with a uniqueness constraint of
    // the table overwrites the existing row instead of failing the insert.
    this.__insertionAdapterOfThemeEntity = new EntityInsertionAdapter(__db) {
              @Override
              public String createQuery() {
                  return "INSERT OR REPLACE INTO `im_theme_bubble` (`theme_id`,`text_color`,`zip_url`,`theme_status`) VALUES (?,?,?,?)";
              }

        @Override
        public void bind(SupportSQLiteStatement statement, Object o) {
            AppMethodBeat.i(41041);
            bindEntity(statement, (ThemeEntity)o);
            AppMethodBeat.o(41041);
        }

        // Binds fields to placeholders 1 to 4 in the column order of the INSERT. Null strings are
        // bound as SQL NULL because bindString does not accept null. The status is bound with
        // bindLong and has no null case.
        public void bindEntity(SupportSQLiteStatement stmt, ThemeEntity value) {
            AppMethodBeat.i(41034);
        if (value.getThemeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getThemeId());
        }
        if (value.getTextColor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTextColor());
        }
        if (value.getZipUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getZipUrl());
        }
        stmt.bindLong(4, value.getStatus());
            AppMethodBeat.o(41034);
      }
    };
    AppMethodBeat.o(41042);
  }

  @Override
  public void insertAll(ArrayList<ThemeEntity> beans) {
      AppMethodBeat.i(41043);
    __db.assertNotMainThread();
    // One transaction wraps the whole list, so either every bean is written or none are. If any
    // insert throws, setTransactionSuccessful is skipped and endTransaction rolls back the earlier
    // inserts.
    __db.beginTransaction();
    try {
      __insertionAdapterOfThemeEntity.insert(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
        AppMethodBeat.o(41043);
    }
  }

  @Override
  public List<ThemeEntity> getAll() {
      AppMethodBeat.i(41044);
    final String _sql = "SELECT * FROM im_theme_bubble";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name once, before the loop, so the column order of SELECT *
      // does not matter. A missing column throws instead of returning wrong data.
      final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_id");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "text_color");
      final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_url");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_status");
      // The list is presized from the row count. An empty table yields an empty list, never null.
      final List<ThemeEntity> _result = new ArrayList<ThemeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ThemeEntity _item;
        final String _tmpThemeId;
        _tmpThemeId = _cursor.getString(_cursorIndexOfThemeId);
        final String _tmpTextColor;
        _tmpTextColor = _cursor.getString(_cursorIndexOfTextColor);
        final String _tmpZipUrl;
        _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new ThemeEntity(_tmpThemeId,_tmpTextColor,_tmpZipUrl,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even if reading a row throws.
      _cursor.close();
      _statement.release();
        AppMethodBeat.o(41044);
    }
  }
}
