/*
 * Voice-message widget that toggles playback of one audio URL and shows a ticking countdown next
 * to an animated icon. A caller sets audioUrl and a length in seconds, then calls startPlayback,
 * which loads the URL into the player and prepares it asynchronously. The player's onPrepared
 * callback reads the duration and asks sessionDelegate for playback focus. Only when focus is
 * granted does the view switch to the animated icon and start progressTask, which reposts itself
 * each second on handler. stopPlayback undoes all of this and is reached from a second
 * startPlayback call, completion, detach and reset.
 */
package com.bx.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bx.core.R;
import com.bx.core.common.MediaItem;
import com.bx.core.utils.DateUtil;
import com.bx.media.session.ISessionDelegate;
import com.bx.media.session.SessionDelegateManager;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.animation.FrameAnimationDrawable;
import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxViewsKt;
import com.velvatra.util.log.LogUtil;

/**
 * 语音播放控件
 */
public class BXAudioPlayView extends FrameLayout {
    public ImageView animView;

    public ImageView iconView;

    public VideoTextureView player;

    /**
     * Set from the player in onPrepared and drives the countdown, while durationSec is the
     * caller-supplied length shown while idle.
     */
    public int durationMs;

    public int durationSec;

    public String audioUrl;

    /**
     * True only between a granted focus request and the next stopPlayback; startPlayback uses it
     * to decide between stopping and starting.
     */
    public boolean playing = false;

    public boolean autoPlay = false;

    public TextView timeText;

    /**
     * Created without a Looper argument, so it posts to the thread that constructs the view;
     * progressTask is the only work posted to it.
     */
    public final Handler handler = new Handler();

    public final ISessionDelegate sessionDelegate = SessionDelegateManager.createSessionDelegate();

    public BXAudioPlayView(Context context) {
        this(context, null);
    }

    public BXAudioPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BXAudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public int getVoiceDefaultImageRes() {
        return R.drawable.bx_audio_play_view_icon;
    }

    public String getVoicePlayImagePath() {
        return "apng/bx_audio_play_view_detail_icon.png";
    }

    public void startPlayback(boolean autoPlay) {
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }

        if (player == null) {
            return;
        }
        // A call while playing acts as a toggle and only stops.
        if (playing) {
            stopPlayback();
            return;
        }
        if (!player.isPlaying()) {
            stopPlayback();
            // autoPlay must be stored before preparing, because onPrepared later passes it to
            // startWithFocus through requestPlayback.
            this.autoPlay = autoPlay;
            player.setDataSource(audioUrl, 3);
            player.prepareAsync();
        }
    }

    /**
     * Also removes every pending handler message, which is what halts the progressTask loop.
     */
    public final void resetIcons() {
        animView.setImageResource(getVoiceDefaultImageRes());
        iconView.setImageResource(R.drawable.bx_audio_play_view_play);
        //停止计时器
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetachedFromWindow() {
        stopPlayback();
        super.onDetachedFromWindow();
    }

    /**
     * Resets state and UI even when nothing is playing, so startPlayback also uses it as cleanup
     * before a new start. The player is not touched directly; stopping goes through
     * sessionDelegate.stop. Exceptions are logged, not rethrown.
     */
    public void stopPlayback() {
        try {
            playing = false;
            animView.setImageResource(getVoiceDefaultImageRes());
            iconView.setImageResource(R.drawable.bx_audio_play_view_play);
            resetIcons();
            sessionDelegate.stop(false);
            // Restores the idle label from the caller-supplied seconds, not from the player's
            // duration.
            setTimeText(durationSec + "");
        } catch (Exception e) {
            LogUtil.log("BXAudioPlayView:e" + e);
        }
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        stopPlayback();
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bx_core_audio_play_view, this, true);
        iconView = findViewById(R.id.icon);
        timeText = findViewById(R.id.time_text);
        animView = findViewById(R.id.voiceplay_anim);
        animView.setImageResource(getVoiceDefaultImageRes());
        player = new VideoTextureView(context);

        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        options.backupDir = CacheManager.getInstance().getCache(1, "BxBase","core").getDirectory();
        player.initialize(options);

        sessionDelegate.setPlayView(player);

        player.setListener(new VideoViewListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onInfo(int what, int extra) {

            }

            @Override
            public void onCompletion() {
                // A natural end returns the widget to its idle state through the same path as a
                // user stop.
                stopPlayback();
            }

            @Override
            public void onError(int what, int extra) {

            }

            @Override
            public void onPrepared() {
                // The duration is only known after preparation, so it is captured here before
                // focus is requested.
                BXAudioPlayView.this.durationMs = player.getDuration();
                requestPlayback();
            }
        });
    }

    public final void showVoiceAnimation() {
        FrameAnimationDrawable animationDrawable = APNGDrawable.fromAsset(EnvironmentService.getInstance().getContext(), getVoicePlayImagePath());
        animationDrawable.setLoopCount(0);
        animView.setImageDrawable(animationDrawable);
        // Starts the one-second countdown loop; resetIcons cancels it by clearing the handler.
        handler.post(progressTask);
    }

    public final void requestPlayback() {
        // The UI switches to the playing state only inside this callback on success; on failure
        // playing stays false and the icons stay idle.
        sessionDelegate.startWithFocus(autoPlay, success -> {
            if (success) {
                showVoiceAnimation();
                showRemainingSeconds();
                playing = true;
                iconView.setImageResource(R.drawable.bx_audio_play_view_pause);
            }
            return false;
        });
    }

    /**
     * Despite the name, this shows the full duration, durationMs truncated to whole seconds; for
     * example, 15400 ms gives "15".
     */
    public final void showRemainingSeconds() {
        setTimeText(durationMs / 1000 + "");
    }

    @SuppressLint("SetTextI18n")
    public final void setTimeText(String time) {
        // An empty string leaves the current label unchanged.
        if (TextUtils.isEmpty(time)) {
            return;
        }
        //包含冒号时原样显示，否则按秒数格式化
        if (time.contains(":") || time.contains("：")) {
            timeText.setText(time + "\"");
        } else {
            timeText.setText(MediaItem.formatSecond(time) + "\"");
        }
    }

    public void setAudioUrl(String audioUrl) {
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        this.audioUrl = audioUrl;
    }

    public void setDur(int dur) {
        this.durationSec = dur;
        setTimeText(durationSec + "");
    }

    public void setVoicePlayWidth(int width) {
        ViewGroup.LayoutParams layoutParams = animView.getLayoutParams();
        layoutParams.width = width;
        animView.setLayoutParams(layoutParams);
    }

    public void setVoiceViewMarginLeft(int dp) {
        LuxViewsKt.setLeftMargin(timeText, dp);
    }

    /**
     * Countdown step: remaining = durationMs minus the player position. With durationMs 15400 and
     * position 3000, the label gets millisToSeconds(12400) and the task reposts in 1000 ms. At
     * zero or below it shows the full duration and stops rescheduling. A remainder of exactly 1 ms
     * ends the loop without updating the label, and any exception falls back to the full duration.
     */
    public final Runnable progressTask = new Runnable() {

        @Override
        public void run() {
            try {
                long currentPosition = player == null ? 0 : player.getCurrentPosition();
                long time = durationMs - currentPosition;
                if (time <= 0) {
                    showRemainingSeconds();
                } else {
                    if (time > 1) {
                        setTimeText(DateUtil.millisToSeconds(time));
                        handler.postDelayed(progressTask, 1000);
                        return;
                    }
                }

            } catch (Exception e) {
                showRemainingSeconds();
            }
        }
    };
}
