/*
 * Delivers device locations from the AMap location client to listeners, and is registered as a
 * routed service. Callers add a persistent listener, or ask for one update with requestLocation,
 * which starts the client. Each raw fix arrives in onLocationChanged and is reverse-geocoded
 * through AmapApi. It is then passed to onLocationResolved, which notifies both listener sets,
 * stores successful fixes through AMapLocationSP and uploads them. The client is created lazily in
 * startLocating and destroyed by stopIfIdle once both listener sets are empty. The locating flag
 * stops a second start while a fix is pending.
 */
package com.velvatra.amap;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.amap.network.AmapApi;
import com.velvatra.amap.network.model.AddressInfo;
import com.velvatra.locationservice.ILocationService;
import com.velvatra.locationservice.Location;
import com.velvatra.locationservice.LocationListener;
import com.velvatra.util.log.LogUtil;

import java.util.HashSet;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/amap/location")
public class AmapLocationServiceImp implements ILocationService, AMapLocationListener {


    /**
     * Null until startLocating creates it, and null again after destroyClient. Creation itself can
     * also leave it null, and startLocating then does nothing.
     */
    @Nullable
    public AMapLocationClient locationClient;

    /**
     * Persistent listeners are notified on every resolved fix until they are removed or
     * destroyClient empties the set.
     */
    public HashSet<LocationListener> listeners;

    /**
     * One-shot listeners, each removed just before its single notification.
     */
    public HashSet<LocationListener> onceListeners;

    /**
     * In-memory copy of the last successful fix, loaded lazily from storage.
     */
    public Location lastLocation;

    public AMapLocationSP locationSP;

    /**
     * True from startLocation until the next callback or client destruction, so duplicate starts
     * return early.
     */
    public volatile boolean locating;

    public final Object lock;


    public AmapLocationServiceImp() {
        AppMethodBeat.i(210);
        listeners = new HashSet<>();
        onceListeners = new HashSet<>();
        locationSP = new AMapLocationSP();
        locating = false;
        lock = new Object();
        AppMethodBeat.o(210);
    }

    @Override
    public void addListener(LocationListener locationListener) {
        AppMethodBeat.i(235);
        if (locationListener == null) {
            AppMethodBeat.o(235);
            return;
        }
        // Only registers the listener and does not start locating, so updates arrive only after
        // some other call starts the client.
        listeners.add(locationListener);
        AppMethodBeat.o(235);
    }


    @Override
    public void requestLocation(LocationListener locationListener) {
        AppMethodBeat.i(219);
        if (locationListener == null) {
            AppMethodBeat.o(219);
            return;
        }
        // If a fix is already pending, startLocating returns early and this listener is served by
        // that pending fix.
        onceListeners.add(locationListener);
        startLocating(true);
        AppMethodBeat.o(219);
    }

    @Override
    public Location getLastLocation() {
        AppMethodBeat.i(212);
        // Storage is read only while nothing is cached. A missing or empty stored location also
        // starts a fix, but this call does not wait for it.
        if (lastLocation == null) {
            lastLocation = locationSP.getLocation();
            if (lastLocation == null || lastLocation.isEmpty()) {
                startLocating(true);
            }
        }

        // Never returns null. Once any Location is cached, even an empty one, later calls neither
        // reread storage nor start a fix.
        if (lastLocation == null) {
            lastLocation = new Location();
        }
        Location location = lastLocation;
        AppMethodBeat.o(212);
        return location;
    }

    @Override
    public void init(Context context) {
    }


    public final void stopIfIdle() {
        AppMethodBeat.i(230);
        // A single persistent listener is enough to keep the client alive.
        if (listeners.isEmpty() && onceListeners.isEmpty()) {
            destroyClient();
        }
        AppMethodBeat.o(230);
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        AppMethodBeat.i(224);
        synchronized (lock) {
            // Cleared first, so a new request can start another fix while the address lookup below
            // is still running.
            locating = false;
        }
        final Location location = new Location(aMapLocation);
        location.setLatitude(aMapLocation.getLatitude());
        location.setLongitude(aMapLocation.getLongitude());
        location.setErroCode(aMapLocation.getErrorCode());
        // Success, error and failure all end in onLocationResolved, so listeners are always
        // notified; address fields are filled only on success.
        AmapApi.fetchAddressInfo(location)
                .subscribeWith(new ResultSubscriber<AddressInfo>() {
                    public void handleAddressInfo(AddressInfo addressInfo) {
                        AppMethodBeat.i(101);
                        super.onSuccesses(addressInfo);
                        location.setCountry(addressInfo.getCountry());
                        location.setProvince(addressInfo.getProvince());
                        // When the full city is empty, the simple city name is used instead.
                        String city = TextUtils.isEmpty(addressInfo.getCity()) ? addressInfo.getSimpleCity() : addressInfo.getCity();
                        location.setCity(city);
                        location.setDistrict(addressInfo.getDistrict());
                        onLocationResolved(location, aMapLocation);
                        AppMethodBeat.o(101);
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        AppMethodBeat.i(206);
                        super.onError(e);
                        onLocationResolved(location, aMapLocation);
                        AppMethodBeat.o(206);
                    }

                    @Override
                    public void onFailure(@Nullable ResponseResult<AddressInfo> r) {
                        AppMethodBeat.i(104);
                        super.onFailure(r);
                        onLocationResolved(location, aMapLocation);
                        AppMethodBeat.o(104);
                    }

                    @Override
                    public void onSuccesses(AddressInfo addressInfo) {
                        AppMethodBeat.i(208);
                        handleAddressInfo(addressInfo);
                        AppMethodBeat.o(208);
                    }
                });
        AppMethodBeat.o(224);
    }


