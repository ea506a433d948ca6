/*
 * Keeps the backend informed of this device's push registration ids and notification switch state.
 * registerPushListeners attaches two listeners to PushManager; when a registration id or vendor
 * token arrives they read the previously cached id, upload the new one through
 * uploadRegistrationId, then cache it. uploadRegistrationId skips ids already sent for the same
 * channel type under the current user, marking them before the request and unmarking them if it
 * fails. uploadNotifyStatus separately sends the switch state whenever it differs from the last
 * state the server accepted.
 */
package com.velvatra.pushservice.helper

import android.text.TextUtils
import android.util.SparseArray
import com.ishumei.smantifraud.SmAntiFraud
import com.elralix.net.lift.ResultSubscriber
import com.elralix.notification.utils.NotifyUtil
import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import com.velvatra.pushservice.PushManager
import com.velvatra.pushservice.consts.RegIdType
import com.velvatra.pushservice.interfaces.PushConnectListener
import com.velvatra.pushservice.interfaces.PushDeviceRegisterListener
import com.velvatra.pushservice.repository.PushApi
import com.velvatra.pushservice.repository.model.PushSwitchRequest
import com.velvatra.pushservice.repository.model.JPushRegistrationRequest
import com.velvatra.util.log.LogUtil

object YppPushManager {
    private val TAG: String = YppPushManager::class.java.simpleName
    /**
     * Last registration id uploaded per regIdType, valid only for cachedUserId;
     * uploadRegistrationId clears it when the account changes.
     */
    private val registrationIdCache = SparseArray<String>()
    private var cachedUserId: String? = null

    private val connectListener: PushConnectListener =
            object : PushConnectListener {
                override fun onRegister(registrationId: String) {
                    if (registrationId.isNullOrEmpty()) return
                    //将先前的DeviceId上报到更新端，用于新老id关系识别
                    var oldDeviceId = PushCache.getRegId()
                    // This listener always reports under regIdType 1.
                    uploadRegistrationId(1, registrationId, oldDeviceId)
                    PushCache.setJpushRegId(registrationId)
                }
            }

    private val deviceRegisterListener: PushDeviceRegisterListener =
            object : PushDeviceRegisterListener {
                override fun onDeviceRegister(deviceType: Int, token: String) {
                    if (token.isNullOrEmpty()) return
                    val regIdType = RegIdType.toRegIdType(deviceType)
                    // Types that toRegIdType maps to zero or below are ignored and not cached.
                    if (regIdType > 0) {
                        //将先前的DeviceId上报到更新端，用于新老id关系识别
                        val oldDeviceId = PushCache.getAgentRegId()
                        uploadRegistrationId(regIdType, token, oldDeviceId)
                        PushCache.setAgentRegId(token)
                    }
                }
            }

    private fun getAppId(): Int {
        // A newAppId that is not an integer, such as "abc", becomes 0.
        return EnvironmentService.getInstance().newAppId.toIntOrNull() ?: 0
    }

    private fun getNotifyEnabled(): String {
        //开关状态  0-关 1-开
        return if (NotifyUtil.isNotificationEnabled()) "1" else "0"
    }

    fun registerPushListeners() {
        PushManager.addConnectListener(connectListener)
        PushManager.addDeviceRegisterListener(deviceRegisterListener)
    }

    fun registerDeviceToken(deviceType: Int, token: String?) {
        PushManager.notifyDeviceRegistered(deviceType, token)
    }

    fun reportRegistrationId(registrationId: String?) {
        PushManager.notifyConnectListeners(registrationId)
    }

    /**
     * 上传通知开关状态
     */
    fun uploadNotifyStatus() {
        //获取数美id
        val deviceId = SmAntiFraud.getDeviceId()
        //获取历史通知开关状态
        val oldNotifyStatus = PushCache.getNotifyStatus()
        val newNotifyStatus = getNotifyEnabled()
        // On the first call the cached status is "", so "0" or "1" always differs and is uploaded;
        // after that only a changed switch triggers a request, and nothing is sent without a
        // device id.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.equals(newNotifyStatus, oldNotifyStatus)) {
            LogUtil.debug(TAG, "上传开关状态：deviceId=$deviceId, notifyStatus=$newNotifyStatus")
            PushApi.updatePushSwitch(PushSwitchRequest(getAppId(), deviceId, newNotifyStatus))
                    .retry(3)
                    .subscribeWith(object : ResultSubscriber<Boolean>(false) {
                        override fun onSuccesses(result: Boolean?) {
                            super.onSuccesses(result)
                            LogUtil.debug(TAG, "上传开关状态：result=$result")
                            // The status is cached only on confirmed success, so a failed or
                            // rejected upload is tried again on the next call.
                            if (result == true) {
                                //缓存当前通知开关状态
                                PushCache.setNotifyStatus(newNotifyStatus)
                            }
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            LogUtil.debug(TAG, "上传开关状态异常：message=${e.localizedMessage}")
                        }

                        override fun onFailure(code: String?, message: String?) {
                            super.onFailure(code, message)
                            LogUtil.debug(TAG, "上传开关状态失败：code=$code, msg=$message")
                        }
                    })
        }
    }

    private fun uploadRegistrationId(regIdType: Int, registrationId: String, oldRegistrationId: String) {
        // A change of account, including to or from null, drops every cached id so the new user
        // uploads them again.
        if (cachedUserId != AccountService.getInstance().uid) {
            registrationIdCache.clear()
            cachedUserId = AccountService.getInstance().uid
        }
        // Marking the id before the request means a repeat call while it is in flight is skipped
        // too; the callbacks below unmark it on failure.
        if (registrationIdCache.get(regIdType) == registrationId) return
        registrationIdCache.put(regIdType, registrationId)

        val appId = EnvironmentService.getInstance().newAppId.toIntOrNull() ?: 0
        LogUtil.info(TAG, "uploadRegistrationId:appId: $appId, regIdType: $regIdType,registrationId: $registrationId,oldRegistrationId: $oldRegistrationId")
        val request = JPushRegistrationRequest()
        request.appId = appId
        //数美替代ID
        request.oldDeviceId = PushCache.getJpushShumeiId()
        request.deviceId = SmAntiFraud.getDeviceId()
        //老设备id
        request.oldRegistrationId = oldRegistrationId
        //设备Id
        request.registrationId = registrationId
        //通知开关状态
        request.status = getNotifyEnabled()
        //推送通道
        request.regIdType = regIdType
        PushCache.setJpushShumeiId(request.deviceId)
        PushApi.register(request).retry(3).subscribeWith(object : ResultSubscriber<Boolean>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                // Removing the entry lets the next identical call upload again.
                registrationIdCache.remove(regIdType)
            }

            override fun onFailure(code: String?, message: String?) {
                super.onFailure(code, message)
                registrationIdCache.remove(regIdType)
            }
        })
    }

}
