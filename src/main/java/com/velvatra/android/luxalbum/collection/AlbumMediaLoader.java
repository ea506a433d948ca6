package com.velvatra.android.luxalbum.collection;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.model.Album;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Queries the device's media store for the items of one album (every album for the "all" album),
 * newest first, kept to the given MIME types (images and videos when none are given). The view models
 * query on a background scheduler's thread, which has no looper: no content observer is made.
 */
public class AlbumMediaLoader {
    public static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    public static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            "duration",
            MediaStore.MediaColumns.DATA,
            "bucket_id",
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DATE_MODIFIED};
    public static final String ORDER_BY = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    private final Context context;
    private final String selection;
    private final String[] selectionArgs;

    private AlbumMediaLoader(Context context, String selection, String[] selectionArgs) {
        this.context = context;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    public Cursor loadInBackground() {
        return context.getContentResolver().query(QUERY_URI, PROJECTION, selection, selectionArgs, ORDER_BY);
    }

    /**
     * capture: whether the grid starts with a camera tile; the picker's callers pass false.
     */
    public static AlbumMediaLoader newInstance(Context context, Album album, boolean capture, Set<MimeType> mimeTypes) {
        List<String> args = new ArrayList<>();
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.SIZE + ">0");
        if (mimeTypes == null || mimeTypes.isEmpty()) {
            selection.append(" AND " + MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?,?)");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        } else {
            selection.append(" AND " + MediaStore.MediaColumns.MIME_TYPE + " IN (");
            boolean first = true;
            for (MimeType mimeType : mimeTypes) {
                selection.append(first ? "?" : ",?");
                args.add(mimeType.mimeTypeName);
                first = false;
            }
            selection.append(")");
        }
        if (album != null && !album.isAll()) {
            selection.append(" AND bucket_id=?");
            args.add(album.id);
        }
        return new AlbumMediaLoader(context, selection.toString(), args.toArray(new String[0]));
    }
}
