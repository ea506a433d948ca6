/*
 * Queries one album's media into a Cursor and publishes it through cursorData. loadAlbumMedia
 * builds an AlbumMediaLoader limited to the MIME types in the shared SelectionSpec and calls
 * loadInBackground directly, so the query runs on the calling thread; postValue then delivers the
 * cursor on the main thread.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.preview;

import android.app.Application;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.velvatra.android.luxalbum.collection.AlbumMediaLoader;
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.repository.viewmodel.RxViewModel;

public class PreviewViewModel extends RxViewModel {

    public MutableLiveData<Cursor> cursorData;

    public PreviewViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(15401);
        cursorData = new MutableLiveData<>();
        AppMethodBeat.o(15401);
    }

    public void loadAlbumMedia(Album album) {
        AppMethodBeat.i(15403);
        Cursor cursor = AlbumMediaLoader.newInstance(getApplication(), album, false, SelectionSpec.getSharedInstance().mimeTypes)
                .loadInBackground();
        // A null cursor posts nothing, leaving observers with the previous value.
        if (cursor != null) {
            cursorData.postValue(cursor);
        }
        AppMethodBeat.o(15403);
    }
}
