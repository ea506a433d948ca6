/*
 * Decides whether a link is video, preferring the audio-only flag of the shared LinkData over the
 * live type, and switches that flag.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.base

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.data.entity.LinkData

/**
 *直播连麦工具类
 */
object LiveLinkUtils {

    /**
     * 是否视频连麦
     */
    fun isVideoLink(liveType: Int): Boolean {
        val type = LiveType.fromValue(liveType)

        // If LinkData exists and its isOnlyAudio is set, video is the opposite of that flag;
        // otherwise the live type decides.
        return Provider.instance.acquire(LinkData::class.java)?.isOnlyAudio?.not()
                ?: type.isVideo
    }

    /**
     * 音视频互相切换
     *
     * @param enable 是否仅音频
     */
    fun setSwitchEnabled(enable: Boolean?) {
        val mark = Provider.instance.acquire(LinkData::class.java) ?: LinkData()
        // A null argument leaves the flag as it is, but the LinkData is still provided.
        enable?.let { mark.isOnlyAudio = it }
        Provider.instance.provide(mark)
    }
}
