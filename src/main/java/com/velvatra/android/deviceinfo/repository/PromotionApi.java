/*
 * Builds one device-event report for the promotion backend and returns the upload request as a
 * Flowable. Device identifiers, user id, channel, IP, MAC, Android id, OAID and the event type go
 * into a flat map. Attribution data from two channel helpers, plus an optional market-track
 * object, goes into a second map that is sent as one JSON string under "ext". Method-trace markers
 * bracket the body.
 */
package com.velvatra.android.deviceinfo.repository;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.android.deviceinfo.PromotionManager;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.Lux;
import com.velvatra.util.base.AppUtil;
import com.velvatra.util.base.DeviceInfoUtil;
import com.velvatra.util.base.JsonUtil;

import java.util.Map;

import io.reactivex.Flowable;

/**
 * 推广相关 API
 */

public class PromotionApi {

    public static Flowable<ResponseResult<Boolean>> reportDeviceEvent(String rightDeviceId, int eventType,
                                                                      String failDeviceId, String oaid, OuterMarketTrackMo outerMarketTrack) {
        AppMethodBeat.i(1655);
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("imei", PromotionManager.getDeviceIdentifiers());
        params.put("correctDeviceId", rightDeviceId);
        params.put("appId", EnvironmentService.getInstance().getUserId());
        params.put("os", 2);
        params.put("ip", DeviceInfoUtil.getIpAddress(Lux.getApplication()));
        params.put("mac", PromotionManager.getMacAddress());
        params.put("androidId", AppUtil.getAndroidId());
        params.put("eventType", eventType);
        params.put("market", EnvironmentService.getInstance().getChannel());
        params.put("oaid", oaid);
        // The "oldDeviceId" key is sent only for a non-empty failDeviceId. With null or "", the
        // key is left out rather than sent blank.
        if (!TextUtils.isEmpty(failDeviceId)) {
            params.put("oldDeviceId", failDeviceId);
        }
        Map<String, Object> extraParams = new ArrayMap<>();
        extraParams.put("mcnTaskId", HumeSDK.getChannel(Lux.getApplication()));
        extraParams.put("mcnTaskIdks", TurboHelper.getChannel(EnvironmentService.getInstance().getContext()));
        // When outerMarketTrack is null, the key is left out of the ext JSON entirely.
        if (outerMarketTrack != null) {
            extraParams.put("outerMarketTrack", outerMarketTrack);
        }
        // The extra map is serialized before it is stored, so the service receives "ext" as a
        // string value and not as a nested map.
        params.put("ext", JsonUtil.toJson(extraParams));
        Flowable<ResponseResult<Boolean>> flowable
                = ApiServiceManager.getInstance().obtainService(PromotionService.class).uploadDeviceInfo(params).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(1655);
        return flowable;

    }

}
