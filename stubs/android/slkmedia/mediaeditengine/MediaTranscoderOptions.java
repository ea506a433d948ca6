// Stand-in for the slkmedia media edit engine's transcode options (see MediaTranscoder).
package android.slkmedia.mediaeditengine;

public class MediaTranscoderOptions {
    public String inputUrl;
    public String outputUrl;
    public int outputVideoBitrateKbps;
}
