// Stand-in for Tencent's TRTC SDK (a real-time engine that is not rebuilt and that the registry
// doesn't serve): the statistics of the local streams that the listener is told.
package com.tencent.trtc;

import java.util.ArrayList;

public class TRTCStatistics {
    public ArrayList<TRTCLocalStatistics> localArray = new ArrayList<>();

    public static class TRTCLocalStatistics {
        public int frameRate;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioBitrate;
    }
}
