/*
 * Runs a prepared Room query and turns every row into a CityCategoryEntity holding cityName and
 * the cityCategoryJson text exactly as read, without parsing it. call() returns the list built by
 * loadCityCategories(). The caller sets dao and statement first, and finalize() releases the
 * statement.
 */
package com.bx.repository.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.bx.repository.database.entity.CityCategoryEntity;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BXDao_Impl$37 implements Callable {
    public BXDao_Impl dao;

    public RoomSQLiteQuery statement;

    @Override
    public void finalize() {
        AppMethodBeat.i(13102);
        this.statement.release();
        AppMethodBeat.o(13102);
    }

    public List<CityCategoryEntity> loadCityCategories() throws Exception {
        AppMethodBeat.i(13100);
        Cursor cursor = DBUtil.query(BXDao_Impl.getDatabase(this.dao), this.statement, false, null);
        List<CityCategoryEntity> arrayList;
        try {
            // Both lookups happen before any row is read. A missing column throws, and the finally
            // block still closes the cursor.
            int cityNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityName");
            int cityCategoryJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityCategoryJson");
            // Capacity equals the row count, so 5 rows give five entries. An empty result returns
            // an empty list, not null.
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                CityCategoryEntity cityCategoryEntity = new CityCategoryEntity();
                cityCategoryEntity.cityName = cursor.getString(cityNameIndex);
                cityCategoryEntity.cityCategoryJson = cursor.getString(cityCategoryJsonIndex);
                arrayList.add(cityCategoryEntity);
            }
        } finally {
            cursor.close();
            AppMethodBeat.o(13100);
        }
        return arrayList;
    }

    @Override
    public Object call() throws Exception {
        AppMethodBeat.i(13104);
        List loadCityCategories = loadCityCategories();
        AppMethodBeat.o(13104);
        return loadCityCategories;
    }
}
