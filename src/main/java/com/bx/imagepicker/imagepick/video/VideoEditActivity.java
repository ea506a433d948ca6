/*
 * Shows a picked video in a player and lets the user either trim it (type 0) or pick a cover and
 * delete it (type 1), then hands the result onward. onCreate reads the album item, trim range and
 * page type from the intent before delegating to super.onCreate. initView then sets up the toolbar
 * and player, and in trim mode starts a 100 ms timer that jumps playback back to the trim start
 * once it passes the end. The trim or cover screen is opened for a result, and the range it
 * returns replaces startPositionMs and endPositionMs. Done either returns the untouched video or
 * transcodes the chosen range to an mp4 and routes it to the timeline page.
 */
package com.bx.imagepicker.imagepick.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.slkmedia.mediaeditengine.MediaTranscodePercentageListener;
import android.slkmedia.mediaeditengine.MediaTranscoderGL;
import android.slkmedia.mediaeditengine.MediaTranscoderListener;
import android.slkmedia.mediaeditengine.MediaTranscoderOptions;
import android.slkmedia.mediaeditengine.VideoFileUtils;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.bxui.widget.BxProgressView;
import com.bx.imagepicker.R;
import com.bx.imagepicker.R2;
import com.bx.imagepicker.imagepick.imagepicker.collection.SelectedItemCollection;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.bx.imagepicker.imagepick.util.FileUtil;
import com.bx.imagepicker.imagepick.util.VideoPlayerUtils;
import com.bx.media.session.ISessionDelegate;
import com.bx.media.session.SessionDelegateManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.video.VideoCropSeekBarBean;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * @description 视频预览编辑页，支持时长裁剪
 */
@Route(path = "/mediaPick/videoPreview")
public class VideoEditActivity extends BaseAppCompatActivity {

    /**
     * These view fields are filled from the layout by the companion binding class and set back to
     * null when it unbinds.
     */
    @BindView(R2.id.toolbar)
    public LuxToolbar toolbar;
    @BindView(R2.id.video_texture_view)
    public VideoTextureView videoTextureView;
    @BindView(R2.id.play_icon)
    public ImageView playIcon;
    @BindView(R2.id.delete)
    public TextView delete;
    @BindView(R2.id.crop)
    public TextView crop;
    @BindView(R2.id.loading_masker)
    public RelativeLayout loadingMasker;
    @BindView(R2.id.bx_progress)
    public BxProgressView bxProgress;

    /**
     * 播放器刷新时间（毫秒）
     */
    private static final int PLAYER_CLEAR_MILLIS = 100;

    /**
     * Subscription of the progress timer; replaced in startProgressTimer and disposed in
     * onDestroy.
     */
    public Disposable progressDisposable;
    /**
     * Created in onCreate only for type 0, otherwise lazily in startTranscode; released in
     * onDestroy and onSaveInstanceState.
     */
    public MediaTranscoderGL transcoder;
    /**
     * Trim start in milliseconds, taken from the intent and later from the trim screen's result;
     * playback seeks here on prepare and on each loop.
     */
    public long startPositionMs;
    /**
     * Trim end in milliseconds; 0 means no end was set, which turns off the loop check and, with a
     * start of 0, counts as untrimmed.
     */
    public long endPositionMs;

    /**
     * Drives play, pause and release of the texture view through a media session.
     */
    public ISessionDelegate sessionDelegate = SessionDelegateManager.createSessionDelegate();

    /**
     * Picker selection restored from the intent extras; its bundle is forwarded to the timeline
     * page along with the result.
     */
    public SelectedItemCollection selectedItems;

    /**
     * The video being edited; when null the player is never started and done simply closes the
     * page.
     */
    public AlbumItem albumItem;

    // 页面类型：0 可裁剪，1 选择封面
    public int activityType;
    // 播放时间是否播放过
    public boolean playbackCompleted;
    // 来源类型
    public String sourceType;

    // 暂停后回到页面时需重新初始化播放器
    public boolean needsReload;

