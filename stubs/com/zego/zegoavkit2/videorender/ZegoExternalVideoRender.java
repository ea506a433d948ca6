// Stand-in for the Zego AV kit (not served by the registry): outside rendering; it renders nothing.
package com.zego.zegoavkit2.videorender;

public class ZegoExternalVideoRender {
    public static void setVideoRenderType(VideoRenderType type) {
    }

    public static void setVideoRenderCallback(IZegoVideoRenderCallback callback) {
    }

    public static boolean enableVideoRender(boolean enable, String streamID) {
        return true;
    }
}
