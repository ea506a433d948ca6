/*
 * Static state and helpers that decide when this device's identifiers are reported to the
 * promotion backend. The last successfully reported SM device id and OAID are kept in
 * SPCacheService, along with a flag for whether the last report succeeded. The isXxxChanged checks
 * compare those stored values with the current ones. initDeviceInfoUpload registers SM and OAID
 * event listeners and queues a cold check. Network changes and those events queue non-cold checks
 * through AddDeviceInfoIntentService, which calls uploadDeviceInfo. A successful upload stores the
 * reported ids, so the same ids do not count as changed again.
 */
package com.velvatra.android.deviceinfo;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.smantifraud.SmAntiFraud;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.android.deviceinfo.repository.OuterMarketTrackMo;
import com.velvatra.android.deviceinfo.repository.PromotionApi;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.storage.cache.SPCacheService;
import com.velvatra.util.base.AppUtil;
import com.velvatra.util.base.NetworkUtils;
import com.velvatra.util.base.event.EventManager;
import com.velvatra.util.log.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PromotionManager {

    /**
     * Filled once per process on the first call at SDK P or below, then reused without re-reading
     * the IMEIs.
     */
    public static String cachedDeviceIds;

    public static void saveSmId(String smId) {
        AppMethodBeat.i(1505);
        storeOldSmId(smId);
        AppMethodBeat.o(1505);
    }

    public static void saveOaid(String oaid) {
        AppMethodBeat.i(1506);
        storeOaid(oaid);
        AppMethodBeat.o(1506);
    }

    public static void refreshDeviceInfo() {
        AppMethodBeat.i(1497);
        AddDeviceInfoIntentService.requestDeviceInfo(false);
        AppMethodBeat.o(1497);
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceIdentifiers() {
        AppMethodBeat.i(1500);
        // Above Android P the method returns an empty string and leaves the cache untouched.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            AppMethodBeat.o(1500);
            return "";
        }
        if (cachedDeviceIds == null) {
            // Format is the IMEI for slot 0, a comma, then the IMEI for slot 1.
            cachedDeviceIds = AppUtil.getImei(0) + "," + AppUtil.getImei(1);
        }
        String deviceIds = cachedDeviceIds;
        AppMethodBeat.o(1500);
        return deviceIds;
    }

    public static String getMacAddress() {
        AppMethodBeat.i(1503);
        String mac = "";
        // Above Android P the MAC lookup is skipped and the result stays empty.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            mac = NetworkUtils.getMacAddress();
        }
        AppMethodBeat.o(1503);
        return mac;
    }

    public static String getOldOaid() {
        AppMethodBeat.i(1487);
        // Until a report succeeds, this returns the default, and isOaidChanged compares the
        // current OAID against it.
        String oldOaid = SPCacheService.getInstance().getWithDefault("key_device_info_old_oaid", "");
        AppMethodBeat.o(1487);
        return oldOaid;
    }

    public static String getOldSmId() {
        AppMethodBeat.i(1482);
        String oldSmId = SPCacheService.getInstance().getWithDefault("key_device_info_old_smid", "");
        AppMethodBeat.o(1482);
        return oldSmId;
    }

    public static OuterMarketTrackMo getOuterMarketTrack() {
        AppMethodBeat.i(1475);
        // 非华为渠道，这里直接返回null即可
        if (TextUtils.equals("bx-hw", EnvironmentService.getInstance().getChannel())) {
            OuterMarketTrackMo outerMarketTrackMo = HuaweiChannelUtil.INSTANCE.queryChannelTrack();
            AppMethodBeat.o(1475);
            return outerMarketTrackMo;
        }
        AppMethodBeat.o(1475);
        return null;
    }

    public static boolean isOaidChanged() {
        AppMethodBeat.i(1484);
        // TextUtils.equals treats two nulls as equal, so a null stored value and a null current
        // OAID count as unchanged.
        boolean changed = !TextUtils.equals(getOldOaid(), DeviceInfoManager.INSTANCE.getOaid());
        AppMethodBeat.o(1484);
        return changed;
    }

    public static boolean isSmidChanged() {
        AppMethodBeat.i(1479);
        boolean changed = !TextUtils.equals(getOldSmId(), SmAntiFraud.getDeviceId());
        AppMethodBeat.o(1479);
        return changed;
    }

    public static boolean isDeviceInfoUploaded() {
        AppMethodBeat.i(1477);
        // Defaults to false, so a fresh install is treated as never uploaded and gets kind 1.
        boolean uploaded = SPCacheService.getInstance().getWithDefault("is_device_info_upload_success", false).booleanValue();
        AppMethodBeat.o(1477);
        return uploaded;
    }

    public static void initDeviceInfoUpload() {
        AppMethodBeat.i(1490);
        // Listeners are registered before the cold request, so identifier updates arriving while
        // that check runs queue their own re-check.
        registerSmListener();
        registerOaidListener();
        AddDeviceInfoIntentService.requestDeviceInfo(true);
        AppMethodBeat.o(1490);
    }

    public static void storeOaid(String oaid) {
        AppMethodBeat.i(1486);
        SPCacheService.getInstance().put("key_device_info_old_oaid", oaid);
        AppMethodBeat.o(1486);
    }

    public static void storeOldSmId(String smId) {
        AppMethodBeat.i(1481);
        SPCacheService.getInstance().put("key_device_info_old_smid", smId);
        AppMethodBeat.o(1481);
    }

    // 网络变化去刷新一下deviceInfo
    public static void refreshOnNetworkChange() {
        AppMethodBeat.i(1489);
        AddDeviceInfoIntentService.requestDeviceInfo(false);
        AppMethodBeat.o(1489);
    }

    @SuppressLint("CheckResult")
    public static void uploadDeviceInfo(int kind) {
        AppMethodBeat.i(1474);
        // The previously reported SM id is read before the network check and sent with the new
        // one.
        String oldSmId = getOldSmId();
        // When offline, the report is skipped and no stored state changes; the next connectivity
        // broadcast queues a fresh check.
        if (!NetworkUtils.isNetworkConnected(EnvironmentService.getInstance().getContext())) {
            AppMethodBeat.o(1474);
            return;
        }
        String deviceId = SmAntiFraud.getDeviceId();

        String oaid = DeviceInfoManager.INSTANCE.getOaid();
        // The report completes asynchronously, and this method returns before the result arrives.
        PromotionApi.reportDeviceEvent(deviceId, kind, oldSmId, oaid, getOuterMarketTrack()).subscribe(new ResultSubscriber() {
            public void handleUploadResult(@Nullable Boolean success) {
                AppMethodBeat.i(1451);
                super.onSuccesses(success);
                // A null result counts as failure.
                boolean isSuccess = success != null && success;
                LogUtil.info("PromotionManager", "uploadDeviceInfoInternal isSuccess: " + isSuccess + " " + deviceId + " " + oaid);
                // The flag is overwritten on every result, so a failed report after an earlier
                // success sets it back to false, and the next check sends kind 1.
                SPCacheService.getInstance().put("is_device_info_upload_success", isSuccess);
                // Stored ids advance only on success, so a changed id keeps being detected until a
                // report for it succeeds.
                if (isSuccess) {
                    saveSmId(deviceId);
                    saveOaid(oaid);
                }
                AppMethodBeat.o(1451);
            }

            // Errors and failures only reach the base handlers; the flag and stored ids keep their
            // previous values.
            @Override
            public void onError(@NotNull Throwable e) {
                AppMethodBeat.i(1456);
                super.onError(e);
                AppMethodBeat.o(1456);
            }

            @Override
            public void onFailure(@Nullable String failureMsg, @Nullable String errorCode) {
                AppMethodBeat.i(1453);
                super.onFailure(failureMsg, errorCode);
                AppMethodBeat.o(1453);
            }

            @Override
            public void onSuccesses(@Nullable Object result) {
                AppMethodBeat.i(1458);
                // The result is cast to Boolean here, so handleUploadResult decides success from
                // that value.
                handleUploadResult((Boolean) result);
                AppMethodBeat.o(1458);
            }
        });
        AppMethodBeat.o(1474);
    }

    // 注册oaid回调
    public static void registerOaidListener() {
        AppMethodBeat.i(1495);
        // Each OAID completion event queues a non-cold check, which uploads only if the OAID now
        // differs from the stored one or nothing was uploaded yet.
        EventManager.INSTANCE.registEvent("EVENT_OAID_COMPLETE", "EVENT_OAID_COMPLETE", (Function0<Unit>) () -> {
            AppMethodBeat.i(1470);
            AddDeviceInfoIntentService.requestDeviceInfo(false);
            LogUtil.info("PromotionManager", "OaidChange");
            AppMethodBeat.o(1470);
            return null;
        });
        AppMethodBeat.o(1495);
    }

    // 注册SM回调
    public static void registerSmListener() {
        AppMethodBeat.i(1493);
        EventManager.INSTANCE.putHandler("SM_UPDATE_EVENT", "SM_UPDATE_EVENT",
                (Function1<String, Unit>) s -> {
                    AppMethodBeat.i(1462);
                    AddDeviceInfoIntentService.requestDeviceInfo(false);
                    LogUtil.info("PromotionManager", "shuMeiChange");
                    AppMethodBeat.o(1462);
                    return null;
                }

        );
        AppMethodBeat.o(1493);
    }

}
