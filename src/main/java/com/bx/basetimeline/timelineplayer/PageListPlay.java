/*
 * Owns one video view and plays it either through a media session delegate or directly on the
 * view. Session playback is used when the player is not paused and the shared setting allows it.
 * Each player action writes a new state into the shared playerState and notifies the single
 * stateDelegate with the current timelineBean. A self-reposting runnable reports position and
 * duration to every progress delegate about every 17 ms until it is removed. In direct mode,
 * pause, stopPlayer and releasePlayer call videoView without a null check, so they need a view
 * that release has not cleared.
 */
package com.bx.basetimeline.timelineplayer;

import android.app.Application;
import android.slkmedia.mediaplayer.VideoViewInterface;
import android.slkmedia.mediaplayer.YPPVideoView;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.timelineplayer.state.PageListPlayerState;
import com.bx.basetimeline.utils.TimelineUtils;
import com.bx.media.session.ISessionDelegate;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.Lux;

import java.util.HashSet;
import java.util.Set;

public class PageListPlay implements IPageListPlayDelegate {

    public interface VideoStateDelegate {
        /**
         * 播放器状态改变回调
         */
        void onStateChanged(@Nullable TimelineBean videoInfo, PageListPlayerState videoPlayerState);
    }

    public interface VideoPlayerProgressDelegate {
        void onProgress(@Nullable String videoKey, long currentPosition, long totalDuration);
    }

    /**
     * Listeners fed by updateProgress. Because this is a HashSet, adding the same delegate twice
     * registers it once, and iteration order is unspecified.
     */
    public final Set<VideoPlayerProgressDelegate> progressDelegates;
    /**
     * A single state object reused for every transition. dispatchState changes it in place, so
     * delegates receive the same instance each time.
     */
    public final PageListPlayerState playerState;

    public YPPVideoView videoView;
    public final ISessionDelegate sessionDelegate;

    /**
     * Passed to progress delegates as the video key; it is only read here, through getKey.
     */
    public String key;
    /**
     * Read by isSessionPlayback; while this is true, playback calls go straight to the video view
     * instead of the session delegate.
     */
    public boolean paused;

    public VideoStateDelegate stateDelegate;

    /**
     * Reported to stateDelegate with every state change; it may be null.
     */
    public TimelineBean timelineBean;

    /**
     * The session delegate is created first because attachVideoView at the end hands it the new
     * view. The view fills its parent and is built on the application context rather than an
     * activity.
     */
    public PageListPlay() {
        AppMethodBeat.i(17570);
        sessionDelegate = TimelinePlayerSessionDelegateManager.createSessionDelegate();
        progressDelegates = new HashSet<>();
        playerState = new PageListPlayerState();

        Application context = Lux.getApplication();
        videoView = new YPPVideoView(context);
        videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        attachVideoView(videoView);
        AppMethodBeat.o(17570);
    }

    public void setStateDelegate(VideoStateDelegate stateDelegate) {
        this.stateDelegate = stateDelegate;
    }

    /**
     * 设置渲染目标
     */
    public void attachVideoView(@Nullable VideoViewInterface videoContainer) {
        AppMethodBeat.i(17561);
        // Looping is switched on each time a view is attached.
        sessionDelegate.setPlayView(videoContainer);
        sessionDelegate.setLooping(true);
        AppMethodBeat.o(17561);
    }

    public final void dispatchState(int destState) {
        AppMethodBeat.i(17556);
        // The state is set before the callback so the delegate reads the new value; with no
        // delegate, the change is only recorded.
        playerState.setState(destState);
        if (stateDelegate != null) {
            stateDelegate.onStateChanged(timelineBean, playerState);
        }
        AppMethodBeat.o(17556);
    }

    public final void clearProgressDelegates() {
        AppMethodBeat.i(17565);
        progressDelegates.clear();
        AppMethodBeat.o(17565);
    }

