/*
 * Checks PreviewViewModel.loadCursor against a content provider registered under the MediaStore
 * authority and backed by an in-memory SQLite table. setUp inserts three images and one video in
 * buckets "camera" and "screenshots", with date_modified values 1 to 4. Each test sets
 * SelectionSpec's mimeTypes itself, loads an album, and reads the display names in cursor order.
 * It does not rely on what an earlier test left in SelectionSpec.
 */
package com.velvatra.android.luxalbum;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;


import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.ui.preview.PreviewViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The picker lists the images that are in the device's media store, album by album. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumMediaStoreTest {

    /** The device's media store: one table of files, queried as the media provider is. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database. The table has the columns put() writes plus
            // others a query may project.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _display_name TEXT, mime_type TEXT,"
                    + " _size INTEGER, duration INTEGER, _data TEXT, date_modified INTEGER,"
                    + " media_type INTEGER, bucket_id TEXT, bucket_display_name TEXT, width INTEGER, height INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored, so every media store URI reads the one files table. The caller's
            // projection, selection, arguments and sort order go straight to SQLite, so the
            // picker's real query text is what runs.
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Like the media provider, insert answers with the new row id appended to the URI.
            // ImagePickerTest reads that last segment to address each image.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            // getType, delete and update are inert: they return null or 0, and none is expected to
            // be called here.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registering under MediaStore.AUTHORITY makes the content resolver's media store calls
        // reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        put("a.jpg", "image/jpeg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "camera", 1);
        put("b.png", "image/png", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "screenshots", 3);
        put("c.gif", "image/gif", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "camera", 2);
        put("d.mp4", "video/mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "camera", 4);
    }

    /**
     * Every row gets size 100 and a /sdcard/DCIM path. bucket_id is set but bucket_display_name is
     * left empty.
     */
    private void put(String name, String mime, int mediaType, String bucket, long modified) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.SIZE, 100);
        values.put(MediaStore.MediaColumns.DATA, "/sdcard/DCIM/" + name);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, modified);
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType);
        values.put("bucket_id", bucket);
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    private List<String> listed(Album album) {
        PreviewViewModel viewModel = new PreviewViewModel(app);
        viewModel.loadCursor(album);
        // Idling the main looper lets the load post its cursor to cursorData before it is read.
        // The cursor is closed once the names are copied out.
        ShadowLooper.idleMainLooper();
        List<String> names = new ArrayList<>();
        Cursor cursor = viewModel.cursorData.getValue();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
        }
        cursor.close();
        return names;
    }

    @Test
    public void thePickerListsTheMediaStoresImagesOfTheChosenTypesNewestFirst() {
        SelectionSpec.getInstance().mimeTypes = MimeType.ofImage();
        // With ofImage, a.jpg (1) and b.png (3) qualify, newest first gives b then a, and c.gif is
        // left out. With gif included, the order is b (3), c (2), a (1). The video d.mp4 never
        // appears here.
        assertEquals(List.of("b.png", "a.jpg"), listed(new Album(Album.ALBUM_ID_ALL, "all")));

        SelectionSpec.getInstance().mimeTypes = MimeType.ofImageIncludeGif();
        assertEquals(List.of("b.png", "c.gif", "a.jpg"), listed(new Album(Album.ALBUM_ID_ALL, "all")));
    }

    @Test
    public void anAlbumListsOnlyItsOwnItemsAndNoTypesMeansImagesAndVideos() {
        SelectionSpec.getInstance().mimeTypes = null;
        // The camera bucket holds a (1), c (2) and d (4), so newest first gives d, c, a. With
        // mimeTypes null, the video counts, while b.png in screenshots is excluded.
        assertEquals(List.of("d.mp4", "c.gif", "a.jpg"), listed(new Album("camera", "camera")));
    }
}
