/*
 * Connects PushClientHelper to the push registration backend. updatePushClients subscribes two
 * listeners: one for the registration id and one for vendor device tokens. Each listener passes
 * its new value, together with the previous value read from SPCacheService, to
 * uploadRegistrationId. uploadRegistrationId remembers the last id sent for each type under the
 * current account, skips repeats, builds a JPushRegistrationRequest and sends it through PushApi
 * with retries. If sending fails, the remembered entry is dropped so the same value can be sent
 * again. Because the helper replays stored values to new listeners, values that arrived before
 * updatePushClients still get uploaded.
 */
package com.velvatra.pushservice

import android.util.SparseArray
import com.bx.soraka.trace.core.AppMethodBeat
import com.ishumei.smantifraud.SmAntiFraud
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.pushservice.interfaces.PushConnectListener
import com.velvatra.pushservice.interfaces.PushDeviceRegisterListener
import com.velvatra.pushservice.repository.PushApi
import com.velvatra.pushservice.repository.model.JPushRegistrationRequest
import com.velvatra.storage.cache.SPCacheService
import com.velvatra.util.log.LogUtil
import com.elralix.notification.utils.NotifyUtil
import com.elralix.net.lift.ResultSubscriber

object PushInfoManager {

    /**
     * Calling this again adds no duplicate listeners, because both listeners are single lazy
     * instances. Each call does replay the helper's current values, and uploadRegistrationId skips
     * any value already sent for this account.
     */
    fun updatePushClients() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10308, 0).isSupported) {
            return
        }
        AppMethodBeat.i(2436);
        PushClientHelper.getOrCreateInstance()?.let {
            it.addConnectListener(pushConnectListener)
        }
        PushClientHelper.getOrCreateInstance()?.let {
            it.addDeviceRegisterListener(pushDeviceRegisterListener)
        }
        AppMethodBeat.o(2436);
    }


    private fun saveJPushRegistrationId(newRegistrationId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(newRegistrationId), this, false, 10308, 3).isSupported) {
            return
        }
        AppMethodBeat.i(2442);
        val oldRegistrationId =
            SPCacheService.getInstance().getWithDefault("device_jpush_register_id", "")
        uploadRegistrationId(
            1, // regIdType of a JPush registration id
            newRegistrationId,
            oldRegistrationId as String?
        )
        SPCacheService.getInstance().put("device_jpush_register_id", newRegistrationId)
        AppMethodBeat.o(2442);
    }

    private fun uploadRegistrationId(
        regIdType: Int,
        registrationId: String,
        oldRegistrationId: String?
    ) {
        if (PatchDispatcher.dispatch(
                arrayOf(regIdType, registrationId, oldRegistrationId),
                this,
                false,
                10308,
                4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(2443);
        // When the uid changes, the cache is cleared. For example, after switching from account A
        // to account B, the same ids are uploaded again under B.
        if (accountId != AccountService.getInstance().uid) {
            registrationIds.clear()
            accountId = AccountService.getInstance().uid
        }

        // SparseArray.get returns null for a missing key, so the first id of each type always
        // passes this check.
        if (registrationIds.get(regIdType) == registrationId) {
            AppMethodBeat.o(2443);
            return
        }

        // The entry is stored before the request is sent, so an identical call made while it is in
        // flight is skipped. onFailure and onError remove the entry again.
        registrationIds.put(regIdType, registrationId)
        val oldDeviceId =
            SPCacheService.getInstance().getWithDefault("device_jpush_shumei_id", "")
        val newDeviceId: String = SmAntiFraud.getDeviceId()
        // An appId that does not parse as a number becomes 0.
        val appId = EnvironmentService.getInstance().newAppId.toIntOrNull() ?: 0
        LogUtil.log(
            TAG,
            String.format(
                "uploadRegistrationId, appId: %s, regIdType: %s, registrationId: %s, oldRegistrationId: %s",
                appId,
                regIdType,
                registrationId,
                oldRegistrationId
            )
        )

        val model = JPushRegistrationRequest()
        model.oldDeviceId = (oldDeviceId as String?)!!
        model.deviceId = newDeviceId
        model.oldRegistrationId = oldRegistrationId
        model.registrationId = registrationId
        model.status = if (NotifyUtil.isNotificationEnabled()) "1" else "0"
        model.regIdType = regIdType
        model.appId = appId

        // The new device id from SmAntiFraud is saved before the request finishes, so the next
        // upload reports it as the old one even if this upload fails.
        SPCacheService.getInstance().put("device_jpush_shumei_id", newDeviceId)
        // retry(3) resubscribes up to three more times after an error before onError is reached.
        PushApi.register(model).retry(3).subscribe(object : ResultSubscriber<Boolean>() {
            override fun onFailure(code: String?, msg: String?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(code, msg), this, false, 10307, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(2410);
                super.onFailure(code, msg)
                registrationIds.remove(regIdType)
                AppMethodBeat.o(2410);
            }

            override fun onError(throwable: Throwable) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(throwable), this, false, 10307, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(2411);
                super.onError(throwable)
                registrationIds.remove(regIdType)
                AppMethodBeat.o(2411);
            }
        })
        AppMethodBeat.o(2443);
    }


    /**
     * Maps a vendor device type to the regIdType sent with the upload; 0 if it has none.
     */
    private fun toPushType(deviceType: Int): Int {
        // For example, deviceType 2 maps to 4. Unknown types map to 0, which the device listener
        // rejects.
        return when (deviceType) {
            1 -> 7
            2 -> 4
            3 -> 3
            4 -> 6
            5 -> 5
            else -> 0
        }
    }

    private val pushConnectListener: PushConnectListener by lazy {
        object : PushConnectListener {
            override fun onRegister(registrationId: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(registrationId), this, false, 10303, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(2391);
                if (registrationId.isNullOrEmpty()) {
                    AppMethodBeat.o(2391);
                    return
                }

                saveJPushRegistrationId(registrationId)
                AppMethodBeat.o(2391);
            }
        }
    }

    private val pushDeviceRegisterListener: PushDeviceRegisterListener by lazy {
        object : PushDeviceRegisterListener {
            override fun onDeviceRegister(deviceType: Int, token: String) {
                if (PatchDispatcher.dispatch(arrayOf(deviceType, token), this, false, 10305, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(2401);
                val channel = toPushType(deviceType)
                // Empty tokens and unmapped device types are ignored, so nothing is uploaded or
                // saved for them.
                if (token.isNullOrEmpty() || channel <= 0) {
                    AppMethodBeat.o(2401);
                    return
                }

                // All vendor channels share this one key. If a type-2 token is saved and then a
                // type-3 token arrives, the type-2 token is sent as its old id.
                val oldDeviceId =
                    SPCacheService.getInstance().getWithDefault("device_agent_push_register_id", "")
                uploadRegistrationId(channel, token, oldDeviceId as String?)
                SPCacheService.getInstance().put("device_agent_push_register_id", token)
                AppMethodBeat.o(2401);
            }

        }
    }

    private val TAG = PushInfoManager::class.java.simpleName

    /**
     * Starts as null, so the first upload records the current uid.
     */
    private var accountId: String? = null
    /**
     * Keyed by regIdType: 1 for the registration id, 3 to 7 for vendor tokens. Holds the last
     * value sent under accountId.
     */
    private val registrationIds = SparseArray<String>()

}
