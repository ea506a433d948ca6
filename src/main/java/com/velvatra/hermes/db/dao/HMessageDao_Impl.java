/*
 * Stores, reads and changes chat message rows in the SQLite `messages` table through Room,
 * converting between table rows and HMessageEntity objects. The constructor builds the insert,
 * delete and update adapters and the shared statements once. Each write method then runs its SQL
 * inside a transaction on `__db`. Each read method binds a pooled query, walks the cursor and
 * copies every column into a new entity, rebuilding the three setting columns as a nested
 * HMessageSettingEntity. Most reads skip rows whose isDelete is not 0, so setting isDelete to 1
 * hides a message, and deleteBefore later removes such flagged rows for good.
 */
package com.velvatra.hermes.db.dao;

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
import com.velvatra.hermes.db.entity.HMessageEntity;
import com.velvatra.hermes.db.entity.HMessageSettingEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HMessageDao on top of a single RoomDatabase. All adapters and shared statements are
 * final and built in the constructor, so the object needs no further setup before use. The
 * adapters keep a compiled statement per SQL text and reuse it between calls. All reads and writes
 * go through `__db`, so they see one another's committed changes.
 */
public final class HMessageDao_Impl implements HMessageDao {
    /**
     * The one database handle every method uses for transactions, main-thread checks, compiling
     * statements and running queries.
     */
    public final RoomDatabase __db;
    /**
     * Deletes by the msgId column only. It is used by deleteAll, and its bind reads nothing from
     * the entity but getClientMsgId.
     */
    public final EntityDeletionOrUpdateAdapter<HMessageEntity> __deletionAdapterOfHMessageEntity;
    /**
     * Insert adapter with the REPLACE conflict policy, behind insertReplace, insertEntitiesReplace
     * and insertAllReplace.
     */
    public final EntityInsertionAdapter<HMessageEntity> __insertionAdapterOfHMessageEntity;
    /**
     * Insert adapter with the IGNORE conflict policy, behind insertIgnore, insertEntitiesIgnore
     * and insertAllIgnore. Its bind code matches the REPLACE adapter's column for column, so a
     * change to one must be made in both.
     */
    public final EntityInsertionAdapter<HMessageEntity> __insertionAdapterOfHMessageEntity_1;
    /**
     * Shared statement for deleteMessagesBefore. Room hands out the same compiled statement on
     * each acquire while it is free, so it must be released after every use.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteMessagesBefore;
    /**
     * Shared statement for markMessagesRead, acquired and released the same way as the delete
     * statement above.
     */
    public final SharedSQLiteStatement __preparedStmtOfMarkMessagesRead;
    /**
     * Update adapter used by updateAll. It rewrites all 22 columns of the row whose msgId equals
     * the entity's client message id.
     */
    public final EntityDeletionOrUpdateAdapter<HMessageEntity> __updateAdapterOfHMessageEntity;

