/*
 * Fetches one RecommendId row through a prepared Room query on the database of a BXDao_Impl, with
 * call() delegating to queryRecommendId() between AppMethodBeat markers. It returns null when no
 * row matches, and the statement is released only in finalize().
 */
package com.bx.repository.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.bx.repository.database.entity.RecommendId;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.concurrent.Callable;

public class BXDao_Impl$44 implements Callable<RecommendId> {
    public BXDao_Impl dao;
    public RoomSQLiteQuery statement;

    @Override
    public RecommendId call() throws Exception {
        AppMethodBeat.i(13155);
        RecommendId call = queryRecommendId();
        AppMethodBeat.o(13155);
        return call;
    }

    @Override
    public void finalize() {
        AppMethodBeat.i(13154);
        this.statement.release();
        AppMethodBeat.o(13154);
    }

    public RecommendId queryRecommendId() throws Exception {
        AppMethodBeat.i(13151);
        Cursor cursor = DBUtil.query(BXDao_Impl.getDatabase(this.dao), this.statement, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int recommendJsonsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recommendJsons");
            RecommendId recommendId;
            // Only the first row is read; further rows are ignored.
            if (cursor.moveToFirst()) {
                // recommendJsons goes through the RecommendId constructor, while id is assigned as
                // a field afterwards.
                recommendId = new RecommendId(cursor.getString(recommendJsonsIndex));
                recommendId.id = cursor.getString(idIndex);
            } else {
                recommendId = null;
            }
            return recommendId;
        } finally {
            cursor.close();
            AppMethodBeat.o(13151);
        }
    }
}
