/*
 * Frame layout that inflates a VideoTextureView plus a YuerDubHomeMediaController, initializes the
 * player and registers itself as the player's event listener. The controller drives playback
 * through an IYuerDubHomePlayListener built in initView, whose calls go to the texture player.
 * Player events flow back the other way: onPrepared sets the progress range and enables the
 * controller, onInfo and onError switch its display state, and onCompletion hands off to
 * playWithSameStyle. Start and completion post a YuerContentPlayHitEvent on EventBus. Set url and
 * videoId before prepareVideo; stopPlayback undoes it and clears the controller's current-item
 * flag.
 */
package com.elralix.zedui.widget.dub;

import android.content.Context;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.elralix.zedui.widget.utils.YuerContentPlayHitEvent;
import com.velvatra.util.base.FileDirUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 配音首页视频播放视图
 */
public class YuerDubHomePlayerVideoView extends FrameLayout implements VideoViewListener {
    /**
     * Data source for prepareVideo and reload; while empty, prepareVideo only resets the
     * controller.
     */
    public String url;
    /**
     * Carried by play-hit events; start posts one only when this is non-empty, while completion
     * posts it regardless.
     */
    public String videoId;
    public YuerDubHomeMediaController mediaController;
    public VideoTextureView videoTexture;
    /**
     * Built in initView and handed to the controller as its playback interface.
     */
    public IYuerDubHomePlayListener playListener = null;

    public YuerDubHomePlayerVideoView(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(20066);
        initView();
        AppMethodBeat.o(20066);
    }

