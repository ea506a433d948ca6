/*
 * Runs a prepared Room query and maps every row into a WarnEntity holding its chattoken and
 * usertoken, and call() returns these as a list. The caller must set dao and statement first.
 * finalize() releases the statement, so one instance can be called repeatedly until then.
 */
package com.bx.repository.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.bx.repository.database.entity.WarnEntity;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BXDao_Impl$34 implements Callable {
    public BXDao_Impl dao;

    public RoomSQLiteQuery statement;

    @Override
    public void finalize() {
        AppMethodBeat.i(13070);
        this.statement.release();
        AppMethodBeat.o(13070);
    }

    public List<WarnEntity> loadWarns() throws Exception {
        AppMethodBeat.i(13067);
        Cursor cursor = DBUtil.query(BXDao_Impl.getDatabase(this.dao), this.statement, false, null);
        List<WarnEntity> arrayList;
        try {
            int chattokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chattoken");
            int usertokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "usertoken");
            // The list is presized to the row count. For example, 4 rows give capacity 4 and four
            // entries in cursor order, while no rows give an empty list, never null.
            arrayList = new ArrayList(cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row 0.
            while (cursor.moveToNext()) {
                WarnEntity warnEntity = new WarnEntity();
                warnEntity.setChattoken(cursor.getString(chattokenIndex));
                warnEntity.setUsertoken(cursor.getString(usertokenIndex));
                arrayList.add(warnEntity);
            }
        } finally {
            cursor.close();
            AppMethodBeat.o(13067);
        }
        return arrayList;
    }

    @Override
    public Object call() throws Exception {
        AppMethodBeat.i(13073);
        List loadWarns = loadWarns();
        AppMethodBeat.o(13073);
        return loadWarns;
    }
}
