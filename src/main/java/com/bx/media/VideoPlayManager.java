/*
 * Keeps one process-wide manager for a muted, looping video preview whose player, progress bar and
 * cover image are held in public fields. The instance is built lazily by the nested holder class,
 * and its constructor reads the autoplay setting and registers a NetworkReceiver for the
 * connectivity-change broadcast on the application context. preparePlayer rebuilds the player for
 * a new path and attaches a listener that drives what is shown. When info code 403 arrives, the
 * cover and progress bar are hidden; on error the cover comes back and the player is released. A
 * subscriber class feeds URLs from an asynchronous source into that same prepare path.
 */
package com.bx.media;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.rx.SimpleSubscriber;

import java.util.HashSet;

public class VideoPlayManager {
    public boolean autoPlay;

    public VideoTextureView videoView;

    public ProgressBar progressBar;
    public ImageView coverImage;

    private VideoPlayManager() {
        AppMethodBeat.i(21406);
        autoPlay = false;
        new HashSet<>();
        // The starting value comes from MediaUtil.isAutoPlayEnabled and can later be changed
        // through setAutoPlay.
        setAutoPlay(MediaUtil.isAutoPlayEnabled());
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        EnvironmentService.getInstance().getContext().registerReceiver(new NetworkReceiver(), filter);
        AppMethodBeat.o(21406);
    }

    public static VideoPlayManager getInstance() {
        AppMethodBeat.i(21402);
        VideoPlayManager instance = Inner.getInstance();
        AppMethodBeat.o(21402);
        return instance;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The JVM runs the static block only when Inner is first used, so the manager and its receiver
     * registration are created on the first getInstance call.
     */
    public static class Inner {
        @SuppressLint("StaticFieldLeak")
        public static final VideoPlayManager INSTANCE;

        static {
            AppMethodBeat.i(21395);
            INSTANCE = new VideoPlayManager();
            AppMethodBeat.o(21395);
        }

        public static VideoPlayManager getInstance() {
            return INSTANCE;
        }
    }

    public static void prepare(VideoPlayManager manager, String videoPath, String title, boolean toFit) {
        AppMethodBeat.i(21448);
        manager.preparePlayer(videoPath, title, toFit);
        AppMethodBeat.o(21448);
    }

    private void updateViewVisibility(View view, boolean visible) {
        AppMethodBeat.i(21455);
        setViewVisible(view, visible);
        AppMethodBeat.o(21455);
    }

    public final void setViewVisible(View view,boolean visible) {
        AppMethodBeat.i(21428);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        AppMethodBeat.o(21428);
    }

    public final void preparePlayer(String videoPath, String title, boolean toFit) {
        AppMethodBeat.i(21425);
        // Without a videoView the call does nothing; the field has to be set before any prepare.
        if (videoView == null) {
            AppMethodBeat.o(21425);
            return;
        }
        videoView.requestFocus();
        // Releases the old session and then initializes again with fresh options, so repeated
        // prepares on the same view start from a clean player.
        videoView.release();
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        videoView.initialize(options);
        // toFit chooses scaling mode 1, and anything else chooses mode 2.
        if(toFit) {
            videoView.setVideoScalingMode(1);
        }else{
            videoView.setVideoScalingMode(2);
        }


        videoView.setLooping(true);
        videoView.setKeepScreenOn(true);
        videoView.setDataSource(videoPath, 3);
        videoView.setListener(new VideoViewListener() {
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
            public void onCompletion() {

            }

            @Override
            public void onPrepared() {
                AppMethodBeat.i(21380);
                if (videoView != null) {
                    // Playback always starts muted.
                    videoView.setVolume(0f);
                    videoView.start();
                }
                AppMethodBeat.o(21380);
            }

            @Override
            public void onInfo(int what, int extra) {
                AppMethodBeat.i(21386);
                if (what == 403 && coverImage != null) {
                    // Posting runs the visibility changes on the cover image's UI thread, because
                    // the listener callback may come from another thread.
                    coverImage.post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(21375);
                            updateViewVisibility(progressBar, false);
                            updateViewVisibility(coverImage, false);
                            AppMethodBeat.o(21375);
                        }
                    });
                }
                AppMethodBeat.o(21386);
            }

            @Override
            public void onError(int what, int extra) {
                AppMethodBeat.i(21382);
                updateViewVisibility(progressBar, false);
                updateViewVisibility(coverImage, true);
                if (videoView != null) {
                    videoView.stop(false);
                    videoView.release();
                }
                AppMethodBeat.o(21382);
            }
        });
        videoView.prepareAsync();
        AppMethodBeat.o(21425);
    }

    /**
     * Carries the title, fit mode and manager for one request; they must be set before the first
     * emission, because prepare calls straight through manager.
     */
    public static class UrlPrepareSubscriber extends SimpleSubscriber<String> {
        public String title;
        public boolean toFit;
        public VideoPlayManager manager;

        public void onUrlLoaded(String url) {
            AppMethodBeat.i(21371);
            VideoPlayManager.prepare(manager, url, title, toFit);
            AppMethodBeat.o(21371);
        }

        @Override
        public void onNext(String url) {
            AppMethodBeat.i(21373);
            onUrlLoaded(url);
            AppMethodBeat.o(21373);
        }
    }
}
