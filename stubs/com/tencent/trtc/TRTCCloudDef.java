// Stand-in for Tencent's TRTC SDK (a real-time audio and video engine that is not rebuilt and that
// the registry doesn't serve): the room parameters, audio frames and volume entries its callers use.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTCAppSceneLIVE = 1;
    public static final int TRTC_AUDIO_QUALITY_MUSIC = 3;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
    }

    public static class TRTCAudioFrame {
        public byte[] data;
        public int sampleRate;
        public int channel;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
