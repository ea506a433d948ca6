// Stand-in for the Zego AV kit (not served by the registry).
package com.zego.zegoavkit2.audiodevice;

public class ZegoAudioDevice {
    public static void enableCaptureStereo(int mode) {
    }
}
