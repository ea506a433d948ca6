/*
 * Chooses which TRTC link class handles a LinkContentData by its bizType, giving
 * TRTCMultiAudioLink only to the two types listed with it.
 */
package com.velvatra.sonavideoplayer.link.audio

import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sonavideoplayer.link.ILink
import com.velvatra.sonavideoplayer.link.audio.trtc.TRTCAudioLink
import com.velvatra.sonavideoplayer.link.audio.trtc.TRTCMultiAudioLink

object RTCAudioLinkFactory {
    fun createLink(data: LinkContentData): ILink {
        return when (data.bizType) {
            "XXQ_VOICE_LINK_VOICE" -> TRTCAudioLink(data)
            "NEW_ACCOMPANY",
            "BARRIER_PK" -> TRTCMultiAudioLink(data)
            else -> {
                // Unlisted bizType values fall back to TRTCAudioLink.
                TRTCAudioLink(data)
            }
        }
    }
}
