/*
 * Implements LocationProvider with two entry points. requestLocation opens MessageLocationActivity
 * to pick a location, or, when system location services are off, shows a dialog offering the
 * system location settings. openLocation launches LocationActivity to show a given point.
 * Coordinates and address travel to LocationActivity as intent extras under the keys it reads.
 */
package com.bx.im.location;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.bx.im.location.msg.MessageLocationActivity;
import com.bx.im.ui.EasyAlertDialog;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.util.log.LogUtil;

/**
 * 定位服务
 */

public class NimLocationProvider implements LocationProvider {

    @Override
    public void requestLocation(final Context context, Callback callback) {
        AppMethodBeat.i(42594);
        // When services are off, the callback is neither invoked nor passed on, so the caller gets
        // no result from this request, even if the user then turns services on in settings.
        if (!NimLocationManager.isLocationEnabled(context)) {
            final EasyAlertDialog dialog = new EasyAlertDialog(context);
            dialog.setMessage("位置服务未开启");
            dialog.setLeftButton("取消", -99999999, -1E8f, new View.OnClickListener() {
                @Override
                @TrackerDataInstrumented
                public void onClick(View view) {
                    AppMethodBeat.i(42581);
                    dialog.dismiss();
                    AutoTrackerHelper.onViewClick(view);
                    AppMethodBeat.o(42581);
                }
            });

            dialog.setRightButton("设置", -99999999, -1E8f, new View.OnClickListener() {
                @Override
                @TrackerDataInstrumented
                public void onClick(View view) {
                    AppMethodBeat.i(42588);
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    try {
                        // If the settings screen fails to start, the error is logged and
                        // swallowed; the dialog has already been dismissed by then.
                        context.startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.e("LOC", ("startIntent ACTION_LOCATION_SOURCE_SETTINGS error"));
                    }
                    AutoTrackerHelper.onViewClick(view);
                    AppMethodBeat.o(42588);
                }
            });

            dialog.show();
        } else {
            MessageLocationActivity.start(context, callback);
        }
        AppMethodBeat.o(42594);
    }

    /**
     * 地图跳转
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param address   地址
     */
    @Override
    public void openLocation(Context context, double longitude, double latitude, String address) {
        AppMethodBeat.i(42597);
        // The signature takes longitude before latitude, but each value goes under its own key, so
        // LocationActivity reads them correctly. It only shows the address line when the address
        // is non-empty.
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("address", address);
        context.startActivity(intent);
        AppMethodBeat.o(42597);
    }
}
