// Stand-in for the Zego AV kit (not served by the registry): a sound level inside a mixed stream.
package com.zego.zegoavkit2.mixstream;

public class ZegoSoundLevelInMixStreamInfo {
    public long soundLevelID;
    public int soundLevel;
}
