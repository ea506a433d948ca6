/*
 * Lets the user pick a time window of a video: it plays the video in a texture view, lays a strip
 * of frame thumbnails under a two-handled range bar, and turns handle positions plus the strip's
 * scroll offset into start and end times in milliseconds. initView wires the parts in a fixed
 * order once the item from the intent is known. After that, a 100 ms timer moves the playback
 * indicator and sends play back to the start once it passes the end. Handle drags, strip scrolls
 * and reset all write the shared startPosition, endPosition and seekBarBean offsets. The confirm
 * branch either returns these to the caller or forwards them to VideoEditActivity and relays its
 * result.
 */
package com.bx.imagepicker.imagepick.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.slkmedia.mediaeditengine.VideoThumbnailTaskGL;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.ImagePicker;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.bx.imagepicker.imagepick.util.FileUtil;
import com.bx.imagepicker.imagepick.util.VideoPlayerUtils;
import com.bx.media.session.ISessionDelegate;
import com.bx.media.session.SessionDelegateManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.android.luxalbum.video.RangeSeekBarView;
import com.velvatra.android.luxalbum.video.ThumbnailSpace;
import com.velvatra.android.luxalbum.video.VideoCropSeekBarBean;
import com.velvatra.permission.YppPermission;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Pixel-to-time conversion treats the full seek bar width as min(duration, maxDuration); for
 * longer videos the thumbnail strip is wider than the bar and its scroll distance shifts the
 * window later in the video.
 */
public class VideoCropActivity extends BaseAppCompatActivity {
    /**
     * Layout sizes in pixels, computed once by the static block from the screen width when the
     * class loads.
     */
    public static final int seekBarWidth;
    public static final int seekBarPadding;
    public static final int edgeMarginPx;
    public static final int thumbnailWidth;
    public static final int thumbnailHeight;
    /**
     * Backing list handed to the adapter; addThumbnail appends to it in place, so the adapter sees
     * new entries without being rebuilt.
     */
    public List<String> thumbnailPaths = new ArrayList<>();
    /**
     * Subscription of the progress timer, kept so it can be disposed before a restart and in
     * onDestroy.
     */
    public Disposable progressDisposable;
    /**
     * Number of thumbnails requested from the thumbnail task and given to the spacing decoration;
     * set in initView.
     */
    public int thumbnailCount;
    /**
     * Crop length cap in milliseconds, derived from maxDurationSec in the constructor.
     */
    public long maxDuration;
    /**
     * Selected window in milliseconds of video time; both may come from the intent, and an end of
     * 0 is replaced in initView by the full croppable length.
     */
    public long startPosition;
    public long endPosition;
    // Milliseconds of video per pixel of seek bar width
    public float msPerPixel;
    /**
     * Set by onPause and cleared by onResume, so the player is rebuilt only after a pause and not
     * on the first resume.
     */
    public boolean pausedForLifecycle;
    public AlbumItem albumItem;
    public VideoThumbnailTaskGL thumbnailTask;
    /**
     * Pixel state shared by all handlers: handle offsets from each end of the bar plus
     * positionOffsetPx, the strip's scroll distance; it is restored from and returned through the
     * crop_seekbar_offset extra.
     */
    public VideoCropSeekBarBean seekBarBean = new VideoCropSeekBarBean();
    public final int maxDurationSec;
    public ISessionDelegate sessionDelegate;

    @BindView(6027)
    public VideoTextureView videoTextureView;
    @BindView(5343)
    public View indicator;
    @BindView(5650)
    public ImageView playIcon;
    @BindView(5676)
    public RangeSeekBarView rangeSeekBarView;
    @BindView(5692)
    public TextView reset;
    @BindView(5894)
    public TextView time;
    @BindView(5893)
    public RecyclerView thumbnailView;

    static {
        // Example: a 1080 px screen where 30 dp is 90 px gives seekBarWidth 900 and thumbnailWidth
        // 90, so ten thumbnails span the bar exactly.
        AppMethodBeat.i(15937);
        edgeMarginPx = LuxScreenUtil.dpToPx(30.0f);
        seekBarWidth = LuxScreenUtil.getScreenWidth() - edgeMarginPx * 2;
        thumbnailWidth = seekBarWidth / 10;
        thumbnailHeight = LuxScreenUtil.dpToPx(36.0f);
        seekBarPadding = LuxScreenUtil.dpToPx(10.0f);
        AppMethodBeat.o(15937);
    }

