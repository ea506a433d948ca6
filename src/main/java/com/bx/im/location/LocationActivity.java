/*
 * Shows a single location passed in through intent extras on a full-screen map, with an optional
 * address line and a notice about location permission. onCreate wraps the layout's MapView in a
 * MapManager, creates the map, then drops a marker and shows the address. The activity's lifecycle
 * callbacks are forwarded to MapManager, so the map view and location client follow the screen. As
 * MapManager's result listener it only acts on permission results, recording them in
 * LocationPermission.
 */
package com.bx.im.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.bx.baseim.util.IMSorakaLogger;
import com.bx.core.base.BaseActivity;
import com.bx.core.location.LocationPermission;
import com.bx.core.utils.BussinessUtil;
import com.bx.core.utils.PreferenceUtils;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

@Route(path = "/message/location")

public class LocationActivity extends BaseActivity implements MapManager.OnLocationResult {

    public TextView titleView;
    public LinearLayout noticeLayout;
    public MapView mapView;
    public MapManager mapManager;
    public TextView addressView;

    /**
     * Called from onCreate after createMap, because addMarker draws on the AMap instance that
     * createMap's setup assigns. A null or empty address leaves addressView as the layout defines
     * it, and the marker is added either way.
     */
    public final void showLocation(final double latitude, final double longitude, final String address) {
        AppMethodBeat.i(42510);
        if (BussinessUtil.isNonEmptyString(address)) {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(address);
        }
        mapManager.addMarker(latitude, longitude, R.drawable.o0);
        AppMethodBeat.o(42510);
    }

    @Override
    public void onAddressResolved(double lat, double lng, String address) {

    }

    /**
     * MapManager calls this with false when a location fix fails with error code 12.
     */
    @Override
    public void onPermissionResult(boolean allow) {
        AppMethodBeat.i(42517);
        LocationPermission.setLocationPermitted(allow);
        AppMethodBeat.o(42517);
    }

    @Override
    public void onLocationReceived(AMapLocation location) {
    }

    @Override
    public void initView() {
        AppMethodBeat.i(42507);
        titleView = findViewById(R.id.Ea);
        mapView = findViewById(R.id.g5);
        noticeLayout = findViewById(R.id.M4);
        addressView = findViewById(R.id.y7);
        ImageView overlayImageView = findViewById(R.id.z3);

        setTitleRes(R.string.V2);

        // The notice appears only when location permission is missing and the send_location_notice
        // preference is false, which is also the value used when it was never written.
        if (!LocationPermission.hasLocationPermission() && !PreferenceUtils.getInstance(LocationActivity.this).getBoolean("send_location_notice", false)) {
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }

        // The close button only hides the notice on this screen; the preference read above is left
        // unchanged.
        findViewById(R.id.j3).setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View view) {
                AppMethodBeat.i(42487);
                noticeLayout.setVisibility(View.GONE);
                AutoTrackerHelper.onViewClick(view);
                AppMethodBeat.o(42487);
            }
        });

        AppMethodBeat.o(42507);
    }

    @Override
    public int getLayoutId() {
        return R.layout.e;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(42505);
        super.onCreate(savedInstanceState);
        // Relies on mapView having been assigned by initView before this point. MapManager ignores
        // the last argument.
        mapManager = new MapManager(this, mapView, this, -1);
        final Intent intent = getIntent();
        // createMap passes false for both options, so the my-location button is off and no camera
        // listener is installed. This screen therefore triggers no reverse geocoding and gets no
        // onAddressResolved calls.
        mapManager.createMap(savedInstanceState);
        // Missing coordinate extras default to 0, which puts the marker at latitude 0, longitude
        // 0.
        showLocation(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0), intent.getStringExtra("address"));

        IMSorakaLogger.INSTANCE.logEvent(IMSorakaLogger.INSTANCE.getCheckLog(), getClass().getSimpleName());
        AppMethodBeat.o(42505);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(42525);
        super.onDestroy();
        // destroy clears MapManager's mapView, so a recentre still pending from addMarker skips
        // its camera move.
        mapManager.destroy();
        AppMethodBeat.o(42525);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(42523);
        super.onPause();
        // pause also deactivates the location client, while resume only resumes the map view.
        mapManager.pause();
        AppMethodBeat.o(42523);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(42520);
        super.onResume();
        mapManager.resume();
        AppMethodBeat.o(42520);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppMethodBeat.i(42522);
        super.onSaveInstanceState(outState);
        mapManager.saveState(outState);
        AppMethodBeat.o(42522);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