    /**
     * Builds every adapter and shared statement against the given database. Nothing is compiled
     * here: each adapter compiles its SQL text from createQuery the first time it is acquired.
     */
    public HMessageDao_Impl(RoomDatabase roomDatabase) {
        AppMethodBeat.i(18633);
        this.__db = roomDatabase;
        // REPLACE insert: when a new row clashes with an existing row on a unique or primary-key
        // constraint, SQLite deletes the old row and then inserts the new one, so the stored
        // message is fully overwritten rather than merged.
        this.__insertionAdapterOfHMessageEntity = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // The placeholder order here fixes the bind indexes below: 1 is serverMsgId and 22
                // is persistEnable. Adding, removing or reordering a column means renumbering
                // every bindX call in this bind method and in the other two full-row binds.
                return "INSERT OR REPLACE INTO `messages` (`serverMsgId`,`sessionId`,`fromAccId`,`msgType`,`ext`,`msgContent`,`msgSendTimestamp`,`attachmentState`,`msgReadState`,`channelType`,`hmSI`,`msgSendState`,`sessionParentSetType`,`sessionType`,`isDelete`,`attachStatus`,`isFirstMsg`,`dataSource`,`msgId`,`syncEnabled`,`shouldBeCounted`,`persistEnable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies one entity into the 22 placeholders. Nullable strings are bound with bindNull
            // when null, because binding a null string directly is not allowed. Primitive ints and
            // booleans are always bound as longs.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, HMessageEntity hMessageEntity) {
                AppMethodBeat.i(18580);
                if (hMessageEntity.getServerMsgId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, hMessageEntity.getServerMsgId());
                }
                if (hMessageEntity.getSessionId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, hMessageEntity.getSessionId());
                }
                if (hMessageEntity.getFromAccId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, hMessageEntity.getFromAccId());
                }
                // The msgType column takes getType(). Several column names differ from their
                // getter names, and the read methods map them back the same way.
                supportSQLiteStatement.bindLong(4, (long) hMessageEntity.getType());
                if (hMessageEntity.getExt() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, hMessageEntity.getExt());
                }
                if (hMessageEntity.getContent() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, hMessageEntity.getContent());
                }
                // msgSendTimestamp is filled from getSendTime(). This is the column every
                // time-ordered query sorts and bounds on.
                supportSQLiteStatement.bindLong(7, hMessageEntity.getSendTime());
                // attachmentState takes getMsgExtStatus(), while attachStatus at index 16 takes
                // getAttachTransferStatus(). The two similar column names are easy to swap when
                // editing.
                supportSQLiteStatement.bindLong(8, (long) hMessageEntity.getMsgExtStatus());
                supportSQLiteStatement.bindLong(9, (long) hMessageEntity.getReadState());
                supportSQLiteStatement.bindLong(10, (long) hMessageEntity.getChannelType());
                if (hMessageEntity.getHmSI() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, hMessageEntity.getHmSI());
                }
                supportSQLiteStatement.bindLong(12, (long) hMessageEntity.getMsgSendState());
                supportSQLiteStatement.bindLong(13, (long) hMessageEntity.getSessionParentSetType());
                supportSQLiteStatement.bindLong(14, (long) hMessageEntity.getSessionType());
                // isDelete is read from a public int field rather than a getter. The soft-delete
                // queries in this class set it to 1 and the reads keep only rows where it is 0.
                supportSQLiteStatement.bindLong(15, (long) hMessageEntity.isDelete);
                supportSQLiteStatement.bindLong(16, (long) hMessageEntity.getAttachTransferStatus());
                // Booleans are stored as 1 or 0 because SQLite has no boolean type. The read code
                // turns any non-zero value back into true.
                supportSQLiteStatement.bindLong(17, (long) (hMessageEntity.isFirstMsg() ? 1 : 0));
                supportSQLiteStatement.bindLong(18, (long) hMessageEntity.getDataSource());
                // The msgId column is filled from getClientMsgId(). The delete and update adapters
                // match rows by this same column, so it is the value those operations find a row
                // by.
                if (hMessageEntity.getClientMsgId() == null) {
                    supportSQLiteStatement.bindNull(19);
                } else {
                    supportSQLiteStatement.bindString(19, hMessageEntity.getClientMsgId());
                }
                // A null setting writes NULL to all three setting columns. A setting whose three
                // flags are all false writes 0,0,0 instead, and that reads back as a non-null
                // setting with false flags, so the two cases stay distinct after a round trip.
                HMessageSettingEntity msgSetting = hMessageEntity.getMsgSetting();
                if (msgSetting != null) {
                    // The shouldBeCounted local is bound as 1 or 0, the same encoding as the columns
                    // on either side of it.
                    boolean shouldBeCounted = false;
                    supportSQLiteStatement.bindLong(20, (long) (msgSetting.getSyncEnabled() ? 1 : 0));
                    if (msgSetting.getShouldBeCounted()) {
                        shouldBeCounted = true;
                    }
                    supportSQLiteStatement.bindLong(21, (long) (shouldBeCounted ? 1 : 0));
                    supportSQLiteStatement.bindLong(22, (long) (msgSetting.getPersistEnable() ? 1 : 0));
                } else {
                    supportSQLiteStatement.bindNull(20);
                    supportSQLiteStatement.bindNull(21);
                    supportSQLiteStatement.bindNull(22);
                }
                AppMethodBeat.o(18580);
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
                AppMethodBeat.i(18582);
                bind(supportSQLiteStatement, (HMessageEntity) entity);
                AppMethodBeat.o(18582);
            }
        };
        // IGNORE insert: a row that clashes with an existing constraint is skipped silently, the
        // existing row stays unchanged, and the batch continues with the next entity.
        this.__insertionAdapterOfHMessageEntity_1 = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `messages` (`serverMsgId`,`sessionId`,`fromAccId`,`msgType`,`ext`,`msgContent`,`msgSendTimestamp`,`attachmentState`,`msgReadState`,`channelType`,`hmSI`,`msgSendState`,`sessionParentSetType`,`sessionType`,`isDelete`,`attachStatus`,`isFirstMsg`,`dataSource`,`msgId`,`syncEnabled`,`shouldBeCounted`,`persistEnable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Same 22-column binding as the REPLACE adapter. Only the conflict clause in
            // createQuery differs between the two.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, HMessageEntity hMessageEntity) {
                AppMethodBeat.i(18614);
                if (hMessageEntity.getServerMsgId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, hMessageEntity.getServerMsgId());
                }
                if (hMessageEntity.getSessionId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, hMessageEntity.getSessionId());
                }
                if (hMessageEntity.getFromAccId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, hMessageEntity.getFromAccId());
                }
                supportSQLiteStatement.bindLong(4, (long) hMessageEntity.getType());
                if (hMessageEntity.getExt() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, hMessageEntity.getExt());
                }
                if (hMessageEntity.getContent() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, hMessageEntity.getContent());
                }
                supportSQLiteStatement.bindLong(7, hMessageEntity.getSendTime());
                supportSQLiteStatement.bindLong(8, (long) hMessageEntity.getMsgExtStatus());
                supportSQLiteStatement.bindLong(9, (long) hMessageEntity.getReadState());
                supportSQLiteStatement.bindLong(10, (long) hMessageEntity.getChannelType());
                if (hMessageEntity.getHmSI() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, hMessageEntity.getHmSI());
                }
                supportSQLiteStatement.bindLong(12, (long) hMessageEntity.getMsgSendState());
                supportSQLiteStatement.bindLong(13, (long) hMessageEntity.getSessionParentSetType());
                supportSQLiteStatement.bindLong(14, (long) hMessageEntity.getSessionType());
                supportSQLiteStatement.bindLong(15, (long) hMessageEntity.isDelete);
                supportSQLiteStatement.bindLong(16, (long) hMessageEntity.getAttachTransferStatus());
                supportSQLiteStatement.bindLong(17, (long) (hMessageEntity.isFirstMsg() ? 1 : 0));
                supportSQLiteStatement.bindLong(18, (long) hMessageEntity.getDataSource());
                if (hMessageEntity.getClientMsgId() == null) {
                    supportSQLiteStatement.bindNull(19);
                } else {
                    supportSQLiteStatement.bindString(19, hMessageEntity.getClientMsgId());
                }
                HMessageSettingEntity msgSetting = hMessageEntity.getMsgSetting();
                if (msgSetting != null) {
                    boolean shouldBeCounted = false;
                    supportSQLiteStatement.bindLong(20, (long) (msgSetting.getSyncEnabled() ? 1 : 0));
                    if (msgSetting.getShouldBeCounted()) {
                        shouldBeCounted = true;
                    }
                    supportSQLiteStatement.bindLong(21, (long) (shouldBeCounted ? 1 : 0));
                    supportSQLiteStatement.bindLong(22, (long) (msgSetting.getPersistEnable() ? 1 : 0));
                } else {
                    supportSQLiteStatement.bindNull(20);
                    supportSQLiteStatement.bindNull(21);
                    supportSQLiteStatement.bindNull(22);
                }
                AppMethodBeat.o(18614);
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
                AppMethodBeat.i(18615);
                bind(supportSQLiteStatement, (HMessageEntity) entity);
                AppMethodBeat.o(18615);
            }
        };
        // The delete SQL matches rows by msgId alone, so the session and every other field of the
        // passed entity are ignored when deleting.
        this.__deletionAdapterOfHMessageEntity = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `messages` WHERE `msgId` = ?";
            }

            // Binds only placeholder 1. A null client message id binds NULL, and `msgId = NULL` is
            // never true in SQL, so such an entity deletes nothing.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, HMessageEntity hMessageEntity) {
                AppMethodBeat.i(18618);
                if (hMessageEntity.getClientMsgId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, hMessageEntity.getClientMsgId());
                }
                AppMethodBeat.o(18618);
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
                AppMethodBeat.i(18619);
                bind(supportSQLiteStatement, (HMessageEntity) entity);
                AppMethodBeat.o(18619);
            }
        };
        // UPDATE OR REPLACE: if the new values clash with another row's unique constraint, SQLite
        // removes that other row so the update can go through.
        this.__updateAdapterOfHMessageEntity = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // Twenty-three placeholders: the 22 SET values in insert order, then the msgId in
                // the WHERE clause as number 23.
                return "UPDATE OR REPLACE `messages` SET `serverMsgId` = ?,`sessionId` = ?,`fromAccId` = ?,`msgType` = ?,`ext` = ?,`msgContent` = ?,`msgSendTimestamp` = ?,`attachmentState` = ?,`msgReadState` = ?,`channelType` = ?,`hmSI` = ?,`msgSendState` = ?,`sessionParentSetType` = ?,`sessionType` = ?,`isDelete` = ?,`attachStatus` = ?,`isFirstMsg` = ?,`dataSource` = ?,`msgId` = ?,`syncEnabled` = ?,`shouldBeCounted` = ?,`persistEnable` = ? WHERE `msgId` = ?";
            }

            // Binds 1 to 22 exactly as the insert binds do, then binds the WHERE key, so this
            // method's numbering must follow the insert column list plus one.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, HMessageEntity hMessageEntity) {
                AppMethodBeat.i(18620);
                if (hMessageEntity.getServerMsgId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, hMessageEntity.getServerMsgId());
                }
                if (hMessageEntity.getSessionId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, hMessageEntity.getSessionId());
                }
                if (hMessageEntity.getFromAccId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, hMessageEntity.getFromAccId());
                }
                supportSQLiteStatement.bindLong(4, (long) hMessageEntity.getType());
                if (hMessageEntity.getExt() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, hMessageEntity.getExt());
                }
                if (hMessageEntity.getContent() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, hMessageEntity.getContent());
                }
                supportSQLiteStatement.bindLong(7, hMessageEntity.getSendTime());
                supportSQLiteStatement.bindLong(8, (long) hMessageEntity.getMsgExtStatus());
                supportSQLiteStatement.bindLong(9, (long) hMessageEntity.getReadState());
                supportSQLiteStatement.bindLong(10, (long) hMessageEntity.getChannelType());
                if (hMessageEntity.getHmSI() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, hMessageEntity.getHmSI());
                }
                supportSQLiteStatement.bindLong(12, (long) hMessageEntity.getMsgSendState());
                supportSQLiteStatement.bindLong(13, (long) hMessageEntity.getSessionParentSetType());
                supportSQLiteStatement.bindLong(14, (long) hMessageEntity.getSessionType());
                supportSQLiteStatement.bindLong(15, (long) hMessageEntity.isDelete);
                supportSQLiteStatement.bindLong(16, (long) hMessageEntity.getAttachTransferStatus());
                supportSQLiteStatement.bindLong(17, (long) (hMessageEntity.isFirstMsg() ? 1 : 0));
                supportSQLiteStatement.bindLong(18, (long) hMessageEntity.getDataSource());
                if (hMessageEntity.getClientMsgId() == null) {
                    supportSQLiteStatement.bindNull(19);
                } else {
                    supportSQLiteStatement.bindString(19, hMessageEntity.getClientMsgId());
                }
                HMessageSettingEntity msgSetting = hMessageEntity.getMsgSetting();
                if (msgSetting != null) {
                    boolean shouldBeCounted = false;
                    supportSQLiteStatement.bindLong(20, (long) (msgSetting.getSyncEnabled() ? 1 : 0));
                    if (msgSetting.getShouldBeCounted()) {
                        shouldBeCounted = true;
                    }
                    supportSQLiteStatement.bindLong(21, (long) (shouldBeCounted ? 1 : 0));
                    supportSQLiteStatement.bindLong(22, (long) (msgSetting.getPersistEnable() ? 1 : 0));
                } else {
                    supportSQLiteStatement.bindNull(20);
                    supportSQLiteStatement.bindNull(21);
                    supportSQLiteStatement.bindNull(22);
                }
                // The WHERE key comes from the same getClientMsgId() as the value set at index 19.
                // The update therefore finds the row by its current id and writes that id back, so
                // it cannot move a row to a new msgId.
                if (hMessageEntity.getClientMsgId() == null) {
                    supportSQLiteStatement.bindNull(23);
                } else {
                    supportSQLiteStatement.bindString(23, hMessageEntity.getClientMsgId());
                }
                AppMethodBeat.o(18620);
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
                AppMethodBeat.i(18621);
                bind(supportSQLiteStatement, (HMessageEntity) entity);
                AppMethodBeat.o(18621);
            }
        };
        // Kept in a field because markMessagesRead reuses it. Rows already at msgReadState 1 are
        // excluded, so the returned change count would only cover rows that actually flipped.
        this.__preparedStmtOfMarkMessagesRead = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Conditions: same session, sent at or before the bound time (inclusive), not yet
                // read, msgSendState equal to 1, and from the given sender. With readTime 1000, a
                // message at exactly 1000 is marked, but one at 1001 is not.
                return "update messages set msgReadState=1 where sessionId =? and msgSendTimestamp<=? and msgReadState != 1 and msgSendState==1 and fromAccId==?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update messages set msgSendTimestamp=? where sessionId =? and msgId=? and msgSendTimestamp != ?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update messages set msgContent=? where sessionId =? and msgId=?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update messages set sessionId = ? , fromAccId = case when fromAccId=? then ? else fromAccId end where sessionId = ? ";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update messages set msgReadState=? where sessionId =? and msgSendState=1 and msgReadState != ?";
            }
        };
        // Kept in a field for deleteMessagesBefore. Its SQL is a physical delete that does not
        // look at isDelete, so flagged and unflagged rows in the range both go.
        this.__preparedStmtOfDeleteMessagesBefore = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The `<=` makes the bound inclusive. With time 500, rows at 500 and earlier are
                // removed, and rows at 501 and later remain.
                return "delete from messages where sessionId=? and msgSendTimestamp<=?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update messages set ext=? where sessionId=? and msgId=?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from messages where sessionId=?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update messages set isDelete=1 where sessionId=? and isDelete=0";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update messages set attachmentState=? where sessionId =? and msgId=? ";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update messages set msgSendState=? where sessionId =? and msgId=? and msgSendState != ?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from messages where isDelete=1 and msgSendTimestamp<=?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update messages set msgReadState=? where sessionId =? and msgId=? and msgReadState != ?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update messages set msgSendState=? where msgSendState=?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update messages set attachStatus=? where sessionId=? and msgId=?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update messages set msgSendState=? where msgId=? and msgSendState != ?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update messages set isFirstMsg=? where sessionId=? and msgId=?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update messages set msgReadState=? where msgSendState=1 and msgReadState != ?";
            }
        };
        AppMethodBeat.o(18633);
    }

    /**
     * Returns the messages of one type in one session, oldest first, skipping rows with isDelete
     * other than 0. A null sessionId binds NULL, which matches no row, so the result is an empty
     * list rather than an exception.
     */
    @Override
    public List<HMessageEntity> getMessagesByType(String sessionId, int msgType) {
        HMessageSettingEntity hMessageSettingEntity;
        boolean z;
        AppMethodBeat.i(18687);
        // The second argument to acquire is the placeholder count and must equal the number of `?`
        // in the SQL. Room pools these query objects, which is why the finally block releases it.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select *from messages where sessionId=? and msgType=? and isDelete=0 order by msgSendTimestamp asc", 2);
        if (sessionId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, sessionId);
        }
        acquire.bindLong(2, (long) msgType);
        // Throws unless the database was built to allow main-thread queries, so this method must
        // be called from a background thread. The check runs after binding but before any SQL
        // executes.
        this.__db.assertNotMainThread();
        // Runs the query without copying the cursor and without a cancellation signal. The cursor
        // stays open until the finally block closes it.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Column positions are looked up by name once before the loop, so the mapping does not
            // depend on the table's column order. A missing column throws IllegalArgumentException
            // here, before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "serverMsgId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "sessionId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "fromAccId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "msgType");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "ext");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "msgContent");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "msgSendTimestamp");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "attachmentState");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "msgReadState");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "channelType");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "hmSI");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "msgSendState");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "sessionParentSetType");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "sessionType");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "isDelete");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "attachStatus");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "isFirstMsg");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "dataSource");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "msgId");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "syncEnabled");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "shouldBeCounted");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "persistEnable");
            // The cursor count pre-sizes the list. An empty result returns an empty, non-null
            // list.
            List<HMessageEntity> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // The embedded setting is null only when all of its columns are null
                if (!(query.isNull(columnIndexOrThrow20) && query.isNull(columnIndexOrThrow21) && query.isNull(columnIndexOrThrow22))) {
                    hMessageSettingEntity = new HMessageSettingEntity();
                    if (query.getInt(columnIndexOrThrow20) != 0) {
                        z = true;
                    } else {
                        z = false;
                    }
                    hMessageSettingEntity.setSyncEnabled(z);
                    hMessageSettingEntity.setShouldBeCounted(query.getInt(columnIndexOrThrow21) != 0);
                    hMessageSettingEntity.setPersistEnable(query.getInt(columnIndexOrThrow22) != 0);
                } else {
                    hMessageSettingEntity = null;
                }
                // The entity is constructed from its msgId and then filled through setters. The
                // assignments below mirror the binds in the insert adapters, column for column.
                HMessageEntity hMessageEntity = new HMessageEntity(query.getString(columnIndexOrThrow19));
                hMessageEntity.setServerMsgId(query.getString(columnIndexOrThrow));
                hMessageEntity.setSessionId(query.getString(columnIndexOrThrow2));
                hMessageEntity.setFromAccId(query.getString(columnIndexOrThrow3));
                hMessageEntity.setType(query.getInt(columnIndexOrThrow4));
                hMessageEntity.setExt(query.getString(columnIndexOrThrow5));
                hMessageEntity.setContent(query.getString(columnIndexOrThrow6));
                hMessageEntity.setSendTime(query.getLong(columnIndexOrThrow7));
                hMessageEntity.setMsgExtStatus(query.getInt(columnIndexOrThrow8));
                hMessageEntity.setReadState(query.getInt(columnIndexOrThrow9));
                hMessageEntity.setChannelType(query.getInt(columnIndexOrThrow10));
                hMessageEntity.setHmSI(query.getString(columnIndexOrThrow11));
                hMessageEntity.setMsgSendState(query.getInt(columnIndexOrThrow12));
                hMessageEntity.setSessionParentSetType(query.getInt(columnIndexOrThrow13));
                hMessageEntity.setSessionType(query.getInt(columnIndexOrThrow14));
                hMessageEntity.isDelete = query.getInt(columnIndexOrThrow15);
                hMessageEntity.setAttachTransferStatus(query.getInt(columnIndexOrThrow16));
                // The local z is reused for isFirstMsg after serving the setting's syncEnabled
                // flag. It is reassigned on every path before use, so no value carries over from
                // the previous row.
                if (query.getInt(columnIndexOrThrow17) != 0) {
                    z = true;
                } else {
                    z = false;
                }
                hMessageEntity.setFirstMsg(z);
                hMessageEntity.setDataSource(query.getInt(columnIndexOrThrow18));
                hMessageEntity.setMsgSetting(hMessageSettingEntity);
                arrayList.add(hMessageEntity);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
            AppMethodBeat.o(18687);
        }
    }

    /**
     * Inserts the given entities with IGNORE inside one transaction and returns their row ids in
     * argument order. Room reports -1 for an entity whose insert was skipped, so `[5, -1, 6]`
     * means the middle one already clashed.
     */
    public List<Long> insertEntitiesIgnore(HMessageEntity... entities) {
        AppMethodBeat.i(18636);
        this.__db.assertNotMainThread();
        // With the transaction, a failure on any entity rolls back the whole batch. Without
        // setTransactionSuccessful being reached, endTransaction discards every insert made so
        // far.
        this.__db.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfHMessageEntity_1.insertAndReturnIdsList(entities);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
            AppMethodBeat.o(18636);
        }
    }

    @Override
    public List<Long> insertIgnore(HMessageEntity... entities) {
        AppMethodBeat.i(18732);
        // Passes the varargs array straight through. The cast changes nothing at run time.
        List<Long> insertIgnore = insertEntitiesIgnore((HMessageEntity[]) entities);
        AppMethodBeat.o(18732);
        return insertIgnore;
    }

    /**
     * Deletes each listed entity by its client message id in one transaction and returns the total
     * number of rows removed. An entity with no matching row adds 0: for three entities where two
     * exist, the result is 2. An empty list returns 0.
     */
    @Override
    public int deleteAll(List<? extends HMessageEntity> entities) {
        AppMethodBeat.i(18640);
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // handleMultiple binds and runs the delete statement once per entity and sums the
            // change counts. Adding 0 leaves the sum unchanged.
            int handleMultiple = this.__deletionAdapterOfHMessageEntity.handleMultiple(entities) + 0;
            this.__db.setTransactionSuccessful();
            return handleMultiple;
        } finally {
            this.__db.endTransaction();
            AppMethodBeat.o(18640);
        }
    }

    /**
     * Rewrites each listed entity's row, matched by client message id, in one transaction, and
     * returns how many rows were changed. Entities with no matching row are skipped and add
     * nothing to the count.
     */
    @Override
    public int updateAll(List<? extends HMessageEntity> entities) {
        AppMethodBeat.i(18643);
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            int handleMultiple = this.__updateAdapterOfHMessageEntity.handleMultiple(entities) + 0;
            this.__db.setTransactionSuccessful();
            return handleMultiple;
        } finally {
            this.__db.endTransaction();
            AppMethodBeat.o(18643);
        }
    }

    /**
     * Looks up one message by msgId in any session, ignoring soft-deleted rows. Returns null when
     * nothing matches. The SQL has no ORDER BY, so if several rows share the id, SQLite decides
     * which one is returned.
     */
    @Override
    public HMessageEntity getMessage(String msgId) {
        HMessageEntity hMessageEntity;
        AppMethodBeat.i(18685);
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select *from messages where msgId=? and isDelete=0", 1);
        if (msgId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, msgId);
        }
        this.__db.assertNotMainThread();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "serverMsgId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "sessionId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "fromAccId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "msgType");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "ext");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "msgContent");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "msgSendTimestamp");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "attachmentState");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "msgReadState");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "channelType");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "hmSI");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "msgSendState");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "sessionParentSetType");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "sessionType");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "isDelete");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "attachStatus");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "isFirstMsg");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "dataSource");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "msgId");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "syncEnabled");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "shouldBeCounted");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "persistEnable");
            // Only the first row is read. A cursor with no rows falls to the else branch, and the
            // method returns null.
            if (query.moveToFirst()) {
                HMessageSettingEntity hMessageSettingEntity;
                // If any one of the three setting columns holds a value, a setting object is
                // built. Its NULL columns then read as 0 through getInt and become false.
                if (query.isNull(columnIndexOrThrow20) && query.isNull(columnIndexOrThrow21) && query.isNull(columnIndexOrThrow22)) {
                    hMessageSettingEntity = null;
                } else {
                    hMessageSettingEntity = new HMessageSettingEntity();
                    hMessageSettingEntity.setSyncEnabled(query.getInt(columnIndexOrThrow20) != 0);
                    hMessageSettingEntity.setShouldBeCounted(query.getInt(columnIndexOrThrow21) != 0);
                    hMessageSettingEntity.setPersistEnable(query.getInt(columnIndexOrThrow22) != 0);
                }
                HMessageEntity hMessageEntity2 = new HMessageEntity(query.getString(columnIndexOrThrow19));
                hMessageEntity2.setServerMsgId(query.getString(columnIndexOrThrow));
                hMessageEntity2.setSessionId(query.getString(columnIndexOrThrow2));
                hMessageEntity2.setFromAccId(query.getString(columnIndexOrThrow3));
                hMessageEntity2.setType(query.getInt(columnIndexOrThrow4));
                hMessageEntity2.setExt(query.getString(columnIndexOrThrow5));
                hMessageEntity2.setContent(query.getString(columnIndexOrThrow6));
                hMessageEntity2.setSendTime(query.getLong(columnIndexOrThrow7));
                hMessageEntity2.setMsgExtStatus(query.getInt(columnIndexOrThrow8));
                hMessageEntity2.setReadState(query.getInt(columnIndexOrThrow9));
                hMessageEntity2.setChannelType(query.getInt(columnIndexOrThrow10));
                hMessageEntity2.setHmSI(query.getString(columnIndexOrThrow11));
                hMessageEntity2.setMsgSendState(query.getInt(columnIndexOrThrow12));
                hMessageEntity2.setSessionParentSetType(query.getInt(columnIndexOrThrow13));
                hMessageEntity2.setSessionType(query.getInt(columnIndexOrThrow14));
                hMessageEntity2.isDelete = query.getInt(columnIndexOrThrow15);
                hMessageEntity2.setAttachTransferStatus(query.getInt(columnIndexOrThrow16));
                hMessageEntity2.setFirstMsg(query.getInt(columnIndexOrThrow17) != 0);
                hMessageEntity2.setDataSource(query.getInt(columnIndexOrThrow18));
                hMessageEntity2.setMsgSetting(hMessageSettingEntity);
                hMessageEntity = hMessageEntity2;
            } else {
                hMessageEntity = null;
            }
            return hMessageEntity;
        } finally {
            query.close();
            acquire.release();
            AppMethodBeat.o(18685);
        }
    }

    /**
     * Returns every non-deleted message in the session, newest first. This is the reverse of
     * getMessagesByType's order, so callers that need chronological order must reverse the list.
     */
    @Override
    public List<HMessageEntity> getMessages(String sessionId) {
        HMessageSettingEntity hMessageSettingEntity;
        boolean syncEnabled;
        AppMethodBeat.i(18679);
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select *from messages where sessionId=? and isDelete=0 order by msgSendTimestamp desc", 1);
        if (sessionId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, sessionId);
        }
        this.__db.assertNotMainThread();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "serverMsgId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "sessionId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "fromAccId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "msgType");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "ext");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "msgContent");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "msgSendTimestamp");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "attachmentState");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "msgReadState");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "channelType");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "hmSI");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "msgSendState");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "sessionParentSetType");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "sessionType");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "isDelete");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "attachStatus");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "isFirstMsg");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "dataSource");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "msgId");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "syncEnabled");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "shouldBeCounted");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "persistEnable");
            List<HMessageEntity> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                if (!(query.isNull(columnIndexOrThrow20) && query.isNull(columnIndexOrThrow21) && query.isNull(columnIndexOrThrow22))) {
                    hMessageSettingEntity = new HMessageSettingEntity();
                    if (query.getInt(columnIndexOrThrow20) != 0) {
                        syncEnabled = true;
                    } else {
                        syncEnabled = false;
                    }
                    hMessageSettingEntity.setSyncEnabled(syncEnabled);
                    hMessageSettingEntity.setShouldBeCounted(query.getInt(columnIndexOrThrow21) != 0);
                    hMessageSettingEntity.setPersistEnable(query.getInt(columnIndexOrThrow22) != 0);
                } else {
                    hMessageSettingEntity = null;
                }
                HMessageEntity hMessageEntity = new HMessageEntity(query.getString(columnIndexOrThrow19));
                hMessageEntity.setServerMsgId(query.getString(columnIndexOrThrow));
                hMessageEntity.setSessionId(query.getString(columnIndexOrThrow2));
                hMessageEntity.setFromAccId(query.getString(columnIndexOrThrow3));
                hMessageEntity.setType(query.getInt(columnIndexOrThrow4));
                hMessageEntity.setExt(query.getString(columnIndexOrThrow5));
                hMessageEntity.setContent(query.getString(columnIndexOrThrow6));
                hMessageEntity.setSendTime(query.getLong(columnIndexOrThrow7));
                hMessageEntity.setMsgExtStatus(query.getInt(columnIndexOrThrow8));
                hMessageEntity.setReadState(query.getInt(columnIndexOrThrow9));
                hMessageEntity.setChannelType(query.getInt(columnIndexOrThrow10));
                hMessageEntity.setHmSI(query.getString(columnIndexOrThrow11));
                hMessageEntity.setMsgSendState(query.getInt(columnIndexOrThrow12));
                hMessageEntity.setSessionParentSetType(query.getInt(columnIndexOrThrow13));
                hMessageEntity.setSessionType(query.getInt(columnIndexOrThrow14));
                // firstMsg starts as true and is cleared when the stored value is 0. This gives
                // the same result as testing for a non-zero value.
                boolean firstMsg = true;
                hMessageEntity.isDelete = query.getInt(columnIndexOrThrow15);
                hMessageEntity.setAttachTransferStatus(query.getInt(columnIndexOrThrow16));
                if (query.getInt(columnIndexOrThrow17) == 0) {
                    firstMsg = false;
                }
                hMessageEntity.setFirstMsg(firstMsg);
                hMessageEntity.setDataSource(query.getInt(columnIndexOrThrow18));
                hMessageEntity.setMsgSetting(hMessageSettingEntity);
                arrayList.add(hMessageEntity);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
            AppMethodBeat.o(18679);
        }
    }

    /**
     * Returns the newest non-deleted message of the session, or null if there is none. When two
     * messages share the highest timestamp, the query does not specify which of them is returned.
     */
    @Override
    public HMessageEntity getLatestMessage(String sessionId) {
        AppMethodBeat.i(18704);
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from messages where sessionId=? and isDelete=0 order by msgSendTimestamp desc limit 1", 1);
        if (sessionId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, sessionId);
        }
        this.__db.assertNotMainThread();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "serverMsgId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "sessionId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "fromAccId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "msgType");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "ext");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "msgContent");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "msgSendTimestamp");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "attachmentState");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "msgReadState");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "channelType");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "hmSI");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "msgSendState");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "sessionParentSetType");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "sessionType");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "isDelete");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "attachStatus");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "isFirstMsg");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "dataSource");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "msgId");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "syncEnabled");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "shouldBeCounted");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "persistEnable");
            // Stays null when the cursor is empty, and that null is what the method returns.
            HMessageEntity hMessageEntity = null;
            if (query.moveToFirst()) {
                HMessageSettingEntity hMessageSettingEntity;
                if (query.isNull(columnIndexOrThrow20) && query.isNull(columnIndexOrThrow21) && query.isNull(columnIndexOrThrow22)) {
                    hMessageSettingEntity = null;
                } else {
                    hMessageSettingEntity = new HMessageSettingEntity();
                    hMessageSettingEntity.setSyncEnabled(query.getInt(columnIndexOrThrow20) != 0);
                    hMessageSettingEntity.setShouldBeCounted(query.getInt(columnIndexOrThrow21) != 0);
                    hMessageSettingEntity.setPersistEnable(query.getInt(columnIndexOrThrow22) != 0);
                }
                hMessageEntity = new HMessageEntity(query.getString(columnIndexOrThrow19));
                hMessageEntity.setServerMsgId(query.getString(columnIndexOrThrow));
                hMessageEntity.setSessionId(query.getString(columnIndexOrThrow2));
                hMessageEntity.setFromAccId(query.getString(columnIndexOrThrow3));
                hMessageEntity.setType(query.getInt(columnIndexOrThrow4));
                hMessageEntity.setExt(query.getString(columnIndexOrThrow5));
                hMessageEntity.setContent(query.getString(columnIndexOrThrow6));
                hMessageEntity.setSendTime(query.getLong(columnIndexOrThrow7));
                hMessageEntity.setMsgExtStatus(query.getInt(columnIndexOrThrow8));
                hMessageEntity.setReadState(query.getInt(columnIndexOrThrow9));
                hMessageEntity.setChannelType(query.getInt(columnIndexOrThrow10));
                hMessageEntity.setHmSI(query.getString(columnIndexOrThrow11));
                hMessageEntity.setMsgSendState(query.getInt(columnIndexOrThrow12));
                hMessageEntity.setSessionParentSetType(query.getInt(columnIndexOrThrow13));
                hMessageEntity.setSessionType(query.getInt(columnIndexOrThrow14));
                hMessageEntity.isDelete = query.getInt(columnIndexOrThrow15);
                hMessageEntity.setAttachTransferStatus(query.getInt(columnIndexOrThrow16));
                hMessageEntity.setFirstMsg(query.getInt(columnIndexOrThrow17) != 0);
                hMessageEntity.setDataSource(query.getInt(columnIndexOrThrow18));
                hMessageEntity.setMsgSetting(hMessageSettingEntity);
            }
            return hMessageEntity;
        } finally {
            query.close();
            acquire.release();
            AppMethodBeat.o(18704);
        }
    }

    /**
     * Returns up to limit of the newest non-deleted messages in the session, newest first. With
     * limit 20 and 50 messages in the session, the 20 with the largest timestamps come back.
     */
    @Override
    public List<HMessageEntity> getRecentMessages(String sessionId, int limit) {
        HMessageSettingEntity hMessageSettingEntity;
        boolean syncEnabled;
        AppMethodBeat.i(18691);
        // SQLite treats a negative limit as no bound, so limit < 0 returns the whole session.
        // limit = 0 returns an empty list.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select *from messages where sessionId=? and isDelete=0 order by msgSendTimestamp desc limit ?", 2);
        if (sessionId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, sessionId);
        }
        // The int limit is widened to long for binding, so any int value is accepted here.
        acquire.bindLong(2, (long) limit);
        this.__db.assertNotMainThread();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "serverMsgId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "sessionId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "fromAccId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "msgType");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "ext");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "msgContent");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "msgSendTimestamp");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "attachmentState");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "msgReadState");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "channelType");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "hmSI");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "msgSendState");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "sessionParentSetType");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "sessionType");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "isDelete");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "attachStatus");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "isFirstMsg");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "dataSource");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "msgId");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "syncEnabled");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "shouldBeCounted");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "persistEnable");
            List<HMessageEntity> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                if (!(query.isNull(columnIndexOrThrow20) && query.isNull(columnIndexOrThrow21) && query.isNull(columnIndexOrThrow22))) {
                    hMessageSettingEntity = new HMessageSettingEntity();
                    if (query.getInt(columnIndexOrThrow20) != 0) {
                        syncEnabled = true;
                    } else {
                        syncEnabled = false;
                    }
                    hMessageSettingEntity.setSyncEnabled(syncEnabled);
                    hMessageSettingEntity.setShouldBeCounted(query.getInt(columnIndexOrThrow21) != 0);
                    hMessageSettingEntity.setPersistEnable(query.getInt(columnIndexOrThrow22) != 0);
                } else {
                    hMessageSettingEntity = null;
                }
                HMessageEntity hMessageEntity = new HMessageEntity(query.getString(columnIndexOrThrow19));
                hMessageEntity.setServerMsgId(query.getString(columnIndexOrThrow));
                hMessageEntity.setSessionId(query.getString(columnIndexOrThrow2));
                hMessageEntity.setFromAccId(query.getString(columnIndexOrThrow3));
                hMessageEntity.setType(query.getInt(columnIndexOrThrow4));
                hMessageEntity.setExt(query.getString(columnIndexOrThrow5));
                hMessageEntity.setContent(query.getString(columnIndexOrThrow6));
                hMessageEntity.setSendTime(query.getLong(columnIndexOrThrow7));
                hMessageEntity.setMsgExtStatus(query.getInt(columnIndexOrThrow8));
                hMessageEntity.setReadState(query.getInt(columnIndexOrThrow9));
                hMessageEntity.setChannelType(query.getInt(columnIndexOrThrow10));
                hMessageEntity.setHmSI(query.getString(columnIndexOrThrow11));
                hMessageEntity.setMsgSendState(query.getInt(columnIndexOrThrow12));
                hMessageEntity.setSessionParentSetType(query.getInt(columnIndexOrThrow13));
                hMessageEntity.setSessionType(query.getInt(columnIndexOrThrow14));
                boolean firstMsg = true;
                hMessageEntity.isDelete = query.getInt(columnIndexOrThrow15);
                hMessageEntity.setAttachTransferStatus(query.getInt(columnIndexOrThrow16));
                if (query.getInt(columnIndexOrThrow17) == 0) {
                    firstMsg = false;
                }
                hMessageEntity.setFirstMsg(firstMsg);
                hMessageEntity.setDataSource(query.getInt(columnIndexOrThrow18));
                hMessageEntity.setMsgSetting(hMessageSettingEntity);
                arrayList.add(hMessageEntity);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
            AppMethodBeat.o(18691);
        }
    }

    /**
     * Physically removes every message in the session sent at or before time, and returns how many
     * rows went. A null session id matches nothing and returns 0.
     */
    @Override
    public int deleteMessagesBefore(String sessionId, long time) {
        AppMethodBeat.i(18649);
        this.__db.assertNotMainThread();
        // Takes the shared compiled statement. If another call is still holding it, Room hands out
        // a fresh one, so concurrent calls do not share bindings.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteMessagesBefore.acquire();
        if (sessionId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, sessionId);
        }
        // Bound after the session id because the SQL lists sessionId first and the timestamp
        // second.
        acquire.bindLong(2, time);
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            // Releasing after endTransaction, in the finally block, returns the statement for
            // reuse even if the delete threw.
            this.__preparedStmtOfDeleteMessagesBefore.release(acquire);
            AppMethodBeat.o(18649);
        }
    }

    /**
     * Soft-deletes the given message ids in any session by setting isDelete to 1, and returns how
     * many rows changed. The `isDelete=0` guard means rows that were already flagged are not
     * counted. A null id binds NULL and matches nothing.
     */
    @Override
    public int markMessagesDeleted(String... msgIds) {
        AppMethodBeat.i(18722);
        this.__db.assertNotMainThread();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("update messages set isDelete=1 where msgId in (");
        // Writes one `?` per id, separated by commas. For three ids the SQL becomes `... msgId in
        // (?,?,?) and isDelete=0`, and the loop binds them as 1, 2 and 3. With no ids SQLite
        // accepts the empty `in ()`, which matches nothing, and the call returns 0.
        StringUtil.appendPlaceholders(newStringBuilder, msgIds.length);
        newStringBuilder.append(") and isDelete=0");
        // The SQL text depends on the argument count, so it is compiled fresh on every call rather
        // than held in a shared statement.
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        int i = 1;
        // Binding follows the order of the array. A repeated id binds twice but still updates its
        // row only once, because the row no longer meets `isDelete=0` when the second match would
        // apply.
        for (String msgId : msgIds) {
            if (msgId == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindString(i, msgId);
            }
            i++;
        }
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            AppMethodBeat.o(18722);
        }
    }

    /**
     * Marks one sender's messages in a session as read, up to and including timestamp readTime. The
     * affected-row count is discarded, so callers cannot tell whether anything changed.
     */
    @Override
    public void markMessagesRead(String sessionId, String fromAccId, long readTime) {
        AppMethodBeat.i(18659);
        this.__db.assertNotMainThread();
        // Bindings 1 to 3 must follow the placeholder order in the shared SQL: session, time,
        // sender.
        SupportSQLiteStatement acquire = this.__preparedStmtOfMarkMessagesRead.acquire();
        if (sessionId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, sessionId);
        }
        // readTime binds to the second placeholder and fromAccId to the third, the reverse of their
        // order in the argument list. Keep this in step with the SQL if either changes.
        acquire.bindLong(2, readTime);
        if (fromAccId == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, fromAccId);
        }
        // The change count from executeUpdateDelete is not stored, so a failure shows up only as a
        // thrown exception. On failure, endTransaction rolls the update back.
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfMarkMessagesRead.release(acquire);
            AppMethodBeat.o(18659);
        }
    }

    /**
     * List version of insertIgnore, with the same transaction and the same per-entity ids,
     * including -1 for skipped rows. The ids come back in the list's iteration order.
     */
    @Override
    public List<Long> insertAllIgnore(List<? extends HMessageEntity> entities) {
        AppMethodBeat.i(18638);
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfHMessageEntity_1.insertAndReturnIdsList(entities);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
            AppMethodBeat.o(18638);
        }
    }

    /**
     * Inserts the given entities with REPLACE inside one transaction and returns their row ids in
     * argument order. A replaced row gets a new row id, because SQLite deletes the old row before
     * inserting.
     */
    public List<Long> insertEntitiesReplace(HMessageEntity... entities) {
        AppMethodBeat.i(18634);
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfHMessageEntity.insertAndReturnIdsList(entities);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
            AppMethodBeat.o(18634);
        }
    }

    /**
     * Forwards the varargs array to insertEntitiesReplace unchanged.
     */
    @Override
    public List<Long> insertReplace(HMessageEntity... entities) {
        AppMethodBeat.i(18734);
        List<Long> insertReplace = insertEntitiesReplace((HMessageEntity[]) entities);
        AppMethodBeat.o(18734);
        return insertReplace;
    }

    /**
     * List version of insertReplace: one transaction, one row id per entity in iteration order,
     * and conflicting rows overwritten.
     */
    @Override
    public List<Long> insertAllReplace(List<? extends HMessageEntity> entities) {
        AppMethodBeat.i(18635);
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfHMessageEntity.insertAndReturnIdsList(entities);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
            AppMethodBeat.o(18635);
        }
    }

    @Override
    public List<HMessageEntity> getMessagesBefore(String sessionId, long sendTime, int limit) {
        HMessageSettingEntity hMessageSettingEntity;
        boolean syncEnabled;
        AppMethodBeat.i(18700);
        // The bound is strictly less than. Paging from the oldest timestamp already shown does not
        // return that message again, but any other message with exactly the same timestamp is also
        // left out. Results come newest first, at most limit rows.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select *from messages where sessionId=? and msgSendTimestamp < ? and isDelete=0 order by msgSendTimestamp desc limit ?", 3);
        if (sessionId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, sessionId);
        }
        // Paging example: if the oldest message shown so far has timestamp 1000, calling with
        // sendTime 1000 and limit 20 returns up to 20 older messages. The last of those then gives
        // the sendTime for the next page.
        acquire.bindLong(2, sendTime);
        // Bound as the third placeholder, after the session id and the timestamp bound, in SQL
        // order.
        acquire.bindLong(3, (long) limit);
        this.__db.assertNotMainThread();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "serverMsgId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "sessionId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "fromAccId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "msgType");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "ext");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "msgContent");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "msgSendTimestamp");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "attachmentState");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "msgReadState");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "channelType");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "hmSI");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "msgSendState");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "sessionParentSetType");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "sessionType");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "isDelete");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "attachStatus");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "isFirstMsg");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "dataSource");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "msgId");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "syncEnabled");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "shouldBeCounted");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "persistEnable");
            List<HMessageEntity> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                if (!(query.isNull(columnIndexOrThrow20) && query.isNull(columnIndexOrThrow21) && query.isNull(columnIndexOrThrow22))) {
                    hMessageSettingEntity = new HMessageSettingEntity();
                    if (query.getInt(columnIndexOrThrow20) != 0) {
                        syncEnabled = true;
                    } else {
                        syncEnabled = false;
                    }
                    hMessageSettingEntity.setSyncEnabled(syncEnabled);
                    hMessageSettingEntity.setShouldBeCounted(query.getInt(columnIndexOrThrow21) != 0);
                    hMessageSettingEntity.setPersistEnable(query.getInt(columnIndexOrThrow22) != 0);
                } else {
                    hMessageSettingEntity = null;
                }
                HMessageEntity hMessageEntity = new HMessageEntity(query.getString(columnIndexOrThrow19));
                hMessageEntity.setServerMsgId(query.getString(columnIndexOrThrow));
                hMessageEntity.setSessionId(query.getString(columnIndexOrThrow2));
                hMessageEntity.setFromAccId(query.getString(columnIndexOrThrow3));
                hMessageEntity.setType(query.getInt(columnIndexOrThrow4));
                hMessageEntity.setExt(query.getString(columnIndexOrThrow5));
                hMessageEntity.setContent(query.getString(columnIndexOrThrow6));
                hMessageEntity.setSendTime(query.getLong(columnIndexOrThrow7));
                hMessageEntity.setMsgExtStatus(query.getInt(columnIndexOrThrow8));
                hMessageEntity.setReadState(query.getInt(columnIndexOrThrow9));
                hMessageEntity.setChannelType(query.getInt(columnIndexOrThrow10));
                hMessageEntity.setHmSI(query.getString(columnIndexOrThrow11));
                hMessageEntity.setMsgSendState(query.getInt(columnIndexOrThrow12));
                hMessageEntity.setSessionParentSetType(query.getInt(columnIndexOrThrow13));
                hMessageEntity.setSessionType(query.getInt(columnIndexOrThrow14));
                boolean firstMsg = true;
                hMessageEntity.isDelete = query.getInt(columnIndexOrThrow15);
                hMessageEntity.setAttachTransferStatus(query.getInt(columnIndexOrThrow16));
                if (query.getInt(columnIndexOrThrow17) == 0) {
                    firstMsg = false;
                }
                hMessageEntity.setFirstMsg(firstMsg);
                hMessageEntity.setDataSource(query.getInt(columnIndexOrThrow18));
                hMessageEntity.setMsgSetting(hMessageSettingEntity);
                arrayList.add(hMessageEntity);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
            AppMethodBeat.o(18700);
        }
    }

    /**
     * Counts every row in the table, soft-deleted ones included, because the SQL has no isDelete
     * filter. queryCount returns 0 when the cursor has no row.
     */
    @Override
    public int countAll() {
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select count(*) from messages", 0);
        return queryCount(_stmt);
    }

    /**
     * Finds one non-deleted message by session and msgId, returning null when none matches. Both
     * conditions must hold, so a message id in another session is not found.
     */
    @Override
    public HMessageEntity findByChannelAndMsgId(final String sessionId, final String msgId) {
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select * from messages where sessionId=? and msgId=? and isDelete=0", 2);
        if (sessionId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, sessionId);
        }
        if (msgId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, msgId);
        }
        return queryOne(_stmt);
    }

    /**
     * Same lookup as findByChannelAndMsgId without the isDelete filter, so it also returns
     * messages that were soft-deleted. Callers can check the entity's isDelete field to tell the
     * two apart.
     */
    @Override
    public HMessageEntity findByChannelAndSender(final String sessionId, final String msgId) {
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select * from messages where sessionId=? and msgId=?", 2);
        if (sessionId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, sessionId);
        }
        if (msgId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, msgId);
        }
        return queryOne(_stmt);
    }

    /**
     * Returns up to limit non-deleted messages in the session sent strictly before since, newest
     * first, leaving out the row whose msgId is lastMsgId. A null lastMsgId makes `msgId!=NULL`
     * unknown for every row, so the list is then always empty.
     */
    @Override
    public List<HMessageEntity> queryByChannelSenderSince(final String sessionId, final String lastMsgId, final long since, final int limit) {
        // Example: with since 1000, limit 10 and lastMsgId "m5", the ten newest rows before 1000
        // come back, excluding "m5" even if its timestamp is below 1000.
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select * from messages where sessionId=? and msgId!=? and msgSendTimestamp<? and isDelete=0 order by msgSendTimestamp desc limit ?", 4);
        if (sessionId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, sessionId);
        }
        if (lastMsgId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, lastMsgId);
        }
        _stmt.bindLong(3, since);
        _stmt.bindLong(4, limit);
        // queryList asserts the thread, reads each row through readMessage and releases this query
        // in its finally block, so _stmt must not be used after this call.
        return queryList(_stmt);
    }

    /**
     * Returns the non-deleted message with the smallest send timestamp in the session, or null
     * when the session has none. Ties on that timestamp leave the choice to SQLite.
     */
    @Override
    public HMessageEntity findOldest(final String sessionId) {
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire("select * from messages where sessionId=? and isDelete=0 order by msgSendTimestamp asc limit 1", 1);
        if (sessionId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, sessionId);
        }
        return queryOne(_stmt);
    }

    /**
     * Despite returning an int, this method runs an update, not a count. Every row in any session
     * whose msgSendState equals type gets msgSendState set to status, and the number of rows
     * changed is returned. With type 0 and status 2, every state-0 message becomes state 2.
     */
    @Override
    public int countByTypeAndStatus(final int type, final int status) {
        final SupportSQLiteStatement _stmt = __db.compileStatement("update messages set msgSendState=? where msgSendState=?");
        // status fills placeholder 1, the new value, and type fills placeholder 2, the state being
        // matched. The argument order of the method is the reverse of this.
        _stmt.bindLong(1, status);
        _stmt.bindLong(2, type);
        return executeUpdate(_stmt);
    }

    /**
     * Soft-deletes every message in each listed session by setting isDelete to 1, and returns how
     * many rows changed. Rows already flagged are not counted. An empty list gives `in ()`, which
     * matches nothing, and returns 0.
     */
    @Override
    public int deleteByIds(List<String> sessionIds) {
        final StringBuilder _sql = StringUtil.newStringBuilder();
        _sql.append("update messages set isDelete=1 where sessionId in (");
        // One placeholder per session id. Two ids produce `sessionId in (?,?)`, which the loop
        // binds in list order starting at 1.
        StringUtil.appendPlaceholders(_sql, sessionIds.size());
        _sql.append(") and isDelete=0");
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql.toString());
        int _argIndex = 1;
        for (String _item : sessionIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        return executeUpdate(_stmt);
    }

    /**
     * Soft-deletes the listed message ids, but only within the given session, and returns the
     * number of rows flagged. An id that belongs to a different session is left untouched.
     */
    @Override
    public int deleteByChannelAndIds(String sessionId, String... msgIds) {
        final StringBuilder _sql = StringUtil.newStringBuilder();
        _sql.append("update messages set isDelete=1 where sessionId=? and msgId in (");
        StringUtil.appendPlaceholders(_sql, msgIds.length);
        _sql.append(") and isDelete=0");
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql.toString());
        // The session takes placeholder 1, so the ids start at 2. For session "s" and ids "a" and
        // "b", the SQL is `sessionId=? and msgId in (?,?)`, bound as s, a, b.
        int _argIndex = 1;
        if (sessionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, sessionId);
        }
        _argIndex++;
        for (String _item : msgIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        return executeUpdate(_stmt);
    }

    /**
     * Physically deletes, across all sessions, rows already flagged with isDelete 1 and sent at or
     * before before. Unflagged rows survive however old they are, so this only clears what the
     * soft-delete methods marked.
     */
    @Override
    public int deleteBefore(final long before) {
        final SupportSQLiteStatement _stmt = __db.compileStatement("delete from messages where isDelete=1 and msgSendTimestamp<=?");
        _stmt.bindLong(1, before);
        return executeUpdate(_stmt);
    }

    /**
     * Despite its name, this method runs an update: it sets msgReadState to type for the matching
     * message in the session. It returns the rows changed, which is 0 when the message already had
     * that state because of the `!=` guard.
     */
    @Override
    public int countByChannelAndType(final String sessionId, final String msgId, final int type) {
        final SupportSQLiteStatement _stmt = __db.compileStatement("update messages set msgReadState=? where sessionId =? and msgId=? and msgReadState != ?");
        // type is bound twice, as the new value at 1 and in the `!=` guard at 4, and the two must
        // stay equal for the guard to mean "already in this state".
        _stmt.bindLong(1, type);
        if (sessionId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, sessionId);
        }
        if (msgId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, msgId);
        }
        _stmt.bindLong(4, type);
        return executeUpdate(_stmt);
    }

    /**
     * Sets msgSendState for the given msgId in any session. It returns 0 when no row has that id
     * or when the row already holds that state.
     */
    @Override
    public int updateStatusByMsgId(final String msgId, final int status) {
        final SupportSQLiteStatement _stmt = __db.compileStatement("update messages set msgSendState=? where msgId=? and msgSendState != ?");
        _stmt.bindLong(1, status);
        if (msgId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, msgId);
        }
        // Repeats status for the `!=` guard, so rewriting the same state is not counted as a
        // change.
        _stmt.bindLong(3, status);
        return executeUpdate(_stmt);
    }

    /**
     * Same as updateStatusByMsgId but limited to one session, so a matching msgId in another
     * session is left alone.
     */
    @Override
    public int updateStatus(final String sessionId, final String msgId, final int status) {
        final SupportSQLiteStatement _stmt = __db.compileStatement("update messages set msgSendState=? where sessionId =? and msgId=? and msgSendState != ?");
        _stmt.bindLong(1, status);
        if (sessionId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, sessionId);
        }
        if (msgId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, msgId);
        }
        _stmt.bindLong(4, status);
        return executeUpdate(_stmt);
    }

    /**
     * Despite its name, this method replaces the ext column of one message in the session with the
     * given string, or with NULL when ext is null, and returns the number of rows updated. There
     * is no `!=` guard, so an unchanged value still counts.
     */
    @Override
    public int countByChannelAndSender(final String sessionId, final String msgId, final String ext) {
        final SupportSQLiteStatement _stmt = __db.compileStatement("update messages set ext=? where sessionId=? and msgId=?");
        // ext goes first because the SET value is the first placeholder. The session and msgId
        // follow for the WHERE clause.
        if (ext == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, ext);
        }
        if (sessionId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, sessionId);
        }
        if (msgId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, msgId);
        }
        return executeUpdate(_stmt);
    }

    /**
     * Sets one message's send timestamp to time, which moves its position in every time-ordered
     * query here. The row count is discarded, and the `!=` guard skips rows already at that time.
     */
    @Override
    public void clearBySender(final String sessionId, final String msgId, final long time) {
        final SupportSQLiteStatement _stmt = __db.compileStatement("update messages set msgSendTimestamp=? where sessionId =? and msgId=? and msgSendTimestamp != ?");
        _stmt.bindLong(1, time);
        if (sessionId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, sessionId);
        }
        if (msgId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, msgId);
        }
        // time is bound twice, as the new value and in the guard, and both must carry the same
        // value.
        _stmt.bindLong(4, time);
        executeUpdate(_stmt);
    }

    /**
     * Writes state into attachmentState, the column that reads back through setMsgExtStatus. It
     * returns the rows matched, which counts a message even when its value does not change.
     */
    @Override
    public int updateStateByKey(final String sessionId, final String msgId, final int state) {
        final SupportSQLiteStatement _stmt = __db.compileStatement("update messages set attachmentState=? where sessionId =? and msgId=?");
        _stmt.bindLong(1, state);
        if (sessionId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, sessionId);
        }
        if (msgId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, msgId);
        }
        return executeUpdate(_stmt);
    }

    /**
     * Writes flag into attachStatus, the column that reads back through setAttachTransferStatus,
     * for one message in the session. It returns the rows matched.
     */
    @Override
    public int updateSyncFlag(final String sessionId, final String msgId, final int flag) {
        final SupportSQLiteStatement _stmt = __db.compileStatement("update messages set attachStatus=? where sessionId=? and msgId=?");
        _stmt.bindLong(1, flag);
        if (sessionId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, sessionId);
        }
        if (msgId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, msgId);
        }
        return executeUpdate(_stmt);
    }

    /**
     * Stores the boolean as 1 or 0 in isFirstMsg, the same encoding the insert adapters use, so
     * reads turn it back into the same value.
     */
    @Override
    public int updateReadFlag(final String sessionId, final String msgId, final boolean first) {
        final SupportSQLiteStatement _stmt = __db.compileStatement("update messages set isFirstMsg=? where sessionId=? and msgId=?");
        _stmt.bindLong(1, first ? 1 : 0);
        if (sessionId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, sessionId);
        }
        if (msgId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, msgId);
        }
        return executeUpdate(_stmt);
    }

    /**
     * Moves every row of oldSessionId to newSessionId, and where fromAccId equals oldFromAccId
     * replaces it with newFromAccId. It returns the number of rows moved. Rows whose sender
     * differs keep their sender but still change session.
     */
    @Override
    public int deleteByChannelSenderAndType(final String newSessionId, final String oldSessionId, final String newFromAccId, final String oldFromAccId) {
        // The CASE runs per row: with old sender "u1" and new sender "u2", a row from "u1" becomes
        // "u2" and a row from "u3" stays "u3". A null oldFromAccId never equals anything, so no
        // sender changes.
        final SupportSQLiteStatement _stmt = __db.compileStatement("update messages set sessionId = ? , fromAccId = case when fromAccId=? then ? else fromAccId end where sessionId = ?");
        // Placeholders are numbered by their position in the SQL, not by the method's parameters:
        // 1 new session, 2 old sender, 3 new sender, 4 old session. Reordering the parameters or
        // the SQL requires redoing these indexes.
        if (newSessionId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, newSessionId);
        }
        if (oldFromAccId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, oldFromAccId);
        }
        if (newFromAccId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, newFromAccId);
        }
        if (oldSessionId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, oldSessionId);
        }
        return executeUpdate(_stmt);
    }

    /**
     * Builds one entity from the cursor's current row. It looks up each column by name on every
     * call, so it works with any `select *` cursor whatever the column order, at the cost of
     * repeating those lookups for every row.
     */
    private static HMessageEntity readMessage(Cursor cursor) {
        HMessageSettingEntity setting = null;
        int syncEnabled = CursorUtil.getColumnIndexOrThrow(cursor, "syncEnabled");
        int shouldBeCounted = CursorUtil.getColumnIndexOrThrow(cursor, "shouldBeCounted");
        int persistEnable = CursorUtil.getColumnIndexOrThrow(cursor, "persistEnable");
        // Same rule as the inline readers: the setting stays null only when all three setting
        // columns are NULL. Otherwise a NULL among them reads as 0, which is false.
        if (!(cursor.isNull(syncEnabled) && cursor.isNull(shouldBeCounted) && cursor.isNull(persistEnable))) {
            setting = new HMessageSettingEntity();
            setting.setSyncEnabled(cursor.getInt(syncEnabled) != 0);
            setting.setShouldBeCounted(cursor.getInt(shouldBeCounted) != 0);
            setting.setPersistEnable(cursor.getInt(persistEnable) != 0);
        }
        // The msgId column supplies the constructor argument. Every other column is copied through
        // the setters below, matching the mapping the insert adapters write.
        HMessageEntity entity = new HMessageEntity(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "msgId")));
        entity.setServerMsgId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "serverMsgId")));
        entity.setSessionId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "sessionId")));
        entity.setFromAccId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "fromAccId")));
        entity.setType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "msgType")));
        entity.setExt(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "ext")));
        entity.setContent(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "msgContent")));
        entity.setSendTime(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "msgSendTimestamp")));
        entity.setMsgExtStatus(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "attachmentState")));
        entity.setReadState(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "msgReadState")));
        entity.setChannelType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "channelType")));
        entity.setHmSI(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "hmSI")));
        entity.setMsgSendState(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "msgSendState")));
        entity.setSessionParentSetType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "sessionParentSetType")));
        entity.setSessionType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "sessionType")));
        entity.isDelete = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isDelete"));
        entity.setAttachTransferStatus(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "attachStatus")));
        entity.setFirstMsg(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isFirstMsg")) != 0);
        entity.setDataSource(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "dataSource")));
        entity.setMsgSetting(setting);
        return entity;
    }

    /**
     * Runs the query off the main thread and returns all rows as entities, in the order the SQL
     * sorts them. It owns the passed query: the finally block closes the cursor and releases the
     * query even if reading a row throws.
     */
    private List<HMessageEntity> queryList(RoomSQLiteQuery statement) {
        this.__db.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            // Pre-sized from the cursor count. No matches gives an empty list, which queryOne
            // turns into null.
            List<HMessageEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(readMessage(cursor));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the first row or null. It reads every matching row first, so for SQL without `limit
     * 1` all matches are built before the rest are dropped.
     */
    private HMessageEntity queryOne(RoomSQLiteQuery statement) {
        List<HMessageEntity> result = queryList(statement);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Reads the integer in the first column of the first row. A result with no row gives 0. The
     * cursor and query are released as in queryList.
     */
    private int queryCount(RoomSQLiteQuery statement) {
        this.__db.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Executes an UPDATE or DELETE off the main thread inside a transaction and returns the
     * affected-row count. If the statement throws, endTransaction runs without
     * setTransactionSuccessful, so the change is rolled back and the exception reaches the caller.
     */
    private int executeUpdate(SupportSQLiteStatement statement) {
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            int rows = statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return rows;
        } finally {
            this.__db.endTransaction();
        }
    }
}
