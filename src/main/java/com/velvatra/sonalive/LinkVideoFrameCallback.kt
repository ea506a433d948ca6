/*
 * Handles each link video frame. The incoming texture becomes the mix plugin's overlay, and the
 * manager's bitmap is loaded into a texture. The two are blended at the manager's size. The result
 * is sent to the pusher as a 2D texture frame sized from the IntRefs shared with the caller.
 */
package com.velvatra.sonalive

import com.tencent.live2.V2TXLiveDef
import com.tencent.trtc.TRTCCloudDef
import com.ixrovio.beauty.glutils.OpenGLUtils
import com.ixrovio.beauty.plugin.MixVideoPlugin
import com.velvatra.environment.EnvironmentService
import kotlin.jvm.internal.Ref

class LinkVideoFrameCallback(
    private val manager: AudioPushManager,
    private val videoWidth: Ref.IntRef,
    private val videoHeight: Ref.IntRef
) : Function1<TRTCCloudDef.TRTCVideoFrame, Unit?> {

    override fun invoke(frame: TRTCCloudDef.TRTCVideoFrame): Unit? {
        // On the first frame mixVideoPlugin is still null, so no overlay is set and null is
        // returned; the plugin is created just after for later frames.
        val result = manager.mixVideoPlugin?.setOverlay(frame.texture.textureId, frame.width, frame.height)
        if (manager.mixVideoPlugin == null) {
            manager.mixVideoPlugin = MixVideoPlugin(EnvironmentService.getInstance().getContext()).apply {
                this?.init(EnvironmentService.getInstance().getContext());
            }
        }
        // Stores the texture id back on the manager; stopVideoLink resets it to -1.
        manager.textureId = OpenGLUtils.loadTexture(manager.bitmap, manager.textureId)
    
        val overlayRet = manager.mixVideoPlugin?.blendVideo(
            manager.textureId,
            manager.videoWidth,
            manager.videoHeight,
            false,
            false
        )
    
        val v2txLiveVideoFrame = V2TXLiveDef.V2TXLiveVideoFrame()
    
        v2txLiveVideoFrame.pixelFormat =
            V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatTexture2D
        v2txLiveVideoFrame.bufferType =
            V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeTexture
        v2txLiveVideoFrame.texture = V2TXLiveDef.V2TXLiveTexture()
        // Falls back to -1 when blendVideo returns null.
        v2txLiveVideoFrame.texture.textureId = overlayRet?.width ?: -1
        v2txLiveVideoFrame.width = videoWidth.element
        v2txLiveVideoFrame.height = videoHeight.element
        manager.pusher?.sendCustomVideoFrame(v2txLiveVideoFrame)
        return result
    }
    
}
