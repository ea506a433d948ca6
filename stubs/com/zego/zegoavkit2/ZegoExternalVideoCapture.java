// Stand-in for the Zego AV kit (not served by the registry): the external video capture factory.
package com.zego.zegoavkit2;

public class ZegoExternalVideoCapture {
    private static Object factory;

    public static void setVideoCaptureFactory(Object captureFactory, int channel) {
        factory = captureFactory;
    }
}
