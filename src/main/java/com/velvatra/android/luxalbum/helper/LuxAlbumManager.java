/*
 * Static entry points that open the camera, the image or video picker screen, or a background
 * MediaStore query, and report back through an AsyncCallback that is returned before any result
 * exists. Each screen-opening method first looks for a Fragment that is added, then an Activity
 * that is neither finishing nor destroyed, and fails the callback at once if neither is usable.
 * The pickers then configure a SelectionCreator obtained from ImagePicker and start
 * ImagePickerActivity with request code 1005, unpacking the returned Intent in a result lambda.
 * captureImage and requestAlbumItems ask for camera or storage permission before delegating to
 * launchCamera or queryAlbums, and the album loaders change the shared SelectionSpec singleton
 * while they run.
 */
package com.velvatra.android.luxalbum.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.collection.AlbumLoader;
import com.velvatra.android.luxalbum.collection.AlbumMediaLoader;
import com.velvatra.android.luxalbum.collection.SelectedItemCollection;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.ImagePickerActivity;
import com.velvatra.android.luxalbum.utils.MediaStoreCompat;
import com.velvatra.android.luxalbum.utils.Utils;
import com.velvatra.android.luxalbum.video.VideoItem;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.base.activityresult.ActivityResultUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Has no fields; every method is static and keeps its state only in the callback it creates and
 * the lambdas that capture it.
 */
public class LuxAlbumManager {

