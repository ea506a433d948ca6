/*
 * Wraps one MediaPlayer for the life of the view. setSource resets it and starts async
 * preparation, the prepared listener starts playback, and start, pause and stop keep the
 * play/pause icon and the callback in step with the player. The callback field is shared by every
 * listener and may be set in either of two forms; the capture form is wrapped into this package's
 * interface. Icons are read from playDrawableRes and pauseDrawableRes at each state change, so
 * they should be set before a source is given. After release the player can't be used again.
 */
package com.bx.media.easyvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A video view with its controls: the video on a TextureView played by the platform's MediaPlayer,
 * and a bar with the left action (retry), play/pause, a label and the right action (submit). A source
 * is prepared as soon as it is set and plays once prepared.
 */
public class EasyVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * Final, so one player serves every source; setSource reuses it through reset.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final TextView leftButton;
    private final TextView rightButton;
    private final TextView bottomLabel;
    private final ImageButton playPauseButton;
    private final LinearLayout controls;
    private EasyVideoCallback callback;
    private Uri source;
    private int playDrawableRes;
    private int pauseDrawableRes;

    public EasyVideoPlayer(Context context) {
        this(context, null);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The video view is the first child, so the control bar added last is drawn over it,
        // pinned to the bottom.
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controls = new LinearLayout(context);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new TextView(context);
        leftButton.setVisibility(GONE);
        playPauseButton = new ImageButton(context);
        // The toggle follows the player's own state, not a flag, so a video that has completed
        // shows as not playing, and a tap plays it again from the start.
        playPauseButton.setOnClickListener(v -> {
            if (mediaPlayer.isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        bottomLabel = new TextView(context);
        rightButton = new TextView(context);
        rightButton.setVisibility(GONE);
        controls.addView(leftButton);
        controls.addView(playPauseButton);
        // Width 0 with weight 1 makes the label take all the space left over, which pushes the
        // right action to the bar's end.
        controls.addView(bottomLabel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        controls.addView(rightButton);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // The owner hears onPrepared before onStarted, since playback begins right after the
        // callback.
        mediaPlayer.setOnPreparedListener(mp -> {
            if (callback != null) {
                callback.onPrepared(this, source);
            }
            start();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            // On completion the icon goes back to play, but neither onPaused nor onStopped is
            // sent.
            playPauseButton.setImageResource(playDrawableRes);
            if (callback != null) {
                callback.onComplete(this, source);
            }
        });
        // Returning true marks the error as handled, so the platform does not also call the
        // completion listener; what 1 and extra 5 give the message "video error 1, 5".
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (callback != null) {
                callback.onError(this, new Exception("video error " + what + ", " + extra));
            }
            return true;
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (callback != null) {
                callback.onBuffering(percent);
            }
        });
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    /** Takes the capture screens' form of the callback, handed the events it names. */
    public void setCallback(com.velvatra.android.luxalbum.video.capture.EasyVideoCallback callback) {
        // Null clears the callback. Otherwise each event is forwarded, except onReset and
        // onStopped, which are dropped; onPrepared and onComplete lose the stream, and onComplete
        // reaches the capture callback as onCompletion.
        this.callback = callback == null ? null : new EasyVideoCallback() {
            @Override
            public void onStarted(EasyVideoPlayer player) {
                callback.onStarted(player);
            }

            @Override
            public void onPaused(EasyVideoPlayer player) {
                callback.onPaused(player);
            }

            @Override
            public void onPreparing(EasyVideoPlayer player) {
                callback.onPreparing(player);
            }

            @Override
            public void onBuffering(int percent) {
                callback.onBuffering(percent);
            }

            @Override
            public void onError(EasyVideoPlayer player, Exception e) {
                callback.onError(player, e);
            }

            @Override
            public void onPrepared(EasyVideoPlayer player, Uri stream) {
                callback.onPrepared(player);
            }

            @Override
            public void onReset(EasyVideoPlayer player) {
            }

            @Override
            public void onStopped(EasyVideoPlayer player) {
            }

            @Override
            public void onComplete(EasyVideoPlayer player, Uri stream) {
                callback.onCompletion(player);
            }
        };
    }

    public void setThemeColor(int color) {
        controls.setBackgroundColor(color);
    }

    public void setSubmitTextRes(int textRes) {
        rightButton.setText(textRes);
    }

    public void setRetryTextRes(int textRes) {
        leftButton.setText(textRes);
    }

    public void setPlayDrawableRes(int drawableRes) {
        playDrawableRes = drawableRes;
        // The play icon is shown at once, since a view without a playing source is not playing.
        playPauseButton.setImageResource(drawableRes);
    }

    public void setPauseDrawableRes(int drawableRes) {
        // Only stored: the pause icon appears at the next start().
        pauseDrawableRes = drawableRes;
    }

    /** Shows the left action (retry) for any action but 0. */
    public void setLeftAction(int action) {
        leftButton.setVisibility(action == 0 ? GONE : VISIBLE);
    }

    /** Shows the right action (submit) for any action but 0. */
    public void setRightAction(int action) {
        rightButton.setVisibility(action == 0 ? GONE : VISIBLE);
    }

    public void setBottomLabelText(String text) {
        bottomLabel.setText(text);
    }

    /** Prepares the video; it plays once prepared. A source that can't be opened is an error. */
    public void setSource(Uri source) {
        this.source = source;
        try {
            // reset returns the player to idle from any state, so a new source can follow an
            // earlier one; when setting the source fails, nothing is prepared and onPreparing is
            // not sent.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(getContext(), source);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(this, e);
            }
            return;
        }
        if (callback != null) {
            callback.onPreparing(this);
        }
        mediaPlayer.prepareAsync();
    }

    public void start() {
        mediaPlayer.start();
        // While pauseDrawableRes is still 0, this clears the button's image.
        playPauseButton.setImageResource(pauseDrawableRes);
        if (callback != null) {
            callback.onStarted(this);
        }
    }

    public void pause() {
        // The guard keeps onPaused from being reported for a player that is not playing, which
        // stop() relies on when it is called while paused.
        if (!mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        playPauseButton.setImageResource(playDrawableRes);
        if (callback != null) {
            callback.onPaused(this);
        }
    }

    /** The play and pause icons of the control bar. */
    public void setControlDrawablesRes(int playDrawableRes, int pauseDrawableRes) {
        setPlayDrawableRes(playDrawableRes);
        setPauseDrawableRes(pauseDrawableRes);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /** Stops playing and goes back to the start; the video stays prepared. */
    public void stop() {
        pause();
        // Seeking to 0 keeps the prepared state, so a later start() plays from the beginning
        // without preparing again.
        mediaPlayer.seekTo(0);
        if (callback != null) {
            callback.onStopped(this);
        }
    }

    public void hideControls() {
        controls.setVisibility(GONE);
    }

    /** The video's length in milliseconds, once prepared. */
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public void release() {
        // mediaPlayer is final, so after this call the view has no player left to play with.
        mediaPlayer.release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Video frames show only once this surface is handed to the player, which may happen
        // before or after setSource.
        mediaPlayer.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
