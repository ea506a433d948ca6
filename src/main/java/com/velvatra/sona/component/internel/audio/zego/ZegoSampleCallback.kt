/*
 * Groups no-op base classes for the Zego live room's player, publisher and room callbacks, so a
 * user can subclass one and override only the events it handles. The interface itself declares no
 * members and only holds the nested classes.
 */
package com.velvatra.sona.component.internel.audio.zego

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback
import com.zego.zegoliveroom.callback.IZegoRoomCallback
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality
import com.zego.zegoliveroom.entity.ZegoRoomInfo
import com.zego.zegoliveroom.entity.ZegoStreamInfo

/**
 * Empty Zego callbacks, so that a user overrides only the events it needs.
 */
interface ZegoSampleCallback {
    /**
     * Base for listeners on pulled (played) streams; each method ignores its event.
     */
    open class PullStreamObserver : IZegoLivePlayerCallback {
        override fun onPlayStateUpdate(stateCode: Int, streamID: String) {}
        override fun onPlayQualityUpdate(streamID: String, quality: ZegoPlayStreamQuality) {}
        override fun onInviteJoinLiveRequest(seq: Int, fromUserID: String?, fromUserName: String?, roomID: String?) {}
        override fun onRecvEndJoinLiveCommand(fromUserID: String?, fromUserName: String?, roomID: String?) {}
        override fun onVideoSizeChangedTo(streamID: String?, width: Int, height: Int) {}
    }

    /**
     * Base for listeners on pushed (published) streams; each publisher event is ignored until it
     * is overridden.
     */
    open class PushStreamObserver : IZegoLivePublisherCallback {
        /**
         * Kotlin checks non-null parameters such as streamID on entry, so these signatures decide
         * which arguments an override may receive as null.
         */
        override fun onPublishStateUpdate(stateCode: Int, streamID: String, streamInfo: HashMap<String, Any>?) {}
        override fun onJoinLiveRequest(seq: Int, fromUserID: String?, fromUserName: String?, roomID: String?) {}
        override fun onPublishQualityUpdate(streamID: String, quality: ZegoPublishStreamQuality) {}
        override fun onCaptureVideoSizeChangedTo(width: Int, height: Int) {}
        override fun onCaptureVideoFirstFrame() {}
        override fun onCaptureAudioFirstFrame() {}
    }

    /**
     * Adds nothing to PushStreamObserver; it is the same no-op publisher base under a second name.
     */
    open class ZegoPushStreamObserver : PushStreamObserver()

    /**
     * Base for room listeners: kick-out, disconnect, reconnect, stream and extra-info updates,
     * custom commands, room info, network quality and token expiry are all ignored unless
     * overridden.
     */
    open class RoomObserver : IZegoRoomCallback {
        override fun onKickOut(reason: Int, roomID: String, customReason: String?) {}
        override fun onDisconnect(errorCode: Int, roomID: String) {}
        override fun onReconnect(errorCode: Int, roomID: String) {}
        override fun onTempBroken(errorCode: Int, roomID: String) {}
        override fun onStreamUpdated(type: Int, streams: Array<ZegoStreamInfo>, roomID: String) {}
        override fun onStreamExtraInfoUpdated(streams: Array<ZegoStreamInfo>?, roomID: String?) {}
        override fun onRecvCustomCommand(userID: String?, userName: String?, content: String?, roomID: String?) {}
        override fun onRoomInfoUpdated(roomInfo: ZegoRoomInfo?, roomID: String?) {}
        override fun onNetworkQuality(userID: String?, txQuality: Int, rxQuality: Int) {}
        override fun onCustomTokenWillExpired(roomID: String?, remainTimeInSecond: Int) {}
    }
}
