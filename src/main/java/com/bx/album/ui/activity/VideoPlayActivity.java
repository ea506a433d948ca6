/*
 * Plays a local or remote video with a play/pause button, a seek bar and elapsed-time text, then
 * returns a chosen file path to the caller. Intent extras set the path, the duration, the resume
 * position and which buttons show. The player callbacks hide a loading spinner, may seek to the
 * resume point, and start a progress loop that re-posts itself on a Handler. Confirming checks the
 * file and may strip spaces from its name. It then runs an Observable that either passes the file
 * through or transcodes it to a new file before setting the result. onDestroy stops the loop,
 * disposes the subscription and releases the transcoder.
 */
package com.bx.album.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.slkmedia.mediaeditengine.MediaTranscoder;
import android.slkmedia.mediaeditengine.MediaTranscoderListener;
import android.slkmedia.mediaeditengine.MediaTranscoderOptions;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.album.DialogProgressTransform;
import com.bx.album.R;
import com.bx.album.R2;
import com.bx.album.ui.YppVideoView;
import com.bx.core.base.BaseActivity;
import com.bx.core.common.MediaItem;
import com.bx.core.common.Trace;
import com.bx.core.utils.FileUtils;
import com.bx.imagepicker.imagepick.data.DataSource;
import com.bx.imagepicker.imagepick.data.model.video.VideoItem;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.configservice.ConfigService;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ConvertUtils;
import com.velvatra.util.base.ListUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

/**
 * 视频播放
 */

