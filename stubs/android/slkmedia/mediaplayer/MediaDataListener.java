// Stand-in for the slkmedia player SDK (not served by the registry): data carried in a played video.
package android.slkmedia.mediaplayer;

public interface MediaDataListener {
    void onVideoSEI(byte[] data, int pts);
}
