/*
 * Lets the user pick a cover frame from a video by playing a muted, looping two-second window of
 * the AlbumItem's video above a track of ten thumbnails. A fixed-width seek bar lies over the
 * track, and msPerPixel maps its pixel offset to startPosition in milliseconds. Scrolling the bar
 * updates startPosition and seeks the player. A 100 ms timer jumps back to startPosition once
 * playback passes it by 2000 ms. Confirm extracts the frame at startPosition on a background pool
 * into coverImage.png in the video's thumbnail folder, and returns its path, startPosition and the
 * item as the activity result. The player is set up only after storage permission is granted, is
 * released on pause and is rebuilt on resume.
 */
package com.bx.imagepicker.imagepick.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.slkmedia.mediaeditengine.MediaTranscoderGL;
import android.slkmedia.mediaeditengine.VideoFileUtils;
import android.slkmedia.mediaeditengine.VideoThumbnailTaskGL;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.utils.ImagePickerUtils;
import com.bx.imagepicker.imagepick.util.FileUtil;
import com.bx.imagepicker.imagepick.util.VideoPlayerUtils;
import com.bx.media.session.ISessionDelegate;
import com.bx.media.session.SessionDelegateImp;
import com.bx.media.session.SessionDelegateManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.android.luxalbum.video.ThumbnailSpace;
import com.velvatra.permission.YppPermission;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * @Description:选择首帧封面
 */
public class VideoCoverActivity extends BaseAppCompatActivity {
    /**
     * Horizontal inset on each side of the track, in pixels.
     */
    public static final int MARGIN = LuxScreenUtil.dp2px(20.0f);
    // track宽度
    public static final int trackWidth = LuxScreenUtil.getScreenWidth() - (MARGIN * 2);
    // 缩略图宽度
    public static final int thumbnailWidth = trackWidth / 10;
    /**
     * Thumbnail height in pixels, passed to the thumbnail task.
     */
    public static final int coverHeight = LuxScreenUtil.dp2px(36.0f);

    @BindView(R.id.z0)
    public VideoTextureView videoTextureView;
    @BindView(R.id.e0)
    public TextView time;
    @BindView(R.id.d0)
    public RecyclerView thumbnailView;
    @BindView(R.id.X)
    public FixedRangeSeekBarView rangeSeekBarView;
    @BindView(R.id.g0)
    public LuxToolbar toolbar;

    /**
     * Runs cover extraction off the UI thread; the constructor points it at the shared static
     * pool.
     */
    public Executor executor;

    public AlbumItem albumItem;
    public Disposable progressDisposable;
    public MediaTranscoderGL transcoder;
    /**
     * Milliseconds: set from the intent, then from the seek bar, and used both as the loop start
     * and as the cover frame time.
     */
    public long startPosition;//开始时间

    // 每移动一个像素对应时间差
    public float msPerPixel;
    /**
     * Set to 10 in initView; used as the task's frame count and by the list decoration.
     */
    public int thumbnailCount;
    /**
     * The adapter is built with this same list instance, so appending here and notifying is how
     * thumbnails appear.
     */
    public List<String> thumbnailPaths = new ArrayList<>();
    public VideoThumbnailTaskGL thumbnailTask;
    public ISessionDelegate sessionDelegate = SessionDelegateManager.createSessionDelegate();

    /**
     * Set by onPause so that onResume rebuilds the player only after a pause, not on first start.
     */
    public boolean needResume;