    public final void createLocationClient(boolean onceLocation) {
        AppMethodBeat.i(221);
        //声明AMapLocationClientOption对象
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setNeedAddress(true);
        option.setGpsFirst(false);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setLocationCacheEnable(true);
        // The option is fixed when the client is created, so later startLocating calls reuse it
        // whatever argument they pass.
        option.setOnceLocation(onceLocation);

        locationClient = MapHelper.INSTANCE.createLocationClient();
        // The helper may return null, and then no option or listener is attached.
        if (locationClient != null) {
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
        }
        AppMethodBeat.o(221);
    }

    /**
     * 发送定位，通知注册监听的相关订阅者
     */
    public final void onLocationResolved(Location location, AMapLocation aMapLocation) {
        AppMethodBeat.i(226);
        // Iterating over copies lets listeners add or remove registrations inside the callback
        // without a ConcurrentModificationException.
        for (LocationListener listener : new HashSet<>(listeners)) {
            listener.onLocationChanged(location);
        }

        // Each once listener is removed just before it is notified, so it receives exactly one
        // update.
        Iterator<LocationListener> iterator = new HashSet<>(onceListeners).iterator();
        while (iterator.hasNext()) {
            LocationListener onceListener = iterator.next();
            onceListeners.remove(onceListener);
            onceListener.onLocationChanged(location);
        }

        // Only successful fixes are persisted, cached and uploaded. Failed fixes still reach
        // listeners, carrying their error code, while lastLocation keeps its previous value.
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            locationSP.saveLocation(location);
            lastLocation = location;
            uploadLocation(location);
        } else {
            logLocationError(aMapLocation);

        }
        // Runs after notification, once one-shot listeners are gone, so the client is destroyed
        // unless a persistent listener remains.
        stopIfIdle();
        AppMethodBeat.o(226);
    }

    @Override
    public void removeListener(LocationListener locationListener) {
        AppMethodBeat.i(218);
        if (locationListener == null) {
            AppMethodBeat.o(218);
            return;
        }
        listeners.remove(locationListener);
        onceListeners.remove(locationListener);
        stopIfIdle();
        AppMethodBeat.o(218);
    }


    public boolean isLocating() {
        return locating;
    }

    public final void destroyClient() {
        AppMethodBeat.i(231);
        if (locationClient != null) {
            locationClient.onDestroy();
            // Nulling the client makes the next startLocating build a new one with fresh options.
            locationClient = null;
            locating = false;
        }

        // The clearing is unconditional, so all registrations are dropped even when no client
        // existed.
        listeners.clear();
        onceListeners.clear();
        AppMethodBeat.o(231);
    }

    public void uploadLocation(Location location) {
        AppMethodBeat.i(220);
        //上传到服务端
        AmapApi.fetchAddressText(location)
                .subscribeWith(new ResultSubscriber<>());
        AppMethodBeat.o(220);
    }

    public final void logLocationError(AMapLocation location) {
        AppMethodBeat.i(228);
        if (location == null) {
            AppMethodBeat.o(228);
            return;
        }
        // Any exception while building or sending the report, such as from a null quality report,
        // is caught, so logging cannot break location handling.
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("定位失败\n");
            sb.append("错误码:" + location.getErrorCode() + "\n");
            sb.append("错误信息:" + location.getErrorInfo() + "\n");
            sb.append("错误描述:" + location.getLocationDetail() + "\n");
            sb.append("* GPS状态：");
            sb.append(getGpsStatusText(location.getLocationQualityReport().getGPSStatus()));
            sb.append("\n");

            sb.append("****************");
            sb.append("\n");
            Soraka.INSTANCE.error("LOCATION", "location_error", "定位失败", sb.toString());
            LogUtil.log(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(228);
    }


    public final String getGpsStatusText(int code) {
        // Codes 0 to 4 map to fixed status messages; any other value gets the generic error text.
        switch (code) {
            case 0:
                return "GPS状态正常";

            case 1:
                return "手机中没有GPS Provider，无法进行GPS定位";

            case 2:
                return "GPS关闭，建议开启GPS，提高定位质量";

            case 3:
                return "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";

            case 4:
                return "没有GPS定位权限，建议开启gps定位权限";
        }

        return "定位错误";
    }

    public final void startLocating(boolean onceLocation) {
        AppMethodBeat.i(233);
        synchronized (lock) {
            // Checked under the lock, so two concurrent requests cannot both call startLocation
            // for the same pending fix.
            if (isLocating()) {
                AppMethodBeat.o(233);
                return;
            }
            if (locationClient == null) {
                createLocationClient(onceLocation);
            }
            if (locationClient == null) {
                AppMethodBeat.o(233);
                return;
            }
            locating = true;
            locationClient.startLocation();
        }
        AppMethodBeat.o(233);
    }
}
