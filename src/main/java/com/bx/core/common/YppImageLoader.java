/*
 * Wraps GlideImageLoader helpers in a process-wide singleton that loads models such as urls, file
 * Uris and asset paths into ImageViews, with chosen placeholder, error and rounding settings. Most
 * display methods end in displayImage, displayImageNoPlaceholder or a direct GlideImageLoader
 * call, and displayMedia and displayAssetImage rewrite the path first. downloadImageFile fetches
 * an image into a File through Glide on an io thread and delivers it on the main thread via
 * applyIoToMainScheduler. failedUrls is shared state that UrlTransImageRequestListener writes
 * through getFailedUrls.
 */
package com.bx.core.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.app.imageloader.glide.GlideApp;
import com.bx.core.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.ScreenUtil;
import com.velvatra.util.image.glide.GlideImageLoader;
import com.velvatra.util.image.glide.GlideRequestListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@Deprecated
public class YppImageLoader {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile YppImageLoader instance;
    /**
     * Because this is a set, a url that fails repeatedly is kept once.
     */
    public final Set<String> failedUrls = new HashSet<>();

    public YppImageLoader() {
        AppMethodBeat.i(6867);
        ScreenUtil.dp2px(3.0f);
        ScreenUtil.dp2px(4.0f);
        AppMethodBeat.o(6867);
    }

    /**
     * A static accessor, so UrlTransImageRequestListener can add to the set of a given loader; a
     * null loader throws NullPointerException.
     */
    public static Set getFailedUrls(YppImageLoader loader) {
        return loader.failedUrls;
    }

    public static YppImageLoader getInstance() {
        AppMethodBeat.i(6866);
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (YppImageLoader.class) {
                if (instance == null) {
                    instance = new YppImageLoader();
                }
            }
        }
        YppImageLoader loader = instance;
        AppMethodBeat.o(6866);
        return loader;
    }

    /**
     * placeholderResId is the placeholder drawable resource id, for example R.drawable.ic_default_image from
     * displayUrl.
     */
    public void displayImage(Object model, ImageView imageView, int placeholderResId) {
        AppMethodBeat.i(6870);
        GlideImageLoader.loadImageWithPlaceholder(imageView, model, placeholderResId);
        AppMethodBeat.o(6870);
    }

    public void displayUrl(String url, ImageView imageView) {
        AppMethodBeat.i(6869);
        // Every plain url gets ic_default_image as its placeholder.
        displayImage(url, imageView, R.drawable.ic_default_image);
        AppMethodBeat.o(6869);
    }

    public void displayImageNoPlaceholder(Object model, ImageView imageView) {
        AppMethodBeat.i(6868);
        GlideImageLoader.loadImageWithPlaceholder(imageView, model, -1);
        AppMethodBeat.o(6868);
    }

    public void displayAssetImage(String assetPath, ImageView imageView) {
        AppMethodBeat.i(6897);
        displayUrl("file:///android_asset/" + assetPath, imageView);
        AppMethodBeat.o(6897);
    }

    public void displayRoundedImage(@NonNull ImageView imageView, @NonNull Object model) {
        AppMethodBeat.i(6893);
        // The corner radius is read in pixels from image_round_radius on every call.
        GlideImageLoader.loadImageWithOptions(imageView, model, ResourceUtils.getDimensionPixelSize(R.dimen.image_round_radius), R.drawable.ic_default_round_image, R.drawable.ic_default_image);
        AppMethodBeat.o(6893);
    }

    /**
     * errorResId goes to loadImageWithPlaceholderAndError after -1; it is not used as a dimension
     * here.
     */
    public void displayImageWithSize(Object model, ImageView imageView, int errorResId) {
        AppMethodBeat.i(6871);
        GlideImageLoader.loadImageWithPlaceholderAndError(imageView, model, -1, errorResId);
        AppMethodBeat.o(6871);
    }

    public void displayImageWithListener(ImageView imageView, String url, GlideRequestListener glideRequestListener) {
        AppMethodBeat.i(6872);
        // The caller's listener receives Glide's result events directly, and no placeholder id is
        // passed.
        GlideImageLoader.loadImageWithListenerOnly(imageView, url, glideRequestListener);
        AppMethodBeat.o(6872);
    }

    /**
     * Any string containing ".mp4" anywhere, such as "v.mp4?t=1", goes down the file path. A null
     * path throws NullPointerException.
     */
    public void displayMedia(String path, ImageView imageView) {
        AppMethodBeat.i(6886);
        // Example: "/sdcard/clip.mp4" becomes a file Uri loaded with no placeholder, while "a.jpg"
        // loads as a url with the default placeholder.
        if (path.contains(".mp4")) {
            displayLocalFile(path, imageView);
        } else {
            displayUrl(path, imageView);
        }
        AppMethodBeat.o(6886);
    }

    public final void displayLocalFile(String filePath, ImageView imageView) {
        AppMethodBeat.i(6885);
        // The path is wrapped in a file Uri, so Glide reads it from local storage rather than the
        // network.
        displayImageNoPlaceholder(Uri.fromFile(new File(filePath)), imageView);
        AppMethodBeat.o(6885);
    }

    @SuppressLint({"CheckResult"})
    public void downloadImageFile(final String url, Consumer<File> onSuccess, Consumer<Throwable> onFailure) {
        AppMethodBeat.i(6898);
        // get() blocks, so this must run on the background scheduler from applyIoToMainScheduler.
        // If the emitter is already disposed, nothing is emitted. Load failures reach onFailure.
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<File> emitter) {
                AppMethodBeat.i(6921);
                try {
                    if (!emitter.isDisposed()) {
                        // Integer.MIN_VALUE requests the original image size
                        emitter.onNext((File) GlideApp.with(EnvironmentService.getInstance().getContext()).downloadOnly().load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get());
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    // Interruption of the blocking get also lands here.
                    emitter.onError(e);
                }
                AppMethodBeat.o(6921);
            }
        }).compose(applyIoToMainScheduler()).subscribe(onSuccess, onFailure);
        AppMethodBeat.o(6898);
    }

    /**
     * Subscribes upstream on Schedulers.io() and delivers results on the Android main thread, so
     * consumers may touch views.
     */
    public final <T> ObservableTransformer<T, T> applyIoToMainScheduler() {
        AppMethodBeat.i(6899);
        ObservableTransformer<T, T> transformer = observable -> {
            AppMethodBeat.i(6920);
            // unsubscribeOn(io) also keeps disposal work off the main thread.
            Observable<T> scheduled = observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            AppMethodBeat.o(6920);
            return scheduled;
        };
        AppMethodBeat.o(6899);
        return transformer;
    }

    /**
     * Receives the target view and the loaded Drawable, or null when the load failed.
     */
    public interface ImageCallBackListener {
        void onImageReady(ImageView imageView, Drawable drawable);
    }

    /**
     * Receives the target view and the decoded Bitmap, or null on failure.
     */
    public interface BitmapCallBackListener {
        void onBitmapReady(ImageView imageView, Bitmap bitmap);
    }
}
