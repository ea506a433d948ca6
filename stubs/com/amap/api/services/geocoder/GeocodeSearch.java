package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

/**
 * Stand-in for the AMap search SDK's geocoder (its servers cannot be had): a point's address is
 * that of the nearest place the stand-in keeps ({@link PoiSearch#addPlace}) within 1 km, with the
 * places around it; with none near, the address is empty. Answers on the main looper.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        ArrayList<PoiItem> near = PoiSearch.placesAround(query.getPoint(), 1000, "");
        PoiItem nearest = near.isEmpty() ? null : near.get(0);
        RegeocodeAddress address = new RegeocodeAddress(
                nearest == null ? "" : nearest.getSnippet(), nearest == null ? "" : nearest.getCityName(), near);
        RegeocodeResult result = new RegeocodeResult(query, address);
        handler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, 1000);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
