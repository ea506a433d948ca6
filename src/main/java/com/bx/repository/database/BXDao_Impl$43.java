/*
 * Reads at most one LevelInfoModel from a prepared Room query on the database held by a
 * BXDao_Impl. call() wraps queryLevelInfo() in AppMethodBeat markers. queryLevelInfo() resolves
 * ten columns by name, maps only the first row, and returns null when there is none. The statement
 * stays allocated until finalize() releases it.
 */
package com.bx.repository.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.bx.repository.database.entity.LevelInfoModel;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.concurrent.Callable;

public class BXDao_Impl$43 implements Callable<LevelInfoModel> {
    public BXDao_Impl dao;
    public RoomSQLiteQuery statement;

    @Override
    public LevelInfoModel call() throws Exception {
        AppMethodBeat.i(13148);
        LevelInfoModel call = queryLevelInfo();
        AppMethodBeat.o(13148);
        return call;
    }

    @Override
    public void finalize() {
        AppMethodBeat.i(13146);
        // Released only on collection, so the query can be run again through call() before then.
        this.statement.release();
        AppMethodBeat.o(13146);
    }

    public LevelInfoModel queryLevelInfo() throws Exception {
        AppMethodBeat.i(13144);
        Cursor cursor = DBUtil.query(BXDao_Impl.getDatabase(this.dao), this.statement, false, null);
        try {
            // These lookups happen before moveToFirst, so a result missing one of the columns
            // throws even when it has no rows.
            int vipLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vipLevel");
            int vipNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vipName");
            int vipExpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vipExp");
            int iconUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iconUrl");
            int nicknameColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nicknameColor");
            int entranceColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "entranceColor");
            int chatRoomTextColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatRoomTextColor");
            int grayIconUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "grayIconUrl");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int vipStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vipStatus");
            LevelInfoModel levelInfoModel;
            // moveToFirst ignores any rows past the first: if the query matched two levels, only
            // the first row's values are returned.
            if (cursor.moveToFirst()) {
                levelInfoModel = new LevelInfoModel();
                levelInfoModel.vipLevel = cursor.getInt(vipLevelIndex);
                levelInfoModel.vipName = cursor.getString(vipNameIndex);
                levelInfoModel.vipExp = cursor.getString(vipExpIndex);
                levelInfoModel.iconUrl = cursor.getString(iconUrlIndex);
                levelInfoModel.nicknameColor = cursor.getString(nicknameColorIndex);
                levelInfoModel.entranceColor = cursor.getString(entranceColorIndex);
                levelInfoModel.chatRoomTextColor = cursor.getString(chatRoomTextColorIndex);
                levelInfoModel.grayIconUrl = cursor.getString(grayIconUrlIndex);
                levelInfoModel.type = cursor.getInt(typeIndex);
                levelInfoModel.vipStatus = cursor.getInt(vipStatusIndex);
            } else {
                // An empty result gives null rather than an empty model, so callers must check for
                // null.
                levelInfoModel = null;
            }
            return levelInfoModel;
        } finally {
            // The cursor close and the exit marker run on both the return and the exception paths.
            cursor.close();
            AppMethodBeat.o(13144);
        }
    }
}
