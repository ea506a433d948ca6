/*
 * Shows a list of media items full-screen in a ViewPager, building either a video page or an image
 * page for each position. Video pages register their player in playerViews by position, and only
 * the first player created at the starting position plays at once. Image pages download the file
 * through Glide and then check on an IO thread whether it is a GIF or animated WebP: animated
 * files go to the PhotoView, while still images go to the subsampling view, and long images start
 * scaled to the screen width. Load results, taps, long presses and page selection are all passed
 * to one optional listener. The adapter observes the activity lifecycle so that pending format
 * checks held in disposables are dropped on destroy.
 */
package com.bx.album.ui.preview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.PagerAdapter;

import com.app.imageloader.glide.GlideApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bx.album.R;
import com.bx.album.ui.photo.zoom.PhotoView;
import com.bx.album.ui.photo.zoom.PhotoViewAttacher;
import com.bx.album.utils.MemoryUtils;
import com.bx.core.base.BaseActivity;
import com.bx.core.ui.DragViewPager;
import com.bx.media.AudioHelper;
import com.bx.media.BXPlayerView;
import com.bx.repository.model.gaigai.entity.PicUrlModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.animation.webp.decode.WebPParser;
import com.velvatra.lux.Lux;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.velvatra.lux.widget.subscaleview.LuxSubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.decoder.CompatDecoderFactory;
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageDecoder;
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageRegionDecoder;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ImageGalleryAdapter extends PagerAdapter implements LifecycleObserver {
    /**
     * Backing list, read again on every getCount call; null or empty gives zero pages.
     */
    public ArrayList<PicUrlModel> picModels;
    /**
     * Both fields are kept up to date by setPrimaryItem; before the first call currentPosition
     * holds the start position from the constructor, or 0.
     */
    public View primaryView;
    public int currentPosition;
    /**
     * May be null; every forward to it checks for null at call time, so it can be set after pages
     * exist.
     */
    public IPagerGalleryListener listener;
    // 需要在onDestroy把这些异步Observable全部释放,防止泄漏
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final DragViewPager viewPager;
    /**
     * Insertion-ordered map from page position to its player view. Entries are added in
     * instantiateItem, and a second page built at the same position replaces the earlier view.
     */
    public final LinkedHashMap<Integer, BXPlayerView> playerViews;
    public final BaseActivity activity;

    public interface IPagerGalleryListener {
        void onTap();

        /**
         * Called with false from onImageLoadFailed and with true from showPhotoReady or
         * showSubsampleReady.
         */
        void onLoadResult(boolean isSuccess, int position);

        void onViewTap(View view, float x, float y);

        void onPageSelected(int position);

        void onLongClick();
    }

    /**
     * currentPosition stays 0 here, so only a video at index 0 can start playing automatically.
     */
    public ImageGalleryAdapter(BaseActivity activity, ArrayList<PicUrlModel> picModels, DragViewPager viewPager) {
        AppMethodBeat.i(11125);
        this.picModels = picModels;
        this.viewPager = viewPager;
        this.playerViews = new LinkedHashMap<>();
        this.activity = activity;
        initPageChangeListener();
        activity.getLifecycle().addObserver(this);
        AppMethodBeat.o(11125);
    }

    /**
     * Setting currentPosition before any page is built lets a video at this index start on its
     * own; for example, opening at 3 plays the video at 3 when its page is built while no player
     * is registered yet.
     */
    public ImageGalleryAdapter(BaseActivity activity, ArrayList<PicUrlModel> picModels, DragViewPager viewPager, int position) {
        AppMethodBeat.i(11127);
        this.picModels = picModels;
        this.viewPager = viewPager;
        this.playerViews = new LinkedHashMap<>();
        this.currentPosition = position;
        this.activity = activity;
        initPageChangeListener();
        activity.getLifecycle().addObserver(this);
        AppMethodBeat.o(11127);
    }

    /**
     * A null pager is tolerated and simply gets no change listener. The callback reads listener
     * when it fires, so calling setListener later still works.
     */
    public final void initPageChangeListener() {
        AppMethodBeat.i(11128);
        if (viewPager == null) {
            AppMethodBeat.o(11128);
            return;
        }
        viewPager.setChangeListener(new DragViewPager.IPageChangeListenerImp() {

            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(11032);
                if (listener != null)
                    listener.onPageSelected(position);
                AppMethodBeat.o(11032);
            }

        });
        AppMethodBeat.o(11128);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is the root view returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        AppMethodBeat.i(11165);
        // Only the view is removed; any playerViews entry for this position is kept.
        container.removeView((View) object);
        AppMethodBeat.o(11165);
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(11159);
        int size = picModels != null && !picModels.isEmpty() ? picModels.size() : 0;
        AppMethodBeat.o(11159);
        return size;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        AppMethodBeat.i(11131);
        View view;
        // An index outside the list falls into the image branch, where bindPageView returns early
        // for an empty list or a negative index.
        if (isIndexValid(picModels, position) && picModels.get(position).isVideo()) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_preview_video, container, false);
            BXPlayerView mPlayView = view.findViewById(R.id.player_view);
            // Auto-play needs an empty player map and the start position, so it can happen at most
            // once; players built later are only registered and wait for playVideoAt.
            if (playerViews.size() == 0 && position == currentPosition) {
                playerViews.put(position, mPlayView);
                playVideoAt(position);
                // Audio focus is requested only when a video was started automatically.
                AudioHelper.requestAudioFocusDefault();
            } else {
                playerViews.put(position, mPlayView);
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_preview_image, container, false);
            bindPageView(view, position);
            // Video pages fill the container, while image pages are added with wrap-content size.
            container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        AppMethodBeat.o(11131);
        return view;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AppMethodBeat.i(11167);
        // After this, anything added to the disposed CompositeDisposable is disposed at once, so
        // format checks started later never deliver a result.
        disposables.dispose();
        AppMethodBeat.o(11167);
    }

    /**
     * Sets up one image page: it chooses decoders, shows the subsampling view, starts the download
     * that matches the item's isLongImage flag, and attaches the tap listeners. Long-press
     * listeners are added only when a load succeeds.
     */
    public final void bindPageView(View view, int position) {
        AppMethodBeat.i(11138);
        PhotoView photoView = view.findViewById(R.id.photo_view);
        LuxSubsamplingScaleImageView subsampleView =  view.findViewById(R.id.scale_image_view);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        // This runs before the validity checks, so a postponed enter transition is released even
        // when the page returns early. It requires the view's context to be an Activity.
        ActivityCompat.startPostponedEnterTransition((Activity) photoView.getContext());
        if (ListUtils.isEmpty(picModels) || position < 0) {
            AppMethodBeat.o(11138);
            return;
        }
        if (picModels.get(position) == null) {
            AppMethodBeat.o(11138);
            return;
        }

        // 高内存机器使用 ARGB_8888 解码
        if (MemoryUtils.getMemoryLevel() == MemoryUtils.LEVEL.BEST) {
            // On other memory levels the view keeps its default decoders.
            subsampleView.setBitmapDecoderFactory(new CompatDecoderFactory<>(SkiaImageDecoder.class, Bitmap.Config.ARGB_8888));
            subsampleView.setRegionDecoderFactory(new CompatDecoderFactory<>(SkiaImageRegionDecoder.class, Bitmap.Config.ARGB_8888));
        }

        subsampleView.setOrientation(-1);
        // Both branches start with the subsampling view visible; the load callbacks may later
        // switch the page to the PhotoView.
        if (picModels.get(position).isLongImage) {
            photoView.setVisibility(View.GONE);
            subsampleView.setVisibility(View.VISIBLE);
            // Long images allow up to 20x zoom and double-tap to 10x; normal images only set a
            // minimum dpi of 50.
            subsampleView.setMaxScale(20);
            subsampleView.setDoubleTapZoomScale(10);
            subsampleView.setDoubleTapZoomStyle(2);
            loadLongImage(subsampleView, photoView, position, progressBar);
        } else {
            photoView.setVisibility(View.GONE);
            subsampleView.setVisibility(View.VISIBLE);
            subsampleView.setMinimumDpi(50);
            subsampleView.setDoubleTapZoomStyle(2);
            loadNormalImage(subsampleView, photoView, position, progressBar);
        }

        // Tap listeners are attached at once, whether or not the load succeeds.
        photoView.setOnPhotoTapListener((PhotoViewAttacher.OnPhotoTapListener) this::onPhotoTap);

        photoView.setOnViewTapListener(this::onPhotoViewTap);

        subsampleView.setOnClickListener(this::onSubsampleTap);
        AppMethodBeat.o(11138);
    }

    /**
     * Returns false for a null or empty list and for any index outside 0 to size minus 1. For
     * example, index 2 with size 2 is invalid.
     */
    public final boolean isIndexValid(List list, int index) {
        AppMethodBeat.i(11130);
        if (ListUtils.isEmpty(list)) {
            AppMethodBeat.o(11130);
            return false;
        }
        boolean valid = index >= 0 && index < list.size();
        AppMethodBeat.o(11130);
        return valid;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        AppMethodBeat.i(11162);
        // The ViewPager calls this again and again for the page being shown. Unlike
        // initPageChangeListener, this dereferences viewPager without a null check, so a pager is
        // required once the adapter is attached.
        primaryView = (View) object;
        currentPosition = position;
        viewPager.setCurrentShowView((View) object);
        super.setPrimaryItem(container, position, object);
        AppMethodBeat.o(11162);
    }

    /**
     * Switches the page from the subsampling view to the PhotoView and has Glide load the
     * downloaded file into it. Success is reported right after the load starts, not when Glide
     * finishes.
     */
    public final void showPhotoViewImageInPlace(LuxSubsamplingScaleImageView subsampleView, PhotoView photoView, int position, ProgressBar progressBar, File file) {
        AppMethodBeat.i(11141);
        subsampleView.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
        GlideApp.with(photoView.getContext())
                .load(file)
                .into(photoView);
        showPhotoReady(photoView, position, progressBar);
        AppMethodBeat.o(11141);
    }

    /**
     * Only onImageLoadError acts: a failed full decode makes the page fall back to the PhotoView
     * with the same file. Preview and tile errors are only logged.
     */
    public final void bindImageEvents(LuxSubsamplingScaleImageView subsampleView, PhotoView photoView, int position, ProgressBar progressBar, File file) {
        AppMethodBeat.i(11142);
        subsampleView.setOnImageEventListener(new LuxSubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onPreviewLoadError(Exception e) {
                AppMethodBeat.i(11066);
                LogUtil.d("onPreviewLoadError: " + e.getMessage());
                AppMethodBeat.o(11066);
            }

            @Override
            public void onTileLoadError(Exception e) {
                AppMethodBeat.i(11074);
                LogUtil.d("onTileLoadError: " + e.getMessage());
                AppMethodBeat.o(11074);
            }

            @Override
            public void onImageLoadError(Exception e) {
                AppMethodBeat.i(11070);
                LogUtil.d("onImageLoadError: " + e.getMessage());
                // 解码失败时改用 PhotoView 显示
                if (activity != null && !activity.isFinishing()) {
                    showPhotoViewImageInPlace(subsampleView, photoView, position, progressBar, file);
                }
                AppMethodBeat.o(11070);
            }

            @Override
            public void onImageLoaded() {}

            @Override
            public void onPreviewReleased() {}

            @Override
            public void onReady() {}
        });
        AppMethodBeat.o(11142);
    }

    @SuppressLint("CheckResult")
    public final void loadNormalImage(LuxSubsamplingScaleImageView subsampleView, PhotoView photoView, int position, ProgressBar progressBar) {
        AppMethodBeat.i(11146);
        Glide.with(subsampleView.getContext())
                .download(picModels.get(position).picUrl)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        AppMethodBeat.i(11097);
                        handleFile(resource, transition);
                        AppMethodBeat.o(11097);
                    }

                    public void handleFile(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        AppMethodBeat.i(11089);
                        // The try covers only the start of detection; the format result arrives
                        // later on the main thread through the subscription.
                        try {
                            detectGifOrWebp(resource, isGifOrAWebp -> applyLoadedFile(subsampleView, photoView, position, progressBar, resource, isGifOrAWebp));
                        } catch (Exception e) {
                            onImageLoadFailed(position, progressBar);
                            LogUtil.d("BigImage:load image,An error occurred: " + e.getMessage());
                        }
                        AppMethodBeat.o(11089);
                    }

                    // Animated files go to the PhotoView. Still images are given to the
                    // subsampling view, then get the error fallback, and are then reported as
                    // ready.
                    private void applyLoadedFile(LuxSubsamplingScaleImageView subsampleView, PhotoView photoView, int position, ProgressBar progressBar, File resource, boolean isGifOrAWebp) {
                        AppMethodBeat.i(11100);
                        if (isGifOrAWebp) {
                            showPhotoViewImageInPlace(subsampleView, photoView, position, progressBar, resource);
                        } else {
                            subsampleView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                            bindImageEvents(subsampleView, photoView, position, progressBar, resource);
                            // Ready is reported as soon as the image source is set, before
                            // decoding; a later decode failure still switches to the PhotoView
                            // through bindImageEvents.
                            showSubsampleReady(subsampleView, position, progressBar);
                        }
                        AppMethodBeat.o(11100);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        AppMethodBeat.i(11093);
                        super.onLoadFailed(errorDrawable);
                        // A failed download hides the spinner and reports false; the page keeps
                        // its empty subsampling view.
                        onImageLoadFailed(position, progressBar);
                        AppMethodBeat.o(11093);
                    }
                });
        AppMethodBeat.o(11146);
    }

    @SuppressLint("CheckResult")
    public final void loadLongImage(LuxSubsamplingScaleImageView subsampleView, PhotoView photoView, int position, ProgressBar progressBar) {
        AppMethodBeat.i(11148);
        Glide.with(subsampleView.getContext())
                .download(picModels.get(position).picUrl)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        AppMethodBeat.i(11114);
                        handleFile(resource, transition);
                        AppMethodBeat.o(11114);
                    }

                    public void handleFile(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        AppMethodBeat.i(11108);
                        try {
                            detectGifOrWebp(resource, isGifOrAWebp -> applyLoadedFile(subsampleView, photoView, position, progressBar, resource, isGifOrAWebp));
                        } catch (Exception e) {
                            onImageLoadFailed(position, progressBar);
                            LogUtil.d("BigImage:load bigImage,An error occurred: " + e.getMessage());
                        }
                        AppMethodBeat.o(11108);
                    }

                    private void applyLoadedFile(LuxSubsamplingScaleImageView subsampleView, PhotoView photoView, int position, ProgressBar progressBar, File resource, boolean isGifOrAWebp) {
                        AppMethodBeat.i(11118);
                        if (isGifOrAWebp) {
                            showPhotoViewImageInPlace(subsampleView, photoView, position, progressBar, resource);
                        } else {
                            ImageSource imageSource = ImageSource.uri(Uri.fromFile(resource));
                            // Only the bounds are decoded to read its width.
                            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                            boundsOptions.inJustDecodeBounds = true;
                            // With inJustDecodeBounds set, only the header is read and no bitmap
                            // is made; outWidth stays -1 when the file cannot be decoded.
                            BitmapFactory.decodeFile(resource.getAbsolutePath(), boundsOptions);
                            int bitmapWidth = boundsOptions.outWidth;
                            // A missing width would make the scale below divide by zero or go
                            // negative, so such files go to the PhotoView.
                            if (bitmapWidth <= 0) {
                                showPhotoViewImageInPlace(subsampleView, photoView, position, progressBar, resource);
                                AppMethodBeat.o(11118);
                                return;
                            }
                            // For example, a 1080 px wide screen and a 720 px wide image give 1.5,
                            // while a 2160 px wide image gives 0.5.
                            float scale = (float) LuxScreenUtil.getScreenWidth(Lux.getApplication()) * 1.0f / (float) bitmapWidth;
                            // The arguments are the start scale, the center point and an
                            // orientation of 0.
                            ImageViewState imageViewState = new ImageViewState(scale, new PointF(0, 0), 0);
                            subsampleView.setMinimumScaleType(4);
                            subsampleView.setImageWithState(imageSource, imageViewState);
                            bindImageEvents(subsampleView, photoView, position, progressBar, resource);
                            showSubsampleReady(subsampleView, position, progressBar);
                        }
                        AppMethodBeat.o(11118);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        AppMethodBeat.i(11111);
                        super.onLoadFailed(errorDrawable);
                        onImageLoadFailed(position, progressBar);
                        AppMethodBeat.o(11111);
                    }
                });
        AppMethodBeat.o(11148);
    }

    /**
     * Shared failure path for download errors and thrown exceptions; it does not swap views or
     * retry.
     */
    public final void onImageLoadFailed(int position, ProgressBar progressBar) {
        AppMethodBeat.i(11150);
        progressBar.setVisibility(View.GONE);
        //load failed
        if (listener != null) {
            listener.onLoadResult(false, position);
        }
        AppMethodBeat.o(11150);
    }

    /**
     * The long-press listener is attached only if a listener exists at this moment, so a listener
     * set later gets no long presses from this page.
     */
    public final void showPhotoReady(PhotoView photoView, int position, ProgressBar progressBar) {
        AppMethodBeat.i(11153);

        progressBar.setVisibility(View.GONE);

        //load success , to bind and listener click event
        if (listener != null) {
            photoView.setOnLongClickListener(view -> onPhotoLongClick(view));
            listener.onLoadResult(true, position);
        }
        AppMethodBeat.o(11153);
    }

    public final void showSubsampleReady(LuxSubsamplingScaleImageView subsampleView, int position, ProgressBar progressBar) {
        AppMethodBeat.i(11156);
        progressBar.setVisibility(View.GONE);

        //load success , to bind and listener click event
        if (listener != null) {
            subsampleView.setOnLongClickListener(view -> onSubsampleLongClick(view));
            // Success is reported together with the long-press wiring; with no listener, neither
            // happens.
            listener.onLoadResult(true, position);
        }
        AppMethodBeat.o(11156);
    }

    public void setListener(IPagerGalleryListener listener) {
        this.listener = listener;
    }

    private boolean onSubsampleLongClick(View view) {
        AppMethodBeat.i(11169);
        if (listener != null) {
            listener.onLongClick();
        }
        AppMethodBeat.o(11169);
        // Returning false leaves the long press unconsumed, so the view's own long-click handling
        // can still run.
        return false;
    }

    private boolean onPhotoLongClick(View view) {
        AppMethodBeat.i(11172);
        if (listener != null) {
            listener.onLongClick();
        }
        AppMethodBeat.o(11172);
        return false;
    }

    /**
     * Photo taps drop the coordinates and are reported as a plain onTap, while view taps pass the
     * view and coordinates to onViewTap.
     */
    private void onPhotoTap(View view, float v, float v1) {
        AppMethodBeat.i(11181);
        if (listener != null) {
            listener.onTap();
        }
        AppMethodBeat.o(11181);
    }

    private void onPhotoViewTap(View view, float v, float v1) {
        AppMethodBeat.i(11180);
        if (listener != null) {
            listener.onViewTap(view, v, v1);
        }
        AppMethodBeat.o(11180);
    }

    private void onSubsampleTap(View view) {
        AppMethodBeat.i(11177);
        if (listener != null) {
            listener.onTap();
        }
        AppMethodBeat.o(11177);
    }

    /**
     * Does nothing unless a player is registered for this position. Otherwise it releases the
     * current session, attaches the video view again and plays the item's videoUrl from the start.
     */
    public void playVideoAt(int position) {
        AppMethodBeat.i(11133);
        if (picModels != null && picModels.size() > position) {
            String videoUrl = picModels.get(position).videoUrl;
            if (playerViews == null || !playerViews.containsKey(position)) {
                AppMethodBeat.o(11133);
                return;
            }

            if (playerViews.get(position) == null) {
                AppMethodBeat.o(11133);
                return;
            }

            // Releasing first means each call starts a new session instead of reusing an old one.
            playerViews.get(position).releaseSession();
            playerViews.get(position).attachVideoView();
            playerViews.get(position).playUrl(videoUrl);
        }

        AppMethodBeat.o(11133);
    }

    /**
     * Pausing releases the session only when the player is playing, so playback later has to be
     * restarted through playVideoAt.
     */
    public void pauseVideoAt(int position) {
        AppMethodBeat.i(11135);
        if (playerViews != null && playerViews.get(position) != null) {
            if (playerViews.get(position).isPlaying()) {
                playerViews.get(position).releaseSession();
            }
        }

        AppMethodBeat.o(11135);
    }

    /**
     * 是否为gif或awebp
     */
    @SuppressLint("CheckResult")
    public final void detectGifOrWebp(File file, OnGifOrAWebpListener onGifOrAWebpListener) {
        AppMethodBeat.i(11144);
        disposables.add(Observable.create((ObservableEmitter<Boolean> emitter) -> {
            AppMethodBeat.i(11176);
            if (file != null && file.exists()) {
                String filePath = file.getPath();

                BitmapFactory.Options gifOptions = new BitmapFactory.Options();
                gifOptions.inJustDecodeBounds = true;
                // A bounds-only decode fills outMimeType without decoding pixels, and that MIME
                // type is what identifies a GIF.
                BitmapFactory.decodeFile(filePath, gifOptions);
                boolean isGif = TextUtils.equals("image/gif", gifOptions.outMimeType);
                boolean isAWebP = WebPParser.isAWebP(filePath);
                // Either format sends the file to the PhotoView; a plain WebP or any other still
                // format gives false.
                emitter.onNext(isGif || isAWebP);
            } else {
                // A null or missing file counts as a still image.
                emitter.onNext(false);
            }

            emitter.onComplete();
            AppMethodBeat.o(11176);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            AppMethodBeat.i(11175);
                            if (onGifOrAWebpListener != null) {
                                onGifOrAWebpListener.onResult(result);
                            }
                            AppMethodBeat.o(11175);
                        },
                        throwable -> {
                            AppMethodBeat.i(11174);
                            // Any error in detection is also reported as false, so the file goes
                            // to the subsampling path.
                            if (onGifOrAWebpListener != null) {
                                onGifOrAWebpListener.onResult(false);
                            }
                            AppMethodBeat.o(11174);
                        }
                ));
        AppMethodBeat.o(11144);
    }

    /**
     * Receives the detection result on the main thread; a null listener is skipped on both the
     * result path and the error path.
     */
    public interface OnGifOrAWebpListener {

        void onResult(boolean isGifOrAWebp);
    }
}
