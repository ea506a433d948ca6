// Stand-in for the slkmedia media edit engine's transcode options (see MediaTranscoder, MediaTranscoderGL).
package android.slkmedia.mediaeditengine;

public class MediaTranscoderOptions {
    public String inputUrl;
    public String outputUrl;
    public int outputVideoBitrateKbps;
    public long startPosMs;
    public long endPosMs;
    public boolean hasVideo;
    public int outputVideoWidth;
    public int outputVideoHeight;
    public boolean hasAudio;
    public int outputAudioSampleRate;
    public int outputAudioBitrateKbps;
}
