/*
 * Holds the shared state of one TRTC cross-room video link. The listener, render listener, audio
 * observer and timeout consumer in this package read and write it through its internal fields.
 * enterRoom builds entry parameters from contentData and enters the room. connectOtherRoom
 * connects at once after inRoom is set, and otherwise stores the request in pendingJson for the
 * listener to replay after a successful entry. contentData must be assigned before enterRoom or
 * any callback reads it.
 */
package com.velvatra.sonalive.link.video.trtc

import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sonalive.link.video.IVideoLink
import io.reactivex.disposables.Disposable

/**
 * 腾讯云PK视频连麦业务类
 */
class TRTCVideoLink : IVideoLink {
    //配置计算出来的音量
    internal var volume: Float? = null

    // 腾讯视频和音频控制对象
    private var trtcCloud: TRTCCloud? = null

    /**
     * lateinit: reading it before assignment throws, and enterRoom and every listener callback
     * read it.
     */
    internal lateinit var contentData: LinkContentData

    //是否有第一帧回调
    internal var firstFrameRendered:Boolean = false

    internal var resultCallback: ((code: String, msg: String) -> Unit)? = null

    internal var frameCallback: ((TRTCCloudDef.TRTCVideoFrame) -> Unit)? = null

    internal var timeoutDisposable: Disposable? = null

    internal var reportDisposable: Disposable? = null

    internal var audioFrameListener: TRTCCloudListener.TRTCAudioFrameListener? = null

    internal var observer: LinkObserver? = null

    internal var pendingJson: String? = null

    internal var inRoom: Boolean = false

    internal var connectCallback: ((Int)->Unit)? = null

    internal var disconnectCallback: ((errCode: Int) -> Unit)? = null

    internal var p2pDisposable: Disposable? = null

    internal fun enterRoom() {
        val params = TRTCCloudDef.TRTCParams()
        params.sdkAppId = contentData.rtcAppId.toInt()
        params.userId = contentData.rtcUserId
        params.roomId = contentData.rtcRoomId.toInt()
        params.userSig = contentData.rtcRoomToken
        trtcCloud?.enterRoom(params, 1)
    }

    // 未进房时先缓存请求，进房后再发起
    override fun connectOtherRoom(jsonStr: String, callback: (Int) -> Unit){
        // Stored before branching so onConnectOtherRoom can report the result and a cached request
        // can be replayed with the same callback.
        connectCallback = callback
        if(inRoom){
            trtcCloud?.ConnectOtherRoom(jsonStr)
        }else{
            // Only one request is cached, so a second call before entry replaces the first.
            pendingJson = jsonStr
        }
    }


}
