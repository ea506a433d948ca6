/*
 * Exercises NimUIKit's location provider with no chat and no server: openLocation starts
 * LocationActivity and requestLocation starts MessageLocationActivity, each from a bare activity
 * whose started intent is then built by hand. The first test checks the title and the map's text.
 * The second seeds a device position and three places and checks what the callback receives.
 * tearDown clears the static position and places.
 */
package com.bx.im.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.bx.im.NimUIKit;
import com.bx.im.R;
import com.bx.im.location.msg.MessageLocationActivity;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A location message opens on the map; the picker finds the places around the user and sends one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationScreensTest {

    @After
    public void tearDown() {
        AMapLocationClient.clearDeviceLocation();
        PoiSearch.clearPlaces();
    }

    @Test
    public void aLocationMessageOpensOnTheMapWithItsAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Longitude 121.5 is passed before latitude 31.25, yet the map text reads latitude first,
        // as "31.250000, 121.500000", with six decimals.
        NimUIKit.getLocationProvider().openLocation(chat, 121.5, 31.25, "外滩");
        Intent started = shadowOf(chat).getNextStartedActivity();
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, started).setup().get();

        assertEquals("外滩", ((TextView) activity.findViewById(R.id.y7)).getText().toString());
        // Advances the main looper by one second so work the map posts with a delay has run before
        // its text is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        String map = ((TextView) ((MapView) activity.findViewById(R.id.g5)).getChildAt(0)).getText().toString();
        assertTrue(map, map.startsWith("31.250000, 121.500000"));
        assertTrue(map, map.contains("● 31.250000, 121.500000"));
    }

    @Test
    public void thePickerSendsTheChosenPlaceNearTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLocationEnabled(true);
        AMapLocationClient.setDeviceLocation(31.2300, 121.4700);
        PoiSearch.addPlace(new PoiItem("p1", new LatLonPoint(31.2301, 121.4701), "人民广场", "黄浦区人民大道"));
        PoiSearch.addPlace(new PoiItem("p2", new LatLonPoint(31.2320, 121.4750), "大剧院", "黄浦区人民大道300号"));
        PoiSearch.addPlace(new PoiItem("far", new LatLonPoint(39.90, 116.40), "天安门", "东城区"));
        // One-element arrays hold the callback's values, since a lambda can only capture
        // effectively final locals.
        double[] sent = new double[2];
        String[] address = new String[1];
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        NimUIKit.getLocationProvider().requestLocation(chat, (latitude, longitude, text) -> {
            sent[0] = latitude;
            sent[1] = longitude;
            address[0] = text;
        });
        Intent started = shadowOf(chat).getNextStartedActivity();
        ActivityController<MessageLocationActivity> controller =
                Robolectric.buildActivity(MessageLocationActivity.class, started).setup();
        MessageLocationActivity activity = controller.get();
        // Runs the posted location and search work so the nearby list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView nearby = (RecyclerView) activity.nearbyList.getChildAt(0);
        // Of the three entries, the test expects p1, 0.0001 from the device on each axis, at
        // position 1, and p2, 0.0020 north and 0.0050 east, at position 2.
        assertEquals(3, activity.nearbyPois.size());
        assertEquals("p1", activity.nearbyPois.get(1).getPoiId());
        assertEquals("p2", activity.nearbyPois.get(2).getPoiId());
        // A holder exists only for a laid-out child, hence the scroll, measure and layout before
        // position 2 is clicked.
        nearby.scrollToPosition(2);
        nearby.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        nearby.layout(0, 0, 1000, 1000);
        nearby.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.findViewById(R.id.Ea).performClick();

        // Sending finishes the picker and hands p2's coordinates and its address, not its name, to
        // the callback.
        assertTrue(activity.isFinishing());
        assertEquals(31.2320, sent[0], 1e-9);
        assertEquals(121.4750, sent[1], 1e-9);
        assertEquals("黄浦区人民大道300号", address[0]);
    }
}
