/*
 * Holds the state of one TRTC link session, which the listener, render listener, audio observer
 * and timeout consumer in this package read and write through its internal fields. enterRoom joins
 * the room from linkContent and seeds contacts, the roster that broadcastContacts sends to peers
 * as JSON. connectOtherRoom connects only once otherRoomReady is set, and earlier requests wait in
 * pendingJson for the listener to replay. linkContent, mediaData and disposables must be assigned
 * before use.
 */
package com.velvatra.sonalive.link

import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.velvatra.sona.data.entity.ContactUserData
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sonalive.data.PushType
import com.velvatra.sonalive.link.video.ICustomMediaData
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.json.JSONArray
import org.json.JSONObject
import java.nio.ByteBuffer

class TXLinkService : ILink {

    companion object {
    }

    internal lateinit var linkContent: LinkContentData
    internal var trtcCloud: TRTCCloud? = null
    internal var videoView: TXCloudVideoView? = null
    internal lateinit var mediaData: ICustomMediaData
    internal var contacts: MutableList<ContactUserData> = mutableListOf()
    internal var myVolume: Float? = null
    internal var entered = false
    internal var videoMirror = false
    internal var otherRoomReady = false
    internal var pendingJson: String? = null
    internal var pushType: PushType? = null

    internal var audioFrameListener: TRTCCloudListener.TRTCAudioFrameListener? = null
    internal var connectCallback: ((Int) -> Unit)? = null
    internal var disconnectCallback: ((Int) -> Unit)? = null
    internal var volumeCallback: ((ArrayList<UserVolume>) -> Unit)? = null
    internal var videoFrameCallback: ((TRTCCloudDef.TRTCVideoFrame) -> Unit)? = null
    internal var linkStateCallback: ((String, String) -> Unit)? = null

    internal var observer: LinkObserver? = null

    internal var timeoutDisposable: Disposable? = null
    internal lateinit var disposables: CompositeDisposable

    internal fun addDisposable(d: Disposable): Disposable {
        disposables.add(d)
        return d
    }

    /**
     * Non-numeric app or room id strings make toInt throw. The listener calls this again after a
     * failed entry, and each call appends the local user as an anchor that is not cross-room.
     */
    internal fun enterRoom() {
        val params = TRTCCloudDef.TRTCParams()
        params.sdkAppId = linkContent.rtcAppId.toInt()
        params.userId = linkContent.rtcUserId
        params.roomId = linkContent.rtcRoomId.toInt()
        params.userSig = linkContent.rtcRoomToken
        trtcCloud?.enterRoom(params, 1)
        contacts.add(ContactUserData(linkContent.uid, linkContent.rtcUserId, linkContent.rtcRoomId, true, false))
    }

    /**
     * Writes the same five keys that the listener's onRecvCustomCmdMsg parses; with no trtcCloud
     * the result is null and the error line is logged.
     */
    internal fun broadcastContacts() {
        val jsonArray = JSONArray()
        contacts.forEach {
            val jo = JSONObject()
            jo.put("uid", it.uid)
            jo.put("userId", it.userId)
            jo.put("roomId", it.roomId)
            jo.put("isAnchor", it.isAnchor)
            jo.put("isCross", it.isCross)
            jsonArray.put(jo)
        }

        val success = trtcCloud?.sendCustomCmdMsg(1, jsonArray.toString().toByteArray(), true, true)
        if (success == true) {
            LogUtil.log("TXLinkService:  sendCustomCmdMsg success")
        } else {
            LogUtil.log("TXLinkService:  sendCustomCmdMsg err")
        }
    }

    internal fun disposeTimer() {
        timeoutDisposable?.dispose()
    }

    /**
     * Tears the session down and leaves the room. Once disposed, a CompositeDisposable disposes
     * anything added later, so disposables needs a new instance before the next session.
     */
    override fun start() {
        contacts.clear()
        timeoutDisposable?.dispose()
        disposables.dispose()
        if (videoView != null) {
            trtcCloud?.stopRemoteView(linkContent.rtcOtherUserId, 0)
        }
        observer = null
        linkStateCallback = null
        audioFrameListener = null
        connectCallback = null
        disconnectCallback = null
        volumeCallback = null
        trtcCloud?.setAudioFrameListener(null)
        trtcCloud?.setListener(null)
        trtcCloud?.exitRoom()
        trtcCloud = null

    }

    override fun getVolume(): Float? {
        return myVolume
    }

    /**
     * The encoder mirror follows logEnable and reaches the SDK only when it changes; mediaData
     * must return a TRTCVideoFrame or the cast throws.
     */
    override fun setVideoEncParam(w: Int, h: Int, bitrate: Int, mirrorPreview: Boolean, logEnable: Boolean) {

        if (videoMirror != logEnable) {
            videoMirror = logEnable
            trtcCloud?.setVideoEncoderMirror(logEnable)
        }

        trtcCloud?.let {
            val videoFrame = mediaData.createVideoFrame(w, h, bitrate, mirrorPreview) as TRTCCloudDef.TRTCVideoFrame
            it.sendCustomVideoData(0, videoFrame)
        }
    }

    override fun pushVideoData(audioData: ByteBuffer, length: Int) {
        trtcCloud?.let {
            val videoFrame = mediaData.createAudioFrame(audioData, length) as TRTCCloudDef.TRTCAudioFrame
            it.sendCustomAudioData(videoFrame)
        }
    }

    /**
     * Needs string fields uid, roomId and userId, or getString throws JSONException. A contact
     * with the same userId is replaced, so the listener's replay of a pending request adds no
     * duplicate; the callback later gets onConnectOtherRoom's error code.
     */
    fun connectOtherRoom(jsonStr: String, callback: (Int) -> Unit) {
        connectCallback = callback

        val json = JSONObject(jsonStr)
        val uid = json.getString("uid")
        val roomId = json.getString("roomId")
        val userId = json.getString("userId")
        val remove = contacts.firstOrNull { it.userId == userId }
        remove?.let {
            contacts.remove(it)
        }
        contacts.add(ContactUserData(uid, userId, roomId, true, true))

        if (otherRoomReady) {
            trtcCloud?.ConnectOtherRoom(jsonStr)
        } else {
            // connected once the room has been entered
            pendingJson = jsonStr
        }

    }

    override fun setVideoFrameCallback(callback: ((TRTCCloudDef.TRTCVideoFrame) -> Unit)?) {
        videoFrameCallback = callback
    }

    /**
     * A video push with an empty bizType or NEW_FACE_LINK gives true; other push types need
     * NEW_FACE_LINK plus a video media type on the other side, so an audio push with an empty
     * bizType gives false.
     */
    override fun isSpeaking(): Boolean {
        return if (pushType == PushType.VIDEO) {
            linkContent.bizType.isEmpty() || linkContent.bizType == "NEW_FACE_LINK"
        } else {
            linkContent.bizType == "NEW_FACE_LINK"
                    && linkContent.ext.otherMediaType == PushType.VIDEO.type
        }
    }

    /**
     * Null or empty counts as absent, and the listener then reports entry directly instead of
     * taking the P2P request path.
     */
    internal fun hasCrossRoomId() = !linkContent.rtcCrossRoomId.isNullOrEmpty()
}
