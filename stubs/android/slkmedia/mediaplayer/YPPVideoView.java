package android.slkmedia.mediaplayer;

import android.content.Context;
import android.slkmedia.mediaplayer.nativehandler.OnUrlTransformListener;
import android.util.AttributeSet;

/**
 * Stand-in for the slkmedia player SDK (not served by the registry): the video view the splash ad
 * plays its material in; as its texture view, it keeps the player's state and renders no frame.
 * prepareAsyncToPlay starts the player once it is prepared.
 */
public class YPPVideoView extends VideoTextureView {
    /** The view kind a player draws in: this texture view. */
    public static final int TEXTUREVIEW_CONTAINER = 1;

    /** Rewrites every media URL before a player opens it. */
    private static OnUrlTransformListener uriTransformListener;

    public static void setUriTransformListener(OnUrlTransformListener listener) {
        uriTransformListener = listener;
    }

    public YPPVideoView(Context context) {
        super(context);
    }

    public YPPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YPPVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YPPVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Initialized with the options, drawing in the given container kind (always this view). */
    public void initialize(MediaPlayer.MediaPlayerOptions options, int containerType, boolean isFloat) {
        initialize(options);
    }

    /** How the picture is masked; the platform player here draws the whole frame. */
    public void setVideoMaskMode(int mode) {
    }

    public void setScreenOn(boolean on) {
        setKeepScreenOn(on);
    }

    /** Prepares the source and plays it once prepared. */
    public void prepareAsyncToPlay() {
        prepareAsync();
        startWhenPrepared = true;
        start();
    }

    public void pause() {
        stop(false);
    }

    @Override
    public void setDataSource(String path, int type) {
        super.setDataSource(uriTransformListener == null ? path : uriTransformListener.transformUrl(path), type);
    }

    /** Plays a file of the app's assets: the platform player opens it by its asset URI. */
    public void setAssetDataSource(String assetPath) {
        setDataSource("file:///android_asset/" + assetPath, 0);
    }
}
