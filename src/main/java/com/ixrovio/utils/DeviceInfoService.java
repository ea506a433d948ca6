/*
 * Sends push-related device state to the server through AppApi: the notification on/off status,
 * push registration ids and push message actions. Status and id uploads store the sent value in
 * SPCacheService, which later calls read to skip an unchanged status or to send it as the old id.
 * registerPushIds starts registration: it uploads the JPush id as type 1 now or once a connect
 * listener delivers it, and listens for other channels' ids, which toPushType maps to a server
 * type. Methods other than toPushType and the holder's getter first ask PatchDispatcher and skip
 * their body when it reports isSupported.
 */
package com.ixrovio.utils;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.smantifraud.SmAntiFraud;
import com.ixrovio.data.api.AppApi;
import com.ixrovio.data.request.JPushRegistrationRequest;
import com.ixrovio.data.request.PushSwitchRequest;
import com.ixrovio.network.XxqResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.pushservice.PushClientHelper;
import com.velvatra.storage.cache.SPCacheService;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;

/**
 * 设备信息上报接口
 */

public class DeviceInfoService {
    /**
     * The holder's static initializer creates the single instance when getInstance first touches
     * it.
     */
    private static class Inner {
        private static DeviceInfoService instance;

        static {
            AppMethodBeat.i(36046);
            instance = new DeviceInfoService();
            AppMethodBeat.o(36046);
        }

        public static DeviceInfoService getInstance() {
            return instance;
        }
    }

