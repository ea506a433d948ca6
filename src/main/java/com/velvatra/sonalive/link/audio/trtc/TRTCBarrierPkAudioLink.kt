/*
 * Joins a TRTC room for a cross-room audio link, reports the room state to the backend, and keeps
 * a contact list that is exchanged with other participants as custom command messages. enterRoom
 * builds its parameters from contentData, and TRTCBarrierPkListener.onEnterRoom then marks the
 * link entered and cancels the timeout. A non-initiator also sends a p2p message; then success is
 * reported and any deferred connectOtherRoom request is replayed. The contact list is changed by
 * remote enter and leave events and by incoming lists, and it is used to map TRTC user ids to uids
 * for volume reports. contentData must be assigned before enterRoom or any listener callback runs.
 */
package com.velvatra.sonalive.link.audio.trtc

import android.os.Bundle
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
import com.velvatra.sonalive.link.audio.IAudioLink
import com.velvatra.sonalive.util.RetryWithDelay
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.json.JSONArray
import org.json.JSONObject

class TRTCBarrierPkAudioLink: IAudioLink {

    /**
     * While this is null, every TRTC call is skipped and sendContactList counts the send as
     * failed.
     */
    private var trtcCloud: TRTCCloud? = null
    /**
     * Becomes true only on a successful onEnterRoom, and decides whether connectOtherRoom connects
     * now or defers.
     */
    private var entered: Boolean = false
    /**
     * Read by enterRoom, reportRoomState and every listener callback, so reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var contentData: LinkContentData
    /**
     * Each path that adds an entry first looks up its userId, replacing or updating a match, so
     * each userId has at most one entry.
     */
    private var contactUsers: MutableList<ContactUserData> = mutableListOf()
    /**
     * Holds only the latest deferred request, so a second connectOtherRoom call before entry
     * overwrites the first.
     */
    private var pendingJson: String? = null
    private var connectCallback: ((errCode: Int) -> Unit)? = null
    /**
     * Disposed on successful entry, so the timeout consumer can fire only while entry has not
     * succeeded.
     */
    private var timeoutDisposable: Disposable? = null
    private var p2pDisposable: Disposable? = null
    private var reportDisposable: Disposable? = null


    private var observer: LinkObserver? = null
    private var resultCallback: ((state: String, reason: String) -> Unit)? = null
    private var volumeCallback: ((userVolumes: java.util.ArrayList<UserVolume>) -> Unit)? = null
    private var audioFrameListener: TRTCCloudListener.TRTCAudioFrameListener? = null

    private fun enterRoom() {
        val trtcParams = TRTCCloudDef.TRTCParams()
        // toInt throws NumberFormatException when the id is not numeric, and the same applies to
        // rtcRoomId below.
        trtcParams.sdkAppId = contentData.rtcAppId.toInt()
        trtcParams.userId = contentData.rtcUserId
        trtcParams.roomId = contentData.rtcRoomId.toInt()
        trtcParams.userSig = contentData.rtcRoomToken
        // The result arrives asynchronously in onEnterRoom, which may call this again on failure.
        trtcCloud?.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
    }

    private fun reportRoomState(state: String, reason: String) {
        val success = state == RtcState.SUCCESS.code
        // Dropping the previous subscription keeps only the latest report in flight.
        reportDisposable?.dispose()
        reportDisposable = SonaApi.reportRtcV2(
            null,
            contentData.rtcRoomId,
            if (success) 1 else 0,
            reason
        )
            .retryWhen(RetryWithDelay(3, 2L))
            .subscribeWith(object: ApiSubscriber<Boolean>() {
                override fun onError(t: Throwable?) {
                    // Runs only once RetryWithDelay gives up, and signals link error code 2 to the
                    // observer.
                    observer?.onLinkError(2, "report 接口调用失败", Bundle())
                }
            })
        // Invoked straight away, without waiting for the report request to finish.
        resultCallback?.invoke(state, reason)
    }

    fun connectOtherRoom(jsonStr: String, callback: ((errCode: Int) -> Unit)) {
        // Stored before parsing, so the callback is kept even if the JSON below throws.
        connectCallback = callback
        val json = JSONObject(jsonStr)
        // getString throws JSONException if uid, roomId or userId is missing, before the list is
        // changed.
        val uid = json.getString("uid")
        val roomId = json.getString("roomId")
        val userId = json.getString("userId")
        val user = contactUsers.find { it.userId == userId }
        user?.let { contactUsers.remove(it) }
        // Any existing entry for this userId is replaced by one marked isAnchor and isCross true.
        contactUsers.add(ContactUserData(uid, userId, roomId, true, true))
        if(entered) {
            trtcCloud?.ConnectOtherRoom(jsonStr)
        }else{
            // Replayed by onEnterRoom after a successful entry.
            pendingJson = jsonStr
        }
    }

