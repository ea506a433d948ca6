// Stand-in for Tencent's live SDK v2 (not served by the registry): a live pusher.
package com.tencent.live2;

public interface V2TXLivePusher {
    void setObserver(V2TXLivePusherObserver observer);

    int startPush(String url);

    int stopPush();

    /** 1 while pushing, else 0. */
    int isPushing();

    int setProperty(String key, Object value);

    int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality);

    int enableCustomVideoCapture(boolean enable);

    int enableCustomAudioCapture(boolean enable);

    int sendCustomVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame frame);

    int sendCustomAudioFrame(V2TXLiveDef.V2TXLiveAudioFrame frame);

    int setEncoderMirror(boolean mirror);

    int sendSeiMessage(int payloadType, byte[] data);
}
