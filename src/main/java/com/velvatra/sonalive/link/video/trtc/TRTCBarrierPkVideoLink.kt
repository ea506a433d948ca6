/*
 * Runs a TRTC room session for a cross-room video PK: it enters the room described by linkContent,
 * links to another anchor's room, and keeps a contactUsers list of participants in step with peers
 * through custom command messages. The private listener receives SDK events and changes the outer
 * link's state (inRoom, contactUsers, pendingJsonStr, disposables) before invoking its callbacks.
 * connectOtherRoom can be called before room entry succeeds; the request is then held in
 * pendingJsonStr and replayed by onEnterRoom. Outcomes are reported through SonaApi.reportRtcV2,
 * and failures of the p2p and report calls reach the LinkObserver.
 */
package com.velvatra.sonalive.link.video.trtc

import android.os.Bundle

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.data.entity.ContactUserData
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sonalive.api.SonaLiveApi
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.sonalive.internel.TRTCSampleCallback
import com.velvatra.sonalive.link.video.IVideoLink
import com.velvatra.sonalive.util.RetryWithDelay
import com.velvatra.util.log.LogUtil

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import org.json.JSONArray
import org.json.JSONObject

class TRTCBarrierPkVideoLink : IVideoLink {

    /**
     * Being lateinit, it must be assigned before enterRoom or any listener callback reads it.
     * rtcAppId and rtcRoomId are parsed with toInt, so a non-numeric value throws
     * NumberFormatException.
     */
    private lateinit var linkContent: LinkContentData
    private var trtcCloud: TRTCCloud? = null

    private var audioFrameListener: TRTCCloudListener.TRTCAudioFrameListener? = null

    private var volumeCallback: ((volume: ArrayList<UserVolume>) -> Unit)? = null
    private var connectCallback: ((errCode: Int) -> Unit)? = null
    private var disconnectCallback: ((errCode: Int) -> Unit)? = null

    private var resultCallback: ((code: Int, msg: String) -> Unit)? = null

    /**
     * Disposed by onEnterRoom once an entry succeeds.
     */
    private var timeoutDisposable: Disposable? = null
    private var p2pDisposable: Disposable? = null
    private var reportDisposable: Disposable? = null

    /**
     * Holds one entry per userId: each place that adds an entry first looks it up by userId and
     * then replaces or updates it.
     */
    private var contactUsers: MutableList<ContactUserData> = mutableListOf()
    /**
     * Holds only the most recent request made before entry, so a second early call to
     * connectOtherRoom overwrites the first.
     */
    private var pendingJsonStr: String? = null

    private var inRoom = false

    private var observer: LinkObserver? = null

    /**
     * Also used for the retries in onEnterRoom. If trtcCloud is null, nothing is sent and no
     * callback follows.
     */
    private fun enterRoom() {
        AppMethodBeat.i(12201);
        val params = TRTCCloudDef.TRTCParams()
        params.sdkAppId = linkContent.rtcAppId.toInt()
        params.userId = linkContent.rtcUserId
        params.roomId = linkContent.rtcRoomId.toInt()
        params.userSig = linkContent.rtcRoomToken
        trtcCloud?.enterRoom(params, 1)
        AppMethodBeat.o(12201);
    }

    /**
     * jsonStr must carry string fields uid, roomId and userId, otherwise getString throws
     * JSONException. connectCallback is stored first so that onConnectOtherRoom can reach it even
     * when the connect is deferred.
     */
    fun connectOtherRoom(jsonStr: String, callback: (Int) -> Unit) {
        AppMethodBeat.i(12214);
        connectCallback = callback
        val objectJson = JSONObject(jsonStr)
        val uid = objectJson.getString("uid")
        val roomId = objectJson.getString("roomId")
        val userId = objectJson.getString("userId")
        // Removing and re-adding moves the user to the end with a fresh uid. For example, [A, B]
        // with userId A becomes [B, A'].
        var user = contactUsers.find { contactUser -> contactUser.userId == userId }
        user?.also {
            contactUsers.remove(it)
        }
        contactUsers.add(ContactUserData(uid = uid, userId = userId, roomId = roomId, isAnchor = true, isCross = true))
        if (inRoom) {
            trtcCloud?.ConnectOtherRoom(jsonStr)
        } else {
            // not in the room yet: connect once onEnterRoom succeeds
            pendingJsonStr = jsonStr
        }
        AppMethodBeat.o(12214);
    }

