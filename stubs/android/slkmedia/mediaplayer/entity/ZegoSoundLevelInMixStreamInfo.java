// Stand-in for the slkmedia player SDK (not served by the registry): a level inside a mixed stream.
package android.slkmedia.mediaplayer.entity;

public class ZegoSoundLevelInMixStreamInfo {
    public String soundLevelID;
    public float soundLevel;
}