    /**
     * Shared by every instance of the activity and sized at twice the core count, e.g. 16 threads
     * on 8 cores.
     */
    public static final Executor THREAD_POOL = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2);

    public VideoCoverActivity() {
        AppMethodBeat.i(15808);
        this.executor = THREAD_POOL;
        AppMethodBeat.o(15808);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_cover;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(15809);
        LuxStatusBarHelper.setupStatusBar(this);

        // initView reads albumItem and startPosition, so they are read here before super.onCreate.
        if (getIntent() != null) {
            albumItem = getIntent().getParcelableExtra("DATA");
            transcoder = new MediaTranscoderGL(EnvironmentService.getInstance().getContext());
            // Defaults to 0, the first frame; onConfirmClick writes the chosen time back under the
            // same key.
            startPosition = getIntent().getLongExtra("start_position_key", 0);
        }

        super.onCreate(savedInstanceState);
        AppMethodBeat.o(15809);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(15811);
        super.initView();
        // Without an item nothing is set up: no player, timer, bar or thumbnails.
        if (albumItem != null) {
            // Must be set before initRangeSeekBar; e.g. a 10000 ms video on a 1000 px track gives
            // 10 ms per pixel.
            msPerPixel = albumItem.duration / (float) trackWidth;
            thumbnailCount = 10;// 生成10张
            initToolbar();

            // initPlayer runs only from this callback, once storage access is granted.
            YppPermission.INSTANCE.requestStorage(this, "bxNormal", true, this::onReadPermissionResult);
            startPlayback(); // 默认播放
            startProgressTimer();
            initRangeSeekBar();
            initThumbnailList();
            startThumbnailTask();
        }
        AppMethodBeat.o(15811);
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    public final void initRangeSeekBar() {
        AppMethodBeat.i(15814);
        // Converts the saved time to a pixel offset, e.g. 3000 ms at 10 ms/px gives 300 px; the
        // selected width is the 2000 ms loop window, 200 px in that example.
        int startOffset = (int) (startPosition / msPerPixel);
        rangeSeekBarView.setStartOffset(startOffset);
        rangeSeekBarView.setSelectedWidth(2000 / msPerPixel);

        rangeSeekBarView.setOnScrollBorderListener(new FixedRangeSeekBarView.OnScrollBorderListener() {
            // Pixel position of the last seek; starts at 0.
            public float lastPosition;

            @Override
            public void onScrollBorderStateChanged(int newState) {
                AppMethodBeat.i(15793);
                // State 0 pauses playback; any other state resumes it.
                if (newState == 0) {
                    sessionDelegate.pause();
                } else {
                    sessionDelegate.start();
                }
                AppMethodBeat.o(15793);
            }

            @Override
            public void onScrollPositionChanged(float newPosition) {
                AppMethodBeat.i(15792);
                // E.g. 450 px at 10 ms/px gives 4500 ms. startPosition always follows the bar, but
                // a seek is sent only after moving more than 36 dp from the last seek point, which
                // limits seeks while dragging.
                startPosition = (long) (msPerPixel * newPosition);
                if (Math.abs(lastPosition - newPosition) > LuxScreenUtil.dp2px(36)) {
                    videoTextureView.seekTo((int) startPosition);
                    lastPosition = newPosition;
                }
                AppMethodBeat.o(15792);
            }
        });
        AppMethodBeat.o(15814);
    }

    /**
     * 生成缩略图
     */
    public final void startThumbnailTask() {
        AppMethodBeat.i(15816);
        // Thumbnails go in a folder named after the video file without its extension, e.g.
        // clip.mp4 uses clip; onConfirmClick writes the cover into the same folder.
        String videoSignName = com.velvatra.util.base.FileUtil.removeExtension(com.velvatra.util.base.FileUtil.getFileName(albumItem.getFilePath()));
        String path = FileUtil.getVideoThumbnailDir(this) + File.separator + videoSignName;
        if (!com.velvatra.util.base.FileUtil.pathExists(path)) {
            com.velvatra.util.base.FileUtil.createDirectory(path);
        }
        // Asks for thumbnailCount frames, each thumbnailWidth by coverHeight.
        thumbnailTask = new VideoThumbnailTaskGL(albumItem.getFilePath(), thumbnailCount, path, thumbnailWidth, coverHeight);
        thumbnailTask.setVideoThumbnailTaskListenr((index, res, imgPath) -> onThumbnailGenerated(index, res, imgPath));
        thumbnailTask.startWork();
        AppMethodBeat.o(15816);
    }

    public final void initThumbnailList() {
        AppMethodBeat.i(15815);
        // Horizontal list; the adapter widens each item to thumbnailWidth.
        thumbnailView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        thumbnailView.setAdapter(new thumbnailAdapter(R.layout.video_thumbnail, thumbnailPaths));
        thumbnailView.addItemDecoration(new ThumbnailSpace(MARGIN, thumbnailCount));
        AppMethodBeat.o(15815);
    }

    public final void initToolbar() {
        AppMethodBeat.i(15813);
        toolbar.setImmersionType(1);
        View rightView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_done_button, null);
        LuxButton selected = rightView.findViewById(R.id.done_button);
        selected.setText("完成");

        // Back calls onBackPressed; the done button on the right starts cover generation.
        ToolbarItem backItem = new ToolbarItem(1, R.string.icon_back);
        backItem.setContentDescription(LuxResourcesKt.getString(R.string.back));
        backItem.setOnClickListener(this::onBackClick);
        toolbar.addLeftItem(backItem);
        ToolbarItem confirmItem = new ToolbarItem(2, rightView);
        confirmItem.setOnClickListener(this::onConfirmClick);
        toolbar.addRightItem(confirmItem);
        AppMethodBeat.o(15813);
    }

    public final void initPlayer() {
        AppMethodBeat.i(15818);
        // Volume 0 and audio focus off make the preview silent.
        videoTextureView.initialize(VideoPlayerUtils.createPlayerOptions());
        videoTextureView.setVolume(0);
        sessionDelegate.setPlayView(videoTextureView);

        if (sessionDelegate instanceof SessionDelegateImp) {
            ((SessionDelegateImp) sessionDelegate).setUseAudioFocus(false);
        }

        videoTextureView.setVideoScalingMode(1);

        videoTextureView.setListener(new VideoViewListener() {
            @Override
            public void onPrepared() {
                AppMethodBeat.i(15795);
                // onPrepared is moved to the UI thread before starting and seeking.
                runOnUiThread(this::seekToStartPosition);
                AppMethodBeat.o(15795);
            }

            private void seekToStartPosition() {
                AppMethodBeat.i(15800);
                if (videoTextureView != null) {
                    sessionDelegate.start();
                    // A seek is sent only for a positive start time; at 0 playback simply starts.
                    if (startPosition > 0) {
                        videoTextureView.seekTo((int) startPosition);
                    }
                }
                AppMethodBeat.o(15800);
            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            @Override
            public void onError(int what, int extra) {
            }

            @Override
            public void onInfo(int what, int extra) {
                AppMethodBeat.i(15797);
                switch (what) {
                    case 401:

                        break;
                    case 402:

                        break;
                    case 403:
                        if (videoTextureView != null) {
                            videoTextureView.post(() -> {
                            });
                        }
                        break;
                    default:
                        break;
                }
                AppMethodBeat.o(15797);
            }
        });
        // Looping keeps playback going if the video ends before the timer pulls it back.
        videoTextureView.setKeepScreenOn(true);
        videoTextureView.setLooping(true);
        AppMethodBeat.o(15818);
    }

    private void onThumbnailGenerated(int index, int res, String imgPath) {
        AppMethodBeat.i(15834);
        if (thumbnailView != null) {
            // Task callbacks are posted onto thumbnailView so the list changes on the UI thread;
            // res is not used.
            thumbnailView.post(() -> addThumbnail(imgPath, index));
        }
        AppMethodBeat.o(15834);
    }

    public final void startProgressTimer() {
        AppMethodBeat.i(15830);
        // Any earlier timer is disposed first, so repeated calls leave only one running.
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        // Ticks every 100 ms, and the check runs on the main thread, where the view is touched.
        progressDisposable = Flowable.interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::syncPlaybackPosition);
        AppMethodBeat.o(15830);
    }

    private void syncPlaybackPosition(Long t) throws Exception {
        AppMethodBeat.i(15831);
        if (videoTextureView == null) {
            // Returns early, with the trace pair closed, once the view has been unbound.
            AppMethodBeat.o(15831);
            return;
        }
        long currentPlayPosition = videoTextureView.getCurrentPosition();
        // 循环播放视频 startPosition ~ 2S
        if (videoTextureView != null && currentPlayPosition >= startPosition + 2000) {
            videoTextureView.seekTo((int) startPosition);
        }
        AppMethodBeat.o(15831);
    }

    public final void startPlayback() {
        AppMethodBeat.i(15820);
        // Sets the source and prepares only when the view is not already playing; preparing ends
        // in onPrepared, which starts and seeks.
        if (!videoTextureView.isPlaying()) {
            videoTextureView.setDataSource(albumItem.getFilePath(), 3);
            videoTextureView.prepareAsync();
        }
        AppMethodBeat.o(15820);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(15824);
        super.onResume();
        if (videoTextureView != null) {
            // Runs only after a pause: permission is asked again, which rebuilds the player
            // through onResumePermissionResult, and playback is restarted.
            if (needResume) {
                needResume = false;
                YppPermission.INSTANCE.requestStorage(this, "bxNormal", true, this::onResumePermissionResult);
                startPlayback();
            }
        }
        AppMethodBeat.o(15824);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(15826);
        super.onPause();
        if (videoTextureView != null) {
            // Marks that the player must be rebuilt on resume, then releases the session.
            needResume = true;
            sessionDelegate.onRelease();
        }
        AppMethodBeat.o(15826);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        AppMethodBeat.i(15822);
        super.onSaveInstanceState(outState);
        // The transcoder is released when state is saved as well as in onDestroy.
        if (transcoder != null)
            transcoder.release();
        AppMethodBeat.o(15822);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(15821);
        super.onDestroy();
        if (transcoder != null)
            transcoder.release();
        // Stops the timer and the thumbnail work started in initView.
        if (progressDisposable != null)
            progressDisposable.dispose();
        if (thumbnailTask != null)
            thumbnailTask.release();
        AppMethodBeat.o(15821);
    }

    private void onBackClick(View toolbarItem) {
        AppMethodBeat.i(15838);
        onBackPressed();
        AppMethodBeat.o(15838);
    }

    private void onConfirmClick(View toolbarItem) {
        AppMethodBeat.i(15837);
        // 生成封面
        Dialog loadingDialog = LuxToast.showLoadingWithMessage(this, "生成中..");
        // Extraction runs on the pool while the loading dialog shows.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(15787);
                // Same folder as startThumbnailTask, created again if it is missing.
                String toJson = FileUtil.getVideoThumbnailDir(VideoCoverActivity.this) + File.separator + com.velvatra.util.base.FileUtil.removeExtension(com.velvatra.util.base.FileUtil.getFileName(albumItem.getFilePath()));
                if (!com.velvatra.util.base.FileUtil.pathExists(toJson)) {
                    com.velvatra.util.base.FileUtil.createDirectory(toJson);
                }
                // 覆盖封面
                String coverImagePath = toJson + "/coverImage.png";
                // Deleting first keeps a cover from an earlier pick from staying at this path.
                com.velvatra.util.base.FileUtil.deleteFileQuietly(new File(coverImagePath));
                ImagePickerUtils.MediaInfo mediaInfo = null;
                // Dimensions come from the content uri when one is present, otherwise from the
                // file path.
                if (albumItem.uri != null) {
                    mediaInfo = ImagePickerUtils.getMediaInfoFromUri(albumItem.uri);
                } else {
                    mediaInfo = ImagePickerUtils.getMediaInfoFromPath(albumItem.getFilePath());
                }
                if (mediaInfo != null) {
                    int coverW = mediaInfo.width;
                    int coverH = mediaInfo.height;
                    // E.g. a 1920x1080 stream with rotation 90 gives a 1080x1920 cover.
                    if (mediaInfo.rotation == 90 || mediaInfo.rotation == 270) {
                        // 旋转90/270要交换宽高
                        int temp = coverW;
                        coverW = coverH;
                        coverH = temp;
                    }
                    VideoFileUtils.getScaledThumbnailImage(albumItem.getFilePath(), (int) startPosition, true, coverImagePath, coverW, coverH);
                } else {
                    // Without media info the frame is scaled to a 179 dp square.
                    VideoFileUtils.getScaledThumbnailImage(albumItem.getFilePath(), (int) startPosition, true, coverImagePath, LuxScreenUtil.dp2px(179), LuxScreenUtil.dp2px(179));
                }
                if (toolbar != null) {
                    // The dialog is dismissed on the UI thread through the toolbar; this is
                    // skipped once the toolbar is unbound.
                    toolbar.post(() -> {
                        AppMethodBeat.i(15788);
                        loadingDialog.dismiss();
                        AppMethodBeat.o(15788);
                    });
                }
                // The result carries the cover path, the chosen time and the item; the last two
                // use the keys that onCreate reads.
                Intent intent = new Intent();
                intent.putExtra("cover_image_key", coverImagePath);
                intent.putExtra("start_position_key", startPosition);
                intent.putExtra("DATA", albumItem);
                VideoCoverActivity.this.setResult(Activity.RESULT_OK, intent);
                VideoCoverActivity.this.finish();
                AppMethodBeat.o(15787);
            }
        });
        AppMethodBeat.o(15837);
    }

    private Unit onReadPermissionResult(Boolean authed) {
        AppMethodBeat.i(15839);
        // Denial here is silent, and the player is not set up.
        if (authed) {
            initPlayer();
        }
        AppMethodBeat.o(15839);
        // Returns null in place of the Kotlin Unit that the callback type expects.
        return null;
    }

    private Unit onResumePermissionResult(Boolean authed) {
        AppMethodBeat.i(15832);
        if (authed) {
            initPlayer();
        } else {
            // Unlike the first request, a denial after resume is shown to the user.
            LuxToast.showShortWithoutIcon("没有存储权限");
        }
        AppMethodBeat.o(15832);
        return null;
    }

    private void addThumbnail(String thumbnail, int index) {
        AppMethodBeat.i(15836);
        // Appends to the list the adapter holds, then reports an insert at the task's index.
        thumbnailPaths.add(thumbnail);
        if (thumbnailView.getAdapter() != null) {
            thumbnailView.getAdapter().notifyItemInserted(index);
        }
        AppMethodBeat.o(15836);
    }

    /**
     * Binds each thumbnail path to an image view in the list.
     */
    public static class thumbnailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public thumbnailAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, String item) {
            AppMethodBeat.i(15805);
            bindThumbnail(helper, item);
            AppMethodBeat.o(15805);
        }

        public void bindThumbnail(BaseViewHolder holder, String item) {
            AppMethodBeat.i(15803);
            YppImageView imageView = (YppImageView) holder.getView(R.id.video_thumbnail);
            // Width is forced to thumbnailWidth, a tenth of the track, e.g. a 1040 px track gives
            // 104 px per item.
            imageView.getLayoutParams().width = thumbnailWidth;
            imageView.requestLayout();

            imageView.setCrossFade(true);
            imageView.noTransformation();
            // Disk caching is on, memory caching is skipped, and images cross-fade in over 200 ms.
            imageView.setDiskCacheStrategy(DiskCacheStrategy.ALL);
            imageView.setSkipMemoryCache(true);
            imageView.setTransitionDuration(200);
            imageView.loadUrl(item);
            AppMethodBeat.o(15803);
        }
    }

}
