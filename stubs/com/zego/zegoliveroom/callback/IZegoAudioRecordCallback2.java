// Stand-in for the Zego live room SDK (not served by the registry).
package com.zego.zegoliveroom.callback;

public interface IZegoAudioRecordCallback2 {
    void onAudioRecordCallback(byte[] data, int sampleRate, int numOfChannels, int bitDepth, int type);
}