    private fun sendContactList() {
        val array = JSONArray()
        contactUsers.forEach { data->
            val json1 = JSONObject()
            json1.put("uid", data.uid)
            json1.put("userId", data.userId)
            json1.put("roomId", data.roomId)
            json1.put("isAnchor", data.isAnchor)
            json1.put("isCross", data.isCross)
            array.put(json1)
        }
        // Sends the whole list as command 0x01 with the reliable and ordered flags set; a null
        // trtcCloud counts as failure.
        if ((trtcCloud?.sendCustomCmdMsg(0x01, array.toString().toByteArray(), true, true) ?: false)) {
            LogUtil.info("TRTCBarrierPkAudioLink sendCustomCmdMsg success")
        } else {
            LogUtil.info("TRTCBarrierPkAudioLink sendCustomCmdMsg err")
        }
    }

    internal inner class TRTCBarrierPkListener: TRTCCloudListener() {
        /**
         * Counts failed entries since the last success, which caps retries at 3 for each run of
         * failures.
         */
        private var enterRetryCount = 0

        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle) {
            LogUtil.info("TRTCBarrierPkAudioLink  onError  code:$errCode   desc:$errMsg")
        }

        /**
         * A negative result means entry failed. The room is re-entered, at most 3 times until an
         * entry succeeds, without setting entered or cancelling the timeout.
         */
        override fun onEnterRoom(result: Long) {
            if(result < 0) {
                if (enterRetryCount < 3) {
                    enterRetryCount++
                    ToastUtil.showToast("进房失败，发起重试")
                    enterRoom()
                }
                return
            }
            enterRetryCount = 0

            LogUtil.info("TRTCBarrierPkAudioLink onEnterRoom")
            timeoutDisposable?.dispose()
            entered = true
            // Only a non-initiator announces its uid, rtcUserId and numeric room id to the other
            // side.
            if(contentData.isInitiator == false) {
                val jsonObject = JSONObject()
                jsonObject.put("msg_type", "1")
                jsonObject.put("uid", contentData.uid)
                jsonObject.put("userId", contentData.rtcUserId)
                jsonObject.put("roomId", contentData.rtcRoomId.toInt())
                // otherSonaRoomId!! throws NullPointerException if it is null, and p2pDisposable
                // is simply overwritten on each entry.
                p2pDisposable = SonaLiveApi.sendP2pMessage(contentData.otherUid, jsonObject.toString(), contentData.otherSonaRoomId!!)
                    .subscribeWith(object: ApiSubscriber<Boolean?>() {
                        override fun handleValue(aBoolean: Boolean?) {
                            LogUtil.info("TRTCBarrierPkAudioLink p2p onSuccess $aBoolean")
                            // Only an explicit false counts as failure; null is logged and
                            // ignored.
                            if(aBoolean == false) {
                                observer?.onLinkError(1, "p2p 接口调用失败", Bundle())
                                SonaApi.reportRtcV2(contentData.rtcCrossRoomId, contentData.rtcRoomId, 0, "p2p 接口调用失败 false")
                                    .retryWhen(RetryWithDelay(3, 2L))
                                    .subscribe()
                            }
                        }
                        override fun onError(t: Throwable) {
                            super.onError(t)
                            LogUtil.info("TRTCBarrierPkAudioLink p2p onError")
                            observer?.onLinkError(1, "p2p 接口调用失败", Bundle())
                            SonaApi.reportRtcV2(contentData.rtcCrossRoomId, contentData.rtcRoomId, 0, "p2p 接口调用失败")
                                .retryWhen(RetryWithDelay(3, 2L))
                                .subscribe()
                        }
                    })
            }

            // entered is already true here, so the replay below connects at once instead of
            // deferring again.
            reportRoomState(RtcState.SUCCESS.code, "进房成功")
            if(pendingJson != null && connectCallback != null) {
                connectOtherRoom(pendingJson!!, connectCallback!!)
                pendingJson = null
            }
        }

