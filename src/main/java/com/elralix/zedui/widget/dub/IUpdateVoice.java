/*
 * Play-change listener; DubHomeVoiceManager calls update only when needsUpdate is true.
 */
package com.elralix.zedui.widget.dub;

/**
 * 配音首页声音播放管理 - 更新声音接口
 *
 */
public interface IUpdateVoice {
    /**
     * 更新声音
     */
    void update();

    boolean needsUpdate();
 }