    /**
     * Hands the callback back right away. The path of the saved photo comes later through
     * setResult, and a null or dead activity fails the callback before this method returns.
     */
    @SuppressLint({"CheckResult"})
    public static AsyncCallback<String> captureImage(@Nullable final Activity activity) {
        AppMethodBeat.i(3037);
        final AsyncCallback<String> asyncCallback = new AsyncCallback<>();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            asyncCallback.setError(new IllegalArgumentException("Activity is null"));
            AppMethodBeat.o(3037);
            return asyncCallback;
        }
        // The permission listener has to return a value, so it returns null. A denial fails the
        // callback instead of opening the camera.
        YppPermission.INSTANCE.requestCamera(activity, "unknown", isAllGranted -> {
            AppMethodBeat.i(3055);
            if (isAllGranted) {
                // The fragment is passed as null, so launchCamera always takes its activity branch
                // here.
                launchCamera(activity, null, asyncCallback);
            } else {
                asyncCallback.setError(new IllegalArgumentException("No Camera Permission"));
            }
            AppMethodBeat.o(3055);
            return null;
        });
        AppMethodBeat.o(3037);
        return asyncCallback;
    }

    /**
     * When both a fragment and an activity are given, an added fragment wins. A null asyncCallback
     * is allowed, and every outcome is then dropped. The flow creates an image file, wraps it in a
     * FileProvider content URI, and starts the camera with request code 1005.
     */
    public static void launchCamera(@Nullable Activity activity, @Nullable Fragment fragment,
                                    @Nullable AsyncCallback<String> asyncCallback) {
        AppMethodBeat.i(3040);
        ActivityResultUtil activityResultUtil;
        ImagePicker imagePicker;
        MediaStoreCompat mediaStoreCompat;
        if (fragment != null && fragment.isAdded()) {
            imagePicker = ImagePicker.ofFragment(fragment);
            activityResultUtil = ActivityResultUtil.ofFragment(fragment);
            mediaStoreCompat = new MediaStoreCompat(fragment);
        } else if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            imagePicker = ImagePicker.ofActivity(activity);
            activityResultUtil = ActivityResultUtil.ofActivity(activity);
            mediaStoreCompat = new MediaStoreCompat(activity);
        } else {
            if (asyncCallback != null) {
                asyncCallback.setError(new RuntimeException("Activity or Fragment is not alive"));
            }
            AppMethodBeat.o(3040);
            return;
        }
        // The picker is set up before SelectionSpec is read below, so the captureStrategy read on
        // the next line sees whatever state this call leaves in the shared spec.
        imagePicker.choose(MimeType.ofImage())
                .setCaptureEnabled(true);
        mediaStoreCompat.setCaptureStrategy(SelectionSpec.getInstance().captureStrategy);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The environment's context, not the caller's activity, is used both to resolve the camera
        // intent and to build the FileProvider URI.
        Context context = EnvironmentService.getInstance().getContext();
        // A null resolveActivity means no installed app handles ACTION_IMAGE_CAPTURE. In that case
        // the callback fails and nothing is launched.
        if (captureIntent.resolveActivity(context.getPackageManager()) != null) {
            try {
                File file = mediaStoreCompat.createImageFile();
                if (file != null) {
                    // The path is captured in a final local so the result lambda can report it.
                    // The Intent returned by the camera is not read, because EXTRA_OUTPUT tells
                    // the camera to write into this file.
                    final String photoPath = file.getAbsolutePath();
                    // The authority comes from the capture strategy and has to match a
                    // FileProvider declared for the app.
                    Uri contentUri = FileProvider.getUriForFile(context, mediaStoreCompat.getCaptureStrategy().authority, file);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                    // The write grant lets the camera app write into the content URI created from
                    // the app's own file.
                    captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activityResultUtil.startForResult(captureIntent, 1005, (requestCode, resultCode, data) -> {
                        AppMethodBeat.i(3052);
                        // -1 is Activity.RESULT_OK. A cancel or any other result code fails the
                        // callback with "No Result".
                        if (requestCode == 1005 && resultCode == -1) {
                            if (asyncCallback != null) {
                                asyncCallback.setResult(photoPath);
                            }
                        } else if (asyncCallback != null) {
                            asyncCallback.setError(new IllegalArgumentException("No Result"));
                        }
                        AppMethodBeat.o(3052);
                    });
                } else if (asyncCallback != null) {
                    asyncCallback.setError(new IllegalArgumentException("file not exit"));
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (asyncCallback != null) {
                    asyncCallback.setError(e);
                }
            }
        } else if (asyncCallback != null) {
            asyncCallback.setError(new IllegalArgumentException("captureIntent not exit"));
        }
        AppMethodBeat.o(3040);

    }

    /**
     * Runs the media query on the calling thread, because loadInBackground is called directly, so
     * it must not be called on the main thread; queryAlbums calls it from the io scheduler. It
     * returns an empty list when the cursor is null or empty, or when loading throws.
     */
    public static List<AlbumItem> loadAlbumItems(Context context, Album album, Set<MimeType> mimeTypes) {
        AppMethodBeat.i(3043);
        List<AlbumItem> result = new ArrayList<>();
        // The filter flag is switched on for the length of this query, and the finally block
        // resets the shared spec even when loading throws.
        SelectionSpec.getInstance().filterEnabled = true;
        // try-with-resources closes the cursor on every path, and each row becomes one AlbumItem
        // in cursor order.
        try (Cursor dataCursor = AlbumMediaLoader.newInstance(context, album, false, mimeTypes).loadInBackground();) {
            if (dataCursor != null) {
                if (dataCursor.moveToFirst()) {
                    do {
                        //获取专辑数据
                        result.add(AlbumItem.valueOf(dataCursor));
                    } while (dataCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.logException("getAllPicture \u83b7\u53d6\u76f8\u518c\u51fa\u73b0\u5f02\u5e38:", e.getMessage());
        } finally {
            SelectionSpec.getInstance().reset();
        }
        AppMethodBeat.o(3043);
        return result;
    }

    /**
     * Returns the callback at once. A dead activity fails it with IllegalStateException, and the
     * album query only starts once storage permission is granted.
     */
    @SuppressLint({"CheckResult"})
    public static AsyncCallback<List<AlbumItem>> requestAlbumItems(Activity activity, Set<MimeType> mimeTypes) {
        AppMethodBeat.i(3041);
        final AsyncCallback<List<AlbumItem>> albumCallback = new AsyncCallback<>();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            albumCallback.setError(new IllegalStateException("activity not alive"));
            AppMethodBeat.o(3041);
            return albumCallback;
        }
        YppPermission.INSTANCE.requestStorage(activity, "unknown", true, isAllGranted -> {
            AppMethodBeat.i(3051);
            if (isAllGranted) {
                // queryAlbums does no permission check itself, so this branch is what ensures
                // storage access before the query runs.
                queryAlbums(albumCallback, mimeTypes);
            } else {
                albumCallback.setError(new IllegalStateException("has no  storage permission"));
            }
            AppMethodBeat.o(3051);
            return null;
        });
        AppMethodBeat.o(3041);
        return albumCallback;
    }

    /**
     * Runs the album query on Schedulers.io() and delivers the result or the error on the Android
     * main thread. Only the first album whose isAll() is true is read. If there is no such album,
     * an empty list is still emitted as a success.
     */
    @SuppressLint({"CheckResult"})
    public static void queryAlbums(final AsyncCallback<List<AlbumItem>> albumCallback, final Set<MimeType> mimeTypes) {
        AppMethodBeat.i(3042);
        final Context context = EnvironmentService.getInstance().getContext();
        final List<AlbumItem> result = new ArrayList<>();
        //异步加载图片
        Observable.create(new ObservableOnSubscribe<List<AlbumItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AlbumItem>> emitter) throws Exception {
                AppMethodBeat.i(3050);
                List<Album> albums = new ArrayList<>();
                // Loads the album folders first. Each cursor row becomes one Album, and the cursor
                // is closed by try-with-resources.
                try (Cursor dataCursor = AlbumLoader.newInstance(context, false).loadInBackground();) {
                    if (dataCursor != null) {
                        if (dataCursor.moveToFirst()) {
                            do {
                                //获取专辑数据
                                albums.add(Album.valueOf(dataCursor));
                            } while (dataCursor.moveToNext());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.logException("getAllPicture 获取相册文件夹出现异常:", e.getMessage());
                    // A failure while reading the folders goes to onError, which reaches setError
                    // on the main thread. The early return stops onNext from also firing.
                    emitter.onError(e);
                    AppMethodBeat.o(3050);
                    return;
                }
                if (!ListUtils.isEmpty(albums)) {
                    //只读取全部图片的相册
                    for (Album album : albums) {
                        // The break stops the loop after the first isAll album, so any later album
                        // with isAll set is never loaded.
                        if (album.isAll()) {
                            List<AlbumItem> albumItems = loadAlbumItems(context, album, mimeTypes);
                            if (!ListUtils.isEmpty(albumItems)) {
                                result.addAll(albumItems);
                            }
                            break;
                        }
                    }
                }
                // Emits exactly once, even when result is empty. An empty album list or an empty
                // "all" album therefore reaches setResult, not setError.
                emitter.onNext(result);
                emitter.onComplete();
                AppMethodBeat.o(3050);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AlbumItem>>() {
                    @Override
                    public void accept(List<AlbumItem> albumItems) throws Exception {
                        albumCallback.setResult(albumItems);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        albumCallback.setError(throwable);
                    }
                });
        AppMethodBeat.o(3042);
    }

    /**
     * Same as pickImagesWithFragment with no fragment, so only the activity is checked for
     * liveness.
     */
    public static AsyncCallback<List<AlbumItem>> pickImages(@Nullable final Activity activity, int maxCount,
                                                            @Nullable LuxAlbumConfig config) {
        AppMethodBeat.i(3025);
        AsyncCallback<List<AlbumItem>> result = pickImagesWithFragment(activity, null, maxCount, config);
        AppMethodBeat.o(3025);
        return result;
    }

    /**
     * maxCount is clamped to at least 1; for example, 0 or -3 becomes 1 and 9 stays 9. The clamped
     * value also picks how the result Intent is parsed: 1 reads a list extra, and anything larger
     * reads a Bundle extra.
     */
    public static AsyncCallback<List<AlbumItem>> pickImagesWithFragment(@Nullable final Activity activity,
                                                                        @Nullable Fragment fragment, int maxCount, @Nullable LuxAlbumConfig config) {
        AppMethodBeat.i(3027);
        final AsyncCallback<List<AlbumItem>> albumCallback = new AsyncCallback<>();
        // A null config is replaced by the Builder defaults, so every field read below has a
        // value.
        if (config == null) {
            config = new LuxAlbumConfig.Builder().build();
        }
        final int limitCount = Math.max(1, maxCount);
        // LuxActivityResultUtil is used here because its startActivityForResult also takes an
        // extra key/value Pair, which carries the preselected items.
        LuxActivityResultUtil activityResultUtil;
        ImagePicker imagePicker;
        if (fragment != null && fragment.isAdded()) {
            imagePicker = ImagePicker.ofFragment(fragment);
            activityResultUtil = LuxActivityResultUtil.ofFragment(fragment);
        } else if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            imagePicker = ImagePicker.ofActivity(activity);
            activityResultUtil = LuxActivityResultUtil.ofActivity(activity);
        } else {
            albumCallback.setError(new RuntimeException("Activity or Fragment is not alive"));
            AppMethodBeat.o(3027);
            return albumCallback;
        }
        Bundle defaultBundle = null;
        // Preselected items in config.data are packed into a Bundle by a SelectedItemCollection.
        // The collection is initialised with null before setItems. With no data, defaultBundle
        // stays null.
        if (!ListUtils.isEmpty(config.data)) {
            SelectedItemCollection collection = new SelectedItemCollection(EnvironmentService.getInstance().getContext());
            collection.init(null);
            collection.setItems(config.data);
            defaultBundle = collection.toBundle();
        }
        // isShowGif chooses between the image MIME set that includes GIF and the one that does
        // not.
        SelectionCreator creator = imagePicker.chooseWithOptions(config.isShowGif ? MimeType.ofImageIncludeGif()
                : MimeType.ofImage(), false);
        // Filtering is always on and the grid is fixed at 4 columns. The other setters copy config
        // fields into the creator one to one, without changing them.
        creator.setFilterEnabled(true);
        creator.setSpanCount(4);
        // isCountable selects SelectStyle.COUNTABLE, otherwise NORMAL.
        creator.setSelectStyle(config.isCountable ? SelectStyle.COUNTABLE : SelectStyle.NORMAL);
        creator.setCropEnabled(config.isShowGif);
        creator.setMaxSelectable(limitCount);
        creator.setAspectRatio(config.cropRatio);
        creator.setPageDispatcher(config.pageDispatcher);
        // The same bundle is given to the creator here and sent again as the
        // "extra_default_bundle" extra when the screen starts.
        creator.setDefaultBundle(defaultBundle);
        // isCrop selects SelectionSpec.MODE_FOUR as the start index, otherwise MODE_THREE.
        creator.setStartIndex(config.isCrop ? SelectionSpec.MODE_FOUR : SelectionSpec.MODE_THREE);
        // edit selects EditType.FULL_EDIT, otherwise ONLY_CROP.
        creator.setEditType(config.edit ? EditType.FULL_EDIT : EditType.ONLY_CROP);
        creator.setUseCustomCrop(config.original);
        creator.setPreviewEnabled(config.isRotate);
        creator.setPrimaryColor(config.themeColor);
        creator.setCheckedDrawable(config.sendBtnDrawable);
        creator.setUncheckedDrawable(config.checkDrawable);
        creator.setCheckedDrawableResId(config.sendBtnHeight);
        creator.setSecondaryColor(config.checkNumColor);
        creator.setTextColorList(config.nextStepColor);
        creator.setDoneText(config.nextStepString);
        creator.setAnimType(config.animType);
        creator.setCaptureEnabled(config.isUseCamera);
        activityResultUtil.startActivityForResult(ImagePickerActivity.class,
                1005, Pair.create("extra_default_bundle", defaultBundle), (requestCode, resultCode, data) -> {
                    AppMethodBeat.i(3059);
                    // Only request code 1005 with result code 121 and non-null data counts as a
                    // selection. A cancel or any other code fails with "No Result".
                    if (requestCode == 1005 && resultCode == 121 &&
                            data != null) {
                        try {
                            // With limitCount 1, "extra_result_bundle" is read as a Parcelable
                            // list and only index 0 is used. An empty list, or a first element
                            // that is not an AlbumItem, fails with "Result is Empty".
                            if (limitCount == 1) {
                                ArrayList<Parcelable> resultBundle = data.getParcelableArrayListExtra("extra_result_bundle");
                                if (ListUtils.isValidIndex(resultBundle, 0)) {
                                    Parcelable parcelable = resultBundle.get(0);
                                    if (parcelable instanceof AlbumItem) {
                                        AlbumItem item = (AlbumItem) parcelable;
                                        List<AlbumItem> result = new ArrayList<>();
                                        result.add(item);
                                        albumCallback.setResult(result);
                                    } else {
                                        albumCallback.setError(new RuntimeException("Result is Empty"));
                                    }
                                } else {
                                    albumCallback.setError(new RuntimeException("Result is Empty"));
                                }
                            } else {
                                // With limitCount above 1, the same key is read as a Bundle whose
                                // "state_selection" list holds the chosen items. A missing Bundle
                                // or an empty list fails with "Result is Empty".
                                Bundle bundle = data.getBundleExtra("extra_result_bundle");
                                if (bundle != null) {
                                    @SuppressWarnings("unchecked")
                                    ArrayList<AlbumItem> result = bundle.getParcelableArrayList("state_selection");
                                    if (!ListUtils.isEmpty(result)) {
                                        albumCallback.setResult(result);
                                    } else {
                                        albumCallback.setError(new RuntimeException("Result is Empty"));
                                    }
                                } else {
                                    albumCallback.setError(new RuntimeException("Result is Empty"));
                                }
                            }
                        } catch (Exception e) {
                            // Any exception thrown while unpacking the extras is passed to the
                            // callback, so the lambda never throws back into the result
                            // dispatcher.
                            albumCallback.setError(e);
                        }
                    } else {
                        albumCallback.setError(new IllegalArgumentException("No Result"));
                    }
                    AppMethodBeat.o(3059);
                });
        AppMethodBeat.o(3027);
        return albumCallback;
    }

    /**
     * 选择单张图片
     */
    public static AsyncCallback<AlbumItem> pickSingleImageWithFragment(@Nullable final Activity activity,
                                                                       @Nullable Fragment fragment, @Nullable LuxAlbumConfig config) {
        // Uses the same liveness checks and acceptance rule as pickImagesWithFragment, but max
        // selectable is fixed at 1, no preselected bundle is sent, and the callback receives the
        // AlbumItem itself rather than a list.
        AppMethodBeat.i(3029);
        final AsyncCallback<AlbumItem> albumCallback = new AsyncCallback<>();
        if (config == null) {
            config = new LuxAlbumConfig.Builder().build();
        }
        ImagePicker imagePicker;
        // Plain ActivityResultUtil is enough here because no extra Pair is sent with the launch.
        ActivityResultUtil activityResultUtil;
        if (fragment != null && fragment.isAdded()) {
            imagePicker = ImagePicker.ofFragment(fragment);
            activityResultUtil = ActivityResultUtil.ofFragment(fragment);
        } else if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            imagePicker = ImagePicker.ofActivity(activity);
            activityResultUtil = ActivityResultUtil.ofActivity(activity);
        } else {
            albumCallback.setError(new RuntimeException("Activity or Fragment is not alive"));
            AppMethodBeat.o(3029);
            return albumCallback;
        }
        SelectionCreator creator = imagePicker.chooseWithOptions(config.isShowGif ? MimeType.ofImageIncludeGif()
                : MimeType.ofImage(), false);
        creator.setFilterEnabled(true);
        creator.setSpanCount(4);
        creator.setCropEnabled(config.isShowGif);
        creator.setMaxSelectable(1);
        creator.setShowCamera(config.isShowCropBtn);
        creator.addInterceptor(config.interceptor);//如果需要其他插件
        creator.setPageDispatcher(config.pageDispatcher);//如果需要参数传递
        creator.setStartIndex(config.isCrop ? SelectionSpec.MODE_FOUR : SelectionSpec.MODE_THREE);
        creator.setAspectRatio(config.cropRatio);//裁剪框大小
        creator.setCropBorderType(config.squareRatioCropBorderType);//裁切框边框样式
        creator.setPreviewEnabled(config.isRotate);//裁剪框是否可以旋转
        creator.setAnimType(config.animType);//动效
        creator.setWatermark(config.shadowBitmap);//遮罩
        creator.setEnableAutoPlay(config.canMoveMask);//遮罩可否移动
        creator.setToolbarTitle(config.cropTips);//裁剪提示文案
        creator.setCropStrokeWidth(config.maxScale);//最大缩放比例
        creator.setCaptureEnabled(config.isUseCamera);
        activityResultUtil.startActivityForResult(ImagePickerActivity.class, 1005,
                (requestCode, resultCode, data) -> {
                    AppMethodBeat.i(3058);
                    // Result code 121 with non-null data is the only success case. Any other
                    // outcome, including a cancel, fails with "No Result".
                    if (requestCode == 1005 && resultCode == 121 &&
                            data != null) {
                        try {
                            // The first Parcelable in "extra_result_bundle" is the chosen item; an
                            // empty list or a non-AlbumItem entry fails with "Result is Empty".
                            ArrayList<Parcelable> resultBundle = data.getParcelableArrayListExtra("extra_result_bundle");
                            if (ListUtils.isValidIndex(resultBundle, 0)) {
                                Parcelable parcelable = resultBundle.get(0);
                                if (parcelable instanceof AlbumItem) {
                                    albumCallback.setResult((AlbumItem) parcelable);
                                }  else {
                                    albumCallback.setError(new RuntimeException("Result is Empty"));
                                }
                            } else {
                                albumCallback.setError(new RuntimeException("Result is Empty"));
                            }
                        } catch (Exception e) {
                            albumCallback.setError(e);
                        }
                    } else {
                        albumCallback.setError(new IllegalArgumentException("No Result"));
                    }
                    AppMethodBeat.o(3058);
                });
        AppMethodBeat.o(3029);
        return albumCallback;
    }

    /**
     * Delegates with a null fragment, so liveness depends only on the activity.
     */
    public static AsyncCallback<AlbumItem> pickSingleImage(@Nullable final Activity activity,
                                                           @Nullable LuxAlbumConfig config) {
        AppMethodBeat.i(3021);
        AsyncCallback<AlbumItem> result = pickSingleImageWithFragment(activity, null, config);
        AppMethodBeat.o(3021);
        return result;
    }

    /**
     * Opens the picker for video MIME types and builds a VideoItem from the result Intent's
     * extras. A null config falls back to the LuxAlbumVideoConfig.Builder defaults. The
     * fragment-then-activity liveness check is the same as for the image pickers.
     */
    public static AsyncCallback<VideoItem> pickVideoWithFragment(@Nullable final Activity activity,
                                                                 @Nullable Fragment fragment, @Nullable LuxAlbumVideoConfig config) {
        AppMethodBeat.i(3035);
        final AsyncCallback<VideoItem> albumCallback = new AsyncCallback<>();
        if (config == null) {
            config = new LuxAlbumVideoConfig.Builder().build();
        }
        ImagePicker imagePicker;
        ActivityResultUtil activityResultUtil;
        if (fragment != null && fragment.isAdded()) {
            imagePicker = ImagePicker.ofFragment(fragment);
            activityResultUtil = ActivityResultUtil.ofFragment(fragment);
        } else if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            imagePicker = ImagePicker.ofActivity(activity);
            activityResultUtil = ActivityResultUtil.ofActivity(activity);
        } else {
            albumCallback.setError(new RuntimeException("Activity or Fragment is not alive"));
            AppMethodBeat.o(3035);
            return albumCallback;
        }
        // The four duration values from the config go into creator setters unchanged, in seconds
        // as the config defines them.
        SelectionCreator creator = imagePicker.chooseWithOptions(MimeType.ofVideo(), true);
        creator.setFilterEnabled(true);
        creator.setEnableOriginal(true);
        creator.setSpanCount(4);
        creator.setCaptureEnabled(config.isUseCamera);
        creator.setShowBottomBar(config.enableCropVideo);
        creator.setMaxFileSize(config.selectMaxDuration);
        creator.setPageSize(config.selectMinDuration);
        creator.setThumbnailPadding(config.cropMinDuration);
        creator.setThumbnailSpacing(config.cropMaxDuration);
        activityResultUtil.startActivityForResult(ImagePickerActivity.class, 1005,
                (requestCode, resultCode, data) -> {
                    AppMethodBeat.i(3057);
                    // Unlike the image pickers, both result code 122 and RESULT_OK (-1) are
                    // accepted, as long as data is not null.
                    if (requestCode == 1005 && (resultCode == 122
                            || resultCode == -1) && data != null) {
                        try {
                            // Missing extras fall back to their defaults instead of failing. For
                            // example, an Intent carrying only "videoUrl" yields start = end =
                            // width = height = 0 and a null uri, and it is still delivered through
                            // setResult.
                            VideoItem videoItem = new VideoItem();
                            videoItem.start = data.getIntExtra("start", 0);
                            videoItem.end = data.getIntExtra("end", 0);
                            videoItem.path = data.getStringExtra("videoUrl");
                            videoItem.uri = data.getParcelableExtra("videoFileUri");
                            videoItem.width = data.getIntExtra("videoWidth", 0);
                            videoItem.height = data.getIntExtra("videoHeight", 0);
                            albumCallback.setResult(videoItem);
                        } catch (Exception e) {
                            albumCallback.setError(e);
                        }
                    } else {
                        albumCallback.setError(new IllegalArgumentException("No Result"));
                    }
                    AppMethodBeat.o(3057);
                });
        AppMethodBeat.o(3035);
        return albumCallback;
    }

    /**
     * Delegates with a null fragment, so only the activity has to be alive.
     */
    public static AsyncCallback<VideoItem> pickVideo(@Nullable final Activity activity,
                                                     @Nullable LuxAlbumVideoConfig config) {
        AppMethodBeat.i(3031);
        AsyncCallback<VideoItem> result = pickVideoWithFragment(activity, null, config);
        AppMethodBeat.o(3031);
        return result;
    }

}