    public static DeviceInfoService getInstance() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 392, 0);
        if (dispatch.isSupported) {
            return (DeviceInfoService) dispatch.result;
        }
        AppMethodBeat.i(36047);
        DeviceInfoService inner = Inner.getInstance();
        AppMethodBeat.o(36047);
        return inner;
    }

    public void reportNotificationStatus() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 392, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(36048);
        String deviceId = SmAntiFraud.getDeviceId();
        String cachedStatus = SPCacheService.getInstance().getWithDefault("device_notification_status", "");
        String status = AppDeviceUtils.isNotificationEnabled() ? "1" : "0";
        // Nothing is sent without a device id, or when the status equals the cached one, so
        // repeated calls with no change make no request.
        if (TextUtils.isEmpty(deviceId) || TextUtils.equals(status, cachedStatus)) {
            AppMethodBeat.o(36048);
            return;
        }
        LogUtil.info("DeviceInfoService", "shumei id:" + deviceId + ",notify status:" + status);
        PushSwitchRequest pushSwitchRequest = new PushSwitchRequest();
        pushSwitchRequest.deviceId = deviceId;
        pushSwitchRequest.status = status;
        AppApi.instance.updatePushSwitch(pushSwitchRequest).subscribe(new XxqResultSubscriber());
        // The cache is written whether or not the request succeeds, so a later call with the same
        // status sends nothing.
        SPCacheService.getInstance().put("device_notification_status", status);
        AppMethodBeat.o(36048);
    }

    /**
     * Like reportNotificationStatus but without the cached-status check, so it sends whenever a
     * device id exists; it still refreshes the cache that reportNotificationStatus compares
     * against.
     */
    public void uploadNotificationStatus() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 392, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(36049);
        String deviceId = SmAntiFraud.getDeviceId();
        String status = AppDeviceUtils.isNotificationEnabled() ? "1" : "0";
        if (TextUtils.isEmpty(deviceId)) {
            AppMethodBeat.o(36049);
            return;
        }
        LogUtil.info("DeviceInfoService", "shumei id:" + deviceId + ",notify status:" + status);
        PushSwitchRequest pushSwitchRequest = new PushSwitchRequest();
        pushSwitchRequest.deviceId = deviceId;
        pushSwitchRequest.status = status;
        AppApi.instance.updatePushSwitch(pushSwitchRequest).subscribe(new XxqResultSubscriber());
        SPCacheService.getInstance().put("device_notification_status", status);
        AppMethodBeat.o(36049);
    }

    public void registerPushIds() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 392, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(36051);
        String registrationId = PushClientHelper.getInstance().getRegistrationId();
        // An id that is already available is uploaded at once; otherwise the upload waits for the
        // connect listener, which drops an empty id.
        if (!TextUtils.isEmpty(registrationId)) {
            uploadJPushRegId(registrationId);
        } else {
            PushClientHelper.getInstance().addConnectListener(regId -> onJPushRegistered(regId));
        }
        // Added on every call, whichever branch ran above.
        PushClientHelper.getInstance().addDeviceRegisterListener((type, regId) -> onAgentPushRegistered(type, regId));
        AppMethodBeat.o(36051);
    }

    private void onJPushRegistered(String regId) {
        if (PatchDispatcher.dispatch(new Object[]{regId}, this, false, 392, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(36059);
        if (TextUtils.isEmpty(regId)) {
            AppMethodBeat.o(36059);
            return;
        }
        uploadJPushRegId(regId);
        AppMethodBeat.o(36059);
    }

    private void onAgentPushRegistered(int channelType, String regId) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(channelType), regId}, this, false, 392, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(36057);
        int type = toPushType(channelType);
        // Ids from channels that toPushType maps to 0 are ignored; for example, channel 2 maps to
        // type 4 and is uploaded with the last cached agent id as the old id.
        if (!TextUtils.isEmpty(regId) && type > 0) {
            uploadRegistrationId(type, regId, SPCacheService.getInstance().getWithDefault("device_agent_push_register_id", ""));
            // One cache key is shared by all non-JPush channels, so it holds the id of whichever
            // channel reported last.
            SPCacheService.getInstance().put("device_agent_push_register_id", regId);
        }
        AppMethodBeat.o(36057);
    }

    private void uploadJPushRegId(String regId) {
        if (PatchDispatcher.dispatch(new Object[]{regId}, this, false, 392, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(36052);
        // JPush ids are always sent as regIdType 1, with the previously stored JPush id, or the
        // empty default, as the old id.
        uploadRegistrationId(1, regId, SPCacheService.getInstance().getWithDefault("device_jpush_register_id", ""));
        SPCacheService.getInstance().put("device_jpush_register_id", regId);
        AppMethodBeat.o(36052);
    }

    private void uploadRegistrationId(int regIdType, String registrationId, String oldRegistrationId) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(regIdType), registrationId, oldRegistrationId}, this, false, 392, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(36053);
        // The device id sent last time is read before it is replaced, so the request carries both
        // the old and the current device id.
        String oldDeviceId = SPCacheService.getInstance().getWithDefault("device_jpush_shumei_id", "");
        String deviceId = SmAntiFraud.getDeviceId();
        LogUtil.info("DeviceInfoService", String.format("uploadRegistrationId regIdType: %s, registrationId: %s, oldRegistrationId: %s", new Object[]{Integer.valueOf(regIdType), registrationId, oldRegistrationId}));
        JPushRegistrationRequest jPushRegistrationRequest = new JPushRegistrationRequest();
        jPushRegistrationRequest.oldDeviceId = oldDeviceId;
        jPushRegistrationRequest.deviceId = deviceId;
        jPushRegistrationRequest.oldRegistrationId = oldRegistrationId;
        jPushRegistrationRequest.registrationId = registrationId;
        jPushRegistrationRequest.notificationStatus = AppDeviceUtils.isNotificationEnabled() ? "1" : "0";
        jPushRegistrationRequest.regIdType = regIdType;
        // The new device id is stored before the request is made, whatever its outcome.
        SPCacheService.getInstance().put("device_jpush_shumei_id", deviceId);
        AppApi.instance.uploadPushRegistration(jPushRegistrationRequest).subscribe(new XxqResultSubscriber());
        AppMethodBeat.o(36053);
    }

    public void reportMessageAction(String messageId, int actionId, String taskId) {
        if (PatchDispatcher.dispatch(new Object[]{messageId, new Integer(actionId), taskId}, this, false, 392, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(36054);
        HashMap hashMap = new HashMap();
        hashMap.put("messageId", messageId);
        hashMap.put("actionId", Integer.valueOf(actionId));
        hashMap.put("taskId", taskId);
        hashMap.put("appKey", "YOUR_APP_KEY");
        AppApi.instance.reportPushAction(hashMap).subscribe(new XxqResultSubscriber());
        AppMethodBeat.o(36054);
    }

    // Maps the push channel type to the regIdType sent to the server; 0 means unsupported
    private int toPushType(int channelType) {
        if (channelType == 1) {
            return 7;
        }
        if (channelType == 2) {
            return 4;
        }
        if (channelType == 3) {
            return 3;
        }
        // Channels 4 and 5 map to 6 and 5; any other value, such as 0 or a negative, gives 0.
        if (channelType != 4) {
            return channelType != 5 ? 0 : 5;
        }
        return 6;
    }
}
