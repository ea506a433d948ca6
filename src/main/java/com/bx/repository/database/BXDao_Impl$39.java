/*
 * Runs a prepared Room query and builds a City from nine columns of each row, header through
 * defaultLng, returning the cities in cursor order. call() delegates to loadCities(). dao and
 * statement are public and must be set before the first call, and the statement stays reusable
 * until finalize() releases it.
 */
package com.bx.repository.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.bx.repository.model.wywk.City;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BXDao_Impl$39 implements Callable {
    public BXDao_Impl dao;

    public RoomSQLiteQuery statement;

    @Override
    public void finalize() {
        AppMethodBeat.i(13116);
        this.statement.release();
        AppMethodBeat.o(13116);
    }

    public List<City> loadCities() throws Exception {
        AppMethodBeat.i(13114);
        Cursor cursor = DBUtil.query(BXDao_Impl.getDatabase(this.dao), this.statement, false, null);
        List<City> arrayList;
        try {
            // All nine indices are resolved up front, so a result missing any column fails before
            // the loop rather than midway. The cursor is still closed either way.
            int headerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "header");
            int pinyinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinyin");
            int quanpinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quanpin");
            int cityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int hotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hot");
            int godCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "godCount");
            int defaultLatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "defaultLat");
            int defaultLngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "defaultLng");
            // For example, 30 rows give a list presized to 30 that holds 30 cities, and zero rows
            // give an empty list.
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                City city = new City();
                city.header = cursor.getString(headerIndex);
                city.pinyin = cursor.getString(pinyinIndex);
                city.quanpin = cursor.getString(quanpinIndex);
                city.cityId = cursor.getString(cityIdIndex);
                city.name = cursor.getString(nameIndex);
                city.hot = cursor.getString(hotIndex);
                // godCount and the default coordinates are read with getString and kept as text,
                // with no numeric parsing here.
                city.godCount = cursor.getString(godCountIndex);
                city.defaultLat = cursor.getString(defaultLatIndex);
                city.defaultLng = cursor.getString(defaultLngIndex);
                arrayList.add(city);
            }
        } finally {
            cursor.close();
            AppMethodBeat.o(13114);
        }
        return arrayList;
    }

    @Override
    public Object call() throws Exception {
        AppMethodBeat.i(13118);
        List loadCities = loadCities();
        AppMethodBeat.o(13118);
        return loadCities;
    }
}
