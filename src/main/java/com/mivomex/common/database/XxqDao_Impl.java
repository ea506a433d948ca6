/*
 * Stores and reads the search-keyword history and locally saved moments through Room. Each write
 * opens a transaction on the shared RoomDatabase, binds the entity or its arguments to a prepared
 * statement, marks the transaction successful and ends it, so a statement that throws is rolled
 * back. Shared statements go back to their owner after each use. Inserts use INSERT OR REPLACE,
 * and the unique indexes on first_name and funType make a repeated keyword or fun type replace its
 * old row. The keyword list is read at once on the calling thread, while countKeywords waits to
 * run its query until its Maybe is subscribed.
 */
package com.mivomex.common.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Maybe;

/**
 * Room's implementation of XxqDao over XXQDatabase's two tables (KeywordInfo, LocalFunInfo).
 */
public final class XxqDao_Impl implements XxqDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<KeywordInfo> __insertionAdapterOfKeywordInfo;

    private final EntityInsertionAdapter<LocalFunInfo> __insertionAdapterOfLocalFunInfo;

    private final EntityDeletionOrUpdateAdapter<KeywordInfo> __deletionAdapterOfKeywordInfo;

    /**
     * Each shared statement is compiled from its query and handed out by acquire. Every use must
     * release it back so that the next caller can reuse the compiled statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllKeywords;

    private final SharedSQLiteStatement __preparedStmtOfDeleteFirstKeyword;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserIdAndFunType;

    private final SharedSQLiteStatement __preparedStmtOfUpdateLocalFunInfo;

    public XxqDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfKeywordInfo = new EntityInsertionAdapter<KeywordInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0, which a new KeywordInfo has by default, into NULL
                // so that SQLite picks a fresh id. A keyword that is already stored breaks the
                // unique first_name index, so REPLACE deletes the old row and inserts a new one.
                // For example, with "a" at id 1 and "b" at id 2, inserting "a" again gives it a
                // larger id, which puts it first in queryKeywords.
                return "INSERT OR REPLACE INTO `KeywordInfo` (`id`,`first_name`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, KeywordInfo value) {
                stmt.bindLong(1, value.id);
                bindString(stmt, 2, value.keyword);
            }
        };
        this.__insertionAdapterOfLocalFunInfo = new EntityInsertionAdapter<LocalFunInfo>(__db) {
            @Override
            public String createQuery() {
                // The id follows the same rule as the keyword insert. Because funType has a unique
                // index, saving a moment of a type that is already stored replaces that row,
                // whatever its userId. The ignored timestamp is not bound.
                return "INSERT OR REPLACE INTO `LocalFunInfo` (`id`,`userId`,`funContent`,`funTopicId`,`location`,`imageList`,`videoPath`,`funType`,`voiceParams`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocalFunInfo value) {
                stmt.bindLong(1, value.id);
                bindString(stmt, 2, value.userId);
                bindString(stmt, 3, value.funContent);
                // funTopicId is a nullable Long, so a missing topic is stored as NULL instead of
                // being unboxed.
                if (value.funTopicId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.funTopicId);
                }
                bindString(stmt, 5, value.location);
                bindString(stmt, 6, value.imageList);
                bindString(stmt, 7, value.videoPath);
                bindString(stmt, 8, value.funType);
                bindString(stmt, 9, value.voiceParams);
            }
        };
        this.__deletionAdapterOfKeywordInfo = new EntityDeletionOrUpdateAdapter<KeywordInfo>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by id only. The keyword text of the passed objects plays no
                // part, and an id that is not in the table deletes nothing.
                return "DELETE FROM `KeywordInfo` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, KeywordInfo value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__preparedStmtOfDeleteAllKeywords = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM KeywordInfo";
            }
        };
        this.__preparedStmtOfDeleteFirstKeyword = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes the row with the smallest id, which is the oldest keyword and the last
                // one queryKeywords lists. On an empty table the subquery is empty and nothing is
                // deleted.
                return "DELETE FROM Keywordinfo WHERE id in (SELECT id FROM KeywordInfo ORDER BY id ASC LIMIT 1)";
            }
        };
        this.__preparedStmtOfDeleteByUserIdAndFunType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM LocalFunInfo WHERE userId = ? AND funType = ?";
            }
        };
        this.__preparedStmtOfUpdateLocalFunInfo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE LocalFunInfo SET funContent = ?,funTopicId = ?,location = ?,imageList = ?,videoPath = ? WHERE id = ?";
            }
        };
    }

    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        // Maps a Java null to SQL NULL instead of passing null to the statement's bindString.
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Maybe<Integer> countKeywords() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM KeywordInfo", 0);
        // The query runs only when the Maybe is subscribed, on the subscriber's thread. COUNT(*)
        // yields one row even for an empty table, so an empty table emits 0.
        return Maybe.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // No row or a NULL count gives an empty Maybe.
                    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        return _cursor.getInt(0);
                    }
                    return null;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public List<KeywordInfo> queryKeywords() {
        // Ids grow with each insert, so ordering by id DESC puts the most recently added keyword
        // at the top.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM KeywordInfo ORDER BY id DESC", 0);
        __db.assertNotSuspendingTransaction();
        // Runs synchronously on the calling thread. The result list is empty when the table is.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // The keyword is stored in the first_name column, so the cursor reads it by that name.
            final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final List<KeywordInfo> _result = new ArrayList<KeywordInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final KeywordInfo _item = new KeywordInfo();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.keyword = _cursor.getString(_cursorIndexOfKeyword);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteKeywords(KeywordInfo... keywordInfos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All the given keywords are deleted inside one transaction, so either every delete
            // takes effect or, if one throws, none does.
            __deletionAdapterOfKeywordInfo.handleMultiple(keywordInfos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllKeywords() {
        execute(__preparedStmtOfDeleteAllKeywords.acquire(), __preparedStmtOfDeleteAllKeywords);
    }

    @Override
    public void deleteFirstKeyword() {
        execute(__preparedStmtOfDeleteFirstKeyword.acquire(), __preparedStmtOfDeleteFirstKeyword);
    }

    @Override
    public void insertKeyword(KeywordInfo keywordInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfKeywordInfo.insert(keywordInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertLocalFunInfo(LocalFunInfo localFunInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfLocalFunInfo.insert(localFunInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByUserIdAndFunType(String userId, String funType) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserIdAndFunType.acquire();
        // In SQL, = never matches NULL, so a null userId or funType deletes no rows.
        bindString(_stmt, 1, userId);
        bindString(_stmt, 2, funType);
        execute(_stmt, __preparedStmtOfDeleteByUserIdAndFunType);
    }

    @Override
    public void updateLocalFunInfo(String funDesc, long topicId, String location, String imageList, String videoPath, int id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalFunInfo.acquire();
        bindString(_stmt, 1, funDesc);
        // topicId is a primitive long, so this update never stores a NULL topic. userId, funType
        // and voiceParams are left as they are.
        _stmt.bindLong(2, topicId);
        bindString(_stmt, 3, location);
        bindString(_stmt, 4, imageList);
        bindString(_stmt, 5, videoPath);
        _stmt.bindLong(6, id);
        execute(_stmt, __preparedStmtOfUpdateLocalFunInfo);
    }

    /**
     * Runs a bound update or delete in a transaction and hands the statement back to its owner.
     */
    private void execute(SupportSQLiteStatement _stmt, SharedSQLiteStatement owner) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
            // endTransaction rolls the change back. The finally block still releases the statement
            // so that its owner can hand it out again.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            owner.release(_stmt);
        }
    }
}
