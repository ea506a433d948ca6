/*
 * Reacts to TRTC room events for TXLinkService and keeps its contacts roster in step with the
 * room. A successful onEnterRoom marks the service ready, cancels its timeout, reports the link
 * state to the server, notifies the business layer and replays any pending cross-room request,
 * while a failed entry is retried. Remote users entering, leaving or sending roster messages
 * update contacts, and changes are rebroadcast so peers converge. Volume and cross-room connection
 * results are passed on to the service's callbacks.
 */
package com.velvatra.sonalive.link

import android.os.Bundle
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.data.entity.ContactUserData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sonalive.api.SonaLiveApi
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.sonalive.util.RetryWithDelay
import com.velvatra.util.log.LogUtil
import org.json.JSONArray
import org.json.JSONObject

internal class TXLinkServiceListener(private val service: TXLinkService) : TRTCCloudListener() {
    /**
     * Counts consecutive failed entries; it is reset on success, so a later failure gets three
     * retries again.
     */
    private var enterRetryCount = 0

    override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle) {
        LogUtil.log("TXLinkService:   onError code:${errCode}   desc:${errMsg}")
    }

    override fun onEnterRoom(consume: Long) {
        // A negative value means entry failed. Entry is retried at once with the same params, at
        // most 3 times until an entry succeeds.
        if (consume < 0) {
            if (enterRetryCount < 3) {
                enterRetryCount++
                ToastUtil.showToast("进房失败，发起重试")
                service.enterRoom()
            }
            return
        }
        enterRetryCount = 0
        LogUtil.log("TXLinkService:  onEnterRoom")
        // Must come before tryConnectOtherRoom, so the replayed request connects instead of being
        // stored again.
        service.otherRoomReady = true
        service.disposeTimer()
        reportLinkState()
        notifyLinkSuccess()
        tryConnectOtherRoom()

    }

    /**
     * Skipped while the service is speaking; in that case the render listener reports success on
     * the first remote frame.
     */
    private fun notifyLinkSuccess() {
        if (!service.isSpeaking()) {
            LogUtil.log("TXLinkService:  onLinkSuccess callback biz")
            service.linkStateCallback?.invoke(RtcState.SUCCESS.code, "进房成功")
        }
    }

    private fun reportLinkState() {
        if (service.hasCrossRoomId()) {
            requestP2PIfNeed()
        } else {
            immediatelyReport()
        }
    }

    /**
     * Both the stored JSON and the callback are needed; pendingJson is cleared after the replay.
     */
    private fun tryConnectOtherRoom() {
        if (service.pendingJson != null && service.connectCallback != null) {
            LogUtil.log("TXLinkService:  tryConnectOtherRoomIfNeed")
            service.connectOtherRoom(service.pendingJson!!, service.connectCallback!!)
            service.pendingJson = null
        }
    }

    /**
     * Runs only when isInitiator is exactly false, so null skips it too. Sends the local uid,
     * userId and numeric roomId to the other user, and a null otherSonaRoomId throws. A false
     * result or an error reports status 0 for the cross room, and true reports nothing.
     */
    private fun requestP2PIfNeed() {
        if (service.linkContent.isInitiator == false) {

            val jo = JSONObject()
            jo.put("msg_type", "1")
            jo.put("uid", service.linkContent.uid)
            jo.put("userId", service.linkContent.rtcUserId)
            jo.put("roomId", service.linkContent.rtcRoomId.toInt())
            val text = jo.toString()

            val disposable = SonaLiveApi
                    .sendP2pMessage(service.linkContent.otherUid, text, service.linkContent.otherSonaRoomId!!)
                    .subscribeWith(object : ApiSubscriber<Boolean>() {
                        override fun handleValue(value: Boolean?) {
                            LogUtil.log("TXLinkService:  requestP2PIfNeed onSuccess")
                            if (value == false) {
                                LogUtil.log("TXLinkService:  requestP2PIfNeed success but data error ")
                                SonaApi.reportRtcV2(service.linkContent.rtcCrossRoomId, service.linkContent.rtcRoomId, 0, "p2p 接口调用失败 false").subscribe()
                            }
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            LogUtil.log("TXLinkService:  requestP2PIfNeed onError")
                            SonaApi.reportRtcV2(service.linkContent.rtcCrossRoomId, service.linkContent.rtcRoomId, 0, "p2p 接口调用失败").subscribe()
                        }
                    }
                    )
            service.addDisposable(disposable)
        }
    }

    /**
     * Reports status 1 with no cross room id, resubscribed through RetryWithDelay(3, 2) on error;
     * only when that gives up does the business layer get the error state.
     */
    private fun immediatelyReport() {
        val disposable = SonaApi.reportRtcV2(null, service.linkContent.rtcRoomId, 1, "进房成功")
                .retryWhen(RetryWithDelay(3, 2))
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun handleValue(data: Boolean?) {
                        LogUtil.log("TXLinkService:  immediatelyReport success")
                    }

                    override fun onError(t: Throwable?) {
                        LogUtil.log("TXLinkService:  immediatelyReport error")
                        service.linkStateCallback?.invoke(RtcState.ERROR.code, "reportVideoLinkState2 接口调用失败")
                    }
                })
        service.addDisposable(disposable)
    }

    override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
        // volume of the first user that is not the local one
        service.myVolume = userVolumes?.firstOrNull { it.userId != service.linkContent.rtcUserId }?.volume?.toFloat()

        // Example: volumes of local 40, A 20 and B 70 set myVolume to 20 above. Only users found
        // in contacts with a non-null uid enter this list, and the callback gets it even when it
        // is empty.
        val volumes = ArrayList<UserVolume>()

        userVolumes?.forEach {
            val contact = service.contacts.firstOrNull() { contact ->
                it.userId == contact.userId
            }

            val uid = contact?.uid
            if (contact != null && uid != null) {
                val userVolume = UserVolume(uid, it.volume)
                volumes.add(userVolume)
            }
        }
        service.volumeCallback?.invoke(volumes)
    }

    override fun onDisConnectOtherRoom(errCode: Int, errMsg: String) {
        LogUtil.log("TXLinkService:  onDisConnectOtherRoom errCode:$errCode errMsg:$errMsg")
        service.disconnectCallback?.invoke(errCode)
    }

    /**
     * Passes the SDK error code straight to the callback stored by connectOtherRoom.
     */
    override fun onConnectOtherRoom(userId: String, errCode: Int, errMsg: String) {
        LogUtil.log("TXLinkService:  onConnectOtherRoom errCode:$errCode errMsg:$errMsg")
        service.connectCallback?.invoke(errCode)
    }

    /**
     * The roster is rebroadcast even when the leaving user was not in it.
     */
    override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
        val contactUserData = service.contacts.firstOrNull { it.userId == userId }
        contactUserData?.let {
            service.contacts.remove(it)
        }

        service.broadcastContacts()

    }

    /**
     * The cross-room report is made before the roster entry is added.
     */
    override fun onRemoteUserEnterRoom(userId: String) {
        reportOtherAnchorCross(userId)
        addRemoteContact(userId)
    }

    /**
     * Adds only unknown users, so entries from connectOtherRoom or peer messages are kept. The
     * other anchor gets otherUid and a cross flag; anyone else gets a null uid, no anchor role and
     * a null cross flag. Both use the local room id.
     */
    private fun addRemoteContact(userId: String) {
        val contactUserData = service.contacts.firstOrNull { it.userId == userId }
        if (contactUserData == null) {
            if (userId == service.linkContent.rtcOtherUserId) {
                service.contacts.add(ContactUserData(service.linkContent.otherUid, userId, service.linkContent.rtcRoomId, true, true))
            } else {
                service.contacts.add(ContactUserData(null, userId, service.linkContent.rtcRoomId, false, null))
            }
        }
    }

    /**
     * Requires a cross room id and the configured other user, and the report's outcome is ignored.
     */
    private fun reportOtherAnchorCross(userId: String) {
        if (service.hasCrossRoomId()
                && userId == service.linkContent.rtcOtherUserId) {
            LogUtil.log("TXLinkService:  otherAnchorCrossRoom Then Report 1")
            SonaApi.reportRtcV2(service.linkContent.rtcCrossRoomId, service.linkContent.rtcRoomId, 1, "").retryWhen(RetryWithDelay(3, 2)).subscribe()
        }
    }

    /**
     * Expects the array format of broadcastContacts. A parse error stops the loop and keeps the
     * updates made before it, and a null uid keeps the stored uid. The roster is rebroadcast only
     * on a real change, so when a peer echoes an identical list nothing is sent and the exchange
     * stops.
     */
    override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
        try {
            val jsonStr = String(message)
            val jsonArray = JSONArray(jsonStr)
            var changed = false
            for (i in 0 until jsonArray.length()) {
                val jo = jsonArray.getJSONObject(i)
                val uid = if (jo.isNull("uid")) null else jo.getString("uid")
                val tmpUserId = jo.getString("userId")
                val roomId = jo.getString("roomId")
                val isAnchor = jo.getBoolean("isAnchor")
                val isCross = if (jo.isNull("isCross")) null else jo.getBoolean("isCross")
                val contactUserData = service.contacts.firstOrNull { it.userId == tmpUserId }
                if (contactUserData == null) {
                    val contact = ContactUserData(uid, tmpUserId, roomId, isAnchor, isCross)
                    service.contacts.add(contact)
                    changed = true
                } else {
                    val newUid = uid ?: contactUserData.uid
                    if (contactUserData.uid != newUid || contactUserData.roomId != roomId
                            || contactUserData.isAnchor != isAnchor || contactUserData.isCross != isCross) {
                        changed = true
                    }
                    contactUserData.uid = newUid
                    contactUserData.userId = tmpUserId
                    contactUserData.roomId = roomId
                    contactUserData.isAnchor = isAnchor
                    contactUserData.isCross = isCross
                }
            }
            if (changed) {
                service.broadcastContacts()
            }
        } catch (e: Exception) {
            LogUtil.log("TXLinkService:  onRecvCustomCmdMsg err " + e.message)
        }
    }
}
