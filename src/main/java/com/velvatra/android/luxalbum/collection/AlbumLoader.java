/*
 * One media-store query is walked once, newest rows first, and its rows are grouped by bucket id
 * into rows of an in-memory MatrixCursor. Because the rows arrive in ORDER_BY's descending order,
 * the first row met for a bucket is its newest item, and that row's URI becomes the bucket's
 * cover. The "all" row is built from running totals over the same pass and is placed before every
 * bucket row.
 */
package com.velvatra.android.luxalbum.collection;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.model.Album;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists the albums (buckets) of the device's media store: first the album of every image and video,
 * then each bucket, each row with its newest item as cover and its item count (see Album.valueOf).
 * Like AlbumMediaLoader it queries on the calling thread, which needs no looper.
 */
public class AlbumLoader {
    public static final String COLUMN_BUCKET_ID = "bucket_id";
    public static final String COLUMN_BUCKET_DISPLAY_NAME = "bucket_display_name";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_COUNT = "count";
    private static final String[] COLUMNS = {COLUMN_BUCKET_ID, COLUMN_BUCKET_DISPLAY_NAME, COLUMN_URI, COLUMN_COUNT};
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            COLUMN_BUCKET_ID,
            COLUMN_BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE};
    /**
     * Skips zero-size entries and keeps only the image and video media types; the two placeholders
     * take SELECTION_ARGS in order.
     */
    private static final String SELECTION = MediaStore.MediaColumns.SIZE + ">0 AND "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?,?)";
    private static final String[] SELECTION_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};

    private final Context context;

    private AlbumLoader(Context context) {
        this.context = context;
    }

    /**
     * The picker's callers pass false for the second argument: albums of images and videos.
     */
    public static AlbumLoader newInstance(Context context, boolean capture) {
        // The capture flag is not used, so every instance lists the same albums.
        return new AlbumLoader(context);
    }

    public Cursor loadInBackground() {
        Cursor items = context.getContentResolver().query(AlbumMediaLoader.QUERY_URI, PROJECTION, SELECTION, SELECTION_ARGS,
                AlbumMediaLoader.ORDER_BY);
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        // A null cursor from the resolver yields a cursor with the columns but no rows, not even
        // the "all" row.
        if (items == null) {
            return albums;
        }
        // Insertion order keeps buckets in the order first met, which with newest-first rows means
        // by each bucket's newest item. Each value is a row in COLUMNS order: id, name, cover URI
        // and count.
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        String allCover = null;
        int total = 0;
        try {
            while (items.moveToNext()) {
                String uri = uriOf(items);
                String bucketId = items.getString(items.getColumnIndex(COLUMN_BUCKET_ID));
                Object[] bucket = buckets.get(bucketId);
                if (bucket == null) {
                    // The first row seen for a bucket, being its newest, fixes its display name
                    // and cover; the count starts at 0 and is raised just below.
                    bucket = new Object[]{bucketId, items.getString(items.getColumnIndex(COLUMN_BUCKET_DISPLAY_NAME)), uri, 0};
                    buckets.put(bucketId, bucket);
                }
                // For example, three rows in bucket A and two in bucket B end as counts 3 and 2,
                // with total at 5.
                bucket[3] = (Integer) bucket[3] + 1;
                if (allCover == null) {
                    allCover = uri;
                }
                total++;
            }
        } finally {
            // Closed in finally, so a failing read does not leave the query's cursor open.
            items.close();
        }
        // The "all" row is added even when no rows matched, giving one row with a null cover and a
        // count of 0; its name is always null.
        albums.addRow(new Object[]{Album.ALBUM_ID_ALL, null, allCover, total});
        for (Object[] bucket : buckets.values()) {
            albums.addRow(bucket);
        }
        return albums;
    }

    private static String uriOf(Cursor cursor) {
        // The content URI is built from the row's _ID under the video collection for video MIME
        // types, and under the images collection for everything else.
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        return ContentUris.withAppendedId(MimeType.isVideo(mimeType)
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString();
    }
}
