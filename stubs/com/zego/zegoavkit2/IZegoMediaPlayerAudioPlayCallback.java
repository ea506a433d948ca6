// Stand-in for the Zego AV kit (not served by the registry).
package com.zego.zegoavkit2;

import java.nio.ByteBuffer;

public interface IZegoMediaPlayerAudioPlayCallback {
    void onPlayAudioData(ByteBuffer buffer, int size, int param, int channel, int sampleRate);
}
