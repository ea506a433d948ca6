/*
 * Stores CommInfoEntity rows in the comm_info table through the given RoomDatabase, and reads them
 * back by type. The constructor builds an INSERT OR REPLACE adapter and a delete-by-primaryKey
 * statement once and keeps them in fields, so every call reuses them. Each write first checks that
 * no suspending transaction is active, then runs inside its own transaction, which is committed
 * only if the statement returns without throwing. The type query builds its SQL at call time with
 * one placeholder per argument, binds each value, and maps the cursor columns by name into
 * entities. insertAll is an untyped entry point that casts its array and forwards to insertArray.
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

public final class CommInfoDao_Impl implements CommInfoDao {
    /**
     * Database that every method runs against; it supplies the transactions and executes the
     * queries.
     */
    public final RoomDatabase __db;

    /**
     * Shared by insertArray and insertList: because of OR REPLACE, a row that breaks a uniqueness
     * constraint replaces the existing row instead of failing the insert.
     */
    public final EntityInsertionAdapter<CommInfoEntity> __insertionAdapterOfCommInfoEntity;

    /**
     * Compiled once and reused. Each call must acquire it before binding and release it
     * afterwards.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByPrimaryKey;

    public CommInfoDao_Impl(RoomDatabase __db) {
        AppMethodBeat.i(27763);
        this.__db = __db;
        this.__insertionAdapterOfCommInfoEntity = new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `comm_info` (`data`,`primaryKey`,`type`,`dataKey`) VALUES (?,?,?,?)";
            }

            // Binds placeholders 1 to 4 in the column order of the INSERT: data, primaryKey, type,
            // dataKey. A null getter binds SQL NULL, because SupportSQLiteStatement.bindString
            // rejects null.
            public void bind(SupportSQLiteStatement stmt, CommInfoEntity value) {
                AppMethodBeat.i(27741);
                if (value.getData() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getData());
                }
                if (value.getPrimaryKey() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPrimaryKey());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                if (value.getDataKey() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDataKey());
                }
                AppMethodBeat.o(27741);
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                AppMethodBeat.i(27743);
                bind(stmt, (CommInfoEntity) value);
                AppMethodBeat.o(27743);
            }
        };
        new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `comm_info` (`data`,`primaryKey`,`type`,`dataKey`) VALUES (?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, CommInfoEntity value) {
                AppMethodBeat.i(27748);
                if (value.getData() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getData());
                }
                if (value.getPrimaryKey() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPrimaryKey());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                if (value.getDataKey() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDataKey());
                }
                AppMethodBeat.o(27748);
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                AppMethodBeat.i(27750);
                bind(stmt, (CommInfoEntity) value);
                AppMethodBeat.o(27750);
            }
        };
        new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `comm_info` WHERE `primaryKey` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, CommInfoEntity value) {
                AppMethodBeat.i(27752);
                if (value.getPrimaryKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPrimaryKey());
                }
                AppMethodBeat.o(27752);
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                AppMethodBeat.i(27753);
                bind(stmt, (CommInfoEntity) value);
                AppMethodBeat.o(27753);
            }
        };
        new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `comm_info` SET `data` = ?,`primaryKey` = ?,`type` = ?,`dataKey` = ? WHERE `primaryKey` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, CommInfoEntity value) {
                AppMethodBeat.i(27757);
                if (value.getData() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getData());
                }
                if (value.getPrimaryKey() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPrimaryKey());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                if (value.getDataKey() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDataKey());
                }
                if (value.getPrimaryKey() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPrimaryKey());
                }
                AppMethodBeat.o(27757);
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                AppMethodBeat.i(27759);
                bind(stmt, (CommInfoEntity) value);
                AppMethodBeat.o(27759);
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE comm_info SET data=? WHERE primaryKey=?";
            }
        };
        this.__preparedStmtOfDeleteByPrimaryKey = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM comm_info WHERE primaryKey=?";
            }
        };
        AppMethodBeat.o(27763);
    }

    @Override
    public List<Long> insertArray(CommInfoEntity... entities) {
        AppMethodBeat.i(27764);
        // Throws if called from inside a suspending transaction, where Room forbids blocking
        // database access.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List<Long> sarr = this.__insertionAdapterOfCommInfoEntity.insertAndReturnIdsList(entities);
            // Only marks the transaction for commit; the actual commit or rollback happens in
            // endTransaction.
            this.__db.setTransactionSuccessful();
            return sarr;
        } finally {
            this.__db.endTransaction();
            AppMethodBeat.o(27764);
        }
    }

    @Override
    public List<Long> insertList(List<? extends CommInfoEntity> insertItemList) {
        AppMethodBeat.i(27765);
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List<Long> sarr = this.__insertionAdapterOfCommInfoEntity.insertAndReturnIdsList(insertItemList);
            this.__db.setTransactionSuccessful();
            return sarr;
        } finally {
            this.__db.endTransaction();
            AppMethodBeat.o(27765);
        }
    }

    @Override
    public int deleteByPrimaryKey(String primaryKey) {
        AppMethodBeat.i(27779);
        this.__db.assertNotSuspendingTransaction();
        // Hands out the shared compiled statement, or a fresh one if another caller holds it. It
        // must be paired with the release in the finally block.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByPrimaryKey.acquire();
        if (primaryKey == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, primaryKey);
        }
        // The statement is bound before the transaction starts; only the execution itself runs
        // inside it.
        this.__db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            // Returns the statement to the shared slot. Without this, each later acquire would
            // compile a new statement.
            this.__preparedStmtOfDeleteByPrimaryKey.release(_stmt);
            AppMethodBeat.o(27779);
        }
    }

    @Override
    public List<CommInfoEntity> queryByTypes(String... type) {
        AppMethodBeat.i(27782);
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT ");
        stringBuilder.append("*");
        stringBuilder.append("FROM comm_info WHERE type in (");
        int arraylength = type.length;
        StringUtil.appendPlaceholders(stringBuilder, arraylength);
        stringBuilder.append(")");
        String _sql = stringBuilder.toString();
        // The argument count must equal the number of placeholders appended above, since acquire
        // sizes the bind slots from it.
        int _argCount = (0) + arraylength;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Bind positions are 1-based, so the ?-placeholder at position i receives type[i-1]. A
        // null element binds NULL, which an IN test never matches.
        int _argIndex = 1;
        int typeCount = type.length;
        for (int typeIndex = 0;
             typeIndex < typeCount; typeIndex++) {
            String _item = type[typeIndex];
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.__db.assertNotSuspendingTransaction();
        // false asks for the cursor without copying it, and null means no cancellation signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop. A missing column throws
            // instead of silently reading the wrong slot.
            int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfDataKey = CursorUtil.getColumnIndexOrThrow(_cursor, "dataKey");
            // Presized to the row count, so the list does not grow while rows are added.
            List<CommInfoEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                CommInfoEntity _item_1;
                final String _tmpPrimaryKey;
                _tmpPrimaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpDataKey;
                _tmpDataKey = _cursor.getString(_cursorIndexOfDataKey);
                // primaryKey, type and dataKey go through the constructor; data is not a
                // constructor argument, so it is set right after.
                _item_1 = new CommInfoEntity(_tmpPrimaryKey, _tmpType, _tmpDataKey);
                _item_1.setData(_cursor.getString(_cursorIndexOfData));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // Runs even if mapping a row throws, so the cursor is always closed and the pooled
            // query always released.
            _cursor.close();
            _statement.release();
            AppMethodBeat.o(27782);
        }
    }

    /**
     * The cast needs the runtime array type to be CommInfoEntity[] or a subtype. A plain Object[]
     * holding entities still throws ClassCastException.
     */
    public List insertAll(Object[] entityInfoArr) {
        AppMethodBeat.i(27788);
        List<Long> sarr = insertArray((CommInfoEntity[]) entityInfoArr);
        AppMethodBeat.o(27788);
        return sarr;
    }
}
