// Stand-in for the Zego AV kit (not served by the registry): mixing an outside audio source in.
package com.zego.zegoavkit2.audioaux;

public class ZegoAudioAux {
    private boolean enabled;

    public boolean enableAux(boolean enable) {
        enabled = enable;
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
