/*
 * Loads the device's albums and then the media cursor of one album on the io scheduler, publishing
 * each result on the main thread through LiveData. loadAlbums reads every AlbumLoader row into an
 * Album and, when any exist, loads the first one's items; switchAlbum loads another later. Each
 * subscription goes to addDisposable, and errors are only logged.
 */
package com.velvatra.android.luxalbum.ui;

import android.app.Application;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.repository.viewmodel.RxViewModel;
import com.velvatra.android.luxalbum.collection.AlbumLoader;
import com.velvatra.android.luxalbum.collection.AlbumMediaLoader;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker screen's data, shared with its album grid: the device's albums, and the cursor of the
 * items of the album shown (the first album once the albums are loaded, then the one switched to).
 */
public class ImagePickerViewModel extends RxViewModel {
    public final MutableLiveData<List<Album>> albums = new MutableLiveData<>();
    /**
     * The media cursor is posted as the loader returned it; nothing here closes it.
     */
    public final MutableLiveData<Cursor> cursorData = new MutableLiveData<>();

    public ImagePickerViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadAlbums() {
        addDisposable(Observable.fromCallable(() -> {
            List<Album> list = new ArrayList<>();
            // try-with-resources closes the album cursor once read, also when reading fails.
            try (Cursor cursor = AlbumLoader.newInstance(getApplication(), false).loadInBackground()) {
                while (cursor.moveToNext()) {
                    list.add(Album.valueOf(cursor));
                }
            }
            return list;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            albums.setValue(list);
            if (!list.isEmpty()) {
                // The first album in AlbumLoader's order is the one shown after loading.
                switchAlbum(list.get(0));
            }
        }, e -> LogUtil.log("ImagePickerViewModel loadAlbums: " + e.getMessage())));
    }

    public void switchAlbum(Album album) {
        // The MIME filter is read from SelectionSpec when the callable runs on the io thread, not
        // when switchAlbum is called.
        addDisposable(Observable.fromCallable(() -> AlbumMediaLoader.newInstance(getApplication(), album, false,
                SelectionSpec.getInstance().mimeTypes).loadInBackground())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(cursorData::setValue, e -> LogUtil.log("ImagePickerViewModel switchAlbum: " + e.getMessage())));
    }
}
