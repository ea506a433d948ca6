/*
 * Loads an album's media rows as a database Cursor and publishes them through LiveData.
 * loadInBackground runs the query on the calling thread. postValue can be called from any thread
 * and delivers the result on the main thread. If the loader returns null, nothing is posted and
 * observers keep their previous value.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.app.Application;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.repository.viewmodel.RxViewModel;
import com.velvatra.android.luxalbum.collection.AlbumMediaLoader;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;

public class PreviewViewModel extends RxViewModel {

    public PreviewViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(4194);
        AppMethodBeat.o(4194);
    }

    /**
     * Declared after the constructor but still set before the constructor body runs, so it is
     * never null.
     */
    public MutableLiveData<Cursor> cursorData = new MutableLiveData<>();

    public void loadCursor(Album album) {
        AppMethodBeat.i(4196);
        Cursor cursor = AlbumMediaLoader.newInstance(getApplication(), album, false, SelectionSpec.getInstance().mimeTypes).loadInBackground();
        if (cursor != null) {
            cursorData.postValue(cursor);
        }
        AppMethodBeat.o(4196);
    }
}
