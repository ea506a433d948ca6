/*
 * Holds one media-store bucket's id, name, cover URI and item count, read from a row of
 * AlbumLoader's cursor and passed between screens as a Parcelable. An id equal to ALBUM_ID_ALL
 * marks the album of every item, whose name comes from a string resource instead of the cursor.
 */
package com.velvatra.android.luxalbum.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.collection.AlbumLoader;

/**
 * One album (bucket) of the device's media store, as the picker lists it; the album whose id is
 * ALBUM_ID_ALL holds every item.
 */
public class Album implements Parcelable {
    /**
     * The string "-1"; isAll compares ids to it with equals.
     */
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
        // Reads the cursor's current row by column name, so the caller positions the cursor first.
        Album album = new Album(cursor.getString(cursor.getColumnIndex(AlbumLoader.COLUMN_BUCKET_ID)),
                cursor.getString(cursor.getColumnIndex(AlbumLoader.COLUMN_BUCKET_DISPLAY_NAME)));
        String cover = cursor.getString(cursor.getColumnIndex(AlbumLoader.COLUMN_URI));
        // A missing cover stays null rather than being parsed.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel's reads: id, name, cover, count.
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeParcelable(coverUri, flags);
        dest.writeLong(count);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            Album album = new Album(source.readString(), source.readString());
            // Uri's class loader is passed so the cover can be unparcelled.
            album.coverUri = source.readParcelable(Uri.class.getClassLoader());
            album.count = source.readLong();
            return album;
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
