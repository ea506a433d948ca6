/*
 * Stand-in for the mp4 animation player (not served by the registry): what an AnimView tells of
 * its play.
 */
package com.tencent.qgame.animplayer.inter;

import com.tencent.qgame.animplayer.AnimConfig;

public interface IAnimListener {
    void onFailed(int errorType, String errorMsg);

    void onVideoStart();

    void onVideoRender(int frameIndex, AnimConfig config);

    void onVideoComplete();

    void onVideoDestroy();
}
