// Stand-in for the Zego live room SDK (not served by the registry): which audio the recording
// callback hands on.
package com.zego.zegoliveroom.entity;

public class ZegoAudioRecordConfig {
    public int mask;
    public int sampleRate;
    public int channels;
}
