// Stand-in for the slkmedia media edit engine's transcode progress listener (see MediaTranscoderGL).
package android.slkmedia.mediaeditengine;

public interface MediaTranscodePercentageListener {
    void onMediaTranscodePercentage(int percentage);
}
