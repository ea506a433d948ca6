/*
 * Plays a video URL in a looping VideoTextureView, showing a cover and a loading spinner until
 * rendering starts, and ties play and pause to the host's lifecycle. Apart from creating the
 * session delegate, setup runs only when the context is a LifecycleOwner. Only then is the layout
 * inflated, the player created and the view registered for ON_PAUSE, ON_RESUME and ON_DESTROY.
 * Callers add the player with attachVideoView and load media with playUrl. onPrepared and onResume
 * both go through updatePlayState, which asks the delegate to start and sets the pause icon from
 * the result. Player info codes drive the cover, the spinner and the BxPlayerListener callbacks.
 */
package com.bx.media;

import android.app.Activity;
import android.content.Context;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bx.media.session.ISessionDelegate;
import com.bx.media.session.SessionDelegateManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public class BXPlayerView extends FrameLayout implements LifecycleObserver {

    public VideoTextureView videoView;
    public ProgressBar loadingBar;
    public ImageView coverView;
    public BxPlayerListener playerListener;
    public ISessionDelegate sessionDelegate;

    /**
     * Shown while paused and hidden once the delegate reports playing; tapping it resumes
     * playback.
     */
    public ImageView pauseIcon;

    public BXPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public BXPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BXPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(20989);
        this.sessionDelegate = SessionDelegateManager.createSessionDelegate();
        // With any other context the view stays empty: no layout, no player and no lifecycle
        // hooks. playUrl and attachVideoView still create a player on demand.
        if (context instanceof LifecycleOwner) {
            initViews((LifecycleOwner) context);
        }
        AppMethodBeat.o(20989);
    }

    public final void initViews(LifecycleOwner owner) {
        AppMethodBeat.i(20995);
        // Registering here means ON_DESTROY will later release the player created below.
        owner.getLifecycle().addObserver(this);
        LayoutInflater.from(getContext()).inflate(R.layout.f, this, true);
        loadingBar = this.findViewById(R.id.p);
        coverView = this.findViewById(R.id.o);
        pauseIcon = this.findViewById(R.id.a);
        pauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v) {
                AppMethodBeat.i(20950);
                // Resuming from the icon passes true; the lifecycle and prepare paths pass false.
                updatePlayState(true);
                AutoTrackerHelper.onViewLongClick(v);
                AppMethodBeat.o(20950);
            }
        });
        // Avoids creating a second player when one already exists.
        if (videoView == null) {
            createPlayer();
        }
        // A tap elsewhere on the view pauses playback and brings up the icon.
        this.setOnClickListener(this::onViewClicked);
        AppMethodBeat.o(20995);
    }

    /**
     * 播放器创建
     */
    public final void createPlayer() {
        AppMethodBeat.i(20997);
        // The player is not in this layout until attachVideoView adds it.
        videoView = new VideoTextureView(getContext());
        MediaPlayer.MediaPlayerOptions option = new MediaPlayer.MediaPlayerOptions();
        option.isUseNewPrivateMediaPlayerCore = true;
        option.backupDir = CacheManager.getInstance().getCache(1, "BxBase", "media").getDirectory();

        videoView.initialize(option);
        sessionDelegate.setPlayView(videoView);
        videoView.setVideoScalingMode(1);
        videoView.setKeepScreenOn(true);
        // Looping is set on both the player and the session delegate.
        videoView.setLooping(true);
        sessionDelegate.setLooping(true);
        videoView.setListener(new VideoViewListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onCompletion() {
            }

            @Override
            public void onPrepared() {
                AppMethodBeat.i(20963);
                // Once prepared, playback starts through the session delegate, and the pause icon
                // follows the result.
                updatePlayState(false);
                AppMethodBeat.o(20963);
            }

            @Override
            public void onError(int what, int extra) {
            }

            @Override
            public void onInfo(final int currentInfo, int extra) {
                AppMethodBeat.i(20968);
                // Updates go to whichever BXPlayerView currently holds the texture view. Nothing
                // happens while the texture view is unattached or held by another kind of parent.
                if (videoView == null || !(videoView.getParent() instanceof BXPlayerView)) {
                    AppMethodBeat.o(20968);
                    return;
                }
                final BXPlayerView playerView = (BXPlayerView) videoView.getParent();
                // Code 401 shows the cover and spinner and reports onBufferingStart. Other codes
                // not handled below are ignored.
                if (currentInfo == 401) { //开始buffing
                    if (playerView.coverView != null) {
                        playerView.coverView.setVisibility(View.VISIBLE);
                    }
                    if (playerView.loadingBar != null) {
                        playerView.loadingBar.setVisibility(VISIBLE);
                    }
                    if (playerView.playerListener != null) {
                        playerView.playerListener.onBufferingStart();
                    }
                } else if (currentInfo == 402) {
                    if (playerView.loadingBar != null) {
                        playerView.loadingBar.setVisibility(View.GONE);
                    }
                    if (playerView.playerListener != null)
                        playerView.playerListener.onBufferingEnd();
                } else if (currentInfo == 403) {
                    // With a null context nothing is posted and the call returns early.
                    if (getContext() == null) {
                        AppMethodBeat.o(20968);
                        return;
                    }
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(20956);
                            if (playerView.coverView != null) {
                                playerView.coverView.setVisibility(View.GONE);
                            }
                            if (playerView.loadingBar != null) {
                                playerView.loadingBar.setVisibility(View.GONE);
                            }
                            if (playerView.playerListener != null)
                                playerView.playerListener.onRenderStart();
                            AppMethodBeat.o(20956);
                        }
                    });
                }
                AppMethodBeat.o(20968);
            }

            @Override
            public void OnSeekComplete() {
            }
        });
        AppMethodBeat.o(20997);
    }

    /**
     * get播放状态
     * @return isPlaying
     */
    public boolean isPlaying() {
        AppMethodBeat.i(21019);
        // A player that was never created, or was cleared by onDestroy, counts as not playing.
        if (videoView == null) {
            AppMethodBeat.o(21019);
            return false;
        }
        boolean isPlaying = videoView.isPlaying();
        AppMethodBeat.o(21019);
        return isPlaying;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AppMethodBeat.i(21026);
        // Nulling videoView makes a repeat destroy a no-op and lets playUrl or attachVideoView
        // build a fresh player.
        if (videoView != null) {
            removeView(videoView);
            // The session is stopped with true before the delegate itself is released.
            releaseSession();
            sessionDelegate.onRelease();
            videoView = null;
        }
        AppMethodBeat.o(21026);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        AppMethodBeat.i(21030);
        // When the host pauses, playback pauses and the icon is shown.
        showPauseIcon();
        AppMethodBeat.o(21030);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        AppMethodBeat.i(21027);
        // When the host resumes, playback is restarted; the icon reappears if the delegate reports
        // it is not playing.
        updatePlayState(false);
        AppMethodBeat.o(21027);
    }

    private void onViewClicked(View view) {
        AppMethodBeat.i(21037);
        showPauseIcon();
        AppMethodBeat.o(21037);
    }

    public final void showPauseIcon() {
        AppMethodBeat.i(21024);
        sessionDelegate.pause();
        // pauseIcon is null when initViews never ran.
        if (pauseIcon != null) pauseIcon.setVisibility(VISIBLE);
        AppMethodBeat.o(21024);
    }

    /**
     * 设置监听回调
     * @param playerListener playerListener
     */
    public void setBxPlayerListener(BxPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * attach播放器
     */
    public void attachVideoView() {
        AppMethodBeat.i(20999);
        if (videoView == null) {
            createPlayer();
        }

        // Attaching to the same view again is a no-op. Otherwise the player is first removed from
        // its current parent, because a view can have only one parent.
        if (videoView.getParent() != null) {
            if (videoView.getParent() == this) {
                AppMethodBeat.o(20999);
                return;
            }
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }

        // Index 0 puts the video behind the inflated cover, spinner and pause icon, which
        // FrameLayout draws after it.
        addView(videoView, 0);
        AppMethodBeat.o(20999);
    }

    /**
     * 播放视频
     * @param videoUrl 输入url
     */
    public void playUrl(String videoUrl) {
        AppMethodBeat.i(21007);
        if (videoView == null) {
            createPlayer();
        }
        // The spinner stays visible until onInfo reports buffering end or render start.
        if (loadingBar != null) loadingBar.setVisibility(VISIBLE);
        // This only loads and prepares; it does not add the player to this view, which is the job
        // of attachVideoView.
        videoView.setDataSource(videoUrl, 12);
        videoView.prepareAsync();
        AppMethodBeat.o(21007);
    }

    /**
     * 更新播放状态
     */
    public final void updatePlayState(boolean showSuspendAlert) {
        AppMethodBeat.i(21021);
        // The callback receives whether playback is running and sets the icon to match.
        sessionDelegate.startWithFocus(showSuspendAlert, this::updatePauseIcon);
        AppMethodBeat.o(21021);
    }

    /**
     * release播放器session
     */
    public void releaseSession() {
        AppMethodBeat.i(21013);
        sessionDelegate.stop(true);
        AppMethodBeat.o(21013);
    }

    private Boolean updatePauseIcon(Boolean isPlaying) {
        AppMethodBeat.i(21034);
        // Hidden while playing and shown otherwise; skipped when initViews never ran.
        if (pauseIcon != null) pauseIcon.setVisibility(isPlaying ? GONE : VISIBLE);
        AppMethodBeat.o(21034);
        return false;
    }
}
