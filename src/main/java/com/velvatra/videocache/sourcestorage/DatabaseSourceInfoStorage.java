/*
 * Stores one SourceInfo row per url in a version 1 SQLite table. saveSourceInfo replaces on
 * conflict, so the latest save for a url wins. get reads that row back, or returns null when the
 * url has none.
 */
package com.velvatra.videocache.sourcestorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvatra.videocache.SourceInfo;

/**
 * Keeps each url's source info in a SQLite table.
 */
class DatabaseSourceInfoStorage extends SQLiteOpenHelper implements SourceInfoStorage {

    DatabaseSourceInfoStorage(Context context) {
        super(context, "VideoCacheSourceInfo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url is the primary key, which makes CONFLICT_REPLACE in saveSourceInfo overwrite a url's
        // row instead of adding a second one.
        db.execSQL("CREATE TABLE SourceInfo (url TEXT PRIMARY KEY NOT NULL, length INTEGER, mime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void saveSourceInfo(String url, SourceInfo sourceInfo) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("length", sourceInfo.length);
        values.put("mime", sourceInfo.mime);
        // The row is keyed by the url argument; sourceInfo.url is not stored.
        getWritableDatabase().insertWithOnConflict("SourceInfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public SourceInfo get(String url) {
        // Try-with-resources closes the cursor on every path, including the early null return.
        try (Cursor cursor = getReadableDatabase().query("SourceInfo", null, "url=?", new String[]{url}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The returned info carries the queried url, with length and mime read from the row.
            return new SourceInfo(url, cursor.getLong(cursor.getColumnIndexOrThrow("length")),
                    cursor.getString(cursor.getColumnIndexOrThrow("mime")));
        }
    }
}
