/*
 * Request body for a paged recommended feed, prefilled on construction with the stored
 * coordinates, the current user id and a page size of 20; pageNo, isStart and contentTabId keep
 * their defaults (0, false, null) until the caller sets them.
 */
package com.bx.basetimeline.repository.model.request;

import com.amap.api.maps.model.LatLng;
import com.bx.core.net.BxBaseRequest;
import com.bx.repository.UserManager;
import com.bx.repository.cache.sp.SPDistanceUtil;
import com.bx.soraka.trace.core.AppMethodBeat;

public class TimeLineRecommendFeedRequest extends BxBaseRequest {
    public double lng ;
    public double lat;
    public String uid ;
    public String contentTabId ;
    public int pageSize ;
    public int pageNo ;
    public boolean isStart ;

    public TimeLineRecommendFeedRequest() {
        AppMethodBeat.i(14208);
        LatLng latLng = SPDistanceUtil.getLatLng();
        lng = latLng.longitude;
        lat = latLng.latitude ;
        uid = UserManager.getInstance().getUid();
        pageSize = 20;
        AppMethodBeat.o(14208);
    }
}
