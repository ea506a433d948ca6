package android.slkmedia.mediaeditengine;

/**
 * Stand-in for the slkmedia media edit engine (a native media engine the registry does not serve):
 * what its audio player tells its owner.
 */
public interface AudioPlayerListener {
    void onPrepared();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onCompletion();

    void OnSeekComplete();
}
