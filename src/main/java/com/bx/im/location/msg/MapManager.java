/*
 * Wraps an AMap MapView: it configures the map, feeds device locations into it, and turns camera
 * moves into reverse-geocoded addresses for callers. The owning screen forwards its lifecycle
 * calls (onCreate, onPause, onResume, onSaveInstanceState, onDestroy), and onCreate runs initMap,
 * which registers this object as the map's location source. Location flow: activate or
 * startLocation lazily creates one shared AMapLocationClient, and each fix arrives in
 * onLocationChanged, which updates the map's location dot, recentres the camera and notifies
 * locationListener. Address flow: setRegeocodeListener hooks camera events, onCameraChangeFinish
 * issues an asynchronous reverse-geocode query, and onRegeocodeSearched hands the city and address
 * to regeocodeListener.
 */
package com.bx.im.location.msg;

import android.content.Context;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bx.baseim.DistanceUtil;
import com.bx.baseim.util.IMSorakaLogger;
import com.bx.core.utils.BussinessUtil;

/**
 * One object serves as the location source, location listener, camera listener and geocode
 * listener, so every callback shares the fields below.
 */
public class MapManager implements LocationSource, AMapLocationListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener,
        AMap.OnMapLoadedListener {

    //地图 view
    public MapView mapView;

    //高德地图相关
    //高德地图
    public AMap map;
    //地图定位
    public OnLocationListener locationListener;
    //地图逆向地址解析
    public OnRegeocodeListener regeocodeListener;

    //地图监听相关
    //高德定位信息监听,通知LocationSource定位信息变更
    public OnLocationChangedListener locationChangedListener;
    //地图定位相关
    public AMapLocationClient locationClient;
    //逆向地址解析
    public GeocodeSearch geocodeSearch;
    //地图摄像头变化监听
    public OnCameraChangeListener cameraChangeListener;

    public Context context;
    /**
     * A value of -1 makes startLocation request a single fix. Any value of 0 or more is used as a
     * repeat interval in milliseconds.
     */
    public int interval = -1;
    /**
     * This is read only by initMap, so changing it after the map has been initialised has no
     * effect.
     */
    public boolean locationButtonEnabled = true;

    /**
     * Leaves interval at -1, so locations from this instance are one-shot.
     */
    public MapManager(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    public MapManager(Context baseActivity, MapView mapView, int gpsInterval) {
        context = baseActivity;
        interval = gpsInterval;
        this.mapView = mapView;
    }

    /**
     * mapView.onCreate must run before initMap fetches the map, and the button flag must be stored
     * first because initMap reads it.
     */
    public void onCreate(Bundle savedInstanceState, boolean showLocationButton) {
        mapView.onCreate(savedInstanceState);
        locationButtonEnabled = showLocationButton;
        initMap();
    }

    /**
     * 移动地图镜头到指定位置
     */
    public void moveCamera(double latitude, double longitude) {
        // Only the centre changes, so the current zoom is kept. This needs map, which is set only
        // once initMap has run with a non-null mapView.
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude));
        map.animateCamera(cameraUpdate);
    }

    /**
     * 销毁地图
     */
    public void onDestroy() {
        // Location is stopped first, so no late fix reaches the map after it is destroyed. mapView
        // is then nulled, which makes onPause, onResume and onLocationChanged return without doing
        // anything.
        deactivate();
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = null;
    }

    /**
     * 地图停止使用相关回调方法
     */
    @Override
    public void deactivate() {
        // The client is stopped if it is currently running and destroyed whenever it exists. It is
        // cleared in every case, so the next activate or startLocation creates a new one.
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stopLocation();
            }
            locationClient.onDestroy();
        }
        locationClient = null;
        this.locationChangedListener = null;
    }

    /**
     * 暂停地图
     */
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * 恢复地图
     */
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 地图定位监听器
     */
    public void setLocationListener(OnLocationListener listener) {
        this.locationListener = listener;
    }

    /**
     * 初始化地图控制器相关
     */
    public final void initMap() {
        //地图控制器
        if (mapView == null) {
            // Returning here leaves map null, so moveCamera, setRegeocodeListener and location
            // fixes have no map to work on.
            return;
        }

        map = mapView.getMap();
        //定位按钮是否显示
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(locationButtonEnabled);

        //设置地图比例尺
        CameraUpdate u = CameraUpdateFactory.zoomTo(15);
        // The zoom animation is issued first. The centre animation below issues only a
        // changeLatLng, which leaves this zoom level of 15 in place.
        map.animateCamera(u);
        //设置地图蓝点样式
        MyLocationStyle myLocationStyle = DistanceUtil.createLocationStyle();
        map.setMyLocationStyle(myLocationStyle);
        //设置地图类型
        map.setMapType(AMap.MAP_TYPE_NORMAL);
        //设置地图定位资源处理类
        map.setLocationSource(this);
        //显示地图定位
        map.setMyLocationEnabled(true);
        //设置地图中心点
        LatLng latLng = DistanceUtil.getCurrentLatLng();
        // With no known position there is no recentring, and the first successful fix moves the
        // camera instead.
        if (latLng != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
            map.animateCamera(cameraUpdate);
        }
    }

    public void setRegeocodeListener(OnRegeocodeListener regeocodeListener) {
        // Called before initMap, this stores nothing and registers no camera listener, so no
        // reverse geocoding ever happens.
        if (map != null) {
            map.setOnCameraChangeListener(this);
            this.regeocodeListener = regeocodeListener;
        }
    }

    /**
     * 逆向地址解析监听器
     */
    public interface OnRegeocodeListener {
        /**
         * lat and lng are the queried camera target, not coordinates taken from the returned
         * address.
         */
        void onRegeocodeResult(double lat, double lng, String city, String address);
    }

    /**
     * 地图定位
     */
    public interface OnLocationListener {
        /**
         * 地图定位完成通知
         *
         * @param latitude  纬度
         * @param longitude 经度
         * @param cityName  城市
         * @param address   当前位置的地址
         */
        void onLocationUpdated(double latitude, double longitude, String cityName, String address);

        /**
         * 地图定位失败
         */
        void onLocationError(boolean isApiKeyUrequest);
    }

    /**
     * The implementation receives camera updates only when no regeocodeListener is set.
     */
    public interface OnCameraChangeListener {
        /**
         * 地图镜头变化
         *
         * @param isAbroad  中国 true：表示不在国内
         */
        void onCameraPositionUpdated(double latitude, double longitude, float zoom, boolean isAbroad);
    }

    public interface OnMapLoadedListener {
    }

    /**
     * ********************************** 高德地图相关接口 **********************************
     */
    /**
     * 创建定位客户端并保存定位变化监听器
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // If construction throws, the error is logged and the client stays null. The map listener
        // is still saved, and a later activate or startLocation tries again.
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(context);
            } catch (Exception e) {
                e.printStackTrace();
                IMSorakaLogger.INSTANCE.logEvent(IMSorakaLogger.INSTANCE.getAmapLog(), e.getMessage());
            }
        }
        if (locationClient != null)
            locationClient.setLocationListener(this);
        // This only records where fixes go. Fixes begin only after startLocation is called.
        locationChangedListener = onLocationChangedListener;
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        // This shares the lazily created client with activate, so both paths use a single client.
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(context);
            } catch (Exception e) {
                e.printStackTrace();
                IMSorakaLogger.INSTANCE.logEvent(IMSorakaLogger.INSTANCE.getAmapLog(), e.getMessage());
            }
        }

        if (locationClient == null) {
            // Client creation failed and was logged, so no request is made.
            return;
        }

        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
        // Example: interval 5000 requests a fix every 5 seconds. Interval 0 also takes this
        // branch, while the default -1 asks for a single fix.
        if (interval > -1) {
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(interval);
        } else {
            //设置只定位一次
            mLocationOption.setOnceLocation(true);
        }
        // This is set again here because the client may have been created by this method rather
        // than by activate.
        locationClient.setLocationListener(this);
        //设置定位参数
        locationClient.setLocationOption(mLocationOption);
        locationClient.startLocation();//启动定位
    }

    /**
     * 高德定位结果
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Only error code 0 is treated as a valid fix.
            if (amapLocation.getErrorCode() == 0) {
                if (mapView == null) {
                    // mapView is null after onDestroy, so late fixes are dropped here.
                    return;
                }
                if (locationChangedListener != null) {
                    // This feeds the fix to the map so it can draw its location dot.
                    locationChangedListener.onLocationChanged(amapLocation);
                }
                String cityName = amapLocation.getCity();
                // The city is resolved from both province and city before it reaches listeners.
                cityName = BussinessUtil.resolveCityName(amapLocation.getProvince(), cityName);
                //移动地图到定位位置
                CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
                map.animateCamera(cameraUpdate);
                if (locationListener != null) {
                    locationListener.onLocationUpdated(amapLocation.getLatitude(), amapLocation.getLongitude(), cityName, amapLocation.getAddress());
                }
            } else if (amapLocation.getErrorCode() == 12) {
                if (locationListener != null) {
                    locationListener.onLocationError(false);
                }
            }
        }
    }

    /**
     * Left empty: work happens only when movement finishes, which avoids a query on every frame of
     * a drag.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 获取当前地址并进行逆向地址解析
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // A missing position or target means there is no point to resolve.
        if (cameraPosition == null || cameraPosition.target == null) {
            return;
        }
        LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        if (regeocodeListener != null) {
            // The search object is created once and reused for later camera moves. If creation
            // fails, it is retried on the next move.
            if (geocodeSearch == null) {
                try {
                    geocodeSearch = new GeocodeSearch(context);
                } catch (AMapException e) {
                    e.printStackTrace();
                    IMSorakaLogger.INSTANCE.logEvent(IMSorakaLogger.INSTANCE.getAmapLog(), e.getMessage());
                }
            }
            if (geocodeSearch == null) {
                return;
            }
            geocodeSearch.setOnGeocodeSearchListener(this);
            // The query uses a radius of 0 and AMAP coordinates. Its result arrives asynchronously
            // in onRegeocodeSearched.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 0, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
        } else if (cameraChangeListener != null) {
            LatLng target = cameraPosition.target;
            cameraChangeListener.onCameraPositionUpdated(target.latitude, target.longitude, cameraPosition.zoom, cameraPosition.isAbroad);
        }

    }

    /**
     * Left empty: only reverse queries are issued, so forward results never arrive.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 转换结果回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeResult, int resultCode) {
        // A result is passed on only when the result, its address and its query are all present.
        // resultCode is not consulted.
        if (regeResult != null && regeResult.getRegeocodeAddress() != null && regeResult.getRegeocodeQuery() != null) {
            RegeocodeAddress address = regeResult.getRegeocodeAddress();
            if (regeResult.getRegeocodeQuery().getPoint() != null) {
                // The coordinates are taken from the original query point, so callers get back
                // exactly the camera target they moved to.
                LatLonPoint latLonPoint = regeResult.getRegeocodeQuery().getPoint();
                String addressName = address.getFormatAddress();
                String cityName = address.getCity();
                // This path uses pickCityName, whereas location fixes use resolveCityName, with
                // the province and city as inputs in both cases.
                cityName = BussinessUtil.pickCityName(address.getProvince(), cityName);

                double lat = latLonPoint.getLatitude();
                double lng = latLonPoint.getLongitude();
                // A response can arrive without a listener set, and it is then discarded.
                if (regeocodeListener != null) {
                    regeocodeListener.onRegeocodeResult(lat, lng, cityName, addressName);
                }
            }
        }
    }
}
