/*
 * Wraps an AMap MapView: it configures the map, acts as the map's location source by driving an
 * AMapLocationClient, and recentres the camera on fixes and markers. When camera tracking is on,
 * it also reverse-geocodes the camera target. Callers must call createMap or createMapWithOptions
 * first, since setupMap assigns aMap, which addMarker and onLocationChanged use; pause, resume,
 * saveState and destroy mirror the host's lifecycle. Results reach the host through
 * OnLocationResult as fixes, permission failures and resolved addresses.
 */
package com.bx.im.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bx.baseim.DistanceUtil;
import com.bx.baseim.util.IMSorakaLogger;
import com.bx.core.common.Trace;
import com.bx.soraka.trace.core.AppMethodBeat;

public class MapManager implements LocationSource, AMapLocationListener, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    // 定位服务客户端
    public AMapLocationClient locationClient = null;
    /**
     * Map-side callback handed over in activate; onLocationChanged forwards successful fixes to it
     * so the map can draw the current position. deactivate clears it, and after that fixes are no
     * longer forwarded.
     */
    public LocationSource.OnLocationChangedListener locationListener;
    public AMap aMap;
    public GeocodeSearch geocodeSearch;
    public MapView mapView;
    public Context context;
    public OnLocationResult resultListener;

    /**
     * setupMap reads both flags, and createMapWithOptions overwrites them before calling it. The
     * true defaults only matter if setupMap is called directly.
     */
    public boolean cameraChangeEnabled = true;
    public boolean myLocationButtonEnabled = true;

    public MapManager(Context context, MapView mapView, OnLocationResult listener) {
        this.context = context;
        this.mapView = mapView;
        this.resultListener = listener;
    }

    // 额外的 int 参数不被使用
    public MapManager(Context context, MapView mapView, OnLocationResult listener, int mode) {
        this.context = context;
        this.mapView = mapView;
        this.resultListener = listener;
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        AppMethodBeat.i(42559);
        // The client is built lazily and reused across activations. If construction throws, the
        // error is logged and locationClient stays null, so no fixes arrive, though the listener
        // is still stored below.
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(context);
            } catch (Exception e) {
                e.printStackTrace();
                IMSorakaLogger.INSTANCE.logEvent(IMSorakaLogger.INSTANCE.getAmapLog(), e.getMessage());
            }

        }
        if (locationClient != null) {
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }
        locationListener = onLocationChangedListener;
        AppMethodBeat.o(42559);
    }

    public final void setupMap() {
        AppMethodBeat.i(42554);
        // With no view, aMap stays null; AppMethodBeat.o is called before returning, as on the
        // normal exit.
        if (mapView == null) {
            AppMethodBeat.o(42554);
            return;
        }
        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(myLocationButtonEnabled);
        // Zoom is set first, then the centre moves to the last known position if DistanceUtil has
        // one; otherwise the map keeps its default centre at zoom 15.
        aMap.animateCamera(CameraUpdateFactory.zoomTo(15));

        aMap.setMyLocationStyle(DistanceUtil.createLocationStyle());
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        aMap.setOnMapLoadedListener(this);
        // This class is registered as the location source before the location layer is enabled, so
        // fixes for that layer come through activate and onLocationChanged here.
        aMap.setLocationSource(this);

        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

        // Only with camera tracking on does each finished camera move trigger reverse geocoding
        // through onCameraChangeFinish.
        if (cameraChangeEnabled) {
            aMap.setOnCameraChangeListener(this);
        }

        LatLng latLng = DistanceUtil.getCurrentLatLng();
        if (latLng != null) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
        AppMethodBeat.o(42554);
    }

    public void createMap(Bundle savedInstanceState) {
        AppMethodBeat.i(42549);
        createMapWithOptions(savedInstanceState, false, false);
        AppMethodBeat.o(42549);
    }

    public void createMapWithOptions(Bundle savedInstanceState, boolean myLocationButtonEnabled, boolean cameraChangeEnabled) {
        AppMethodBeat.i(42551);
        // mapView.onCreate must run before setupMap reads the map from it, and both flags must be
        // assigned before setupMap reads them.
        mapView.onCreate(savedInstanceState);
        this.cameraChangeEnabled = cameraChangeEnabled;
        this.myLocationButtonEnabled = myLocationButtonEnabled;

        setupMap();
        AppMethodBeat.o(42551);
    }

    @Override
    public void deactivate() {
        AppMethodBeat.i(42566);
        // Only a started client is stopped, but any client is destroyed. The reference is cleared
        // either way, so the next activate builds a new client.
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stopLocation();
            }
            locationClient.onDestroy();
        }
        locationListener = null;
        locationClient = null;
        AppMethodBeat.o(42566);
    }

    public void destroy() {
        AppMethodBeat.i(42567);
        if (aMap != null) {
            aMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            // mapView is nulled after onDestroy; the delayed recentre in addMarker and
            // onLocationChanged check it and skip camera moves.
            mapView.onDestroy();
        }
        mapView = null;
        AppMethodBeat.o(42567);
    }

    public void pause() {
        AppMethodBeat.i(42563);
        if (mapView != null) {
            mapView.onPause();
        }
        // Stopping location on pause means no fixes arrive while paused, and resume does not
        // restart the client itself.
        deactivate();
        AppMethodBeat.o(42563);
    }

    public void resume() {
        AppMethodBeat.i(42562);
        if (mapView != null) {
            mapView.onResume();
        }
        AppMethodBeat.o(42562);
    }

    public void saveState(Bundle outState) {
        AppMethodBeat.i(42565);
        mapView.onSaveInstanceState(outState);
        AppMethodBeat.o(42565);
    }

    public void addMarker(final double latitude, final double longitude, int iconId) {
        AppMethodBeat.i(42573);
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(iconId)).zIndex(-1f);
        aMap.addMarker(markerOptions);
        // A Handler built without a looper binds to the calling thread's looper, so addMarker must
        // be called on a thread that has one. After 500 ms the camera recentres on the marker.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(42541);
                // Skips the move if destroy ran during the delay.
                if (mapView != null && getAMap(MapManager.this) != null) {
                    getAMap(MapManager.this).animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
                }

                AppMethodBeat.o(42541);
            }
        }, 500);
        AppMethodBeat.o(42573);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        AppMethodBeat.i(42569);
        // Each finished move issues a new asynchronous query, and results come back through
        // onRegeocodeSearched. The GeocodeSearch is created once; if creation fails, the error is
        // logged and the lookup is skipped.
        if (cameraPosition != null && cameraPosition.target != null) {
            LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
            if (geocodeSearch == null) {
                try {
                    geocodeSearch = new GeocodeSearch(context);
                } catch (AMapException e) {
                    e.printStackTrace();
                    IMSorakaLogger.INSTANCE.logEvent(IMSorakaLogger.INSTANCE.getAmapLog(), e.getMessage());
                }
            }
            if (geocodeSearch != null) {
                geocodeSearch.setOnGeocodeSearchListener(this);
                // 逆地理编码查询
                geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 0, GeocodeSearch.AMAP));
            }
        }
        AppMethodBeat.o(42569);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        AppMethodBeat.i(42557);
        // A fix counts as successful only with error code 0 and a non-null locationListener, that
        // is, between activate and deactivate. A success arriving after deactivate falls into the
        // else branch and is only passed to onLocationReceived.
        if (locationListener != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            locationListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            // After destroy the fix is still forwarded to the map callback, but the camera does
            // not move and the early return skips onLocationReceived.
            if (mapView == null) {
                AppMethodBeat.o(42557);
                return;
            }
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
        } else {
            // Error code 12 is reported to the host as a denied permission; other failures only
            // reach onLocationReceived.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 12 && resultListener != null) {
                resultListener.onPermissionResult(false);
            }
        }

        // The raw location is passed on here, and it may be null or carry an error code, so the
        // host must check it.
        if (resultListener != null) {
            resultListener.onLocationReceived(aMapLocation);
        }

        AppMethodBeat.o(42557);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        AppMethodBeat.i(42571);
        // The result code is not checked. Only non-null address, query and point are required.
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeQuery() != null) {
            RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
            // Reports the coordinates of the queried point, the camera target, together with the
            // formatted address. POI titles are only logged.
            if (regeocodeResult.getRegeocodeQuery().getPoint() != null) {
                LatLonPoint point = regeocodeResult.getRegeocodeQuery().getPoint();

                String formattedAddress = address.getFormatAddress();
                double latitude = point.getLatitude();
                double longitude = point.getLongitude();
                if (resultListener != null) {
                    resultListener.onAddressResolved(latitude, longitude, formattedAddress);
                }

                for (PoiItem item : address.getPois()) {
                    Trace.logInfo("address", item.getTitle());
                }
            }
        }
        AppMethodBeat.o(42571);
    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * Static accessor the delayed runnable in addMarker uses to read aMap when it runs rather than
     * when it was posted.
     */
    public static AMap getAMap(MapManager mapManager) {
        return mapManager.aMap;
    }

    /**
     * Host callbacks: every fix that reaches the end of onLocationChanged, a resolved address
     * after a camera move, and a permission failure.
     */
    public interface OnLocationResult {
        void onLocationReceived(AMapLocation location);

        void onAddressResolved(double lat, double lng, String address);

        void onPermissionResult(boolean allow);
    }
}
