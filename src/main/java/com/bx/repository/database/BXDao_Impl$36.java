/*
 * Runs a prepared Room query and copies each row's token, type, id and content columns into a
 * NotificationEntity, returning all of them as a list in cursor order. call() delegates to
 * loadNotifications(). dao and statement must be set beforehand, and finalize() releases the
 * statement when the object is collected.
 */
package com.bx.repository.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.bx.repository.database.entity.NotificationEntity;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BXDao_Impl$36 implements Callable {
    public BXDao_Impl dao;

    public RoomSQLiteQuery statement;

    @Override
    public void finalize() {
        AppMethodBeat.i(13095);
        this.statement.release();
        AppMethodBeat.o(13095);
    }

    public List<NotificationEntity> loadNotifications() throws Exception {
        AppMethodBeat.i(13093);
        Cursor cursor = DBUtil.query(BXDao_Impl.getDatabase(this.dao), this.statement, false, null);
        List<NotificationEntity> arrayList;
        try {
            // Column positions are resolved once by name before the loop. Any missing name throws,
            // and the cursor is still closed.
            int tokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "token");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            // The list is presized with getCount(), so 2 rows give a list of exactly two entities.
            // Zero rows give an empty list, never null.
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                NotificationEntity notificationEntity = new NotificationEntity();
                // The entity's public fields are assigned directly with no conversion, and every
                // column is read as a string.
                notificationEntity.token = cursor.getString(tokenIndex);
                notificationEntity.type = cursor.getString(typeIndex);
                notificationEntity.id = cursor.getString(idIndex);
                notificationEntity.content = cursor.getString(contentIndex);
                arrayList.add(notificationEntity);
            }
        } finally {
            cursor.close();
            AppMethodBeat.o(13093);
        }
        return arrayList;
    }

    @Override
    public Object call() throws Exception {
        AppMethodBeat.i(13098);
        List loadNotifications = loadNotifications();
        AppMethodBeat.o(13098);
        return loadNotifications;
    }
}
