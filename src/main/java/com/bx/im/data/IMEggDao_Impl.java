/*
 * Manages two tables: im_egg holds keyword entries, each with an image and a start and end time,
 * and im_egg_version holds a version row with a maxLength. Each table has its own insert adapter,
 * and im_egg also has a shared delete statement. Every write runs inside a transaction. replaceAll
 * wraps the interface's default replaceAll body in one transaction, so its steps commit or roll
 * back together. getVersion reads only the row whose _id is 0, while getAll returns every egg row.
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

import java.util.ArrayList;
import java.util.List;

public final class IMEggDao_Impl implements IMEggDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<IMEggVersion> versionInsertionAdapter;

  public final EntityInsertionAdapter<IMEgg> eggInsertionAdapter;

  public final SharedSQLiteStatement deleteAllStatement;

  public IMEggDao_Impl(RoomDatabase database) {
    AppMethodBeat.i(41016);
    this.database = database;
    // _id is bound directly with no nullif, so the version row keeps whatever _id the object
    // carries. getVersion only finds it when that _id is 0. INSERT OR REPLACE lets a later write
    // overwrite a row with a clashing key.
    this.versionInsertionAdapter = new EntityInsertionAdapter<IMEggVersion>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `im_egg_version` (`_id`,`version`,`maxLength`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMEggVersion value) {
        AppMethodBeat.i(41005);
        AppMethodBeat.i(41004);
        stmt.bindLong(1, value.get_id());
        stmt.bindLong(2, value.getVersion());
        stmt.bindLong(3, value.getMaxLength());
        AppMethodBeat.o(41004);
        AppMethodBeat.o(41005);
      }
    };
    this.eggInsertionAdapter = new EntityInsertionAdapter<IMEgg>(database) {
      @Override
      public String createQuery() {
        // nullif turns an _id of 0 into NULL; any other id is written as given.
        return "INSERT OR REPLACE INTO `im_egg` (`_id`,`keyword`,`image`,`startTime`,`endTime`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMEgg value) {
        AppMethodBeat.i(41013);
        AppMethodBeat.i(41012);
        stmt.bindLong(1, value.get_id());
        if (value.getKeyword() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeyword());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        // startTime and endTime are bound as longs and read back with getLong, so their full
        // 64-bit values round-trip.
        stmt.bindLong(4, value.getStartTime());
        stmt.bindLong(5, value.getEndTime());
        AppMethodBeat.o(41012);
        AppMethodBeat.o(41013);
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM im_egg";
      }
    };
    AppMethodBeat.o(41016);
  }

  @Override
  public void insertVersion(final IMEggVersion version) {
    AppMethodBeat.i(41017);
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      versionInsertionAdapter.insert(version);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      AppMethodBeat.o(41017);
    }
  }

  @Override
  public void insertAll(final List<IMEgg> eggList) {
    AppMethodBeat.i(41018);
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All eggs go in one transaction, and a throw rolls back the whole batch. Unlike insertAll
      // in the emoji DAOs, this one returns no row ids.
      eggInsertionAdapter.insert(eggList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      AppMethodBeat.o(41018);
    }
  }

  @Override
  public void replaceAll(final List<IMEgg> eggList) {
    AppMethodBeat.i(41019);
    // The delegated body runs between begin and end here, so writes made through this database
    // during it share this transaction. If it throws, everything it did is rolled back.
    database.beginTransaction();
    try {
      IMEggDao.DefaultImpls.replaceAll(this, eggList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      AppMethodBeat.o(41019);
    }
  }

  @Override
  public void deleteAll() {
    AppMethodBeat.i(41020);
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      // The deleted-row count is discarded, since this method returns nothing.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
      AppMethodBeat.o(41020);
    }
  }

  @Override
  public IMEggVersion getVersion() {
    AppMethodBeat.i(41021);
    // The fixed `_id` = 0 means only that one version row is ever read; if it is absent, the
    // method returns null.
    final String _sql = "SELECT * FROM im_egg_version WHERE `_id` = 0 limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfMaxLength = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLength");
      final IMEggVersion _result;
      if(_cursor.moveToFirst()) {
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final int _tmpMaxLength;
        _tmpMaxLength = _cursor.getInt(_cursorIndexOfMaxLength);
        // The constructor takes version and maxLength, and _id is set afterwards from its own
        // column.
        _result = new IMEggVersion(_tmpVersion,_tmpMaxLength);
        final int _tmp_id;
        _tmp_id = _cursor.getInt(_cursorIndexOf_id);
        _result.set_id(_tmp_id);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(41021);
    }
  }

  @Override
  public List<IMEgg> getAll() {
    AppMethodBeat.i(41022);
    final String _sql = "SELECT * FROM im_egg";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final List<IMEgg> _result = new ArrayList<IMEgg>(_cursor.getCount());
      // Each row builds an IMEgg from keyword, image and the two times, then sets _id. An empty
      // table gives an empty list.
      while(_cursor.moveToNext()) {
        final String _tmpKeyword;
        _tmpKeyword = _cursor.getString(_cursorIndexOfKeyword);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final IMEgg _item;
        _item = new IMEgg(_tmpKeyword,_tmpImage,_tmpStartTime,_tmpEndTime);
        final long _tmp_id;
        _tmp_id = _cursor.getLong(_cursorIndexOf_id);
        _item.set_id(_tmp_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(41022);
    }
  }
}
