// Stand-in for the Zego AV kit (not served by the registry): side information sent along a stream.
// It keeps what was sent; nothing carries it to other players.
package com.zego.zegoavkit2.mediaside;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ZegoMediaSideInfo {
    public interface IZegoMediaSideCallback {
        void onRecvMediaSideInfo(String streamID, ByteBuffer data, int dataLen);
    }

    private final List<byte[]> sent = new ArrayList<>();
    private boolean enabled;

    public void setMediaSideFlags(boolean start, boolean onlyAudioPublish, int mediaInfoType, int seiSendType, int channel) {
        enabled = start;
    }

    public void setZegoMediaSideCallback(IZegoMediaSideCallback callback) {
    }

    public void sendMediaSideInfo(ByteBuffer data, int dataLen, boolean packet, int channel) {
        if (!enabled) return;
        byte[] bytes = new byte[dataLen];
        data.duplicate().get(bytes, 0, dataLen);
        sent.add(bytes);
    }

    /** What was sent so far. */
    public List<byte[]> sent() {
        return sent;
    }
}
