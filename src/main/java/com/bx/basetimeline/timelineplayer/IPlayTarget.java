/*
 * Describes a video item the detector can play or pause, with its container used for visibility
 * checks.
 */
package com.bx.basetimeline.timelineplayer;

import android.view.ViewGroup;

public interface IPlayTarget {

    /**
     * 拿到播放视频区域 view
     */
    ViewGroup getPlayContainer();

    /**
     * 暂停
     */
    void pause();

    /**
     * 播放
     */
    void play();

    /**
     * 返回当前的视频是否已经播放
     */

    boolean isPlaying();
}
