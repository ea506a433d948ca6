/*
 * Plays an audio clip from a URL when the view is tapped, showing a countdown of the remaining
 * time and a progress bar while it plays. A tap loads the URL into a VideoTextureView that this
 * class does not add to its layout, then prepares it asynchronously. onPrepared stores the
 * duration and asks the session delegate to start playback. Only a successful start runs
 * progressUpdater, which reposts itself on the view's Handler every 50 ms. Completion, reset and
 * detaching from the window stop that loop and the session, then restore the static label from
 * durationDesc.
 */
package com.bx.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.media.session.ISessionDelegate;
import com.bx.media.session.SessionDelegateManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public class AudioPlayView extends FrameLayout implements View.OnClickListener {
    public TextView durationText;
    public ProgressBar progressBar;
    public ImageView playIcon;
    public String audioUrl;
    public VideoTextureView videoView;
    /**
     * Player duration read in onPrepared and zero before then. progressUpdater uses it both as the
     * countdown base and as the divisor for the bar.
     */
    public int duration;
    public ISessionDelegate sessionDelegate;
    /**
     * Caller-supplied label that is shown again whenever playback ends or the countdown reaches
     * zero. setDurationText ignores it when it is empty or "0".
     */
    public String durationDesc;
    /**
     * Created with no Looper argument, so it posts to the thread that constructed the view;
     * progressUpdater runs on that thread.
     */
    public Handler handler;

    /**
     * Every constructor repeats the same setup, so a change to the progress runnable must be made
     * in all four. The delegate, handler and runnable must exist before initView, because initView
     * hands the player to sessionDelegate.
     */
    public AudioPlayView(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(20884);
        this.sessionDelegate = SessionDelegateManager.createSessionDelegate();
        this.handler = new Handler();
        this.progressUpdater = new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(20857);
                // Remaining time is duration minus the current position; with no player the
                // position counts as 0.
                long delta = duration - (videoView == null ? 0 : videoView.getCurrentPosition());
                // Reaching or passing the end ends the loop without reposting and restores the
                // static label. This includes duration still being 0 before the first prepare.
                if (delta <= 0) {
                    setDurationText(durationDesc);
                    setProgress(0);
                } else {
                    setDurationText(MediaUtil.toSecondsString(delta));
                    if (videoView != null)
                        setProgress((int) (videoView.getCurrentPosition() * progressBar.getMax() * 1.0f / duration));
                    // The task reposts itself only in this branch, so the loop lives exactly while
                    // time remains; stopProgress cancels it early.
                    handler.postDelayed(progressUpdater, 50);
                }
                AppMethodBeat.o(20857);
            }
        };
        initView(context);
        AppMethodBeat.o(20884);
    }

    /**
     * Same setup as the one-argument constructor.
     */
    public AudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(20888);
        this.sessionDelegate = SessionDelegateManager.createSessionDelegate();
        this.handler = new Handler();
        this.progressUpdater = new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(20857);
                long delta = duration - (videoView == null ? 0 : videoView.getCurrentPosition());
                if (delta <= 0) {
                    setDurationText(durationDesc);
                    setProgress(0);
                } else {
                    setDurationText(MediaUtil.toSecondsString(delta));
                    if (videoView != null)
                        setProgress((int) (videoView.getCurrentPosition() * progressBar.getMax() * 1.0f / duration));
                    handler.postDelayed(progressUpdater, 50);
                }
                AppMethodBeat.o(20857);
            }
        };
        initView(context);
        AppMethodBeat.o(20888);
    }

    /**
     * Same setup as the one-argument constructor.
     */
    public AudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(20891);
        this.sessionDelegate = SessionDelegateManager.createSessionDelegate();
        this.handler = new Handler();
        this.progressUpdater = new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(20857);
                long delta = duration - (videoView == null ? 0 : videoView.getCurrentPosition());
                if (delta <= 0) {
                    setDurationText(durationDesc);
                    setProgress(0);
                } else {
                    setDurationText(MediaUtil.toSecondsString(delta));
                    if (videoView != null)
                        setProgress((int) (videoView.getCurrentPosition() * progressBar.getMax() * 1.0f / duration));
                    handler.postDelayed(progressUpdater, 50);
                }
                AppMethodBeat.o(20857);
            }
        };
        initView(context);
        AppMethodBeat.o(20891);
    }

    /**
     * Same setup again; this four-argument super constructor exists only from API 21, hence the
     * TargetApi annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(20893);
        this.sessionDelegate = SessionDelegateManager.createSessionDelegate();
        this.handler = new Handler();
        this.progressUpdater = new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(20857);
                long delta = duration - (videoView == null ? 0 : videoView.getCurrentPosition());
                if (delta <= 0) {
                    setDurationText(durationDesc);
                    setProgress(0);
                } else {
                    setDurationText(MediaUtil.toSecondsString(delta));
                    if (videoView != null)
                        setProgress((int) (videoView.getCurrentPosition() * progressBar.getMax() * 1.0f / duration));
                    handler.postDelayed(progressUpdater, 50);
                }
                AppMethodBeat.o(20857);
            }
        };
        initView(context);
        AppMethodBeat.o(20893);
    }

    public void initView(Context context) {
        AppMethodBeat.i(20896);
        // Inflates with attachToRoot true, so the ids below are looked up among this view's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.i, this, true);
        playIcon = findViewById(R.id.i);
        durationText = findViewById(R.id.t);
        progressBar = findViewById(R.id.p);
        // A max of 1000 gives progressUpdater per-mille resolution. onCompletion reads this max
        // back to fill the bar.
        progressBar.setMax(1000);
        videoView = new VideoTextureView(context);
        // The player is handed to the delegate here, before onPrepared can issue any
        // startWithFocus call.
        sessionDelegate.setPlayView(videoView);
        MediaPlayer.MediaPlayerOptions option = new MediaPlayer.MediaPlayerOptions();
        option.isUseNewPrivateMediaPlayerCore = true;
        option.backupDir = CacheManager.getInstance().getCache(1, "BxBase", "media").getDirectory();
        videoView.initialize(option);
        videoView.setListener(new VideoViewListener() {
            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onError(int what, int extra) {
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            @Override
            public void onPrepared() {
                AppMethodBeat.i(20862);
                // The duration must be stored before triggerPlayback, because the progress loop
                // started on success divides by it.
                duration = videoView.getDuration();
                setProgress(0);
                // The start goes through the session delegate, so the countdown begins only if the
                // delegate reports success to handlePlayResult.
                triggerPlayback();
                AppMethodBeat.o(20862);
            }

            @Override
            public void onInfo(int what, int extra) {
            }

            @Override
            public void OnSeekComplete() {
            }

            @Override
            public void onCompletion() {
                AppMethodBeat.i(20872);
                // Fills the bar before reset, and reset does not touch the bar. A finished clip
                // therefore shows a full bar until release sets it to 0.
                setProgress(progressBar.getMax());
                reset();
                AppMethodBeat.o(20872);
            }
        });
        // Taps anywhere on this view are routed to onClick below.
        super.setOnClickListener(this);
        AppMethodBeat.o(20896);
    }

    public void setAudioUrl(String audioUrl) {
        AppMethodBeat.i(20902);
        // An empty or null URL is ignored, and any previously set URL is kept.
        if (TextUtils.isEmpty(audioUrl)) {
            AppMethodBeat.o(20902);
            return;
        }

        this.audioUrl = audioUrl;
        AppMethodBeat.o(20902);
    }

    public void setDurationDesc(String durationDesc) {
        AppMethodBeat.i(20899);
        this.durationDesc = durationDesc;
        // Shows the label immediately; the same empty and "0" rules apply.
        setDurationText(durationDesc);
        AppMethodBeat.o(20899);
    }

    public void setProgress(int progress) {
        AppMethodBeat.i(20904);
        progressBar.setProgress(progress);
        AppMethodBeat.o(20904);
    }

    public final void triggerPlayback() {
        AppMethodBeat.i(20907);
        // The callback receives whether the start succeeded; handlePlayResult acts on it.
        sessionDelegate.startWithFocus(true, this::handlePlayResult);
        AppMethodBeat.o(20907);
    }

    public void reset() {
        AppMethodBeat.i(20910);
        playIcon.setImageResource(R.drawable.p);
        stopProgress();
        sessionDelegate.stop(false);
        // Puts back the label that the countdown overwrote.
        setDurationText(durationDesc);
        AppMethodBeat.o(20910);
    }

    public void release() {
        AppMethodBeat.i(20914);
        // Order matters: reset stops the loop and the session before the delegate is released, and
        // only then is the bar cleared.
        reset();
        sessionDelegate.onRelease();
        setProgress(0);
        AppMethodBeat.o(20914);
    }

    public final void setDurationText(String duration) {
        AppMethodBeat.i(20918);
        // Empty, null or "0" leave the current text as it is rather than clearing it.
        if (TextUtils.isEmpty(duration) || TextUtils.equals(duration, "0")) {
            AppMethodBeat.o(20918);
            return;
        }

        // Text already containing an ASCII or full-width colon is shown as given, so "1:05"
        // becomes 1:05 followed by a double quote. Any other text goes through
        // MediaUtil.formatDurationString first.
        if (duration.contains(":") || duration.contains("：")) {
            durationText.setText(String.format("%s%s", duration, "\""));
        } else {
            durationText.setText(String.format("%s%s", MediaUtil.formatDurationString(duration), "\""));
        }
        AppMethodBeat.o(20918);
    }

    /**
     * Self-reposting countdown task, assigned in every constructor and run on handler.
     */
    public Runnable progressUpdater;

    public final void startProgress() {
        AppMethodBeat.i(20920);
        // post runs the first tick at once instead of waiting 50 ms.
        handler.post(progressUpdater);
        AppMethodBeat.o(20920);
    }

    public final void stopProgress() {
        AppMethodBeat.i(20922);
        // A null token removes every pending callback and message on this handler, not just
        // progressUpdater.
        handler.removeCallbacksAndMessages(null);
        AppMethodBeat.o(20922);
    }

    @Override
    public void onDetachedFromWindow() {
        AppMethodBeat.i(20925);
        // Leaving the window runs release, which stops the countdown and session before the view
        // goes away.
        release();
        super.onDetachedFromWindow();
        AppMethodBeat.o(20925);
    }

    private Boolean handlePlayResult(Boolean success) {
        AppMethodBeat.i(20930);
        // Only a successful start begins the countdown and swaps the icon; on failure the view
        // stays unchanged.
        if (success) {
            startProgress();
            playIcon.setImageResource(R.drawable.a);
        }
        AppMethodBeat.o(20930);
        return false;
    }

    @Override
    @TrackerDataInstrumented
    public void onClick(View v) {
        AppMethodBeat.i(20929);
        // AutoTrackerHelper.onViewClick is called on every exit path.
        if (TextUtils.isEmpty(audioUrl)) {
            AutoTrackerHelper.onViewClick(v);
            AppMethodBeat.o(20929);
            return;
        }
        if (videoView == null) {
            AutoTrackerHelper.onViewClick(v);
            AppMethodBeat.o(20929);
            return;
        }
        // A tap while the clip is playing does nothing. Otherwise any previous playback is stopped
        // and the URL is loaded and prepared asynchronously, and onPrepared continues the start.
        if (!videoView.isPlaying()) {
            videoView.stop(false);
            videoView.setDataSource(this.audioUrl, 3);
            videoView.prepareAsync();
        }
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(20929);
    }
}