    public YuerDubHomePlayerVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(20067);
        initView();
        AppMethodBeat.o(20067);
    }

    public YuerDubHomePlayerVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(20068);
        initView();
        AppMethodBeat.o(20068);
    }

    public final void initView() {
        AppMethodBeat.i(20069);
        // Attaching to this frame makes the layout's views children of this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.x, this, true);
        videoTexture = findViewById(R.id.G1);
        mediaController = (YuerDubHomeMediaController) findViewById(R.id.F1);

        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        options.backupDir = FileDirUtil.getExternalCachePath("");
        videoTexture.initialize(options);
        // Routes player callbacks to the VideoViewListener methods of this view.
        videoTexture.setListener(this);

        playListener = new IYuerDubHomePlayListener() {
            @Override
            public void start() {
                AppMethodBeat.i(20052);
                // Starts first, then reports a play hit flagged true, but only for a non-empty
                // videoId.
                videoTexture.start();
                if (!TextUtils.isEmpty(videoId)) {
                    EventBus.c().l(new YuerContentPlayHitEvent(videoId, true, "1"));
                }
                AppMethodBeat.o(20052);
            }

            @Override
            public void pause() {
                AppMethodBeat.i(20053);
                pausePlayback();
                AppMethodBeat.o(20053);
            }

            @Override
            public int getCurrentPosition() {
                AppMethodBeat.i(20055);
                // Falls back to 0 when no texture player exists.
                int pos = 0;
                if (videoTexture != null) {
                    pos = videoTexture.getCurrentPosition();
                }
                AppMethodBeat.o(20055);
                return pos;
            }

            @Override
            public boolean isPlaying() {
                AppMethodBeat.i(20059);
                if (videoTexture != null) {
                    boolean playing = videoTexture.isPlaying();
                    AppMethodBeat.o(20059);
                    return playing;
                }
                AppMethodBeat.o(20059);
                return false;
            }

            @Override
            public void seekTo(int pos) {
                AppMethodBeat.i(20057);
                seekPlayback(pos);
                AppMethodBeat.o(20057);
            }

            @Override
            public void setVolume(float leftVolume) {
                AppMethodBeat.i(20056);
                videoTexture.setVolume(leftVolume);
                AppMethodBeat.o(20056);
            }

            @Override
            public void reload() {
                AppMethodBeat.i(20065);
                // Stops and then prepares url again; prepareVideo also resets the controller and
                // marks the item current.
                stopPlayback();
                prepareVideo(url);
                AppMethodBeat.o(20065);
            }
        };
        mediaController.setMediaPlayer(playListener);
        AppMethodBeat.o(20069);
    }

    @Override
    public void onDetachedFromWindow() {
        AppMethodBeat.i(20101);
        super.onDetachedFromWindow();
        AppMethodBeat.o(20101);
    }

    @Override
    public void onCompletion() {
        AppMethodBeat.i(20073);
        // Completion first lets the controller handle same-style playback, then posts a play-hit
        // event flagged false.
        mediaController.playWithSameStyle();
        EventBus.c().l(new YuerContentPlayHitEvent(videoId, false, "1"));
        AppMethodBeat.o(20073);
    }

    @Override
    public void onPrepared() {
        AppMethodBeat.i(20070);
        // Runs once prepareAsyncToPlay has finished; the range spans the whole video, from 0 to
        // its duration.
        mediaController.setPlayRange(0, videoTexture.getDuration());
        mediaController.updateProgress();
        mediaController.setEnabled(true);
        AppMethodBeat.o(20070);
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void OnSeekComplete() {

    }

    @Override
    public void onError(int code, int msg) {
        AppMethodBeat.i(20071);
        // Any player error returns the controller to its ready state rather than its stopped
        // state.
        mediaController.showReadyState();
        AppMethodBeat.o(20071);
    }

    @Override
    public void onInfo(int code, int msg) {
        AppMethodBeat.i(20072);
        // Codes 403 and 402 both show the stopped state, 401 shows loading, and all other codes
        // are ignored.
        if (code == 403) {
            mediaController.showStoppedState();
        } else if (code == 402) {
            mediaController.showStoppedState();
        } else if (code == 401) {
            mediaController.setLoadingStatus(true);
        }
        AppMethodBeat.o(20072);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    public void setVideoId(String videoId) {
        AppMethodBeat.i(20092);
        this.videoId = videoId;
        // Kept both here, for play-hit events, and in the controller.
        mediaController.setVideoId(videoId);
        AppMethodBeat.o(20092);
    }

    public void setSameStyleSwitch(final boolean show) { AppMethodBeat.i(20088);mediaController.setSameStyleSwitch(show);AppMethodBeat.o(20088);}

    public void stopPlayback() {
        AppMethodBeat.i(20077);
        if (videoTexture != null) {
            videoTexture.stop(false);
        }
        // After stopping, the controller is reset and its current-item flag cleared, the opposite
        // of what prepareVideo sets.
        mediaController.resetToInitialState();
        mediaController.setCurrentItem(false);
        AppMethodBeat.o(20077);
    }

    public void seekPlayback(int pos) {
        AppMethodBeat.i(20087);
        if (videoTexture != null) {
            videoTexture.seekTo(pos);
        }
        AppMethodBeat.o(20087);
    }

    public void pausePlayback() {
        AppMethodBeat.i(20079);
        if (videoTexture != null) {
            videoTexture.pause();
        }
        AppMethodBeat.o(20079);
    }

    public void prepareVideo(String fileName) {
        AppMethodBeat.i(20085);
        // Resets and hides loading first, so a view reused for a new video starts from the initial
        // controller state.
        mediaController.resetToInitialState();
        mediaController.hideLoading();
        // Re-registers this view as listener on each call, as initView does.
        videoTexture.setListener(this);
        // The source is read from the url field; with an empty url nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            // Stops any earlier source before the new data source is set and asynchronous
            // preparation begins; onPrepared follows later.
            videoTexture.stop(true);
            videoTexture.setDataSource(url, 3);
            videoTexture.prepareAsyncToPlay();
        }
        // Marks the item current even when url is empty.
        mediaController.setCurrentItem(true);
        AppMethodBeat.o(20085);
    }

    public void setVolume(float leftVolume) {
        AppMethodBeat.i(20086);
        if (videoTexture != null) {
            videoTexture.setVolume(leftVolume);
        }
        AppMethodBeat.o(20086);
    }

    public int getCurrentPosition() {
        AppMethodBeat.i(20097);
        if (videoTexture != null) {
            int currentPosition = videoTexture.getCurrentPosition();
            AppMethodBeat.o(20097);
            return currentPosition;
        }
        AppMethodBeat.o(20097);
        return 0;
    }

    public ImageView getMaskImageView() {
        AppMethodBeat.i(20099);
        ImageView mask = mediaController.getMaskImageView();
        AppMethodBeat.o(20099);
        return mask;
    }

    public String getmUrl() { return url;}

    public void setMutePlay(boolean b) {
        AppMethodBeat.i(20089);
        mediaController.setmMutePlay(b);
        AppMethodBeat.o(20089);
    }

    public void setIPlayCallback(IPlayCallback callback) {
        AppMethodBeat.i(20094);
        if (mediaController != null) {
            // Does nothing when mediaController is null.
            mediaController.setIPlayCallback(callback);
        }
        AppMethodBeat.o(20094);
    }

    public void setShowSameStyle(boolean showSameStyle) {
        AppMethodBeat.i(20100);
        mediaController.setShowSameStyle(showSameStyle);
        AppMethodBeat.o(20100);
    }
}
