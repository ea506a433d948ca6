// Stand-in for the slkmedia media edit engine's transcoder (a native media engine the registry does not
// serve). It never asks for a transcode, so callers upload the source file as it is.
package android.slkmedia.mediaeditengine;

public class MediaTranscoder {
    private MediaTranscoderListener listener;

    public static boolean isNeedMediaTranscoder(String inputUrl) {
        return false;
    }

    public void setMediaTranscoderListener(MediaTranscoderListener listener) {
        this.listener = listener;
    }

    /** No engine runs here: the transcode ends at once with an error, so no output file is claimed. */
    public void start(MediaTranscoderOptions options) {
        if (listener != null) {
            listener.onMediaTranscoderError(-1);
        }
    }

    public void release() {
        listener = null;
    }
}