    /**
     * Returns 0 once release has cleared the view, and getDuration does the same.
     */
    public int getCurrentPosition() {
        AppMethodBeat.i(17584);
        if (videoView != null) {
            int currentPosition = videoView.getCurrentPosition();
            AppMethodBeat.o(17584);
            return currentPosition;
        }
        AppMethodBeat.o(17584);
        return 0;
    }

    public int getDuration() {
        AppMethodBeat.i(17585);
        if (videoView != null) {
            int duration = videoView.getDuration();
            AppMethodBeat.o(17585);
            return duration;
        }
        AppMethodBeat.o(17585);
        return 0;
    }

    public String getKey() {
        return key;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isSessionPlayback() {
        AppMethodBeat.i(17562);
        // For example, paused=false with the setting on sends pause, stop and release through
        // sessionDelegate; paused=true always uses the view.
        boolean sessionPlayback = !isPaused() && TimelineUtils.isSessionPlayEnabled();
        AppMethodBeat.o(17562);
        return sessionPlayback;
    }

    public void pause() {
        AppMethodBeat.i(17557);
        if (isSessionPlayback()) {
            sessionDelegate.pause();
        } else {
            videoView.pause();
        }
        dispatchState(PageListPlayerState.PAUSED);
        AppMethodBeat.o(17557);
    }

    /**
     * Order matters here. stop must run while videoView is still set, since it skips everything
     * once the view is null. Only then is the view dropped, the progress loop cancelled and the
     * delegates cleared.
     */
    public void release() {
        AppMethodBeat.i(17576);
        stop();
        videoView = null;
        stopProgressUpdates();
        clearProgressDelegates();
        AppMethodBeat.o(17576);
    }

    public void releasePlayer() {
        AppMethodBeat.i(17560);
        // Releases the underlying player but keeps videoView, unlike release.
        if (isSessionPlayback()) {
            sessionDelegate.onRelease();
        } else {
            videoView.release();
        }
        dispatchState(PageListPlayerState.RELEASED);
        AppMethodBeat.o(17560);
    }

    public final void stopProgressUpdates() {
        AppMethodBeat.i(17589);
        TimelineUtils.removeCallbacks(progressRunnable);
        AppMethodBeat.o(17589);
    }

    /**
     * Dispatches states in this order: PAUSED if playing, then STOPPED, then RELEASED. The listener is detached
     * before stopping so the old one gets no further events.
     */
    public void stop() {
        AppMethodBeat.i(17574);
        // Does nothing once release has cleared the view.
        if (videoView != null) {
            if (videoView.isPlaying()) {
                pause();
            }
            videoView.setListener(null);
            stopPlayer();
            releasePlayer();
            stopProgressUpdates();
        }
        AppMethodBeat.o(17574);
    }

    public void stopPlayer() {
        AppMethodBeat.i(17559);
        if (isSessionPlayback()) {
            sessionDelegate.stop(false);
        } else {
            videoView.stop(false);
        }
        dispatchState(PageListPlayerState.STOPPED);
        AppMethodBeat.o(17559);
    }
   /**
    * A single shared instance, so postDelayed and removeCallbacks in stopProgressUpdates refer to
    * the same object and a removal cancels the pending post.
    */
   public final Runnable progressRunnable = PageListPlay.this::updateProgress;
    public final void updateProgress() {
        AppMethodBeat.i(17586);
        for (VideoPlayerProgressDelegate delegate : progressDelegates) {
            if (delegate != null) {
                // Position and duration are read again for each delegate; both fall back to 0
                // without a view.
                delegate.onProgress(getKey(), getCurrentPosition(), getDuration());
            }
        }
        // Reposts itself every 17 ms, about 59 times a second, so progress keeps flowing until
        // stopProgressUpdates removes it.
        TimelineUtils.postDelayed(progressRunnable, 17L);
        AppMethodBeat.o(17586);
    }
}
