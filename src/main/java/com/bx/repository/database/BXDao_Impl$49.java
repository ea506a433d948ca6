/*
 * Reads all OrderRelationState rows returned by a prepared Room query on the database of a
 * BXDao_Impl. call() wraps queryOrderRelationStates() in AppMethodBeat markers. That method looks
 * up five columns by name, copies each row into a new object, and closes the cursor in finally.
 * dao and statement must be set before call(), and the statement is released only in finalize().
 */
package com.bx.repository.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.bx.repository.database.entity.OrderRelationState;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BXDao_Impl$49 implements Callable<List<OrderRelationState>> {
    public BXDao_Impl dao;
    public RoomSQLiteQuery statement;

    @Override
    public List<OrderRelationState> call() throws Exception {
        AppMethodBeat.i(13186);
        List<OrderRelationState> call = queryOrderRelationStates();
        AppMethodBeat.o(13186);
        return call;
    }

    @Override
    public void finalize() {
        AppMethodBeat.i(13185);
        // Because release waits for collection, repeated call() invocations reuse the same
        // statement.
        this.statement.release();
        AppMethodBeat.o(13185);
    }

    public List<OrderRelationState> queryOrderRelationStates() throws Exception {
        AppMethodBeat.i(13183);
        Cursor cursor = DBUtil.query(BXDao_Impl.getDatabase(this.dao), this.statement, false, null);
        try {
            // If any of the five column names is missing from the result, this throws
            // IllegalArgumentException before any row is read.
            int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
            int oppositeTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "oppositeToken");
            int oppositeUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "oppositeUid");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            // When no rows match, the list stays empty and is still returned.
            List<OrderRelationState> arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                OrderRelationState orderRelationState = new OrderRelationState();
                orderRelationState.orderId = cursor.getString(orderIdIndex);
                // createTime is the only column read as a long; status is read as an int and the
                // rest as strings.
                orderRelationState.createTime = cursor.getLong(createTimeIndex);
                orderRelationState.oppositeToken = cursor.getString(oppositeTokenIndex);
                orderRelationState.oppositeUid = cursor.getString(oppositeUidIndex);
                orderRelationState.status = cursor.getInt(statusIndex);
                arrayList.add(orderRelationState);
            }
            return arrayList;
        } finally {
            // The cursor close and the exit marker run whether the loop finishes or throws.
            cursor.close();
            AppMethodBeat.o(13183);
        }
    }
}
