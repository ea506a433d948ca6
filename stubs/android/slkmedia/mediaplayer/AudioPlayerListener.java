package android.slkmedia.mediaplayer;

/**
 * Stand-in for the slkmedia player SDK (not served by the registry): what an audio player tells
 * its owner.
 */
public interface AudioPlayerListener {
    void onPrepared();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onCompletion();

    void OnSeekComplete();
}