public class VideoPlayActivity  extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    @BindView(R2.id.e0)
    public YppVideoView videoView;
    @BindView(R2.id.C)
    public ProgressBar progressBar;
    /**
     * Back arrow that also runs cancel(); initView picks its icon from the use_video extra.
     */
    @BindView(R2.id.q)
    public ImageView ivBack;
    /**
     * Selected means playing: initView sets it before autoplay, playPause flips it, and
     * resetPlaybackUi clears it.
     */
    @BindView(R2.id.v)
    public ImageView ivPlayPause;
    @BindView(R2.id.W)
    public TextView tvVideoProgress;
    @BindView(R2.id.K)
    public SeekBar seekBar;
    @BindView(R2.id.V)
    public TextView tvVideoDuration;
    @BindView(R2.id.H)
    public RelativeLayout rlToolbar;
    /**
     * Shown only when the need_delete extra is true; a tap finishes with result code 26.
     */
    @BindView(R2.id.X)
    public TextView tvDelete;
    /**
     * Shown only when the use_video extra is true; a tap runs confirm().
     */
    @BindView(R2.id.P)
    public TextView tvConfirm;

    public String videoPath;
    /**
     * Kept as the raw string extra; it is shown through MediaItem.formatFloat and converted to int
     * only to place the initial resume progress.
     */
    public String videoDuration;

    /**
     * onError clears this and onPrepared sets it again; confirm() refuses to return the video
     * while it is false. It starts true, so confirming before preparation is allowed.
     */
    public boolean playable = true;
    /**
     * Resume point from the current_position extra; onInfo seeks here after the first frame
     * renders when it is above zero.
     */
    public int startPosition;

    /**
     * Subscription of the confirm pipeline, kept so onDestroy can dispose it.
     */
    public Disposable disposable;
    /**
     * Set to null in onDestroy; startProgressUpdates and stopProgressUpdates check for null, so
     * later calls do nothing.
     */
    public Handler handler = new Handler();
    /**
     * Salts the output file name in confirm(); confirm() also creates it if it is still null.
     */
    public Random random;
    /**
     * Reads position and duration, redraws the progress and re-posts itself, giving an update
     * about every 100 ms until stopProgressUpdates removes it.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(8150);
            int position = videoView.getCurrentPosition();
            int duration = videoView.getDuration();
            updateProgressView(position, duration);
            startProgressUpdates();
            AppMethodBeat.o(8150);
        }
    };
    /**
     * 0 returns the picked file as is and 1 transcodes to a new file; confirm() reads it from
     * config, and transcode may reset it to 0.
     */
    public int compressionStrategy;
    public MediaTranscoder transcoder = null;
    /**
     * Frame total reported by the transcoder, needed to turn progress reports into a percentage; 0
     * means not yet known.
     */
    public int totalFrames = 0;

    /**
     * Runs on a computation thread through confirm(). For strategy 0, or when no transcoding is
     * needed, it completes the emitter directly; otherwise the transcoder listener drives it. For
     * a strategy other than 0 or 1 the emitter receives no call.
     */
    private void transcode(String outputPath, final ObservableEmitter emitter) throws Exception {
        AppMethodBeat.i(8211);
        if (compressionStrategy == 1) {
            // When the source needs no transcoding, the strategy falls back to 0, so onComplete
            // returns the original file.
            boolean isNeedMediaTranscoder = MediaTranscoder.isNeedMediaTranscoder(videoPath);
            if (isNeedMediaTranscoder) {
                MediaTranscoderOptions options = new MediaTranscoderOptions();
                options.inputUrl = videoPath;
                options.outputUrl = outputPath;
                options.outputVideoBitrateKbps = 2000;
                // A transcoder left from an earlier confirm is released first, so only one is live
                // at a time.
                if (transcoder != null) {
                    transcoder.release();
                    transcoder = null;
                }
                // Reset so progress waits for a fresh total from this run.
                totalFrames = 0;
                transcoder = new MediaTranscoder();
                transcoder.setMediaTranscoderListener(new MediaTranscoderListener() {
                    @Override
                    public void onMediaTranscoderEnd() {
                        AppMethodBeat.i(8160);
                        emitter.onComplete();
                        AppMethodBeat.o(8160);
                    }

                    @Override
                    public void onMediaTranscoderError(int error) {
                        AppMethodBeat.i(8157);
                        // Every error code maps to the same RuntimeException, which the subscriber
                        // in confirm() turns into a toast.
                        emitter.onError(new RuntimeException("compress video fail"));
                        AppMethodBeat.o(8157);
                    }

                    @Override
                    public void onMediaTranscoderInfo(int what, int extra) {
                        AppMethodBeat.i(8158);
                        // 7: total frame count, 6: frames transcoded so far
                        if (what == 7) {
                            totalFrames = extra;
                        }
                        // Example: a total of 300 followed by 150 done gives 150 * 100 / 300 = 50.
                        // Progress reports that arrive before a total are dropped, which also
                        // avoids dividing by zero.
                        if (what == 6 && totalFrames != 0) {
                            emitter.onNext(extra * 100 / totalFrames);
                        }
                        AppMethodBeat.o(8158);
                    }

                    @Override
                    public void onMediaTranscoderTranscoding() {

                    }

                    @Override
                    public void onMediaTranscoderConnecting() {

                    }

                    @Override
                    public void onMediaTranscoderConnected() {

                    }
                });
                // Returns without waiting; the end of the run arrives later through
                // onMediaTranscoderEnd.
                transcoder.start(options);
            } else {
                compressionStrategy = 0;
                emitter.onComplete();
            }
        } else if (compressionStrategy == 0) {
            emitter.onComplete();
        }
        AppMethodBeat.o(8211);
    }

    public void readIntentExtras() {
        AppMethodBeat.i(8182);
        // Extras are read once: VIDEO_PATH and VIDEO_DURATION as strings, and current_position as
        // an int that defaults to 0.
        videoPath = getIntent().getStringExtra("VIDEO_PATH");
        videoDuration = getIntent().getStringExtra("VIDEO_DURATION");
        startPosition = getIntent().getIntExtra("current_position", 0);
        AppMethodBeat.o(8182);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_play;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public void initView() {
        AppMethodBeat.i(8185);
        random = new Random();
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlToolbar.getLayoutParams();
        // Pushes the toolbar below the status bar by the bar's measured height.
        layoutParams.topMargin = LuxStatusBarHelper.getStatusBarHeight(this);
        rlToolbar.setLayoutParams(layoutParams);

        readIntentExtras();

        boolean hasConfirm = getIntent().getBooleanExtra("use_video", false);
        boolean hasDelete = getIntent().getBooleanExtra("need_delete", false);
        tvConfirm.setVisibility(hasConfirm ? View.VISIBLE : View.GONE);
        tvDelete.setVisibility(hasDelete ? View.VISIBLE : View.GONE);
        ivBack.setImageResource(hasConfirm ? R.drawable.c : R.drawable.d);

        // With no path the buttons are still configured, but no player listeners are attached and
        // nothing loads.
        if (TextUtils.isEmpty(videoPath)) {
            AppMethodBeat.o(8185);
            return;
        }

        if (!TextUtils.isEmpty(videoDuration)) {
            tvVideoDuration.setText(MediaItem.formatFloat(videoDuration));
            // Shows where playback will resume before the player is ready; if the duration fails
            // to convert, this step is left out.
            if (startPosition > 0) {
                try {
                    int duration = ConvertUtils.toInt(videoDuration);
                    updateProgressView(startPosition, duration);
                } catch (Exception e) {
                }
            }
        }

        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        // The spinner stays visible and play/pause stays marked as playing until onInfo or
        // onSeekComplete hides the spinner. playPause ignores taps while it shows, and the seek
        // bar stays disabled throughout.
        progressBar.setVisibility(View.VISIBLE);
        ivPlayPause.setSelected(true);
        seekBar.setEnabled(false);
        loadVideo();
        AppMethodBeat.o(8185);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    public final void loadVideo() {
        AppMethodBeat.i(8187);
        // Waits 500 ms before showing the view and setting the source. http and https paths go in
        // as URIs; anything else goes in as a file path.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(8152);
                videoView.setVisibility(View.VISIBLE);
                if (videoPath.startsWith("http://") || videoPath.startsWith("https://")) {
                    videoView.setVideoURI(Uri.parse(videoPath));
                } else {
                    videoView.setVideoPath(videoPath);
                }
                AppMethodBeat.o(8152);
            }
        }, 500);
        AppMethodBeat.o(8187);
    }

    @OnClick(R2.id.q)
    public void cancel() {
        AppMethodBeat.i(8189);
        // Cancelled result with no data Intent.
        setResult(Activity.RESULT_CANCELED);
        finish();
        AppMethodBeat.o(8189);
    }

    @OnClick(R2.id.P)
    public void confirm() {
        AppMethodBeat.i(8191);
        // Creates the cache folder for transcoded output if it does not exist.
        String cacheDir = FileUtils.getDirPath("timeline/video/");
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The strategy is read fresh on each confirm and defaults to 0.
        compressionStrategy = ConfigService.getInstance().getInt("COMPRESSION_STRATEGY", 0);
        if (random == null) {
            random = new Random();
        }
        // The name is cache plus the current millis plus a random int; for example, 1000 + 5 gives
        // cache1005.mp4. The file exists only if transcoding writes it.
        String outputPath = String.format(cacheDir + "cache%s.mp4", System.currentTimeMillis() + random.nextInt());
        final File compressed = new File(outputPath);

        final File source = new File(videoPath);
        // Checks run in order: the file exists, the player reported no error, then the space
        // rename.
        if (!source.exists()) {
            LuxToast.showShortWithoutIcon("该视频不存在，无法上传");
            AppMethodBeat.o(8191);
            return;
        } else if (!playable) {
            LuxToast.showShortWithoutIcon("该视频不能播放，无法上传");
            AppMethodBeat.o(8191);
            return;
        } else {
            //重命名文件去掉空格
            String fileName = source.getName();
            if (!TextUtils.isEmpty(fileName)) {
                if (fileName.contains(" ")) {
                    // For example, "my clip.mp4" becomes "myclip.mp4" in the same folder; if the
                    // rename fails, the upload stops.
                    String newFileName = fileName.replaceAll(" ", "");
                    File newFile = new File(source.getParentFile(), newFileName);
                    boolean result = source.renameTo(newFile);
                    if (!result) {
                        LuxToast.showShortWithoutIcon("视频路径含有空格，无法上传");
                        AppMethodBeat.o(8191);
                        return;
                    } else {
                        // 对文件进行一次校验，看下文件是否存在，不存在，直接不让上传
                        if (!newFile.exists()) {
                            LuxToast.showShortWithoutIcon("该视频不存在，无法上传");
                            AppMethodBeat.o(8191);
                            return;
                        }
                    }

                    //update dataSource videoList
                    ArrayList<VideoItem> videoList = DataSource.getInstance().getCurrentVideos();
                    // Only the first item whose path matches the old path is updated and triggers
                    // a media scan. If no item matches, videoPath still moves to the new path but
                    // no scan is sent.
                    if (!ListUtils.isEmpty(videoList)) {
                        for (VideoItem videoItem : videoList) {
                            if (videoItem != null) {
                                if (TextUtils.equals(videoItem.path, videoPath)) {
                                    videoPath = newFile.getPath();
                                    videoItem.path = videoPath;

                                    // Asks the media scanner to index the renamed file.
                                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    scanIntent.setData(Uri.fromFile(newFile));
                                    sendBroadcast(scanIntent);

                                    break;
                                }
                            }
                        }
                        videoPath = newFile.getPath();
                    } else {
                        videoPath = newFile.getPath();

                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(Uri.fromFile(newFile));
                        sendBroadcast(scanIntent);
                    }
                }
            }
        }

        // The stream passes through DialogProgressTransform with this activity and a string
        // resource. transcode then runs on a computation thread, and the callbacks below arrive on
        // the main thread.
        Observable.<Integer>create(emitter -> transcode(outputPath, emitter))
                .compose(new DialogProgressTransform(this, getString(R.string.b)))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                        AppMethodBeat.i(8163);
                        disposable = d;
                        AppMethodBeat.o(8163);
                    }

                    @Override
                    public void onNext(@NotNull Object percent) {
                        AppMethodBeat.i(8170);
                        // Percent values are only logged.
                        Trace.logError("" + percent);
                        AppMethodBeat.o(8170);
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        AppMethodBeat.i(8166);
                        e.printStackTrace();
                        // A failure only shows a toast; the activity stays open.
                        LuxToast.showShortWithoutIcon("生成视频失败");
                        AppMethodBeat.o(8166);
                    }

                    @Override
                    public void onComplete() {
                        AppMethodBeat.i(8168);
                        // compressionStrategy here reflects any fallback to 0 made in transcode.
                        // VIDEO_PATH always carries videoPath, and video_ffmpeg_path carries the
                        // file actually returned. If that file is missing, no result is set and
                        // the activity stays open.
                        if (compressionStrategy == 0) {
                            File current = new File(videoPath);
                            if (current.exists()) {
                                Intent intent = new Intent();
                                intent.putExtra("VIDEO_PATH", videoPath);
                                intent.putExtra("video_ffmpeg_path", current.getAbsolutePath());
                                // The duration comes from the player as an int, although the
                                // incoming extra was a string.
                                intent.putExtra("VIDEO_DURATION", videoView.getDuration());
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        } else if (compressionStrategy == 1) {
                            if (compressed.exists()) {
                                Intent intent = new Intent();
                                intent.putExtra("VIDEO_PATH", videoPath);
                                intent.putExtra("video_ffmpeg_path", compressed.getAbsolutePath());
                                intent.putExtra("VIDEO_DURATION", videoView.getDuration());
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        }
                        AppMethodBeat.o(8168);
                    }
                });
        AppMethodBeat.o(8191);
    }

    @OnClick(R2.id.v)
    public void playPause() {
        AppMethodBeat.i(8192);
        // Taps are ignored while the spinner shows, that is, during loading or the resume seek.
        if (progressBar.isShown()) {
            AppMethodBeat.o(8192);
            return;
        }
        boolean isSelected = ivPlayPause.isSelected();
        // Selected means playing: it pauses only if the player really is playing, and otherwise
        // starts playback and the progress loop. The icon state flips in both cases.
        if (isSelected) {
            if (videoView.isPlaying()) {
                videoView.pause();
                stopProgressUpdates();
            }
        } else {
            videoView.start();
            startProgressUpdates();
        }
        ivPlayPause.setSelected(!isSelected);
        AppMethodBeat.o(8192);
    }

    @OnClick(R2.id.X)
    public void onClick() {
        AppMethodBeat.i(8195);
        // Custom result code 26 with no data Intent.
        setResult(26);
        finish();
        AppMethodBeat.o(8195);
    }

    public final void startProgressUpdates() {
        AppMethodBeat.i(8201);
        // handler is null after onDestroy, so late callbacks cannot restart the loop.
        if (handler == null) {
            AppMethodBeat.o(8201);
            return;
        }
        handler.postDelayed(progressUpdater, 100);
        AppMethodBeat.o(8201);
    }

    public final void stopProgressUpdates() {
        AppMethodBeat.i(8202);
        if (handler == null) {
            AppMethodBeat.o(8202);
            return;
        }
        // Removes any pending progressUpdater post, which ends the loop.
        handler.removeCallbacks(progressUpdater);
        // When finishing, also detaches the transcoder listener, so it makes no further emitter
        // calls after this.
        if (transcoder != null && isFinishing()) {
            transcoder.setMediaTranscoderListener(null);
        }
        AppMethodBeat.o(8202);
    }

    public final void updateProgressView(int progress, int duration) {
        AppMethodBeat.i(8203);
        // For example, 30000 of 120000 gives 25 on the seek bar. With a zero or negative duration,
        // only the time text updates.
        if (duration > 0) {
            int percent = progress * 100 / (duration);
            seekBar.setProgress(percent);
        }
        tvVideoProgress.setText(MediaItem.formatDuration(progress));
        AppMethodBeat.o(8203);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        AppMethodBeat.i(8197);
        // A player that becomes ready while the activity is closing is not started.
        if (isFinishing()) {
            AppMethodBeat.o(8197);
            return;
        }
        playable = true;
        // The info and seek listeners are attached only after preparation, on the prepared
        // MediaPlayer itself.
        mediaPlayer.setOnInfoListener((mp, what, extra) -> onInfo(mp, what, extra));
        mediaPlayer.setOnSeekCompleteListener(mp -> onSeekComplete(mp));
        videoView.start();
        // The player's own duration replaces the text set from the extra.
        tvVideoDuration.setText(MediaItem.formatDuration(videoView.getDuration()));
        AppMethodBeat.o(8197);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        AppMethodBeat.i(8198);
        progressBar.setVisibility(View.GONE);
        // Blocks confirm(); only a later onPrepared sets it back to true.
        playable = false;
        LuxToast.showShortWithoutIcon("视频播放失败");
        AppMethodBeat.o(8198);
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        AppMethodBeat.i(8199);
        // Stops the loop and resets to the not-playing state, so the next tap calls start again.
        stopProgressUpdates();
        resetPlaybackUi();
        AppMethodBeat.o(8199);
    }

    private void onSeekComplete(MediaPlayer mediaPlayer) {
        AppMethodBeat.i(8207);
        // Ends loading after the resume seek from onInfo and restarts the progress loop.
        progressBar.setVisibility(View.GONE);
        startProgressUpdates();
        AppMethodBeat.o(8207);
    }

    private boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        AppMethodBeat.i(8209);
        // Waits for the first rendered frame. With a resume position it seeks there and leaves the
        // spinner to onSeekComplete; otherwise it hides the spinner and starts updates now.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            int progress = startPosition;
            if (progress > 0) {
                mediaPlayer.seekTo(progress);
            } else {
                progressBar.setVisibility(View.GONE);
                startProgressUpdates();
            }
        }
        AppMethodBeat.o(8209);
        return false;
    }

    public final void resetPlaybackUi() {
        AppMethodBeat.i(8205);
        ivPlayPause.setSelected(false);
        // Back to the not-playing state with zero progress.
        tvVideoProgress.setText("00:00");
        seekBar.setProgress(0);
        AppMethodBeat.o(8205);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(8206);
        super.onDestroy();
        // Runs while finishing, so it also detaches the transcoder listener before the
        // subscription is disposed.
        stopProgressUpdates();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Nulling the handler turns later start and stop calls into no-ops.
        handler = null;
        if (transcoder != null) {
            // Releases the transcoder and drops the reference, so a repeat check finds nothing.
            transcoder.release();
            transcoder = null;
        }
        AppMethodBeat.o(8206);
    }
}
