// Stand-in for Tencent's live SDK v2 (not served by the registry): a live player.
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

public interface V2TXLivePlayer {
    void setObserver(V2TXLivePlayerObserver observer);

    int setRenderView(TXCloudVideoView view);

    int setCacheParams(float minTime, float maxTime);

    int enableReceiveSeiMessage(boolean enable, int payloadType);

    int startPlay(String url);

    int stopPlay();

    /** 1 while playing, else 0. */
    int isPlaying();

    int pauseAudio();

    int resumeAudio();

    int setPlayoutVolume(int volume);
}
