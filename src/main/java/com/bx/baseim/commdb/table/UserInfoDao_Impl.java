/*
 * Stores UserInfoEntity rows (accId, lastUseTime, uid) in the user_info table and looks them up by
 * a set of uids. The constructor builds an INSERT OR REPLACE adapter once and keeps it in a field,
 * and both insert methods share it. Each insert batch runs in a single transaction that commits
 * only if every row is written. queryByUids builds SQL with one placeholder per uid, binds the
 * values, and turns each cursor row back into an entity, taking uid through the constructor and
 * the other columns through setters.
 */
package com.bx.baseim.commdb.table;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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

public final class UserInfoDao_Impl implements UserInfoDao {
    public final RoomDatabase __db;

    /**
     * Shared by insertArray and insertList: because of OR REPLACE, a row that breaks a uniqueness
     * constraint overwrites the stored row instead of failing.
     */
    public final EntityInsertionAdapter<UserInfoEntity> __insertionAdapterOfUserInfoEntity;

    public UserInfoDao_Impl(RoomDatabase __db) {
        AppMethodBeat.i(27807);
        this.__db = __db;
        this.__insertionAdapterOfUserInfoEntity = new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user_info` (`accId`,`lastUseTime`,`uid`) VALUES (?,?,?)";
            }

            // Binds accId, lastUseTime, uid to placeholders 1 to 3. The string columns bind NULL
            // when absent, while lastUseTime always goes through bindLong, with no null branch.
            public void bind(SupportSQLiteStatement stmt, UserInfoEntity value) {
                AppMethodBeat.i(27790);
                if (value.getAccId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAccId());
                }
                stmt.bindLong(2, value.getLastUseTime());
                if (value.getUid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUid());
                }
                AppMethodBeat.o(27790);
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                AppMethodBeat.i(27792);
                bind(stmt, (UserInfoEntity) value);
                AppMethodBeat.o(27792);
            }
        };
        new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `user_info` (`accId`,`lastUseTime`,`uid`) VALUES (?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, UserInfoEntity value) {
                AppMethodBeat.i(27793);
                if (value.getAccId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAccId());
                }
                stmt.bindLong(2, value.getLastUseTime());
                if (value.getUid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUid());
                }
                AppMethodBeat.o(27793);
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                AppMethodBeat.i(27794);
                bind(stmt, (UserInfoEntity) value);
                AppMethodBeat.o(27794);
            }
        };
        new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `user_info` WHERE `uid` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, UserInfoEntity value) {
                AppMethodBeat.i(27797);
                if (value.getUid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUid());
                }
                AppMethodBeat.o(27797);
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                AppMethodBeat.i(27799);
                bind(stmt, (UserInfoEntity) value);
                AppMethodBeat.o(27799);
            }
        };
        new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `user_info` SET `accId` = ?,`lastUseTime` = ?,`uid` = ? WHERE `uid` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, UserInfoEntity value) {
                AppMethodBeat.i(27802);
                if (value.getAccId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAccId());
                }
                stmt.bindLong(2, value.getLastUseTime());
                if (value.getUid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUid());
                }
                if (value.getUid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUid());
                }
                AppMethodBeat.o(27802);
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                AppMethodBeat.i(27803);
                bind(stmt, (UserInfoEntity) value);
                AppMethodBeat.o(27803);
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from user_info where lastUseTime <?";
            }
        };
        AppMethodBeat.o(27807);
    }

    @Override
    public List<Long> insertArray(UserInfoEntity... items) {
        // Throws if called from inside a suspending transaction, where Room forbids blocking
        // access.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List<Long> ids = this.__insertionAdapterOfUserInfoEntity.insertAndReturnIdsList(items);
            this.__db.setTransactionSuccessful();
            return ids;
        } finally {
            // Always runs, committing only if setTransactionSuccessful was reached.
            this.__db.endTransaction();
        }
    }

    @Override
    public List<Long> insertList(List<? extends UserInfoEntity> insertItemList) {
        AppMethodBeat.i(27810);
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List<Long> sarr = this.__insertionAdapterOfUserInfoEntity.insertAndReturnIdsList(insertItemList);
            this.__db.setTransactionSuccessful();
            return sarr;
        } finally {
            this.__db.endTransaction();
            AppMethodBeat.o(27810);
        }
    }

    @Override
    public List<UserInfoEntity> queryByUids(String... uids) {
        AppMethodBeat.i(27823);
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("select ");
        stringBuilder.append("*");
        stringBuilder.append(" from user_info where uid in(");
        int arraylength = uids.length;
        StringUtil.appendPlaceholders(stringBuilder, arraylength);
        stringBuilder.append(")");
        String _sql = stringBuilder.toString();
        // Must equal the number of placeholders appended above, because acquire sizes the bind
        // slots from it.
        int _argCount = (0) + arraylength;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Bind positions start at 1, so placeholder i takes uids[i-1]. A null uid binds NULL,
        // which IN never matches.
        int _argIndex = 1;
        int uidCount = uids.length;
        for (int uidIndex = 0;
             uidIndex < uidCount; uidIndex++) {
            String _item = uids[uidIndex];
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.__db.assertNotSuspendingTransaction();
        // false returns the cursor without copying it; null means no cancellation signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Indexes are resolved by column name once, before the loop, and throw if a column is
            // absent from the result.
            int _cursorIndexOfAccId = CursorUtil.getColumnIndexOrThrow(_cursor, "accId");
            int _cursorIndexOfLastUseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUseTime");
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            List<UserInfoEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                UserInfoEntity _item_1;
                final String _tmpUid;
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
                // uid is the only constructor argument; accId and lastUseTime are filled in by the
                // setters that follow.
                _item_1 = new UserInfoEntity(_tmpUid);
                _item_1.setAccId(_cursor.getString(_cursorIndexOfAccId));
                _item_1.setLastUseTime(_cursor.getLong(_cursorIndexOfLastUseTime));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // Runs even if mapping throws, so the cursor is always closed and the pooled query
            // released.
            _cursor.close();
            _statement.release();
            AppMethodBeat.o(27823);
        }
    }
}
