/*
 * Answers the page's getDeviceInfoForGame request. The reply carries the device model, OS name and
 * version, app version, the device id when the module exists, and coordinates when a location is
 * available. A usable last-known location is answered at once. Otherwise the plugin checks or
 * requests location permission and starts a location request whose listener sends the reply. The
 * same JSONObject is filled in place across these callbacks. The listener is kept in a field so
 * that page_destory can unregister it.
 */
package com.bx.h5.pluginext;

import android.os.Build;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.bx.core.location.LocationPermission;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.module.H5AppInfoModule;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.util.H5AppUtil;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.locationservice.Location;
import com.velvatra.locationservice.LocationListener;
import com.velvatra.locationservice.LocationService;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.log.LogUtil;

import kotlin.Unit;

/**
 *@Description 获取设备相关信息
 */
public class DeviceInfoForGamePlugin extends H5SimplePlugin {

    /**
     * Holds at most one registered listener. startOnceLocating replaces it, and page_destory
     * removes and clears it.
     */
    private LocationListener locationListener;

    @Override
    public void onPrepare(@NonNull H5EventFilter filter) {
        AppMethodBeat.i(5335);
        filter.addEvent("getDeviceInfoForGame");
        filter.addEvent("page_destory");
        AppMethodBeat.o(5335);
    }

    @Override
    public void handleEvent(@NonNull H5BridgeContext bridgeContext, @NonNull H5Event event) {
        AppMethodBeat.i(5336);
        String action = event.getAction();
        if ("getDeviceInfoForGame".equals(action)) {
            JSONObject object = new JSONObject();
            object.put("phone", Build.MODEL);
            object.put("os", "Android");
            object.put("version", Build.VERSION.RELEASE);
            object.put("appVersion", H5AppUtil.getAppVersion());

            H5AppInfoModule module = H5Manager.getAppInfoModule();
            if (module != null) object.put("deviceId", module.getDeviceId());

            Location location = LocationService.getService().getLastLocation();
            if (locationFail(location)) {
                // If there is no usable cached location and the activity is finishing, the method
                // returns without sending any bridge result.
                if (h5Context.getActivity().isFinishing()) {
                    AppMethodBeat.o(5336);
                    return;
                }

                // An exception from the permission check or the location calls is only logged, and
                // the page gets no reply to this request.
                try {
                    if (LocationPermission.hasLocationPermission()) {
                        startOnceLocating(bridgeContext, event, object);
                    } else {
                        YppPermission.INSTANCE.requestLocation(h5Context.getActivity(),"h5",  granted -> onLocationPermissionResult(bridgeContext, event, object, granted));
                    }
                } catch (Exception e) {
                    LogUtil.e("DeviceInfoForGamePlugin", e.getMessage());
                }
            } else {
                // A usable cached location skips both the permission check and the location
                // request.
                bridgeContext.sendBridgeResult(event, jsonObjectWithLocation(object, location));
            }
        } else if ("page_destory".equals(action)) {
            if (locationListener != null) {
                LocationService.getService().removeListener(locationListener);
                locationListener = null;
            }
        }
        AppMethodBeat.o(5336);
    }

    private void startOnceLocating(@NonNull H5BridgeContext bridgeContext, @NonNull H5Event event, JSONObject object) {
        AppMethodBeat.i(5337);
        // Removing the previous listener first means a repeated request does not leave two
        // listeners registered.
        if (locationListener != null) {
            LocationService.getService().removeListener(locationListener);
        }
        locationListener = location -> onLocationReceived(bridgeContext, event, object, location);
        LocationService.getService().requestLocation(locationListener);
        AppMethodBeat.o(5337);
    }

    /**
     * A denied permission still answers the page, just without coordinates. The return type is
     * Unit because the permission callback is a Kotlin function type; the value returned is null.
     */
    private Unit onLocationPermissionResult(@NonNull H5BridgeContext bridgeContext, @NonNull H5Event event, JSONObject object, Boolean granted) {
        AppMethodBeat.i(5344);
        if (granted) {
            startOnceLocating(bridgeContext, event, object);
        } else {
            bridgeContext.sendBridgeResult(event, object);
        }
        AppMethodBeat.o(5344);
        return null;
    }

    private void onLocationReceived(@NonNull H5BridgeContext bridgeContext, @NonNull H5Event event, JSONObject object, Location location) {
        AppMethodBeat.i(5342);
        bridgeContext.sendBridgeResult(event, jsonObjectWithLocation(object, location));
        AppMethodBeat.o(5342);
    }


    private JSONObject jsonObjectWithLocation(JSONObject object, Location location) {
        AppMethodBeat.i(5339);
        // An empty location still produces a reply, only without coordinate keys. Both coordinates
        // are stored as strings, so 31.23 becomes "31.23".
        if (!locationFail(location)) {
            double latitude = location.getLatitude();
            object.put("longitude", String.valueOf(location.getLongitude()));
            object.put("latitude", String.valueOf(latitude));
        }
        AppMethodBeat.o(5339);
        return object;
    }

    private boolean locationFail(Location location){
        AppMethodBeat.i(5340);
        // Null and isEmpty both count as failure, so callers need no separate null check.
        boolean isEmpty = location == null || location.isEmpty();
        AppMethodBeat.o(5340);
        return isEmpty;
    }

}