        /**
         * Users missing from contactUsers, or whose entry still has a null uid, are left out; for
         * example, a user added by onRemoteUserEnterRoom is reported only after an incoming list
         * supplies its uid.
         */
        override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
            val volumes = ArrayList<UserVolume>()
            userVolumes?.forEach { rtc->
                val uid = contactUsers.find { rtc.userId == it.userId }
                uid?.uid?.let {
                    volumes.add(UserVolume(it, rtc.volume))
                }
            }
            volumeCallback?.invoke(volumes)
        }

        override fun onConnectOtherRoom(otherUserId: String, errCode: Int, errMsg: String) {
            LogUtil.info("TRTCBarrierPkAudioLink onDisConnectOtherRoom errCode:$errCode errMsg:$errMsg")
            // Reports 1 when errCode is 0 and 0 otherwise, without retries, then hands errCode to
            // the stored callback.
            SonaApi.reportRtcV2(contentData.rtcCrossRoomId, contentData.rtcRoomId, if(errCode == 0) 1 else 0, errMsg)
                .subscribe()
            connectCallback?.invoke(errCode)
        }

        override fun onRemoteUserLeaveRoom(otherUserId: String, reason: Int) {
            val user = contactUsers.find { it.userId == otherUserId }
            user?.let { contactUsers.remove(it) }
            // Rebroadcasts the list even when the leaving user had no entry.
            sendContactList()
        }

        override fun onRemoteUserEnterRoom(otherUserId: String) {
            // rtcOtherUserId marks the cross-room peer, and only its arrival triggers a success
            // report.
            val isOtherRoom = otherUserId == contentData.rtcOtherUserId
            if(isOtherRoom) {
                SonaApi.reportRtcV2(contentData.rtcCrossRoomId, contentData.rtcRoomId, 1, "")
                    .retryWhen(RetryWithDelay(3, 2L))
                    .subscribe()
            }

            val user = contactUsers.find { it.userId == otherUserId }
            if(user == null) {
                // New entries get a null uid and this room's rtcRoomId; the peer is marked true
                // and true, while others get false and null for isCross.
                if(otherUserId == contentData.rtcOtherUserId)
                    contactUsers.add(ContactUserData(null,  otherUserId, contentData.rtcRoomId, true, true))
                else
                    contactUsers.add(ContactUserData(null,  otherUserId, contentData.rtcRoomId, false, null))
            }
        }

        /**
         * Entries are matched by userId and updated, or added if unknown, and then the whole list
         * is rebroadcast if anything changed. An entry without uid or isCross is skipped; another
         * malformed entry stops the loop, but earlier entries stay applied.
         */
        override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
            try {
                // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
                val array = JSONArray(String(message))
                var changed = false
                for (i in 0 until array.length()) {
                    val json = array.getJSONObject(i)
                    // isNull is true both for a missing key and for an explicit JSON null.
                    if (json.isNull("uid") || json.isNull("isCross")) continue
                    val uid = json.getString("uid")
                    val otherUserId = json.getString("userId")
                    val roomId = json.getString("roomId")
                    val isGuest = json.getBoolean("isAnchor")
                    val isCross = json.getBoolean("isCross")

                    contactUsers.find { it.userId == otherUserId }?.apply {
                        // changed is set only when some field actually differs, so receiving a
                        // list that matches the local one sends nothing back.
                        if (this.uid != uid || this.roomId != roomId || this.isAnchor != isGuest || this.isCross != isCross) changed = true
                        this.uid = uid
                        this.userId = otherUserId
                        this.roomId = roomId
                        this.isAnchor = isGuest
                        this.isCross = isCross
                    }?:contactUsers.add(ContactUserData(uid, otherUserId, roomId, isGuest, isCross)).also { changed = true }
                }
                if (changed) sendContactList()
            } catch (e: Exception) {
                LogUtil.info("TRTCBarrierPkAudioLink onRecvCustomCmdMsg err " + e.message)
            }


        }

    }

    /**
     * 将混音后的音频帧转发给外部监听
     */
    internal inner class TRTCBarrierPkAudioFrameObserver: TRTCSampleCallback.TRTCAudioFrameObserver() {

        override fun onMixedAllAudioFrame(audioFrame: TRTCCloudDef.TRTCAudioFrame) {
            // Frames are dropped when no audioFrameListener is set.
            audioFrameListener?.onMixedAllAudioFrame(audioFrame)
        }

    }

    internal inner class TRTCBarrierPkTimeoutConsumer: Consumer<Long> {
        @Throws(Exception::class)
        override fun accept(value: Long) {
            // Ignores the emitted value and reports the room as ERROR with a timeout reason.
            reportRoomState(RtcState.ERROR.code, "连接超时")
        }
    }
}
