/*
 * Plays the audio at dataSource through Android's MediaPlayer while holding transient audio focus,
 * and reports progress and end states to a NIM OnPlayListener. startPlayer builds a fresh
 * MediaPlayer, chooses the speakerphone setting by stream type, requests focus and calls
 * prepareAsync. Once the player is prepared, it starts the progress loop on the handler and begins
 * playback. Completion, error, focus loss and interrupt all lead to release, which abandons focus,
 * frees the MediaPlayer and stops the loop; after that, isPlaying is false. The listener objects
 * and MyHandler reach the private state through the static accessors, and most methods defer to
 * PatchDispatcher when it reports isSupported.
 */
package com.velvatra.nimlib.model.wrapper;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.log.LogUtil;

public final class BXAudioPlayer
{
    private AudioManager audioManager;
    /**
     * The same listener object is passed to both requestAudioFocus and abandonAudioFocus, and
     * Android matches the two calls by that object.
     */
    AudioManager.OnAudioFocusChangeListener focusListener;
    private Handler handler;
    private String dataSource;
    private MediaPlayer mediaPlayer;
    private OnPlayListener playListener;
    /**
     * Delay in milliseconds between onPlaying reports, used when message 0 reschedules itself.
     */
    private long progressInterval;
    /**
     * Passed to both setAudioStreamType and requestAudioFocus; the value 3,
     * AudioManager.STREAM_MUSIC, also switches the speakerphone on.
     */
    private int streamType;
    