    // ui数据类
    public VideoCropSeekBarBean cropSeekBarOffset;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_edit;
    }

    /**
     * Builds the toolbar first, then in cover mode shows delete, relabels the crop view, and hides
     * both the crop view and the done button. The player starts only when an item was passed in,
     * and the loop timer runs only in trim mode.
     */
    @Override
    public void initView() {
        super.initView();
        initToolbar();

        // 类型为1时不需要裁剪，改为选择封面
        if (activityType == 1) {
            delete.setVisibility(View.VISIBLE);
            crop.setText("选择封面");
            // 隐藏toolbar完成按钮
            ToolbarItem item = toolbar.getRightItem(0);
            if (item != null) {
                item.setVisibility(View.GONE);
            }
            crop.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_select_cover, 0, 0);
            crop.setVisibility(View.GONE);
        }

        if (albumItem != null) {
            initVideoPlayer();
            preparePlayback();

            if (activityType == 0) {
                startProgressTimer();
            }
        }
    }

    /**
     * Adds a back item that goes through onBackPressed and a right item, built from an inflated
     * done button, that calls onDoneClicked.
     */
    public final void initToolbar() {
        toolbar.setImmersionType(1);
        View doneView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_done_button, null);
        ((LuxButton) doneView.findViewById(R.id.done_button)).setText("完成");

        ToolbarItem backItem = new ToolbarItem(1, R.string.icon_back);
        backItem.setContentDescription(LuxResourcesKt.getString(R.string.back));
        backItem.setOnClickListener(v -> onBackClicked(v));
        toolbar.addLeftItem(backItem);

        ToolbarItem item = new ToolbarItem(2, doneView);
        item.setOnClickListener(v -> onDoneClicked(v));
        toolbar.addRightItem(item);
    }

    private void onDoneClicked(View v) {
        if (albumItem != null) {
            // Untrimmed case: a start of 0 with an end of 0 or equal to the full duration returns
            // the original file. For example, start 0 and end 15000 on a 15000 ms video skips
            // transcoding, while start 2000 transcodes.
            if (startPositionMs == 0 && (endPositionMs == albumItem.duration || endPositionMs == 0)) {
                finishWithResult();
            } else {
                startTranscode();
            }
        } else {
            // Without an item there is nothing to return, so the page just closes.
            finish();
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * 初始化播放器
     */
    public final void initVideoPlayer() {
        // Also runs from onResume after onPause released the player, so each call rebuilds the
        // player and hides any leftover loading mask.
        loadingMasker.setVisibility(View.GONE);
        videoTextureView.setEnabled(true);

        videoTextureView.initialize(VideoPlayerUtils.createPlayerOptions());
        sessionDelegate.setPlayView(videoTextureView);
        videoTextureView.setVideoScalingMode(1);
        // Completion and prepare callbacks hop to the UI thread before they touch views.
        videoTextureView.setListener(new VideoViewListener() {

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onCompletion() {
                // Marks that playback reached the end, so a later tap in cover mode restarts from
                // 0 instead of resuming.
                playbackCompleted = true;
                runOnUiThread(() -> showPlayIcon());
            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onError(int what, int extra) {

            }

            @Override
            public void onInfo(int what, int extra) {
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
            }

            @Override
            public void onPrepared() {
                runOnUiThread(()->seekToStartOnPrepared());
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            private void showPlayIcon() {
                playIcon.setVisibility(View.VISIBLE);
            }

            // In trim mode jumps to the trim start; in both modes it then leaves the video paused
            // through dispatchPlayState(false), so the user starts playback with a tap.
            private void seekToStartOnPrepared() {
                if (videoTextureView != null) {
                    if (activityType == 0) {
                        videoTextureView.seekTo((int) startPositionMs);
                    }
                    dispatchPlayState(false);
                }
            }
        });
        videoTextureView.setKeepScreenOn(true);
        // Trim mode loops so the timer can keep cycling through the range; cover mode plays once
        // and relies on onCompletion.
        if (activityType == 0) {
            videoTextureView.setLooping(true);
        } else if (activityType == 1) {
            // 去掉循环播放
            videoTextureView.setLooping(false);
        }
    }


    /**
     * 开始定时检查播放进度，到达裁剪终点后回到起点
     */
    public final void startProgressTimer() {
        // Disposes any earlier timer so that at most one keeps seeking.
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }

        // Ticks every 100 ms on the io scheduler and runs loopSeek on the main thread; the tick
        // count itself is ignored.
        progressDisposable = Flowable.interval(PLAYER_CLEAR_MILLIS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((position) -> loopSeek(position));
    }

    /**
     * 较为简陋的裁剪起始点循环播放方式
     */
    private void loopSeek(Long position) throws Exception {
        // With a range of 2000 to 8000, once the position reads 8000 or more it seeks back to
        // 2000. An end of 0 means no limit, so looping over the whole clip is left to setLooping.
        if (videoTextureView != null && endPositionMs != 0 && videoTextureView.getCurrentPosition() >= endPositionMs) {
            videoTextureView.seekTo((int) startPositionMs);
        }
    }

    /**
     * 暂停视频播放,且显示暂停按钮
     */
    public final void pauseVideo() {
        // Does nothing when the view is already paused, so the icon is only shown after a real
        // pause.
        if (videoTextureView != null && videoTextureView.isPlaying()) {
            sessionDelegate.pause();
            playIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放前准备，更新播放状态
     */
    public final void preparePlayback() {
        // Loads only when there is a path and the view is not already playing, so a playing view
        // is not reset.
        if (albumItem != null && !TextUtils.isEmpty(albumItem.getFilePath()) && !videoTextureView.isPlaying()) {
            videoTextureView.setDataSource(albumItem.getFilePath(), 3);
            videoTextureView.prepareAsync();
            // The icon stays hidden while preparing; onPrepared later decides its state through
            // dispatchPlayState.
            playIcon.setVisibility(View.GONE);
        } else {
            LogUtil.log("Video Path isEmpty");
        }
    }

    /**
     * 处理播放、裁剪或选封面、删除的点击
     */
    @OnClick({R2.id.video_texture_view, R2.id.crop, R2.id.delete})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.video_texture_view) {
            if (videoTextureView != null) {
                if (videoTextureView.isPlaying()) {
                    pauseVideo();
                } else {
                    // In cover mode after the clip ended, clears the flag and rewinds to 0 before
                    // playing; in every other case it just resumes.
                    if (activityType == 1 && playbackCompleted) {
                        playbackCompleted = false;
                        videoTextureView.seekTo(0);
                        dispatchPlayState(true);
                        playIcon.setVisibility(View.GONE);
                    } else {
                        dispatchPlayState(true);
                    }

                }
            }
        } else if (view.getId() == R.id.crop) {
            // Trim mode passes the current range and seekbar offset so the trim screen reopens
            // where the user left it. Both screens share request code 8193, which onActivityResult
            // handles.
            if (activityType == 0) {
                Intent intent = new Intent(this, VideoCropActivity.class);
                intent.putExtra("DATA", albumItem);
                intent.putExtra("start_position_key", startPositionMs);
                intent.putExtra("end_position_key", endPositionMs);
                intent.putExtra("is_from_preview", true);
                if (cropSeekBarOffset != null) {
                    intent.putExtra("crop_seekbar_offset", cropSeekBarOffset);
                }
                startActivityForResult(intent, 8193);
            } else if (activityType == 1) {
                Intent intent = new Intent(this, VideoCoverActivity.class);
                intent.putExtra("start_position_key", startPositionMs);
                intent.putExtra("DATA", albumItem);
                startActivityForResult(intent, 8193);
            }
        } else if (view.getId() == R.id.delete) {
            // Delete ends the page with a result code distinct from RESULT_OK and no data.
            setResult(4097);
            finish();
        }
    }

    /**
     * 无需裁剪时，直接返回所选视频
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        // Adds a file uri built from the path, so the receiver gets both the path and the uri.
        if (albumItem != null && !TextUtils.isEmpty(albumItem.getFilePath())) {
            albumItem.uri = Uri.fromFile(new File(albumItem.getFilePath()));
        }
        intent.putExtra("DATA", albumItem);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Has an empty body; the binding calls it on video and crop taps just before
     * onViewClicked(View).
     */
    @OnClick({R2.id.video_texture_view, R2.id.crop})
    public void onViewClicked() {

    }

    /**
     * 转码入口：按裁剪起止点转码为本地mp4文件，完成后由onMediaTranscoderEnd回调返回文件路径
     */
    public final void startTranscode() {
        // Reuses the transcoder made in onCreate when there is one. Cover mode, or a release in
        // onSaveInstanceState, leaves it null, so one is created here.
        if (transcoder == null) {
            transcoder = new MediaTranscoderGL(EnvironmentService.getInstance().getContext());
        }
        // Disables the view so taps cannot toggle playback while transcoding; the listener
        // re-enables it on end or error.
        videoTextureView.setEnabled(false);

        if (!com.velvatra.util.base.FileUtil.pathExists(FileUtil.getCropVideoDir(this))) {
            com.velvatra.util.base.FileUtil.createDirectory(FileUtil.getCropVideoDir(this));
        }

        // Shows the mask with progress reset to 0 before any percentage arrives.
        loadingMasker.setVisibility(View.VISIBLE);
        bxProgress.setProgress(0.0f);
        bxProgress.setBackgroundColor(0x00);
        bxProgress.setTextSize(LuxScreenUtil.dpToPx(13.8f));
        bxProgress.setStrokeWidth(LuxScreenUtil.dpToPx(6.0f));

        MediaTranscoderOptions options = new MediaTranscoderOptions();
        options.inputUrl = albumItem.getFilePath();
        /** 裁剪起点ms */
        options.startPosMs = startPositionMs;
        /** 裁剪终点ms */
        options.endPosMs = endPositionMs;

        // Output goes to the crop directory as the item id plus .mp4, so trimming the same item
        // again reuses the name; the old file is deleted first.
        StringBuilder pathBuilder = new StringBuilder(FileUtil.getCropVideoDir(this));
        pathBuilder.append("/");
        pathBuilder.append(albumItem.id);
        pathBuilder.append(".mp4");

        com.velvatra.util.base.FileUtil.deleteFileQuietly(new File(pathBuilder.toString()));

        options.outputUrl = pathBuilder.toString();
        options.hasVideo = true;
        options.outputVideoWidth = 0;
        options.outputVideoHeight = 0;

        //　码率
        options.outputVideoBitrateKbps = 2000;

        options.hasAudio = true;
        options.outputAudioSampleRate = 44100;
        options.outputAudioBitrateKbps = 128;

        transcoder.setMediaTranscoderListener(new MediaTranscoderListener() {
            @Override
            public void onMediaTranscoderConnected() {

            }

            @Override
            public void onMediaTranscoderConnecting() {

            }

            @Override
            public void onMediaTranscoderEnd() {
                // Re-enables the view on the UI thread, then returns the new file; the mask stays
                // up until the page finishes.
                runOnUiThread(()->restoreVideoEnabled());
                returnVideoResult(pathBuilder.toString());
            }

            private void restoreVideoEnabled() {
                videoTextureView.setEnabled(true);
            }

            @Override
            public void onMediaTranscoderError(int error) {
                // On error only the mask is lifted and the view re-enabled, which leaves the user
                // on this page.
                runOnUiThread(()->restoreVideoEnabledOnError());
            }

            private void restoreVideoEnabledOnError() {
                videoTextureView.setEnabled(true);
                loadingMasker.setVisibility(View.GONE);
            }

            @Override
            public void onMediaTranscoderInfo(int what, int extra) {

            }

            @Override
            public void onMediaTranscoderTranscoding() {

            }
        });

        transcoder.setMediaTranscodePercentageListener(new MediaTranscodePercentageListener() {
            @Override
            public void onMediaTranscodePercentage(int percentage) {
                // The percentage reported by the transcoder is passed to the progress view as-is.
                bxProgress.setProgress(percentage);
            }
        });
        transcoder.startTranscode(options);
    }

    /**
     * @param path file path
     * @description 通知视频处理完成，结果
     */
    public final void returnVideoResult(String path) {
        // Reads the duration from the new file, or keeps 0 for an empty path. Wraps path, uri and
        // duration in a fresh AlbumItem and routes it, with the source type and picker selection,
        // to the timeline creation page. Then closes with RESULT_OK and no data.
        long duration = 0;
        if (!TextUtils.isEmpty(path)) {
            duration = VideoFileUtils.getVideoFileDurationMs(path);
        }
        AlbumItem item = new AlbumItem();
        item.setFilePath(path);
        if (!TextUtils.isEmpty(path)) {
            item.uri = Uri.fromFile(new File(path));
        }

        item.duration = duration;
        ARouter.getInstance().build("/dynamic/createTimeline")
                .withInt("publishType", 0)
                .withString("sourceType", sourceType)
                .withParcelable("DATA", item)
                .withBundle("extra_result_bundle", selectedItems.getDataWithBundle())
                .navigation();

        setResult(RESULT_OK);
        finish();
    }

    /**
     * @description 通知视频播放状态，并按结果更新播放按钮
     */
    public final void dispatchPlayState(boolean play) {
        // Asks the session to play or pause with focus handling; the callback receives whether
        // playback is active, and updatePlayIcon hides the icon only in that case.
        sessionDelegate.startWithFocus(play,
                this::updatePlayIcon
        );
    }

    private Boolean updatePlayIcon(Boolean active) {
        if (playIcon != null) {
            playIcon.setVisibility(active ? View.GONE : View.VISIBLE);
        }
        return false;
    }

    /**
     * Fills the page fields from the intent before super.onCreate, so they are set before the base
     * class's creation work runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LuxStatusBarHelper.INSTANCE.translucent(this);
        if (getIntent() != null) {
            selectedItems = new SelectedItemCollection(this);
            Bundle bundle = getIntent().getExtras();
            sourceType = getIntent().getStringExtra("sourceType");
            selectedItems.onCreate(bundle);
            if (bundle != null) {
                albumItem = bundle.getParcelable("DATA");
            }

            // Missing extras default to 0, which means no trim range.
            startPositionMs = getIntent().getLongExtra("start_position_key", 0);
            endPositionMs = getIntent().getLongExtra("end_position_key", 0);
            cropSeekBarOffset = getIntent().getParcelableExtra("crop_seekbar_offset");
            activityType = getIntent().getIntExtra("activity_type_key", 0);
            //类型为0时初始化编码器，否则不初始化
            if (activityType == 0) {
                transcoder = new MediaTranscoderGL(EnvironmentService.getInstance().getContext());
            }
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * 裁剪或选封面返回后，更新起止位置
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return for request code 8193 is handled; its intent is also set as
        // this page's own result.
        if (requestCode == 8193 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            if (data != null) {
                startPositionMs = data.getLongExtra("start_position_key", 0);
                endPositionMs = data.getLongExtra("end_position_key", 0);
                cropSeekBarOffset = data.getParcelableExtra("crop_seekbar_offset");
                // Only trim mode seeks to the new start; cover mode stores the range but keeps its
                // position.
                if (activityType == 0) {
                    if (videoTextureView != null) {
                        videoTextureView.seekTo((int) startPositionMs);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the loop timer and frees the transcoder together with the page.
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }

        if (transcoder != null) {
            transcoder.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the player when the page goes to the background and flags onResume to rebuild
        // it.
        if (videoTextureView != null) {
            sessionDelegate.onRelease();
            needsReload = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds only after onPause has released the player, not on the first resume, because
        // initView has already prepared playback.
        if (videoTextureView != null && needsReload) {
            needsReload = false;
            initVideoPlayer();
            preparePlayback();
        }
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards focus changes to the tracing helper.
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Frees the transcoder when state is saved; startTranscode creates a new one if it is
        // needed later.
        if (transcoder != null) {
            transcoder.release();
            transcoder = null;
        }
    }
}
