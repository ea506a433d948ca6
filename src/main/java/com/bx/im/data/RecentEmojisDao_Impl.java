/*
 * Stores and reads recent-emoji records in the im_recent_emojis table through Room. The
 * constructor creates the insertion adapter that insert reuses. insert writes one RecentEmojis
 * inside a transaction and returns its row id. deleteByTags removes rows whose text is in a given
 * list, and getByUid returns one user's rows with the most recent update time first. Each of the
 * three methods asserts it is not running on the main thread.
 */
package com.bx.im.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public final class RecentEmojisDao_Impl implements RecentEmojisDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<RecentEmojis> __insertionAdapterOfRecentEmojis;

  public RecentEmojisDao_Impl(RoomDatabase __db) {
    AppMethodBeat.i(41107);
    this.__db = __db;
    // With INSERT OR REPLACE, a row that hits a uniqueness constraint of the table replaces the
    // existing row instead of making the insert fail.
    this.__insertionAdapterOfRecentEmojis = new EntityInsertionAdapter(__db) {
              @Override
              public String createQuery() {
                  return "INSERT OR REPLACE INTO `im_recent_emojis` (`uid`,`updateTime`,`entryId`,`text`,`assetPath`) VALUES (?,?,?,?,?)";
              }

        @Override
        public void bind(SupportSQLiteStatement statement, Object o) {
            AppMethodBeat.i(41104);
            bindEmojis(statement, (RecentEmojis)o);
            AppMethodBeat.o(41104);
        }

        // Placeholders 1 to 5 follow the column list uid, updateTime, entryId, text, assetPath.
        // Null strings bind as SQL NULL, while updateTime is a long and has no null case.
        public void bindEmojis(SupportSQLiteStatement stmt, RecentEmojis value) {
            AppMethodBeat.i(41103);
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        stmt.bindLong(2, value.getUpdateTime());
        if (value.getEntryId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEntryId());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        if (value.getAssetPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAssetPath());
        }
            AppMethodBeat.o(41103);
      }
    };
    AppMethodBeat.o(41107);
  }

  @Override
  public long insert(RecentEmojis emoji) {
      AppMethodBeat.i(41109);
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // The row id is captured before the transaction is marked successful. It is returned only
      // after the finally block has ended the transaction.
      long _result = __insertionAdapterOfRecentEmojis.insertAndReturnId(emoji);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
        AppMethodBeat.o(41109);
    }
  }

  @Override
  public void deleteByTags(List<String> list) {
      AppMethodBeat.i(41115);
    __db.assertNotMainThread();
    // The IN list is built at run time with one placeholder per list entry. For example,
    // ["a","b","c"] gives "DELETE FROM im_recent_emojis WHERE `text` IN (?,?,?)", with a, b and c
    // bound to indexes 1, 2 and 3.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM im_recent_emojis WHERE `text` IN (");
    final int _inputSize = list.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // SQLite bind indexes start at 1, so the counter starts at 1 and advances once per entry,
    // keeping it aligned with the placeholders.
    int _argIndex = 1;
    for (String _item : list) {
      // A null entry binds NULL. In SQL, `text` IN (NULL) matches no row, so null entries delete
      // nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The statement is compiled and bound outside the transaction, and only the execution runs
    // inside it. A failed delete is rolled back by endTransaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
        AppMethodBeat.o(41115);
    }
  }

  @Override
  public List<RecentEmojis> getByUid(String id) {
      AppMethodBeat.i(41112);
    final String _sql = "SELECT * FROM im_recent_emojis WHERE uid = ? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. Since uid = NULL is never true in SQL, a null id returns an empty
    // list.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfAssetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "assetPath");
      final List<RecentEmojis> _result = new ArrayList<RecentEmojis>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecentEmojis _item;
        final String _tmpEntryId;
        _tmpEntryId = _cursor.getString(_cursorIndexOfEntryId);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpAssetPath;
        _tmpAssetPath = _cursor.getString(_cursorIndexOfAssetPath);
        // Only entryId, text and assetPath go through the constructor. uid and updateTime are set
        // afterwards through setters, so both come from the row and not from constructor defaults.
        _item = new RecentEmojis(_tmpEntryId,_tmpText,_tmpAssetPath);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if reading a row throws.
      _cursor.close();
      _statement.release();
        AppMethodBeat.o(41112);
    }
  }
}
