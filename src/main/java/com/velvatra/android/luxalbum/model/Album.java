package com.velvatra.android.luxalbum.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.collection.AlbumLoader;

/**
 * One album (bucket) of the device's media store, as the picker lists it; the album whose id is
 * ALBUM_ID_ALL holds every item.
 */
public class Album {
    public static final String ALBUM_ID_ALL = String.valueOf(-1);

    public final String id;
    public final String displayName;
    public Uri coverUri;
    public long count;

    public Album(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    /** One row of AlbumLoader's cursor. */
    public static Album valueOf(Cursor cursor) {
        Album album = new Album(cursor.getString(cursor.getColumnIndex(AlbumLoader.COLUMN_BUCKET_ID)),
                cursor.getString(cursor.getColumnIndex(AlbumLoader.COLUMN_BUCKET_DISPLAY_NAME)));
        String cover = cursor.getString(cursor.getColumnIndex(AlbumLoader.COLUMN_URI));
        album.coverUri = cover == null ? null : Uri.parse(cover);
        album.count = cursor.getLong(cursor.getColumnIndex(AlbumLoader.COLUMN_COUNT));
        return album;
    }

    public String getId() {
        return id;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    public String getDisplayName(Context context) {
        return isAll() ? context.getString(R.string.album_name_all) : displayName;
    }
}
