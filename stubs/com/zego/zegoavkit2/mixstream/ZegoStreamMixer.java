// Stand-in for the Zego AV kit (not served by the registry): the stream mixer; it mixes nothing.
package com.zego.zegoavkit2.mixstream;

import java.util.ArrayList;

public class ZegoStreamMixer {
    public interface IZegoSoundLevelInMixStreamCallback {
        void onSoundLevelInMixStream(ArrayList<ZegoSoundLevelInMixStreamInfo> list);
    }

    private IZegoSoundLevelInMixStreamCallback callback;

    public void setSoundLevelInMixStreamCallback(IZegoSoundLevelInMixStreamCallback callback) {
        this.callback = callback;
    }
}