    /**
     * Both values depend only on the picker settings, not on the intent, so they are set before
     * onCreate reads the extras.
     */
    public VideoCropActivity() {
        AppMethodBeat.i(15876);
        this.sessionDelegate = SessionDelegateManager.createSessionDelegate();
        this.maxDurationSec = ImagePicker.getInstance().getMaxVideoDuration();
        this.maxDuration = this.maxDurationSec * 1000;
        AppMethodBeat.o(15876);
    }

    /**
     * Runs as the storage permission callback; when permission is denied nothing is generated and
     * the strip stays empty. The null return satisfies the Kotlin Unit callback type.
     */
    private Unit generateThumbnails(Boolean granted) {
        AppMethodBeat.i(15914);
        if (granted) {
            // Thumbnails go into a folder named after the video file without its extension,
            // created on demand.
            String thumbnailDir = FileUtil.getVideoThumbnailDir(this) + File.separator
                    + com.velvatra.util.base.FileUtil.removeExtension(
                    com.velvatra.util.base.FileUtil.getFileName(this.albumItem.getFilePath()));
            if (!com.velvatra.util.base.FileUtil.pathExists(thumbnailDir)) {
                com.velvatra.util.base.FileUtil.createDirectory(thumbnailDir);
            }
            // Each generated frame is reported through the listener with its index and the total
            // count, then handed to postThumbnail.
            this.thumbnailTask = new VideoThumbnailTaskGL(this.albumItem.getFilePath(), this.thumbnailCount, thumbnailDir, thumbnailWidth, thumbnailHeight);
            this.thumbnailTask.setVideoThumbnailTaskListenr((index, count, path) -> {
                postThumbnail(index, count, path);
            });
            this.thumbnailTask.startWork();
        }
        AppMethodBeat.o(15914);
        return null;
    }

    private void onPlayProgressTick(Long l) throws Exception {
        AppMethodBeat.i(15911);
        if (this.videoTextureView != null) {
            // Converts playback time to a pixel on the visible bar: with msPerPixel 60 and
            // positionOffsetPx 300, position 24000 ms gives 400 - 300 = 100 px.
            this.indicator.setTranslationX((this.videoTextureView.getCurrentPosition() / this.msPerPixel) - this.seekBarBean.positionOffsetPx);
            // Loop playback within the selected range
            if (this.videoTextureView.getCurrentPosition() >= this.endPosition) {
                this.videoTextureView.seekTo((int) this.startPosition);
            }
        }
        AppMethodBeat.o(15911);
    }

    private void addThumbnail(String path, int index, int count) {
        AppMethodBeat.i(15918);
        if (!isFinishing()) {
            // This appends but reports index, so thumbnails must arrive in index order.
            this.thumbnailPaths.add(path);
            this.thumbnailView.getAdapter().notifyItemInserted(index);
            // After the last thumbnail arrives the strip is long enough to scroll, so the saved
            // positionOffsetPx is replayed to restore the earlier scroll position.
            if (index == count - 1) {
                this.thumbnailView.scrollBy((int) this.seekBarBean.positionOffsetPx, 0);
            }
        }
        AppMethodBeat.o(15918);
    }

    /**
     * View.post runs addThumbnail on the UI thread, so the list and adapter are only changed
     * there; isFinishing is checked again at that later point.
     */
    private void postThumbnail(int index, int count, String path) {
        AppMethodBeat.i(15916);
        if (this.thumbnailView != null) {
            this.thumbnailView.post(() -> {
                addThumbnail(path, index, count);
            });
        }
        AppMethodBeat.o(15916);
    }

    /**
     * Callback for requestPlayState: hides the play icon once playback starts and shows it
     * otherwise.
     */
    private Boolean updatePlayIcon(Boolean started) {
        AppMethodBeat.i(15908);
        if (this.playIcon != null) {
            this.playIcon.setVisibility(started ? View.GONE : View.VISIBLE);
        }
        AppMethodBeat.o(15908);
        return false;
    }

