/*
 * Request body for the recommend feed that fills itself on construction with the last known
 * location and the screen width and height. The values are a snapshot, so a body built before a
 * move or rotation keeps the old ones.
 */
package com.bx.basetimeline.repository.model.recommend;

import android.location.Location;

import com.bx.core.net.BxBaseRequest;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.locationservice.LocationService;
import com.velvatra.lux.utils.LuxScreenUtil;

public class NewRecommendRequestBody extends BxBaseRequest {
    //经度
    public double lng;
    //纬度
    public double lat;
    //屏幕宽度
    public int width;
    //屏幕高度
    public int height;

    public NewRecommendRequestBody() {
        AppMethodBeat.i(14169);
        Location loc = LocationService.getService().getLastLocation();
        lat = loc.getLatitude();
        lng = loc.getLongitude();
        width = LuxScreenUtil.getScreenWidth();
        height = LuxScreenUtil.getScreenHeight();
        AppMethodBeat.o(14169);
    }

}
