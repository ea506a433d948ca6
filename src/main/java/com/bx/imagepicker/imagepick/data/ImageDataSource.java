/*
 * Queries the device's MediaStore for JPEG and PNG images, either all of them or those whose path
 * matches one folder, and groups them into MediaFolder entries by parent directory. The
 * constructor starts a loader whose cursor arrives in onLoadFinished. loadImages then either
 * reuses folders already cached in DataSource or builds them from the cursor on an I/O thread. The
 * built folders are published on the main thread to both the DataSource singleton and the
 * OnImagesLoadedListener. The subscription is disposed when the activity is destroyed, so a
 * pending build delivers nothing after that.
 */
package com.bx.imagepicker.imagepick.data;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.data.model.MediaFolder;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载数据并缓存数据
 */
public class ImageDataSource implements LoaderManager.LoaderCallbacks {

    /**
     * Column order matters: buildFolders and onCreateLoader read these by position. For example,
     * projection[1] is the file path and projection[6] is the add time used for sorting.
     */
    public final String[] projection = new String[]{
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<MediaFolder> imageFolders);
    }

    public FragmentActivity activity;
    public OnImagesLoadedListener listener;
    // 分类集合
    public ArrayList<MediaFolder> folders = new ArrayList<>();
    /**
     * Set by loadImages and disposed by the ON_DESTROY observer.
     */
    private Disposable loadDisposable;
    // The folder asked for, or null for all images.
    public String folderPath;

    public ImageDataSource(FragmentActivity activity, String path, OnImagesLoadedListener loadedListener) {
        AppMethodBeat.i(12465);
        this.activity = activity;
        this.listener = loadedListener;
        this.folderPath = path;
        // The observer cancels any build still in flight when the activity is destroyed, so
        // publishImages is not reached for a dead screen.
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                if (loadDisposable != null) {
                    loadDisposable.dispose();
                }
            }
        });

        // Loader id 0 scans all images with no arguments. Id 1 carries the folder path in a Bundle
        // under "path", which onCreateLoader reads back. initLoader reuses an existing loader with
        // the same id instead of starting a new query.
        LoaderManager loaderManager = activity.getSupportLoaderManager();
        if (path == null) {
            loaderManager.initLoader(0, null, this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            loaderManager.initLoader(1, bundle, this);
        }
        AppMethodBeat.o(12465);
    }

    private void buildFolders(Cursor imageCursor, ObservableEmitter emitter) throws Exception {
        AppMethodBeat.i(12476);
        // A null cursor emits nothing, so the listener is not called for that load.
        if (imageCursor != null) {
            // The member list is cleared and refilled, so a second build replaces the old entries
            // rather than appending to them.
            this.folders.clear();
            // Rewinds to before the first row, so the loop reads every row even if the cursor was
            // read before.
            imageCursor.moveToPosition(-1);
            ArrayList<ImageItem> allImages = new ArrayList<>();
            while (imageCursor.moveToNext()) {
                // getColumnIndexOrThrow throws if a column is absent; the exception goes to the
                // subscriber's error handler.
                String name = imageCursor.getString(imageCursor.getColumnIndexOrThrow(projection[0]));
                String path = imageCursor.getString(imageCursor.getColumnIndexOrThrow(projection[1]));
                long size = imageCursor.getLong(imageCursor.getColumnIndexOrThrow(projection[2]));
                int width = imageCursor.getInt(imageCursor.getColumnIndexOrThrow(projection[3]));
                int height = imageCursor.getInt(imageCursor.getColumnIndexOrThrow(projection[4]));
                String mimeType = imageCursor.getString(imageCursor.getColumnIndexOrThrow(projection[5]));
                long addTime = imageCursor.getLong(imageCursor.getColumnIndexOrThrow(projection[6]));

                File file = new File(path);
                // Rows whose file is gone or empty on disk are skipped.
                if (!file.exists() || file.length() <= 0) {
                    continue;
                }
                File parentFile = file.getParentFile();
                // With a folderPath set, only files directly inside that folder pass. For example,
                // with folderPath /sdcard/DCIM/Camera the LIKE query also returns
                // /sdcard/DCIM/Camera/sub/b.jpg, but its parent /sdcard/DCIM/Camera/sub differs,
                // so the file is dropped.
                if (parentFile == null || (folderPath != null && !folderPath.equals(parentFile.getAbsolutePath()))) {
                    continue;
                }

                ImageItem imageItem = new ImageItem();
                imageItem.name = name;
                imageItem.path = path;
                imageItem.size = size;
                imageItem.width = width;
                imageItem.height = height;
                imageItem.mimeType = mimeType;
                imageItem.addTime = addTime;
                allImages.add(imageItem);
                // This MediaFolder is a probe: contains and indexOf find an existing entry through
                // MediaFolder.equals. A folder is added only when it is not yet listed, with this
                // image as its cover. Rows arrive newest first, so each cover is the folder's
                // newest image.
                MediaFolder mediaFolder = new MediaFolder();
                mediaFolder.name = parentFile.getName();
                mediaFolder.path = parentFile.getAbsolutePath();
                if (!folders.contains(mediaFolder)) {
                    ArrayList<ImageItem> imageItems = new ArrayList<>();
                    imageItems.add(imageItem);
                    mediaFolder.imageCover = imageItem;
                    mediaFolder.imageItems = imageItems;
                    folders.add(mediaFolder);
                } else {
                    folders.get(folders.indexOf(mediaFolder)).imageItems.add(imageItem);
                }
            }
            // 防止没有图片报异常
            if (imageCursor.getCount() > 0 && allImages.size() > 0) {
                // 构造所有图片的集合
                MediaFolder allImagesFolder = new MediaFolder();
                // The all-images folder is built only when at least one image passed the filters,
                // so allImages.get(0), the newest image, exists to serve as its cover.
                allImagesFolder.name = activity.getResources().getString(R.string.all_images);
                allImagesFolder.path = "/";
                allImagesFolder.imageCover = allImages.get(0);
                allImagesFolder.imageItems = allImages;
                // Inserted at index 0, ahead of the per-directory folders.
                if (!folders.contains(allImagesFolder)) {
                    folders.add(0, allImagesFolder);
                }
            }
            // Emits this.folders itself; publishImages then hands that same object to DataSource.
            emitter.onNext(folders);
        }
        AppMethodBeat.o(12476);
    }

    private void publishImages(ArrayList loadedFolders) throws Exception {
        AppMethodBeat.i(12473);
        // DataSource keeps this same list, so the DataSource cache and this.folders are one
        // object.
        DataSource.getInstance().setFolders(loadedFolders);
        listener.onImagesLoaded(loadedFolders);
        AppMethodBeat.o(12473);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        AppMethodBeat.i(12471);
        Cursor imageCursor = (Cursor) data;
        loadImages(loader, imageCursor);
        AppMethodBeat.o(12471);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        AppMethodBeat.i(12467);
        CursorLoader cursorLoader = null;
        // 扫描所有图片
        if (id == 0) {
            cursorLoader = new CursorLoader(activity,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png", "image/jpg"},
                    projection[6] + " DESC");
        }

        // 根据文件路径扫描图片
        if (id == 1) {
            // args must hold "path". LIKE "%path%" matches the path anywhere in DATA, so
            // buildFolders keeps only the files directly inside that folder.
            cursorLoader = new CursorLoader(activity,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    projection[1] + " like ? and (" + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?)",
                    new String[]{"%" + args.getString("path") + "%", "image/jpeg", "image/png"},
                    projection[6] + " DESC");
        }
        AppMethodBeat.o(12467);
        return cursorLoader;
    }

    @SuppressLint("CheckResult")
    public void loadImages(Loader<Cursor> loader, Cursor cursor) {
        AppMethodBeat.i(12469);
        // If DataSource already holds folders whose first folder has images, those are reported at
        // once and the cursor is ignored, so opening the picker again skips the rebuild.
        if (DataSource.getInstance().getFolders() != null && DataSource.getInstance().getFolders().size() > 0
                && DataSource.getInstance().getFolders().get(0).imageItems != null &&
                DataSource.getInstance().getFolders().get(0).imageItems.size() > 0) {
            listener.onImagesLoaded(DataSource.getInstance().getFolders());
            AppMethodBeat.o(12469);
            return;
        }


        // buildFolders runs on an I/O thread and emits at most one list, and publishImages runs on
        // the main thread. Any exception only prints a stack trace, and the listener is not
        // called.
        loadDisposable = Observable.create(emitter -> {
            buildFolders(cursor, emitter);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    publishImages((ArrayList) v);
                }, throwable -> {
                    throwable.printStackTrace();
                });
        AppMethodBeat.o(12469);
    }
}
