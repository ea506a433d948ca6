package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap maps SDK's map view (the map renderer is not rebuilt): a plain panel that
 * shows the camera's position and the markers on the map as text.
 */
public class MapView extends FrameLayout {

    private final TextView positionView;
    private final AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        positionView = new TextView(context);
        addView(positionView);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /** Writes the camera's target and the markers' positions on the panel. */
    void showPosition() {
        StringBuilder text = new StringBuilder();
        LatLng target = map.getCameraPosition().target;
        if (target != null) {
            text.append(String.format(java.util.Locale.ROOT, "%.6f, %.6f", target.latitude, target.longitude));
        }
        for (com.amap.api.maps.model.Marker marker : map.getMarkers()) {
            LatLng position = marker.getPosition();
            text.append(String.format(java.util.Locale.ROOT, "\n● %.6f, %.6f", position.latitude, position.longitude));
        }
        positionView.setText(text);
    }

    public void onCreate(Bundle savedInstanceState) {
        showPosition();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
