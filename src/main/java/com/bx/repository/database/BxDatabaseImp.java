/*
 * Back-fills the imageItemList column of one feed table during the 2→3 migration by turning each
 * row's imgUrls JSON array into a one-item image list.
 */
package com.bx.repository.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bx.repository.model.recommend.ImageUrlItem;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BxDatabaseImp {
    public static void fillImageItemList(SupportSQLiteDatabase database, String tableName) {
        AppMethodBeat.i(13556);
        // The table must have id and imgUrls columns. Otherwise getColumnIndex returns -1 and
        // getString fails.
        Cursor cursor = database.query("SELECT * FROM " + tableName);
        try {
        if (cursor.moveToFirst()){
            do {
                String imgUrls = cursor.getString(cursor.getColumnIndex("imgUrls"));
                String id = cursor.getString(cursor.getColumnIndex("id"));
                // If imgUrls is null or not a JSON string array, urls stays null and the row is
                // written with an empty list, "[]".
                List<String> urls = null;
                try {
                    urls = new Gson().fromJson(imgUrls,
                            new TypeToken<List<String>>() {
                            }.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                ContentValues values = new ContentValues();
                List<ImageUrlItem> imageItemList = new ArrayList<>();
                // Only the first URL is kept. For example, ["a.jpg","b.jpg"] yields a single item
                // whose imageUrl is "a.jpg" and whose themeColor is empty.
                if (urls != null && !urls.isEmpty()){
                    ImageUrlItem imageUrlItem = new ImageUrlItem();
                    imageUrlItem.imageUrl = urls.get(0);
                    imageUrlItem.themeColor = "";
                    imageItemList.add(imageUrlItem);
                }
                values.put("imageItemList", new Gson().toJson(imageItemList));
                database.update(tableName, SQLiteDatabase.CONFLICT_NONE, values, "id = ?", new String[]{id});
            } while (cursor.moveToNext());
        }
        } finally {
            // Closed even when an update throws partway through the rows.
            cursor.close();
        }
        AppMethodBeat.o(13556);
    }
}