    public final int computeScrollOffset() {
        AppMethodBeat.i(15886);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.thumbnailView.getLayoutManager();
        if (linearLayoutManager != null) {
            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            View firstView = linearLayoutManager.findViewByPosition(firstPosition);
            // Assumes every item has the same width: position 2, width 90 and left -30 give 210
            // scrolled pixels. Adding edgeMarginPx makes the result zero when item 0 sits with its
            // left edge at edgeMarginPx.
            int width = (firstPosition * firstView.getWidth()) - firstView.getLeft();
            AppMethodBeat.o(15886);
            return width + edgeMarginPx;
        }
        AppMethodBeat.o(15886);
        return 0;
    }

    public final void requestStoragePermission() {
        AppMethodBeat.i(15888);
        // The permission result decides in generateThumbnails whether the thumbnails are built at
        // all.
        YppPermission.INSTANCE.requestStorage(this, "bxNormal", true, granted -> {
            return generateThumbnails(granted);
        });
        AppMethodBeat.o(15888);
    }

    public final void setupRangeSeekBar() {
        AppMethodBeat.i(15883);
        // The handles must stay at least 3 seconds apart: with msPerPixel 60 that is 50 px, plus
        // the padding on both handles.
        this.rangeSeekBarView.setMinInterval(((int) (3000.0f / this.msPerPixel)) + (seekBarPadding * 2));
        this.rangeSeekBarView.setOffsets(this.seekBarBean.seekBarStartOffset, this.seekBarBean.seekBarEndOffset);
        this.rangeSeekBarView.setOnScrollBorderListener(new RangeSeekBarView.OnScrollBorderListener() {
            @Override
            @SuppressLint({"DefaultLocale"})
            public void onRangeChanged(float start, float end) {
                AppMethodBeat.i(15847);
                // Example with seekBarWidth 900, msPerPixel 60, offset 0, start 90 and end 180:
                // startPosition 5400 ms, endPosition 720 * 60 = 43200 ms, selected width 630 px.
                float variableSeekBarWidth = (seekBarWidth - start) - end;
                startPosition = (long) ((start + seekBarBean.positionOffsetPx) * msPerPixel);
                endPosition = (long) (((seekBarWidth * 1.0f) - end + seekBarBean.positionOffsetPx) * msPerPixel);
                seekBarBean.seekBarStartOffset = start;
                seekBarBean.seekBarEndOffset = end;
                // Reset stays disabled while the window is within about 50 ms of the full
                // croppable range at both ends.
                if ((((int) (startPosition + 0.5f)) < 50) && (((int) (endPosition + 0.5f)) > Math.min(albumItem.duration, maxDuration) - 50)) {
                    reset.setEnabled(false);
                } else {
                    reset.setEnabled(true);
                }
                // The shown length is rounded to whole seconds, so the 630 px example shows 38
                // seconds (37.8).
                time.setText(String.format("时长%d秒", Integer.valueOf(Math.round((variableSeekBarWidth * msPerPixel) / 1000.0f))));
                AppMethodBeat.o(15847);
            }

            @Override
            public void onStateChanged(int downOrUp) {
                AppMethodBeat.i(15849);
                // 0 means a handle was pressed and playback pauses; any other value restarts
                // playback at the new start once the handle is released.
                if (downOrUp == 0) {
                    sessionDelegate.pause();
                } else {
                    requestPlayState(false);
                    videoTextureView.seekTo((int) startPosition);
                }
                AppMethodBeat.o(15849);
            }
        });
        AppMethodBeat.o(15883);
    }