    /**
     * Holds a reference to the outer link and reads and writes its private state directly from SDK
     * callbacks.
     */
    private class TRTCBarrierPkVideoLinkListener(val link: TRTCBarrierPkVideoLink) : TRTCCloudListener() {
        /**
         * Counts failed entries since the last success and goes back to 0 on success.
         */
        private var enterRetryCount = 0
        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle) {
            AppMethodBeat.i(12048);
            LogUtil.info("TRTCBarrierPkVideoLink onError code:$errCode   desc:$errMsg")
            AppMethodBeat.o(12048);
        }

        override fun onEnterRoom(result: Long) {
            AppMethodBeat.i(12052);
            // A negative result means entry failed. The retry is immediate, at most 3 times until
            // an entry succeeds, and the timeout is not disposed on this path, so the timeout
            // consumer can still fire.
            if (result < 0) {
                // The first failure and three retries give four failed entries in all. After that
                // the method only returns, so resultCallback is not invoked on this path.
                if (enterRetryCount < 3) {
                    enterRetryCount++
                    ToastUtil.showToast("进房失败，发起重试")
                    link.enterRoom()
                }
                AppMethodBeat.o(12052);
                return
            }

            // Set before the pending replay below, so that connectOtherRoom takes the direct path
            // instead of storing the request again.
            link.inRoom = true
            enterRetryCount = 0
            link.timeoutDisposable?.dispose()

            // Only the non-initiating side sends the p2p notice. otherSonaRoomId is
            // force-unwrapped and throws if it is null.
            if (link.linkContent.isInitiator == false) {
                //send p2p message
                val message = JSONObject()
                message.put("msg_type", "1")
                message.put("uid", link.linkContent.uid)
                message.put("userId", link.linkContent.rtcUserId)
                message.put("roomId", link.linkContent.rtcRoomId.toInt())
                link.p2pDisposable = SonaLiveApi.sendP2pMessage(link.linkContent.otherUid,
                        message.toString(), link
                        .linkContent
                        .otherSonaRoomId!!)
                        .subscribeWith(object : ApiSubscriber<Boolean?>() {
                            override fun handleValue(t: Boolean?) {
                                AppMethodBeat.i(11921);
                                LogUtil.info("TRTCBarrierPkAudioLink p2p onSuccess $t")
                                // Only an explicit false counts as failure. A null result is
                                // treated like success and is neither reported nor forwarded.
                                if (t == false) {
                                    SonaApi.reportRtcV2(link.linkContent.rtcCrossRoomId, link.linkContent.rtcRoomId,
                                            0, "p2p 接口调用失败 false").subscribe()
                                    link.observer?.onLinkError(1, "p2p 接口调用失败", Bundle())
                                }
                                AppMethodBeat.o(11921);
                            }

                            override fun onError(e: Throwable) {
                                AppMethodBeat.i(11923);
                                super.onError(e)
                                LogUtil.info("TRTCBarrierPkAudioLink p2p onError")
                                SonaApi.reportRtcV2(link.linkContent.rtcCrossRoomId, link.linkContent.rtcRoomId,
                                        0, "p2p 接口调用失败").subscribe()
                                link.observer?.onLinkError(1, "p2p 接口调用失败", Bundle())
                                AppMethodBeat.o(11923);
                            }

                        })
            }
            link.resultCallback?.invoke(RtcState.SUCCESS.code.toInt(), "进房成功")
            // RetryWithDelay resubscribes to the success report before onError passes error code 2
            // to the observer.
            link.reportDisposable = SonaApi.reportRtcV2(null, link.linkContent.rtcRoomId, 1, "进房成功")
                    .retryWhen(RetryWithDelay(3, 2))
                    .subscribeWith(object : ApiSubscriber<Boolean?>() {
                        override fun onError(e: Throwable?) {
                            AppMethodBeat.i(11956);
                            link.observer?.onLinkError(2, "report 接口调用失败", Bundle())
                            AppMethodBeat.o(11956);
                        }
                    })

            // Both values are needed to replay. connectOtherRoom now takes the inRoom branch and
            // does not set pendingJsonStr, so clearing it afterwards stops a second replay.
            if (link.pendingJsonStr != null && link.connectCallback != null) {
                link.connectOtherRoom(link.pendingJsonStr!!, link.connectCallback!!)
                link.pendingJsonStr = null
            }
            LogUtil.info("TRTCBarrierPkVideoLink onEnterRoom")
            AppMethodBeat.o(12052);
        }

