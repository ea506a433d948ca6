/*
 * Start and stop callbacks the video view hands to its controller.
 */
package com.elralix.zedui.widget.dub;

/**
 * 播放接口
 * 开始/停止播放回调
 */
public interface IPlayCallback {
    boolean onPlay(int from, boolean playSameStyle);
    void onStop();
}
