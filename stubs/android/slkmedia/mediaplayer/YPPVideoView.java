package android.slkmedia.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the slkmedia player SDK (not served by the registry): the video view the splash ad
 * plays its material in; as its texture view, it keeps the player's state and renders no frame.
 */
public class YPPVideoView extends VideoTextureView {

    public YPPVideoView(Context context) {
        super(context);
    }

    public YPPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScreenOn(boolean on) {
        setKeepScreenOn(on);
    }

    public void prepareAsyncToPlay() {
        prepareAsync();
        start();
    }

    public void pause() {
        stop(false);
    }
}