    public BXAudioPlayer() {
        super();
        // MyHandler uses Handler's no-argument constructor, which binds it to the looper of the
        // constructing thread. The player must therefore be created on a thread that has a Looper,
        // and all player messages run on that thread.
        this.handler = new MyHandler(this);
        this.focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(final int n) {
                if (PatchDispatcher.dispatch(new Object[] { new Integer(n) }, this, false, 8814, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(13627);
                // The cases are AudioManager focus codes. 1 is AUDIOFOCUS_GAIN and restores full
                // volume. -1 and -2 are permanent and transient loss, and both stop playback
                // through interrupt. -3 is transient loss where ducking is allowed, so the volume
                // drops to 0.1 instead.
                switch (n) {
                    case 1: {
                        if (BXAudioPlayer.this.isPlaying()) {
                            BXAudioPlayer.getMediaPlayer(BXAudioPlayer.this).setVolume(1.0f, 1.0f);
                            break;
                        }
                        break;
                    }
                    case -1: {
                        BXAudioPlayer.this.interrupt();
                        break;
                    }
                    case -2: {
                        BXAudioPlayer.this.interrupt();
                        break;
                    }
                    case -3: {
                        if (BXAudioPlayer.this.isPlaying()) {
                            BXAudioPlayer.getMediaPlayer(BXAudioPlayer.this).setVolume(0.1f, 0.1f);
                            break;
                        }
                        break;
                    }
                }
                AppMethodBeat.o(13627);
            }
        };
    }
    
    /**
     * Static accessors through which the anonymous listeners reach the player's private state and
     * methods.
     */
    public static OnPlayListener getPlayListener(final BXAudioPlayer bxAudioPlayer) {
        return bxAudioPlayer.playListener;
    }
    
    public static MediaPlayer getMediaPlayer(final BXAudioPlayer bxAudioPlayer) {
        return bxAudioPlayer.mediaPlayer;
    }
    
    public static long getProgressInterval(final BXAudioPlayer bxAudioPlayer) {
        return bxAudioPlayer.progressInterval;
    }
    
    public static String getDataSource(final BXAudioPlayer bxAudioPlayer) {
        return bxAudioPlayer.dataSource;
    }
    
    public static void startPlayer(final BXAudioPlayer bxAudioPlayer) {
        AppMethodBeat.i(13649);
        bxAudioPlayer.startPlayer();
        AppMethodBeat.o(13649);
    }
    
    public static Handler getHandler(final BXAudioPlayer bxAudioPlayer) {
        return bxAudioPlayer.handler;
    }
    
    public static void release(final BXAudioPlayer bxAudioPlayer) {
        AppMethodBeat.i(13650);
        bxAudioPlayer.release();
        AppMethodBeat.o(13650);
    }
    
    private void release() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8815, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(13643);
        // Focus is abandoned whether or not a player exists. The MediaPlayer teardown below runs
        // only once per player, because the field is nulled.
        this.audioManager.abandonAudioFocus(this.focusListener);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            // Removing pending message 0 ends the progress loop, which would otherwise go on
            // reading the position of a player that no longer exists.
            this.handler.removeMessages(0);
        }
        AppMethodBeat.o(13643);
    }
    
    private void startPlayer() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8815, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(13644);
        // A new MediaPlayer is built on every start, with looping off so that playback reaches
        // onCompletion.
        setup: {
            (this.mediaPlayer = new MediaPlayer()).setLooping(false);
            this.mediaPlayer.setAudioStreamType(this.streamType);
            if (this.streamType == 3) {
                this.audioManager.setSpeakerphoneOn(true);
            }
            else {
                this.audioManager.setSpeakerphoneOn(false);
            }
            // The duration hint 2 is AUDIOFOCUS_GAIN_TRANSIENT, so focus is requested as a
            // temporary gain and held until release abandons it.
            this.audioManager.requestAudioFocus(this.focusListener, this.streamType, 2);
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mediaPlayer) {
                    if (PatchDispatcher.dispatch(new Object[] { mediaPlayer }, this, false, 8811, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(13603);
                    LogUtil.e("BXAudioPlayer", "player:onPrepared");
                    // Message 0 starts the progress loop, which keeps posting itself every
                    // progressInterval milliseconds until release removes it.
                    BXAudioPlayer.getHandler(BXAudioPlayer.this).sendEmptyMessage(0);
                    if (getPlayListener(BXAudioPlayer.this) != null) {
                        getPlayListener(BXAudioPlayer.this).onPrepared();
                    }
                    // Playback starts only after the listener has been told the player is
                    // prepared.
                    mediaPlayer.start();
                    AppMethodBeat.o(13603);
                }
            });
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mediaPlayer) {
                    if (PatchDispatcher.dispatch(new Object[] { mediaPlayer }, this, false, 8812, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(13610);
                    LogUtil.e("BXAudioPlayer", "player:onCompletion");
                    // Release runs before the listener is notified, so the listener already sees
                    // isPlaying as false.
                    BXAudioPlayer.release(BXAudioPlayer.this);
                    if (getPlayListener(BXAudioPlayer.this) != null) {
                        getPlayListener(BXAudioPlayer.this).onCompletion();
                    }
                    AppMethodBeat.o(13610);
                }
            });
            this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(final MediaPlayer mediaPlayer, final int n, final int n2) {
                    PatchResult result = PatchDispatcher.dispatch(new Object[] { mediaPlayer, new Integer(n), new Integer(n2) }, this, false, 8813, 0);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    AppMethodBeat.i(13614);
                    LogUtil.e("BXAudioPlayer", String.format("player:onOnError what:%d extra:%d", n, n2));
                    BXAudioPlayer.release(BXAudioPlayer.this);
                    if (getPlayListener(BXAudioPlayer.this) != null) {
                        getPlayListener(BXAudioPlayer.this).onError(String.format("OnErrorListener what:%d extra:%d", n, n2));
                    }
                    AppMethodBeat.o(13614);
                    // Returning true marks the error as handled, so MediaPlayer does not follow it
                    // with a call to the completion listener.
                    return true;
                }
            });
            try {
                if (this.dataSource != null) {
                    this.mediaPlayer.setDataSource(this.dataSource);
                    // prepareAsync returns at once and playback begins later in the
                    // OnPreparedListener, so this log only means that preparation was started.
                    this.mediaPlayer.prepareAsync();
                    LogUtil.e("BXAudioPlayer", "player:start ok---->" + this.dataSource);
                    break setup;
                }
                // Without a source, nothing is prepared, so the player is released and the listener is told.
                this.release();
                if (this.playListener != null) {
                    this.playListener.onError("no datasource");
                }
            }
            catch (Exception ex) {
                // A failure from setDataSource or prepareAsync releases the player and sends the
                // exception text to the listener as an error.
                ex.printStackTrace();
                LogUtil.e("BXAudioPlayer", "player:onOnError Exception\n" + ex.toString());
                this.release();
                if (this.playListener != null) {
                    this.playListener.onError("Exception\n" + ex.toString());
                }
            }
        }
        AppMethodBeat.o(13644);
    }
    
    public boolean isPlaying() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8815, 3);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(13634);
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            AppMethodBeat.o(13634);
            return true;
        }
        AppMethodBeat.o(13634);
        return false;
    }
    
    public void interrupt() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8815, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(13632);
        // The null check makes interrupt a no-op after release, so onInterrupt is reported at most
        // once per player.
        if (this.mediaPlayer != null) {
            this.release();
            if (this.playListener != null) {
                this.playListener.onInterrupt();
            }
        }
        AppMethodBeat.o(13632);
    }
    
    /**
     * Runs three commands on the player's looper: 1 starts a new player, 0 reports progress and
     * reschedules itself, and 2 logs a conversion failure for dataSource.
     */
    private static class MyHandler extends Handler
    {
        BXAudioPlayer player;
        
        public MyHandler(final BXAudioPlayer player) {
            super();
            this.player = player;
        }
        
        @Override
        public void handleMessage(final Message message) {
            if (PatchDispatcher.dispatch(new Object[] { message }, this, false, 8810, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(13600);
            switch (message.what) {
                case 1: {
                    BXAudioPlayer.startPlayer(this.player);
                    break;
                }
                case 0: {
                    if (this.player.playListener != null) {
                        // The position comes from MediaPlayer.getCurrentPosition, in milliseconds
                        // from the start of the clip.
                        this.player.playListener.onPlaying(this.player.mediaPlayer.getCurrentPosition());
                    }
                    this.sendEmptyMessageDelayed(0, this.player.progressInterval);
                    break;
                }
                case 2: {
                    LogUtil.e("BXAudioPlayer", "convert() error: " + this.player.dataSource);
                    break;
                }
            }
            AppMethodBeat.o(13600);
        }
    }
}
