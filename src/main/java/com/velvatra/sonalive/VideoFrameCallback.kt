/*
 * For each TRTC video frame, passes the frame's texture id, width and height to the beauty
 * manager's setBeautyLevels, reaching that manager through the action's handler.
 */
package com.velvatra.sonalive

import com.tencent.trtc.TRTCCloudDef

internal class VideoFrameCallback(private val action: LinkStateAction) : (TRTCCloudDef.TRTCVideoFrame) -> Unit {
    override fun invoke(it: TRTCCloudDef.TRTCVideoFrame) {
        VideoPushManager.getBeautyManager(action.handler.pushManager)?.setBeautyLevels(it.texture.textureId, it.width, it.height)
    }
}
