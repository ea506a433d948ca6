/*
 * Implements AnalyticDao on a RoomDatabase. The constructor prepares an insertion adapter and a
 * shared delete statement tied to the database. insertAll and deleteBefore each run inside their
 * own transaction, while the two queries bind the time argument, read a cursor and map it. Every
 * method releases its statement or cursor in a finally block, so resources return even when SQL
 * fails.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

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

public final class AnalyticDao_Impl implements AnalyticDao {
    public final RoomDatabase __db;

    /**
     * Builds the INSERT OR REPLACE statement and binds one AnalyticRoomBean per row.
     */
    public final EntityInsertionAdapter<AnalyticRoomBean> __insertionAdapterOfAnalyticRoomBean;

    /**
     * One statement reused across calls; each deleteBefore acquires it and releases it afterwards.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

    public AnalyticDao_Impl(RoomDatabase __db) {
        AppMethodBeat.i(17468);
        this.__db = __db;
        this.__insertionAdapterOfAnalyticRoomBean = new EntityInsertionAdapter<AnalyticRoomBean>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a num of 0 into NULL, so SQLite assigns a fresh key for the
                // INTEGER primary key, while any non-zero num replaces the row with that key.
                return "INSERT OR REPLACE INTO `ypp_analytictable` (`num`,`jsonData`,`createTime`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AnalyticRoomBean value) {
                AppMethodBeat.i(17467);
                bindEntity(stmt, value);
                AppMethodBeat.o(17467);
            }

            public void bindEntity(SupportSQLiteStatement stmt, AnalyticRoomBean value) {
                AppMethodBeat.i(17466);
                // Positions 1 to 3 follow the column order in createQuery. A null jsonData or
                // createTime is stored as SQL NULL.
                stmt.bindLong(1, value.num);
                if (value.jsonData == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.jsonData);
                }
                if (value.createTime == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.createTime);
                }
                AppMethodBeat.o(17466);
            }
        };
        this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM ypp_analytictable WHERE createTime < ?";
            }
        };
        AppMethodBeat.o(17468);

    }

    @Override
    public void insertAll(List<AnalyticRoomBean> beans) {
        AppMethodBeat.i(17470);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes in one transaction. If any row throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back every row of the call.
            __insertionAdapterOfAnalyticRoomBean.insert(beans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            AppMethodBeat.o(17470);
        }
    }

    @Override
    public int deleteBefore(String createTime) {
        AppMethodBeat.i(17471);
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = __preparedStmtOfDeleteBefore.acquire();
        // A null time binds NULL, and "createTime < NULL" is never true in SQL, so nothing is
        // deleted and 0 is returned.
        if (createTime == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, createTime);
        }
        __db.beginTransaction();
        try {
            // Returns how many rows the delete removed.
            final int _result = stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Released after the transaction ends, so the shared statement is free for the next
            // call even when the delete throws.
            __preparedStmtOfDeleteBefore.release(stmt);
            AppMethodBeat.o(17471);
        }
    }

    @Override
    public List<AnalyticRoomBean> selectBeansBefore(String createTime) {
        AppMethodBeat.i(17472);
        final String _sql = "SELECT * FROM ypp_analytictable where createTime < ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (createTime == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, createTime);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonData");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            // Presized to the cursor's row count; rows come back in no ORDER BY order.
            final List<AnalyticRoomBean> _result = new ArrayList<AnalyticRoomBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AnalyticRoomBean _item;
                _item = new AnalyticRoomBean();
                // num is read as int although the insert binds it as long.
                _item.num = _cursor.getInt(_cursorIndexOfNum);
                _item.jsonData = _cursor.getString(_cursorIndexOfJsonData);
                _item.createTime = _cursor.getString(_cursorIndexOfCreateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
            AppMethodBeat.o(17472);
        }
    }

    @Override
    public int countBefore(String createTime) {
        AppMethodBeat.i(17473);
        final String _sql = "SELECT COUNT(num) FROM ypp_analytictable where createTime < ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (createTime == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, createTime);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT always yields one row; num is NOT NULL in the schema, so COUNT(num) equals the
            // number of matching rows, and 0 is only a fallback.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
            AppMethodBeat.o(17473);
        }
    }
}
