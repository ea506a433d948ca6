package android.slkmedia.mediaplayer;

/**
 * Stand-in for the slkmedia player SDK (not served by the registry): what a video view tells its
 * owner.
 */
public interface VideoViewListener {
    void onPrepared();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onCompletion();

    void onVideoSizeChanged(int width, int height);

    void onBufferingUpdate(int percent);

    void OnSeekComplete();
}
