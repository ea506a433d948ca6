// Stand-in for the slkmedia media edit engine's transcode listener (see MediaTranscoder).
package android.slkmedia.mediaeditengine;

public interface MediaTranscoderListener {
    void onMediaTranscoderConnecting();

    void onMediaTranscoderConnected();

    void onMediaTranscoderTranscoding();

    void onMediaTranscoderInfo(int what, int extra);

    void onMediaTranscoderError(int error);

    void onMediaTranscoderEnd();
}
