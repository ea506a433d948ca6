// Stand-in for the slkmedia player SDK (not served by the registry): a byte of side information.
package android.slkmedia.mediaplayer.entity;

public class ZegoSeiInMixStreamInfo {
    public byte soundSei;
}
