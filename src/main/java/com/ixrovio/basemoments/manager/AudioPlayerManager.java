/*
 * Plays one audio file at a time through an AudioPlayer and reports progress to a listener as a 0
 * to 100 rate plus whole seconds left. playAudio goes through FloatWindowManager.checkAndRun to
 * startPlayback, which either stops a running track or sets the source and prepares it
 * asynchronously. Once the player reports prepared, a runnable reposts itself on the Handler every
 * 60 ms to push progress. Completion, error and both stop methods remove it. The state field
 * decides whether the next playAudio starts or stops playback: it is 1 after a successful prepare
 * call and 0 after a stop or completion.
 */
package com.ixrovio.basemoments.manager;

import android.os.Handler;
import android.slkmedia.mediaeditengine.AudioPlayer;
import android.slkmedia.mediaeditengine.AudioPlayerListener;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.util.FloatWindowManager;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.log.LogUtil;

import kotlin.Unit;

public class AudioPlayerManager {
    private final Handler handler;
    /**
     * 0 means idle and 1 means a prepare was issued; startPlayback reads it to treat a second play
     * request as a stop.
     */
    private int state = 0;
    private OnAudioProgressListener progressListener;
    private AudioPlayer audioPlayer;

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 1767, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(31304);
            if (null != progressListener) {
                // Position and duration are in milliseconds: at 15000 of 60000 this gives 0.25,
                // reported as 25, and (60000 - 15000) / 1000 = 45 seconds left; integer division
                // drops the fraction, so 45900 ms left reports 45.
                float progressRate = audioPlayer.getCurrentPositionMs() * 1.0f / audioPlayer.getDurationMs();
                int timeLeft = (audioPlayer.getDurationMs() - audioPlayer.getCurrentPositionMs()) / 1000;
                progressListener.onProgress(progressRate * 100, timeLeft);
            }
            // The runnable keeps rescheduling itself, so it runs until completion, an error or a
            // stop method calls removeCallbacks.
            handler.postDelayed(this, 60);
            AppMethodBeat.o(31304);
        }
    };

    public AudioPlayerManager(final OnAudioProgressListener onProgressListener) {
        AppMethodBeat.i(31318);
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, and every progress tick and listener call happens on that thread.
        handler = new Handler();
        this.progressListener = onProgressListener;
        audioPlayer = new AudioPlayer();
        audioPlayer.setListener(new AudioPlayerListener() {
            @Override
            public void onPrepared() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 1766, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(31298);
                // Starts the 60 ms progress loop once the source is prepared; nothing else posts
                // the runnable before this.
                if (null != handler) {
                    handler.post(progressRunnable);
                }
                AppMethodBeat.o(31298);
            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onError(int what, int extra) {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(what), new Integer(extra)}, this, false, 1766, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(31299);
                handler.removeCallbacks(progressRunnable);
                AppMethodBeat.o(31299);
            }

            @Override
            public void onInfo(int what, int extra) {

            }

            @Override
            public void onCompletion() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 1766, 2).isSupported) {
                    return;
                }
                AppMethodBeat.i(31301);
                handler.removeCallbacks(progressRunnable);
                // Reports a final 100 with the full duration in seconds, then stops the player and
                // resets state so the next playAudio starts a fresh track.
                if (null != onProgressListener) {
                    onProgressListener.onProgress(100, audioPlayer.getDurationMs() / 1000);
                }
                audioPlayer.stop();
                state = 0;
                AppMethodBeat.o(31301);
            }
        });
        AppMethodBeat.o(31318);
    }


    public void playAudio(final String path, final int duration){
        if (PatchDispatcher.dispatch(new Object[]{path, new Integer(duration)}, this, false, 1768, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(31319);
        // Playback is started only from the first lambda; the second lambda returns null and
        // starts nothing.
        FloatWindowManager.INSTANCE.checkAndRun("", () -> playInternal(path, duration), () -> nullUnit());
        AppMethodBeat.o(31319);
    }

    /**
     * Returns Unit to fit the Kotlin lambda type; when the dispatcher handles the call, its result
     * is returned instead of starting playback.
     */
    private Unit playInternal(String path, int duration) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{path, new Integer(duration)}, this, false, 1768, 5);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(31325);
        startPlayback(path, duration);
        AppMethodBeat.o(31325);
        return null;
    }

    private static Unit nullUnit() {
        return null;
    }

    private void startPlayback(String path, int duration) {
        if (PatchDispatcher.dispatch(new Object[]{path, new Integer(duration)}, this, false, 1768, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(31320);
        // Every early return calls AppMethodBeat.o first so the trace entry and exit calls stay
        // paired.
        if (null == audioPlayer) {
            AppMethodBeat.o(31320);
            return;
        }
        // A play request while state is 1 acts as a toggle: it stops playback, cancels ticks and
        // reports completion with duration / 1000 seconds (30000 gives 30) instead of restarting.
        if (state == 1) {
            audioPlayer.stop();
            handler.removeCallbacks(progressRunnable);
            progressListener.onProgress(100, duration / 1000);
            state = 0;
            AppMethodBeat.o(31320);
            return;
        }

        // The listener is reset and shown 0 with the full time before the asynchronous prepare, so
        // it has a starting value before the first tick arrives.
        progressListener.onReset();
        progressListener.onProgress(0, duration / 1000);
        try {
            audioPlayer.setDataSource(path);
            audioPlayer.prepareAsyncToPlay();
            // state becomes 1 only if both calls return without throwing; on failure it stays 0
            // and the listener gets 100, so the attempt shows as finished.
            state = 1;
        } catch (Exception e) {
            LogUtil.e("playerAudio: " + e.getMessage());
            progressListener.onProgress(100, duration / 1000);
        }
        AppMethodBeat.o(31320);
    }

    public void release() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1768, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(31321);
        if (null != audioPlayer) {
            // Stopping first cancels pending ticks, so no tick runs against the released player.
            stopAudio();
            audioPlayer.release();
        }
        AppMethodBeat.o(31321);
    }

    public void stopPreAudio(int duration) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(duration)}, this, false, 1768, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(31322);
        // Unlike stopAudio, this reports 100 with duration / 1000 seconds and resets state even
        // when stop throws.
        if (null != audioPlayer) {
            try {
                audioPlayer.stop();
            } catch (Exception e) {
                LogUtil.e("stopPreAudio: " + e.getMessage());
            }
            handler.removeCallbacks(progressRunnable);
            progressListener.onProgress(100, duration / 1000);
            state = 0;
        }
        AppMethodBeat.o(31322);
    }

    /**
     * 停止播放
     */
    public void stopAudio() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1768, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(31323);
        if (null != audioPlayer) {
            try {
                audioPlayer.stop();
                // state returns to 0 only if stop succeeds; ticks are cancelled either way, and no
                // final progress is sent.
                state = 0;
            } catch (Exception e) {
                LogUtil.e("stopAudio: " + e.getMessage());
            }
            handler.removeCallbacks(progressRunnable);
        }
        AppMethodBeat.o(31323);
    }


    public interface OnAudioProgressListener {
        /**
         * 播放的进度。
         *
         * @param rate      播放的进度，范围0-100
         * @param timeLeft  播放剩余时间 秒
         */
        void onProgress(float rate, int timeLeft);

        /**
         * 重置播放的进度
         */
        void onReset();
    }
}
