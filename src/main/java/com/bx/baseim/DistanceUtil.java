/*
 * Supplies AMap helpers. createLocationStyle builds a MyLocationStyle with a custom marker icon
 * and an invisible accuracy circle. getCurrentLatLng wraps the last location held by
 * LocationService in an AMap LatLng.
 */
package com.bx.baseim;

import android.graphics.Color;
import android.location.Location;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.locationservice.LocationService;

public class DistanceUtil {

    public static MyLocationStyle createLocationStyle() {
        AppMethodBeat.i(27249);
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.ic_location_marker));// 设置小蓝点的图标
        // Zero stroke width plus transparent stroke and fill hide the accuracy circle, leaving
        // only the icon visible.
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        AppMethodBeat.o(27249);
        return myLocationStyle;
    }

    public static LatLng getCurrentLatLng(){
        AppMethodBeat.i(27246);
        Location location = LocationService.getService().getLastLocation();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        if (latitude == 0 && longitude == 0) {
            latitude = 0;
            longitude = 0;
        }
        LatLng latLng = new LatLng(latitude, longitude);
        AppMethodBeat.o(27246);
        return latLng;
    }



}
