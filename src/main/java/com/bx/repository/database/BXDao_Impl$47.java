/*
 * Loads every CategoryTableBean row with a prepared Room query against the database of a
 * BXDao_Impl. call() wraps queryCategoryTables() in AppMethodBeat markers. Each row's cityName is
 * copied, and its cateData text is expanded into a list by CategoryTableConverter. The statement
 * is kept until finalize() releases it.
 */
package com.bx.repository.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.bx.repository.model.category.CategoryTableBean;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BXDao_Impl$47 implements Callable<List<CategoryTableBean>> {
    public BXDao_Impl dao;
    public RoomSQLiteQuery statement;

    @Override
    public List<CategoryTableBean> call() throws Exception {
        AppMethodBeat.i(13174);
        List<CategoryTableBean> call = queryCategoryTables();
        AppMethodBeat.o(13174);
        return call;
    }

    @Override
    public void finalize() {
        AppMethodBeat.i(13173);
        this.statement.release();
        AppMethodBeat.o(13173);
    }

    public List<CategoryTableBean> queryCategoryTables() throws Exception {
        AppMethodBeat.i(13171);
        Cursor cursor = DBUtil.query(BXDao_Impl.getDatabase(this.dao), this.statement, false, null);
        try {
            int cityNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityName");
            int cateDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cateData");
            // An empty result gives an empty list, not null; a 4-row result sizes the list to 4 up
            // front.
            List<CategoryTableBean> arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                CategoryTableBean categoryTableBean = new CategoryTableBean();
                categoryTableBean.cityName = cursor.getString(cityNameIndex);
                // cateData is stored as one string; if jsonToList throws, the exception escapes
                // after the finally block closes the cursor.
                categoryTableBean.cateData = CategoryTableConverter.jsonToList(cursor.getString(cateDataIndex));
                arrayList.add(categoryTableBean);
            }
            return arrayList;
        } finally {
            // Runs on success and on failure, so the cursor never stays open and the exit marker
            // always fires.
            cursor.close();
            AppMethodBeat.o(13171);
        }
    }
}
