/*
 * Lets the user pick a time range of a video: a preview plays, a horizontal strip of nine
 * generated thumbnails spans the crop width, and a two-handle range bar over it sets the start and
 * end. Pixel offsets on the bar are turned into milliseconds through msPerPx, which maps the whole
 * video duration onto cropAreaWidth. The results are kept in startPositionMs and endPositionMs,
 * with the raw offsets in seekBarBean. A 100 ms timer moves the position indicator and jumps
 * playback back to the start once it passes the end. On commit the range either goes back to the
 * caller or on to VideoEditActivity, whose result is then forwarded.
 */
package com.velvatra.android.luxalbum.video;

import android.content.Intent;
import android.os.Bundle;
import android.slkmedia.mediaeditengine.VideoThumbnailTaskGL;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.bx.imagepicker.imagepick.util.FileUtil;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.hermes.comm.utils.PathUtils;
import com.velvatra.lux.utils.LuxScreenUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoCropActivity extends BaseAppCompatActivity {
    /**
     * Layout sizes in pixels, computed once in the static block from the screen width and density.
     */
    public static final int horizontalPadding;
    public static final int cropAreaWidth;
    public static final int thumbnailWidth;
    public static final int thumbnailHeight;
    public static final int handleMarginPx;
    @BindView(3364)
    public ImageView playIcon;
    @BindView(3184)
    public View indicator;
    @BindView(3500)
    public TextView time;
    @BindView(3568)
    public VideoTextureView videoTextureView;
    @BindView(3058)
    public TextView cancel;
    @BindView(3096)
    public TextView commit;
    @BindView(3499)
    public RecyclerView thumbnailView;
    @BindView(3376)
    public TextView reset;
    @BindView(3371)
    public RangeSeekBarView rangeSeekBarView;
    /**
     * File paths of generated thumbnails in arrival order; the adapter shows this same list, so
     * items are only added through the posted callback in startThumbnailTask.
     */
    public List<String> thumbnailPaths;
    /**
     * Longest allowed crop in ms; endPositionMs is capped at it in initView and resetCrop.
     */
    public long maxDurationMs;
    public long minDurationMs;
    public long startPositionMs;
    public long endPositionMs;
    public int thumbnailCount;
    /**
     * Milliseconds of video per pixel of crop width, set in initView; every offset-to-time
     * conversion multiplies by it and every time-to-offset conversion divides by it.
     */
    public float msPerPx;
    public AlbumItem albumItem;
    /**
     * Set when onPause releases the player, so onResume knows to build and prepare it again.
     */
    public boolean needsRestore;
    public VideoThumbnailTaskGL thumbnailTask;
    public Disposable progressDisposable;
    /**
     * Holds the bar offsets and the strip scroll offset in pixels; it is taken from the intent
     * when one was passed and sent back on commit, so a later crop can restore the same handles.
     */
    public VideoCropSeekBarBean seekBarBean;

    static {
        AppMethodBeat.i(4973);
        // Worked example: on a 1080 px wide screen where 26 dp is 78 px, cropAreaWidth is 1080 -
        // 156 = 924 and thumbnailWidth is 924 / 9 = 102 by integer division, so nine thumbnails
        // fill the crop width to within a few pixels.
        horizontalPadding = LuxScreenUtil.dp2px(26.0F);
        cropAreaWidth = LuxScreenUtil.getScreenWidth() - horizontalPadding * 2;
        thumbnailWidth = cropAreaWidth / 9;
        thumbnailHeight = LuxScreenUtil.dp2px(36.0F);
        handleMarginPx = LuxScreenUtil.dp2px(10.0F);
        AppMethodBeat.o(4973);
    }

    public VideoCropActivity() {
        AppMethodBeat.i(4838);
        thumbnailPaths = new ArrayList<>();
        // The SelectionSpec values are multiplied by 1000 to get ms; a zero here is replaced by a
        // default in initView.
        maxDurationMs = SelectionSpec.getInstance().thumbnailSpacing * 1000;
        minDurationMs = SelectionSpec.getInstance().thumbnailPadding * 1000;
        seekBarBean = new VideoCropSeekBarBean();
        AppMethodBeat.o(4838);
    }

    /**
     * Runs on the main thread every 100 ms, driven by startProgressTimer.
     */
    private void onPositionTick(Long tick) throws Exception {
        AppMethodBeat.i(4965);
        if (this.videoTextureView != null) {
            // Position in ms divided by msPerPx gives pixels from the video start, and subtracting
            // the saved scroll offset places the indicator relative to the visible strip; e.g.
            // 30000 ms at 60 ms/px with no scroll sits 500 px in.
            this.indicator.setTranslationX((float) (this.videoTextureView.getCurrentPosition() / msPerPx - seekBarBean.positionOffsetPx));
            // loop back to the crop start once the crop end is reached
            if (this.videoTextureView.getCurrentPosition() >= this.endPositionMs) {
                this.videoTextureView.seekTo((int) this.startPositionMs);
            }
        }
        AppMethodBeat.o(4965);
    }

    public final void startThumbnailTask() {
        AppMethodBeat.i(4845);
        final String thumbnailDir = FileUtil.getVideoThumbnailDir(this);
        // Makes sure the thumbnail directory exists before it is handed to the task.
        if (!com.velvatra.util.base.FileUtil.pathExists(thumbnailDir)) {
            com.velvatra.util.base.FileUtil.createDirectory(thumbnailDir);
        }

        // Asks for thumbnailCount frames at the strip's cell size, using the file path resolved
        // from the item URI.
        thumbnailTask = new VideoThumbnailTaskGL(PathUtils.INSTANCE.getFilePath(this, albumItem.uri), thumbnailCount,
                thumbnailDir, thumbnailWidth, thumbnailHeight);
        thumbnailTask.setVideoThumbnailTaskListenr(new VideoThumbnailTaskGL.VideoThumbnailTaskListener() {
            @Override
            public void onVideoThumbnail(final int index, final int count, final String path) {
                AppMethodBeat.i(4811);
                if (VideoCropActivity.this.thumbnailView != null) {
                    // Posting to the list view runs the insert on the UI thread, whatever thread
                    // the callback arrives on; the isFinishing check drops results that land after
                    // the screen starts closing.
                    VideoCropActivity.this.thumbnailView.post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(4793);
                            if (!isFinishing()) {
                                thumbnailPaths.add(path);
                                // The adapter wraps thumbnailPaths directly, so adding to the list
                                // and notifying that index keeps the two in step; this needs
                                // initThumbnailList to have set the adapter first.
                                VideoCropActivity.this.thumbnailView.getAdapter().notifyItemInserted(index);
                                // Once the last frame arrives, the strip is scrolled by the saved
                                // offset so a restored crop lines up with its thumbnails.
                                if (index == count - 1) {
                                    VideoCropActivity.this.thumbnailView.scrollBy((int) seekBarBean.positionOffsetPx, 0);
                                }
                            }
                            AppMethodBeat.o(4793);
                        }
                    });
                }
                AppMethodBeat.o(4811);
            }
        });
        thumbnailTask.startWork();
        AppMethodBeat.o(4845);
    }

    public final void initRangeSeekBar() {
        AppMethodBeat.i(4841);
        // Shortest handle gap in pixels is the minimum duration converted through msPerPx plus
        // both handle margins; e.g. 10000 ms at 60 ms/px is 166 px, plus 2 × 30 px of margins
        // gives 226.
        this.rangeSeekBarView.setMinInterval((int) (minDurationMs / this.msPerPx) + handleMarginPx * 2);
        this.rangeSeekBarView.setOffsets(seekBarBean.seekBarStartOffset, seekBarBean.seekBarEndOffset);
        this.rangeSeekBarView.setOnScrollBorderListener(new RangeSeekBarView.OnScrollBorderListener() {
            @Override
            public void onStateChanged(int state) {
                AppMethodBeat.i(4792);

                // State 0 pauses playback while a handle moves; any other state restarts from the
                // new start position and hides the play icon.
                if (state == 0) {
                    VideoCropActivity.this.videoTextureView.pause();
                } else {
                    VideoCropActivity.this.videoTextureView.start();
                    VideoCropActivity.this.videoTextureView.seekTo((int) startPositionMs);
                    playIcon.setVisibility(View.GONE);
                }
                AppMethodBeat.o(4792);
            }

            @Override
            public void onRangeChanged(float startOffset, float endOffset) {
                AppMethodBeat.i(4791);
                float rangeWidth = cropAreaWidth - startOffset - endOffset;
                // Offsets are measured inward from each edge of the crop area, so the start lies
                // startOffset pixels in and the end at cropAreaWidth - endOffset, each shifted by
                // the scroll offset; e.g. at 60 ms/px on a 1000 px area with offsets 100 and 200
                // the range is 6000 to 48000 ms.
                startPositionMs = (long) (msPerPx * (seekBarBean.positionOffsetPx + startOffset));
                endPositionMs = (long) (msPerPx * ((cropAreaWidth * 1f - endOffset) + seekBarBean.positionOffsetPx));
                seekBarBean.seekBarStartOffset = startOffset;
                seekBarBean.seekBarEndOffset = endOffset;
                // Reset stays disabled while the range is within 50 ms of both the video start and
                // the full allowed end, so an untouched range cannot be reset.
                if (Math.round(startPositionMs) < 50 && Math.round(endPositionMs) > Math.min(albumItem.duration, maxDurationMs) - 50) {
                    reset.setEnabled(false);
                } else {
                    reset.setEnabled(true);
                }
                // The shown length comes from the pixel width between the handles: 700 px at 60
                // ms/px rounds to 42 s.
                time.setText(String.format("时长%ds", Math.round(rangeWidth * msPerPx / 1000f)));
                AppMethodBeat.o(4791);
            }
        });
        AppMethodBeat.o(4841);
    }

    public final void initThumbnailList() {
        AppMethodBeat.i(4842);
        // With both offsets zero the label shows the whole video length, not a length capped by
        // maxDurationMs.
        if (seekBarBean.seekBarStartOffset == 0f && seekBarBean.seekBarEndOffset == 0f) {
            time.setText(String.format("时长%ds", albumItem.duration / 1000));
        } else {
            time.setText(String.format("时长%ds", Math.round((cropAreaWidth - seekBarBean.seekBarStartOffset - seekBarBean.seekBarEndOffset) * msPerPx / 1000f)));
        }
        this.thumbnailView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.thumbnailView.setAdapter(new thumbnailAdapter(R.layout.y, thumbnailPaths));
        this.thumbnailView.addItemDecoration(new ThumbnailSpace(horizontalPadding, thumbnailCount));
        AppMethodBeat.o(4842);
    }

    public final void initVideoPlayer() {
        AppMethodBeat.i(4846);
        // Also called from onResume after onPause released the player, so it must fully set up the
        // view each time.
        MediaPlayer.MediaPlayerOptions plyOptions = new MediaPlayer.MediaPlayerOptions();
        plyOptions.isUseNewPrivateMediaPlayerCore = true;
        this.videoTextureView.initialize(plyOptions);
        this.videoTextureView.setVideoScalingMode(1);
        this.videoTextureView.setListener(new VideoViewListener() {

            @Override
            public void onPrepared() {
                AppMethodBeat.i(4812);
                if (VideoCropActivity.this.videoTextureView != null) {
                    VideoCropActivity.this.videoTextureView.start();
                    VideoCropActivity.this.videoTextureView.seekTo((int) startPositionMs);
                }
                AppMethodBeat.o(4812);
            }

            @Override
            public void OnSeekComplete() {
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            @Override
            public void onCompletion() {
                AppMethodBeat.i(4814);
                // Looping is off, so reaching the file end is handled here by seeking back to the
                // crop start and playing again; the progress timer handles the usual case of
                // passing endPositionMs first.
                VideoCropActivity.this.videoTextureView.seekTo((int) startPositionMs);
                VideoCropActivity.this.videoTextureView.start();
                AppMethodBeat.o(4814);
            }

            @Override
            public void onInfo(int what, int extra) {
                AppMethodBeat.i(4813);
                if (what == 403) {
                    if (VideoCropActivity.this.videoTextureView != null) {
                        VideoCropActivity.this.videoTextureView.post(() -> {
                        });
                    }
                }
                AppMethodBeat.o(4813);
            }

            @Override
            public void onError(int what, int extra) {
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }
        });
        this.videoTextureView.setKeepScreenOn(true);
        this.videoTextureView.setLooping(false);
        AppMethodBeat.o(4846);
    }

    public final void startProgressTimer() {
        AppMethodBeat.i(4848);
        // Disposing any earlier subscription keeps a single timer running when this is called more
        // than once.
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        // Ticks are emitted on an io thread and delivered on the main thread, where onPositionTick
        // touches views.
        progressDisposable = Flowable.interval(100L, TimeUnit
                .MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onPositionTick(tick));
        AppMethodBeat.o(4848);
    }

    public final void preparePlayback() {
        AppMethodBeat.i(4847);
        // Skipped while playing; otherwise preparation is asynchronous and onPrepared starts
        // playback.
        if (!videoTextureView.isPlaying()) {
            videoTextureView.setDataSource(PathUtils.INSTANCE.getFilePath(this, albumItem.uri), 3);
            videoTextureView.prepareAsync();
            playIcon.setVisibility(View.GONE);
        }
        AppMethodBeat.o(4847);
    }

    /**
     * Restores the full range: scroll, handles, offsets and start go back to zero, and the end
     * goes to the shorter of the video length and maxDurationMs.
     */
    public final void resetCrop() {
        AppMethodBeat.i(4851);
        reset.setEnabled(false);
        thumbnailView.scrollToPosition(0);
        rangeSeekBarView.reset();
        startPositionMs = 0;
        endPositionMs = Math.min(albumItem.duration, maxDurationMs);
        seekBarBean.seekBarEndOffset = 0;
        seekBarBean.seekBarStartOffset = 0;
        seekBarBean.positionOffsetPx = 0;
        time.setText(String.format("时长%ds", albumItem.duration / 1000));
        videoTextureView.seekTo((int) startPositionMs);
        AppMethodBeat.o(4851);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(4840);
        super.initView();

        // Without an item, none of the player, range bar or thumbnail strip is set up.
        if (albumItem != null) {
            // A zero limit is replaced with 10 minutes for the maximum and 10 seconds for the
            // minimum.
            if (maxDurationMs == 0) {
                maxDurationMs = 10 * 60 * 1000;
            }
            if (minDurationMs == 0) {
                minDurationMs = 10 * 1000;
            }
            // The whole video, not just maxDurationMs, is spread over the crop width; a 60000 ms
            // video on 1000 px gives 60 ms/px.
            msPerPx = 1f * albumItem.duration / cropAreaWidth;
            // An end of 0 means the intent carried none, so the range starts out covering as much
            // as allowed.
            if (endPositionMs == 0) {
                endPositionMs = Math.min(albumItem.duration, maxDurationMs);
            }
            // Nine matches thumbnailWidth = cropAreaWidth / 9 from the static block.
            this.thumbnailCount = 9;

            // Any nonzero saved offset means an earlier crop is being restored, so reset starts
            // enabled.
            if (!(seekBarBean.positionOffsetPx == 0 && seekBarBean.seekBarStartOffset == 0 && seekBarBean.seekBarEndOffset == 0)) {
                reset.setEnabled(true);
            }

            // Order matters: the player listener is set before preparing, msPerPx above is needed
            // by the timer and the range bar, and the adapter from initThumbnailList must exist
            // before thumbnail callbacks notify it.
            initVideoPlayer();
            preparePlayback();
            startProgressTimer();
            initRangeSeekBar();
            initThumbnailList();
            startThumbnailTask();
        }
        AppMethodBeat.o(4840);
    }

    @Override
    public int getLayoutId() {
        return R.layout.j;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        AppMethodBeat.i(4949);
        super.onActivityResult(requestCode, resultCode, data);
        // result of VideoEditActivity, passed back to the caller
        if (requestCode == 8193) {
            // Only OK and CANCELED are forwarded; for any other code no result is set, but the
            // screen still finishes.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
            } else if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
        AppMethodBeat.o(4949);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        AppMethodBeat.i(4839);
        // Extras are read before super.onCreate; a missing offset bean keeps the empty one from
        // the constructor, and missing positions default to 0.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (this.getIntent() != null) {
            albumItem = getIntent().getParcelableExtra("DATA");
            startPositionMs = getIntent().getLongExtra("start_position_key", 0);
            endPositionMs = getIntent().getLongExtra("end_position_key", 0);
            if (getIntent().getParcelableExtra("crop_seekbar_offset") != null) {
                seekBarBean = getIntent().getParcelableExtra("crop_seekbar_offset");
            }
        }
        super.onCreate(bundle);
        AppMethodBeat.o(4839);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(4948);
        super.onDestroy();
        // Stops the position timer and releases the thumbnail task; thumbnail results still posted
        // are dropped by the isFinishing check.
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        if (thumbnailTask != null) {
            thumbnailTask.release();
            thumbnailTask = null;
        }
        AppMethodBeat.o(4948);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(4951);
        super.onPause();
        if (this.videoTextureView != null) {

            // The player is released rather than paused, so onResume must rebuild it; needsRestore
            // records that.
            needsRestore = true;
            this.videoTextureView.release();
        }
        AppMethodBeat.o(4951);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(4950);
        super.onResume();
        if (this.videoTextureView != null && needsRestore) {
            needsRestore = false;
            initVideoPlayer();
            preparePlayback();
        }
        AppMethodBeat.o(4950);
    }

    @OnClick({3568, 3058, 3376, 3096, 3087})
    public void onViewClicked(View view) {
        AppMethodBeat.i(4850);
        int id = view.getId();
        // Tapping the video toggles play and pause, with the play icon shown only while paused.
        if (id == R.id.P0) {
            if (this.videoTextureView != null) {
                if (videoTextureView.isPlaying()) {
                    videoTextureView.pause();
                    playIcon.setVisibility(View.VISIBLE);
                } else {
                    videoTextureView.start();
                    playIcon.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.i) {
            finish();
        } else if (id == R.id.k0) {
            resetCrop();
        } else if (id == R.id.p) {
            // Commit sends the range in ms together with the offsets; from preview the data
            // returns to the caller, otherwise it goes to VideoEditActivity and its result comes
            // back through onActivityResult.
            Intent intent = new Intent();
            intent.putExtra("start_position_key", startPositionMs);
            intent.putExtra("end_position_key", endPositionMs);
            if (getIntent() != null) {
                if (getIntent().getBooleanExtra("is_from_preview", false)) {
                    intent.putExtra("crop_seekbar_offset", seekBarBean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    intent.putExtra("DATA", albumItem);
                    intent.putExtra("crop_seekbar_offset", seekBarBean);
                    intent.setClass(this, VideoEditActivity.class);
                    startActivityForResult(intent, 8193);
                }
            }
        }
        AppMethodBeat.o(4850);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    public static class thumbnailAdapter extends BaseQuickAdapter {

        public thumbnailAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        /**
         * Each cell is forced to thumbnailWidth so the nine cells span the crop width; images are
         * disk-cached but kept out of the memory cache and fade in over 200 ms.
         */
        public void bindThumbnail(BaseViewHolder helper, String item) {
            AppMethodBeat.i(4835);
            YppImageView imageView = helper.getView(R.id.z);
            imageView.getLayoutParams().width = thumbnailWidth;
            imageView.requestLayout();
            imageView.setCrossFade(true);
            imageView.noTransformation();
            imageView.setDiskCacheStrategy(DiskCacheStrategy.ALL);
            imageView.setSkipMemoryCache(true);
            imageView.setTransitionDuration(200);
            imageView.loadUrl(item);
            AppMethodBeat.o(4835);
        }

        @Override
        public void convert(final BaseViewHolder helper, Object item) {
            AppMethodBeat.i(4836);
            bindThumbnail(helper, (String) item);
            AppMethodBeat.o(4836);
        }
    }
}