        /**
         * Maps SDK volume entries to app uids via contactUsers. For entries X (uid "7") and Y (uid
         * null), only uid 7 is emitted. A null list gives an empty result, and the callback still
         * fires.
         */
        override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
            AppMethodBeat.i(12055);
            val volumes = ArrayList<UserVolume>()
            userVolumes?.forEach { volumeInfo ->
                val contactUser = link.contactUsers.find { user ->
                    user.userId == volumeInfo.userId
                }
                if (contactUser != null && contactUser.uid != null) {
                    volumes.add(UserVolume(uid = contactUser.uid!!, volume = volumeInfo.volume))
                }
            }
            link.volumeCallback?.invoke(volumes)
            AppMethodBeat.o(12055);
        }

        /**
         * Passes the SDK error code through unchanged.
         */
        override fun onDisConnectOtherRoom(errCode: Int, errMsg: String) {
            AppMethodBeat.i(12057);
            LogUtil.info("TRTCBarrierPkVideoLink onDisConnectOtherRoom errCode:$errCode errMsg:$errMsg")
            link.disconnectCallback?.invoke(errCode)
            AppMethodBeat.o(12057);
        }

        override fun onConnectOtherRoom(userId: String, errCode: Int, errMsg: String) {
            AppMethodBeat.i(12059);
            LogUtil.info("TRTCBarrierPkVideoLink onDisConnectOtherRoom errCode:$errCode errMsg:$errMsg")
            // The report gets 1 for errCode 0 and 0 for anything else, while the callback receives
            // the raw errCode.
            val isSuccess = errCode == 0
            SonaApi.reportRtcV2(link.linkContent.rtcCrossRoomId, link.linkContent.rtcRoomId,
                    if (isSuccess) {
                        1
                    } else {
                        0
                    }, errMsg).subscribe()
            link.connectCallback?.invoke(errCode)
            AppMethodBeat.o(12059);
        }

        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
            AppMethodBeat.i(12062);
            // The list is broadcast even when the leaving user was not in it.
            link.contactUsers.find { contactUser -> contactUser.userId == userId }?.apply {
                link.contactUsers.remove(this)
            }
            link.sendContactUsers()
            AppMethodBeat.o(12062);
        }

        override fun onRemoteUserEnterRoom(userId: String) {
            AppMethodBeat.i(12064);
            // Only the expected other anchor triggers the connection report.
            if (userId == link.linkContent.rtcOtherUserId) {
                SonaApi.reportRtcV2(link.linkContent.rtcCrossRoomId, link.linkContent.rtcRoomId, 1, "")
                        .retryWhen(RetryWithDelay(3, 2))
                        .subscribe()
            }

            val existingUser = link.contactUsers.find { contactUser -> contactUser.userId == userId }
            // A new entry starts with a null uid, which is later filled by connectOtherRoom or by
            // a peer's broadcast. An existing entry is left untouched, and nothing is broadcast
            // from here.
            if (existingUser == null) {
                if (userId == link.linkContent.rtcOtherUserId) {
                    link.contactUsers.add(ContactUserData(uid = null, userId = userId, roomId = link.linkContent
                            .rtcRoomId, isAnchor = true, isCross = true))
                } else {
                    link.contactUsers.add(ContactUserData(uid = null, userId = userId, roomId = link.linkContent
                            .rtcRoomId, isAnchor = false, isCross = null))
                }
            }
            AppMethodBeat.o(12064);
        }

        override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
            AppMethodBeat.i(12065);
            try {
                // The payload must be a UTF-8 JSON array of objects with userId, roomId and
                // isAnchor. A malformed element throws into the catch, which keeps the entries
                // already merged but skips the broadcast.
                val messageJsonStr = String(message, Charsets.UTF_8)
                val jsonArray = JSONArray(messageJsonStr)
                var changed = false
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val uid: String? = if (jsonObject.isNull("uid")) null else jsonObject.getString("uid")
                    val id = jsonObject.getString("userId")
                    val roomId = jsonObject.getString("roomId")
                    val isAnchor = jsonObject.getBoolean("isAnchor")
                    val isCross: Boolean? = if (jsonObject.isNull("isCross")) null else jsonObject.getBoolean("isCross")

                    val contactUser = link.contactUsers.find { contactUser -> contactUser.userId == id }
                    if (contactUser == null) {
                        link.contactUsers.add(ContactUserData(uid = uid, userId = id, roomId = roomId, isAnchor = isAnchor, isCross = isCross))
                        changed = true
                    } else {
                        // A null incoming uid keeps the known one. With stored "7" and incoming
                        // null, the uid stays "7" and does not by itself mark a change.
                        val newUid = uid ?: contactUser.uid
                        if (contactUser.uid != newUid || contactUser.roomId != roomId ||
                                contactUser.isAnchor != isAnchor || contactUser.isCross != isCross) {
                            changed = true
                        }
                        contactUser.uid = newUid
                        contactUser.userId = id
                        contactUser.roomId = roomId
                        contactUser.isAnchor = isAnchor
                        contactUser.isCross = isCross
                    }

                }
                // Re-broadcasts only when something differs, so a list that matches the local one
                // is not echoed back.
                if (changed) {
                    link.sendContactUsers()
                }
            } catch (e: Exception) {
                LogUtil.info("TRTCBarrierPkVideoLink onRecvCustomCmdMsg err ${e.message}")
            }
            AppMethodBeat.o(12065);
        }
    }

    /**
     * Forwards each mixed audio frame to audioFrameListener and does nothing when that is null.
     */
    class TRTCBarrierPkAudioFrameObserver(val link: TRTCBarrierPkVideoLink) : TRTCSampleCallback.TRTCAudioFrameObserver() {

        override fun onMixedAllAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {
            AppMethodBeat.i(11845);
            link.audioFrameListener?.onMixedAllAudioFrame(frame)
            AppMethodBeat.o(11845);
        }

    }

    /**
     * Reports a timeout with status 0, using empty handlers that ignore the result and any error,
     * then signals ERROR through resultCallback.
     */
    private class TRTCBarrierPkTimeoutConsumer(private val link: TRTCBarrierPkVideoLink) : Consumer<Long> {
        override fun accept(t: Long) {
            AppMethodBeat.i(12117);
            SonaApi.reportRtcV2(null, link.linkContent.rtcRoomId, 0, "连接超时").subscribe({}, {})
            link.resultCallback?.invoke(RtcState.ERROR.code.toInt(), "连麦超时")
            AppMethodBeat.o(12117);
        }
    }

    /**
     * Sends the whole list, not just the changes. Android's JSONObject.put with a null value
     * leaves the key out, and the receiver's isNull treats a missing key as null, so null uid and
     * isCross round-trip as null.
     */
    private fun sendContactUsers() {
        AppMethodBeat.i(12217);
        val jsonArray = JSONArray()
        contactUsers.forEach { contactUser ->
            val objectJson = JSONObject()
            objectJson.put("uid", contactUser.uid)
            objectJson.put("userId", contactUser.userId)
            objectJson.put("roomId", contactUser.roomId)
            objectJson.put("isAnchor", contactUser.isAnchor)
            objectJson.put("isCross", contactUser.isCross)
            jsonArray.put(objectJson)
        }
        // Sends on command ID 1 with reliable and ordered delivery. toByteArray encodes UTF-8,
        // which matches the decoding in onRecvCustomCmdMsg. A null trtcCloud is logged as a
        // failure.
        val sendSuccess = trtcCloud?.sendCustomCmdMsg(1, jsonArray.toString().toByteArray(), true, true)
        if (sendSuccess ?: false) {
            LogUtil.info("TRTCBarrierPkVideoLink sendCustomCmdMsg success")
        } else {
            LogUtil.info("TRTCBarrierPkVideoLink sendCustomCmdMsg err")
        }
        AppMethodBeat.o(12217);
    }
}
