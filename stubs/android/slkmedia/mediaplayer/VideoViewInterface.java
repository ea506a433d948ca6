package android.slkmedia.mediaplayer;

/**
 * Stand-in for the slkmedia player SDK (not served by the registry): the player view a session
 * delegate drives, with the members the app calls.
 */
public interface VideoViewInterface {
    void start();

    void pause();

    void stop(boolean blackDisplay);

    void release();

    void setLooping(boolean looping);

    int getCurrentPosition();

    void seekTo(int positionMs, boolean accurate);

    void prepareAsyncWithStartPos(int startPositionMs);
}
