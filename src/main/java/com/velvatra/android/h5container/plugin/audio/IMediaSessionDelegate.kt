package com.velvatra.android.h5container.plugin.audio

import android.media.MediaPlayer

//播放能力的管理
interface IMediaSessionDelegate {


    /**
     * 绑定播放能力
     */
    fun bindPlayer(playView: MediaPlayer?)


    /**
     * 暂停
     *Boolean（show）：是否显示提示文案
     */
    fun suspendWithAlert(
        isShowSuspendAlert: Boolean,
        callback: ((Boolean) -> Boolean)?
    )


    /**
     * 停止播放
     */
    fun stop()


    /**
     * 资源释放
     */
    fun onRelease()
}
