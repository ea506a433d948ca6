/*
 * Executes the prepared Room query held in statement and returns every row as a CityCategoryEntity
 * made of cityName plus the raw cityCategoryJson string. call() forwards to loadCityCategories().
 * dao and statement must be filled in before it runs, and the statement is released only in
 * finalize().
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

public class BXDao_Impl$38 implements Callable {
    public BXDao_Impl dao;

    public RoomSQLiteQuery statement;

    @Override
    public void finalize() {
        AppMethodBeat.i(13109);
        this.statement.release();
        AppMethodBeat.o(13109);
    }

    public List<CityCategoryEntity> loadCityCategories() throws Exception {
        AppMethodBeat.i(13108);
        // The cursor is used uncopied with no cancellation signal. It is closed in the finally
        // block on every path, including a missing-column exception.
        Cursor cursor = DBUtil.query(BXDao_Impl.getDatabase(this.dao), this.statement, false, null);
        List<CityCategoryEntity> arrayList;
        try {
            int cityNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityName");
            int cityCategoryJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityCategoryJson");
            // The list is sized from getCount(). With no matching rows the loop never runs and an
            // empty list is returned.
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                CityCategoryEntity cityCategoryEntity = new CityCategoryEntity();
                cityCategoryEntity.cityName = cursor.getString(cityNameIndex);
                cityCategoryEntity.cityCategoryJson = cursor.getString(cityCategoryJsonIndex);
                arrayList.add(cityCategoryEntity);
            }
        } finally {
            cursor.close();
            AppMethodBeat.o(13108);
        }
        return arrayList;
    }

    @Override
    public Object call() throws Exception {
        AppMethodBeat.i(13110);
        List loadCityCategories = loadCityCategories();
        AppMethodBeat.o(13110);
        return loadCityCategories;
    }
}