    @SuppressLint({"DefaultLocale"})
    public final void setupThumbnailList() {
        AppMethodBeat.i(15885);
        float startOffset = this.seekBarBean.seekBarStartOffset;
        // With no saved offsets the label shows the full length, capped at maxDurationSec;
        // otherwise duration / 1000 truncates, so 45900 ms shows 45.
        if (startOffset == 0.0f && this.seekBarBean.seekBarEndOffset == 0.0f) {
            long duration = this.albumItem.duration;
            this.time.setText(String.format("时长%d秒", duration > this.maxDuration ? Long.valueOf(this.maxDurationSec) : Long.valueOf(duration / 1000)));
        } else {
            this.time.setText(String.format("时长%d秒", Integer.valueOf(Math.round((((seekBarWidth - startOffset) - this.seekBarBean.seekBarEndOffset) * this.msPerPixel) / 1000.0f))));
        }
        this.thumbnailView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean dragging;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(15856);
                super.onScrolled(recyclerView, dx, dy);
                // Only user drags recompute the window; programmatic scrolls from addThumbnail or
                // resetCrop leave positionOffsetPx as already set.
                if (this.dragging) {
                    seekBarBean.positionOffsetPx = computeScrollOffset();
                    VideoCropActivity.this.startPosition = (long) (msPerPixel * (seekBarBean.seekBarStartOffset + seekBarBean.positionOffsetPx));
                    VideoCropActivity.this.endPosition = (long) (((seekBarWidth * 1.0f) - seekBarBean.seekBarEndOffset + seekBarBean.positionOffsetPx) * msPerPixel);
                    // Same reset rule as the handle listener, but with a 10 ms tolerance.
                    if ((((int) (VideoCropActivity.this.startPosition + 0.5f)) < 10) && (((int) (VideoCropActivity.this.endPosition + 0.5f)) > Math.min(albumItem.duration, maxDuration) - 10)) {
                        VideoCropActivity.this.reset.setEnabled(false);
                    } else {
                        VideoCropActivity.this.reset.setEnabled(true);
                    }
                }
                AppMethodBeat.o(15856);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                AppMethodBeat.i(15853);
                super.onScrollStateChanged(recyclerView, newState);
                // The settling state leaves the flag unchanged.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    this.dragging = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    this.dragging = false;
                    // The flag clears on idle, so a fling that starts from a drag keeps updating
                    // the window until it stops; playback then jumps to the new start.
                    VideoCropActivity.this.videoTextureView.seekTo((int) VideoCropActivity.this.startPosition);
                }
                AppMethodBeat.o(15853);
            }
        });
        this.thumbnailView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is bound to the still-empty thumbnailPaths before permission is requested,
        // so thumbnails that arrive later only need insert notifications.
        this.thumbnailView.setAdapter(new thumbnailAdapter(R.layout.video_thumbnail, thumbnailPaths));
        this.thumbnailView.addItemDecoration(new ThumbnailSpace(edgeMarginPx, this.thumbnailCount));
        AppMethodBeat.o(15885);
    }

    public final void setupVideoPlayer() {
        AppMethodBeat.i(15890);
        // Called again from onResume after onPause released the session, so it must be safe to
        // rerun on the same view.
        this.videoTextureView.initialize(VideoPlayerUtils.createPlayerOptions());
        this.sessionDelegate.setPlayView(this.videoTextureView);
        this.videoTextureView.setVideoScalingMode(1);
        this.videoTextureView.setListener(new VideoViewListener() {
            private void seekToStartIfActive() {
                AppMethodBeat.i(15868);
                if (videoTextureView != null) {
                    requestPlayState(false);
                    videoTextureView.seekTo((int) startPosition);
                }
                AppMethodBeat.o(15868);
            }

            @Override
            public void OnSeekComplete() {
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onCompletion() {
                AppMethodBeat.i(15864);
                runOnUiThread(() -> resetToStart());
                AppMethodBeat.o(15864);
            }

            @Override
            public void onError(int what, int extra) {
            }

            @Override
            public void onInfo(int what, int extra) {
                AppMethodBeat.i(15862);
                if (what == 401 || what == 402) {
                } else if (what == 403 && videoTextureView != null) {
                    videoTextureView.post(() -> {
                    });
                }
                AppMethodBeat.o(15862);
            }

            @Override
            public void onPrepared() {
                AppMethodBeat.i(15860);
                runOnUiThread(() -> seekToStartIfActive());
                AppMethodBeat.o(15860);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            private void resetToStart() {
                AppMethodBeat.i(15867);
                videoTextureView.seekTo((int) startPosition);
                requestPlayState(false);
                AppMethodBeat.o(15867);
            }
        });
        this.videoTextureView.setKeepScreenOn(true);
        this.videoTextureView.setLooping(false);
        AppMethodBeat.o(15890);
    }

    public final void startProgressTimer() {
        AppMethodBeat.i(15893);
        // Disposing first keeps only one timer running if this is called again.
        if (this.progressDisposable != null) {
            this.progressDisposable.dispose();
        }
        this.progressDisposable = Flowable.interval(100, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(l -> {
            onPlayProgressTick(l);
        });
        AppMethodBeat.o(15893);
    }

    public final void startPlayback() {
        AppMethodBeat.i(15892);
        // Only prepares when nothing is playing; actual playback begins from the onPrepared
        // callback.
        if (!this.videoTextureView.isPlaying()) {
            this.videoTextureView.setDataSource(this.albumItem.getFilePath(), 3);
            this.videoTextureView.prepareAsync();
            this.playIcon.setVisibility(View.GONE);
        }
        AppMethodBeat.o(15892);
    }

    @SuppressLint({"DefaultLocale"})
    public final void resetCrop() {
        AppMethodBeat.i(15896);
        // Restores the full window: handles back to the ends, strip to the first item and all
        // pixel offsets to zero; the times are set directly, since the scroll listener ignores
        // non-drag scrolls.
        this.reset.setEnabled(false);
        this.thumbnailView.scrollToPosition(0);
        this.rangeSeekBarView.reset();
        this.startPosition = 0;
        this.endPosition = Math.min(this.albumItem.duration, this.maxDuration);
        this.seekBarBean.seekBarEndOffset = 0.0f;
        this.seekBarBean.seekBarStartOffset = 0.0f;
        this.seekBarBean.positionOffsetPx = 0.0f;
        long duration = this.albumItem.duration;
        this.time.setText(String.format("时长%d秒", duration > this.maxDuration ? Long.valueOf(this.maxDurationSec) : Long.valueOf(duration / 1000)));
        this.videoTextureView.seekTo((int) this.startPosition);
        AppMethodBeat.o(15896);
    }

    public final void requestPlayState(boolean showSuspendAlert) {
        AppMethodBeat.i(15906);
        // showSuspendAlert is true only for a user tap on the play toggle; automatic restarts pass
        // false.
        this.sessionDelegate.startWithFocus(showSuspendAlert, started -> {
            return updatePlayIcon(started);
        });
        AppMethodBeat.o(15906);
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_crop;
    }

    @Override
    public void initView() {
        AppMethodBeat.i(15880);
        super.initView();
        LuxStatusBarHelper.setStatusBarLightMode(this);
        if (this.albumItem != null) {
            long duration = this.albumItem.duration;
            long maxDurationMs = this.maxDuration;
            // Example: a 90000 ms video with a 60000 ms cap on a 900 px bar gives 66.7 ms per
            // pixel; a 30000 ms video gives 33.3.
            this.msPerPixel = (duration <= maxDurationMs ? ((float) duration) * 1.0f : (float) maxDurationMs) / ((float) seekBarWidth);
            // An end of 0 means the intent gave none, so the window covers the croppable length.
            if (this.endPosition == 0) {
                this.endPosition = Math.min(duration, maxDurationMs);
            }
            if (duration <= this.maxDuration) {
                // Ten thumbnails of seekBarWidth / 10 exactly fill the bar for videos within the
                // cap.
                this.thumbnailCount = 10;
            } else {
                // Long videos get one thumbnail per tenth of maxDuration, rounded up. A 90000 ms
                // video with a 60000 ms limit gives 15.
                this.thumbnailCount = (int) Math.ceil((((double) duration) * 10.0d) / ((double) this.maxDuration));
            }
            // Any saved nonzero offset means a crop is already in place, so reset is offered;
            // otherwise its enabled state is left unchanged.
            if (!(this.seekBarBean.positionOffsetPx == 0.0f && this.seekBarBean.seekBarStartOffset == 0.0f && this.seekBarBean.seekBarEndOffset == 0.0f)) {
                this.reset.setEnabled(true);
            }
            // Order matters: msPerPixel and thumbnailCount must be set first, and the list adapter
            // exists before requestStoragePermission starts thumbnail generation.
            setupVideoPlayer();
            startPlayback();
            startProgressTimer();
            setupRangeSeekBar();
            setupThumbnailList();
            requestStoragePermission();
        }
        AppMethodBeat.o(15880);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(15878);
        // Without a crop_seekbar_offset extra the default seekBarBean stays; missing times default
        // to 0.
        if (getIntent() != null) {
            this.albumItem = getIntent().getParcelableExtra("DATA");
            this.startPosition = getIntent().getLongExtra("start_position_key", 0);
            this.endPosition = getIntent().getLongExtra("end_position_key", 0);
            if (getIntent().getParcelableExtra("crop_seekbar_offset") != null) {
                this.seekBarBean = getIntent().getParcelableExtra("crop_seekbar_offset");
            }
        }
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(15878);
    }

    @OnClick({6027, 5080, 5692, 5140})
    public void onViewClicked(View view) {
        AppMethodBeat.i(15895);
        int id = view.getId();
        // Compares against one- and two-letter resource ids; each branch either toggles playback,
        // finishes, resets or confirms.
        if (id == R.id.z0) {
            if (this.videoTextureView != null) {
                if (this.videoTextureView.isPlaying()) {
                    // Pausing updates the icon directly, while resuming goes through
                    // requestPlayState and its callback.
                    this.sessionDelegate.pause();
                    this.playIcon.setVisibility(View.VISIBLE);
                } else {
                    requestPlayState(true);
                }
            }
        } else if (id == R.id.d) {
            finish();
        } else if (id == R.id.Z) {
            resetCrop();
        } else if (id == R.id.j) {
            Intent intent = new Intent();
            intent.putExtra("start_position_key", this.startPosition);
            intent.putExtra("end_position_key", this.endPosition);
            if (getIntent() != null) {
                // From preview, times and offsets go back to the caller; otherwise the item and
                // window are forwarded to VideoEditActivity under request code 8193.
                if (getIntent().getBooleanExtra("is_from_preview", false)) {
                    intent.putExtra("crop_seekbar_offset", this.seekBarBean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    intent.putExtra("DATA", this.albumItem);
                    intent.putExtra("crop_seekbar_offset", this.seekBarBean);
                    intent.setClass(this, VideoEditActivity.class);
                    startActivityForResult(intent, 8193);
                }
            }
        }
        AppMethodBeat.o(15895);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(15901);
        super.onResume();
        // Rebuilds and restarts the player only if onPause released it.
        if (this.videoTextureView != null && this.pausedForLifecycle) {
            this.pausedForLifecycle = false;
            setupVideoPlayer();
            startPlayback();
        }
        AppMethodBeat.o(15901);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(15903);
        super.onPause();
        if (this.videoTextureView != null) {
            this.pausedForLifecycle = true;
            // Releases the playback session; the flag tells onResume to set the player up again.
            this.sessionDelegate.onRelease();
        }
        AppMethodBeat.o(15903);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        AppMethodBeat.i(15900);
        super.onActivityResult(requestCode, resultCode, intent);
        // Relays the edit screen's outcome to this screen's caller and closes; other result codes
        // send no result but still finish.
        if (requestCode == 8193) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, intent);
            } else if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
        AppMethodBeat.o(15900);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(15898);
        super.onDestroy();
        // Stops the timer and releases the thumbnail task so neither calls back into a destroyed
        // activity.
        if (this.progressDisposable != null) {
            this.progressDisposable.dispose();
        }
        if (this.thumbnailTask != null) {
            this.thumbnailTask.release();
            this.thumbnailTask = null;
        }
        AppMethodBeat.o(15898);
    }

    /**
     * Shows each thumbnail path from thumbnailPaths as an image in the horizontal strip.
     */
    public static class thumbnailAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
        public thumbnailAdapter(int layoutResId, @Nullable List list) {
            super(layoutResId, list);
        }

        public void bindThumbnail(BaseViewHolder baseViewHolder, String path) {
            AppMethodBeat.i(15871);
            YppImageView yppImageView = baseViewHolder.getView(R.id.video_thumbnail);
            // Item width is forced to thumbnailWidth, which the pixel math in computeScrollOffset
            // and msPerPixel relies on.
            yppImageView.getLayoutParams().width = VideoCropActivity.thumbnailWidth;
            yppImageView.requestLayout();
            yppImageView.setCrossFade(true);
            yppImageView.noTransformation();
            yppImageView.setDiskCacheStrategy(DiskCacheStrategy.ALL);
            // Thumbnails are cached on disk but not in memory.
            yppImageView.setSkipMemoryCache(true);
            yppImageView.setTransitionDuration(200);
            yppImageView.loadUrl(path);
            AppMethodBeat.o(15871);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, Object item) {
            AppMethodBeat.i(15873);
            // Items are the String paths added by addThumbnail.
            bindThumbnail(baseViewHolder, (String) item);
            AppMethodBeat.o(15873);
        }
    }
}
