/*
 * Loads albums and their media from device storage off the main thread and exposes the results
 * through LiveData fields that the picker fragments observe. loadAlbumList queries albums on an io
 * thread, then on the main thread publishes them. For the first album whose isAll is true, it
 * records that album in allAlbum and starts three parallel cursor queries for images, videos and
 * all media. Each loaded cursor is handed to CursorManager under a tag and posted to its LiveData.
 * The class also fetches banner data over the network and rewrites the shared selection.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui;

import android.app.Application;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.velvatra.android.luxalbum.collection.AlbumLoader;
import com.velvatra.android.luxalbum.collection.AlbumMediaLoader;
import com.bx.imagepicker.imagepick.imagepicker.collection.SelectedItemCollection;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.bx.imagepicker.imagepick.imagepicker.manager.CursorManager;
import com.velvatra.android.luxalbum.model.Album;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.bx.imagepicker.imagepick.repository.AlbumApi;
import com.bx.imagepicker.imagepick.repository.model.AlbumBannerBO;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.bx.repository.viewmodel.RxViewModel;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImagePickerViewModel extends RxViewModel {
    /**
     * Every LiveData starts without a value. bottomSheetBehavior and selectedCount are never
     * written in this class, and selectedCollection is only read and re-set, never created here.
     */
    public MutableLiveData<List<Album>> albums;
    public MutableLiveData<Cursor> imageCursor;
    public MutableLiveData<Cursor> videoCursor;
    public MutableLiveData<Cursor> allMediaCursor;
    public MutableLiveData<Album> allAlbum;
    public MutableLiveData<AlbumBannerBO> bannerData;
    public MutableLiveData<BottomSheetBehavior> bottomSheetBehavior;
    public MutableLiveData<SelectedItemCollection> selectedCollection;
    public MutableLiveData<Integer> selectedCount;

    /**
     * loadMediaCursor invokes this callback on the io scheduler thread, since it never switches to
     * the main thread, and only with a non-null cursor.
     */
    public interface MediaLoadListener {
        void onCursorLoaded(Cursor cursor);
    }

    public ImagePickerViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(14912);
        albums = new MutableLiveData<>();
        imageCursor = new MutableLiveData<>();
        videoCursor = new MutableLiveData<>();
        allMediaCursor = new MutableLiveData<>();
        allAlbum = new MutableLiveData<>();
        bannerData = new MutableLiveData<>();
        bottomSheetBehavior = new MutableLiveData<>();
        selectedCollection = new MutableLiveData<>();
        selectedCount = new MutableLiveData<>();
        AppMethodBeat.o(14912);
    }

    public void loadAlbumList() {
        AppMethodBeat.i(14914);
        // Albums are read on an io thread but delivered on the main thread, so onAlbumsLoaded can
        // use setValue. Errors are only logged and leave albums unchanged.
        addDisposable(Observable.create(ImagePickerViewModel.this::loadAlbums).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onAlbumsLoaded, (e) -> {
            AppMethodBeat.i(14949);
            LogUtil.log("查询图片/视频相册发生异常：" + e.getMessage());
            AppMethodBeat.o(14949);
        }));
        AppMethodBeat.o(14914);
    }

    /**
     * Every row of the album cursor is read into an Album list, which is emitted once and followed
     * by completion. A null or empty cursor yields an empty list. The cursor is closed after
     * success and in each catch path, and the outer handler rethrows after closing.
     */
    private void loadAlbums(ObservableEmitter<List<Album>> emitter) throws Exception {
        AppMethodBeat.i(14953);
        Cursor cursor = null;
        try {
            try {
                cursor = AlbumLoader.newInstance(getApplication(), false).loadInBackground();
                List<Album> albums = new ArrayList<>();
                // moveToFirst returns false on an empty cursor, so the do-while body runs only
                // when at least one row exists.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        Album album = Album.valueOf(cursor);
                        albums.add(album);
                    } while (cursor.moveToNext());
                }
                emitter.onNext(albums);
                emitter.onComplete();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {
                LogUtil.logTag("QRT", "相册Cursor异常：：：" + ex.getMessage());
                if (cursor != null) {
                    cursor.close();
                }
            }
            AppMethodBeat.o(14953);
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(14953);
            throw th;
        }
    }

    private void onAlbumsLoaded(List<Album> albums) throws Exception {
        AppMethodBeat.i(14951);
        this.albums.setValue(albums);
        int size = albums.size();
        for (int i = 0; i < size; i++) {
            Album album = albums.get(i);
            // Only the first all-media album triggers loading. If the list has none, allAlbum
            // keeps its previous value and no media are queried.
            if (album.isAll()) {
                allAlbum.setValue(album);
                loadMedia(album);
                AppMethodBeat.o(14951);
                return;
            }
        }
        AppMethodBeat.o(14951);
    }

    /**
     * Three independent subscriptions start here and run concurrently on io threads. The image,
     * video and all-media LiveData can therefore update in any order.
     */
    public void loadMedia(Album album) {
        AppMethodBeat.i(14916);
        loadImages(album);
        loadVideos(album);
        loadAllMedia(album);
        AppMethodBeat.o(14916);
    }

    public final void loadImages(Album album) {
        AppMethodBeat.i(14918);
        // The capture flag from SelectionSpec is forwarded for image and video queries, whereas
        // loadAllMedia always passes false.
        loadMediaCursor(album, MimeType.ofImage(), SelectionSpec.getSharedInstance().capture,
                (cursor) -> postImageCursor(album, cursor));
        AppMethodBeat.o(14918);
    }

    public final void loadVideos(Album album) {
        AppMethodBeat.i(14920);
        loadMediaCursor(album, MimeType.ofVideo(), SelectionSpec.getSharedInstance().capture, (cursor -> {
            postVideoCursor(album, cursor);
        }));
        AppMethodBeat.o(14920);
    }

    private void postVideoCursor(Album album, Cursor cursor) {
        AppMethodBeat.i(14945);
        CursorManager.getInstance().putCursor(album, cursor, "video");
        // postValue is required because this runs on the io thread. If several cursors are posted
        // before the main thread handles them, LiveData delivers only the latest one.
        videoCursor.postValue(cursor);
        AppMethodBeat.o(14945);
    }

    public final void loadAllMedia(Album album) {
        AppMethodBeat.i(14922);
        loadMediaCursor(album, MimeType.ofAllType(), false, ((cursor) -> {
            postAllMediaCursor(album, cursor);
        }));
        AppMethodBeat.o(14922);
    }

    private void postAllMediaCursor(Album album, Cursor cursor) {
        AppMethodBeat.i(14943);
        CursorManager.getInstance().putCursor(album, cursor, "all-media");
        allMediaCursor.postValue(cursor);
        AppMethodBeat.o(14943);
    }

    private void postImageCursor(Album album, Cursor cursor) {
        AppMethodBeat.i(14947);
        CursorManager.getInstance().putCursor(album, cursor, "image");
        imageCursor.postValue(cursor);
        AppMethodBeat.o(14947);
    }

    /**
     * queryMedia runs on Schedulers.io() without observeOn, so the success callback and the
     * listener both run on that background thread. addDisposable ties the subscription to this
     * view model. Query errors never reach the error callback, because queryMedia catches and logs
     * them itself.
     */
    public final void loadMediaCursor(Album album, Set<MimeType> mimeTypes, boolean enableCapture, MediaLoadListener listener) {
        AppMethodBeat.i(14927);
        addDisposable(Observable.<Cursor>create(((emitter) -> queryMedia(album, enableCapture, mimeTypes, emitter)))
                .subscribeOn(Schedulers.io())
                .subscribe((cursor -> {
                    AppMethodBeat.i(14938);
                    if (cursor != null) {
                        listener.onCursorLoaded(cursor);
                    }
                    AppMethodBeat.o(14938);
                }), (e) -> {
                    AppMethodBeat.i(14937);
                    LogUtil.log("查询图片/视频发生异常：" + e.getMessage());
                    AppMethodBeat.o(14937);
                }));
        AppMethodBeat.o(14927);
    }

    /**
     * A loader is built for one album and MIME set and loads synchronously on the calling io
     * thread. A null cursor emits nothing, and exceptions are logged and swallowed.
     */
    private void queryMedia(Album album, boolean capture, Set<MimeType> mimeTypes, ObservableEmitter<Cursor> emitter) throws Exception {
        AppMethodBeat.i(14941);
        try {
            Cursor cursor = AlbumMediaLoader.newInstance(getApplication(), album, capture, mimeTypes).loadInBackground();
            if (cursor != null) {
                emitter.onNext(cursor);
                emitter.onComplete();
            }
        } catch (Exception ex) {
            LogUtil.log("查询图片/视频发生异常1：" + ex.getMessage());
        }
        AppMethodBeat.o(14941);
    }

    /**
     * A ResultSubscriber is subscribed to the banner request and then registered through
     * addDisposable, which casts it to Disposable. Success goes through onSuccesses to
     * onBannerLoaded, which posts the banner to bannerData. Failures are left to the base class,
     * and errors also print their stack trace.
     */
    public void loadBanner() {
        AppMethodBeat.i(14929);
        Flowable<ResponseResult<AlbumBannerBO>> flowable = AlbumApi.fetchAlbumBanners();
        ResultSubscriber<AlbumBannerBO> subscriber = new ResultSubscriber<AlbumBannerBO>(false) {
            public void onBannerLoaded(@Nullable AlbumBannerBO banner) {
                AppMethodBeat.i(14901);
                super.onSuccesses(banner);
                // postValue lets delivery work whichever thread the subscriber is called on.
                bannerData.postValue(banner);
                AppMethodBeat.o(14901);
            }

            @Override
            public void onError(@NotNull Throwable e) {
                AppMethodBeat.i(14903);
                super.onError(e);
                e.printStackTrace();
                AppMethodBeat.o(14903);
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String msg) {
                AppMethodBeat.i(14905);
                super.onFailure(code, msg);
                AppMethodBeat.o(14905);
            }

            @Override
            public void onSuccesses(AlbumBannerBO albumBannerBO) {
                AppMethodBeat.i(14907);
                onBannerLoaded(albumBannerBO);
                AppMethodBeat.o(14907);
            }
        };
        flowable.subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(14929);
    }

    /**
     * The current selection is overwritten in place with the given items and collection type, and
     * the same instance is set back so observers fire. This must run on the main thread because of
     * setValue, and selectedCollection must already hold a value.
     */
    public void selectItems(List<AlbumItem> imageItems, int collectionType) {
        AppMethodBeat.i(14930);
        SelectedItemCollection collection = this.selectedCollection.getValue();
        collection.overwrite(imageItems, collectionType);
        this.selectedCollection.setValue(collection);
        AppMethodBeat.o(14930);
    }
}
