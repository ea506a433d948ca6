/*
 * Drives a location message end to end in a one-to-one chat against a StubServer logged in as user
 * 7301. The test fixes the device position and one nearby place on the AMap classes' static state,
 * opens the chat by route, taps the more panel's location cell and picks the place. It then checks
 * the last P2P message in LocalServer and the chat's row. tearDown clears that static state so
 * later tests start empty.
 */
package com.bx.im.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.bx.im.ImTestLogin;
import com.bx.im.P2PMessageActivity;
import com.bx.im.R;
import com.bx.im.actions.LocationAction;
import com.bx.im.actions.MoreActionFragment;
import com.bx.im.location.msg.MessageLocationActivity;
import com.bx.im.view.InputView;
import com.netease.nimlib.LocalServer;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubserver.StubServer;

/** In a P2P chat the more panel's location action picks a place near the user and sends it: the peer gets it, and it shows as the chat's row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationMessageTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        server = ImTestLogin.start("7301");
    }

    @After
    public void tearDown() {
        ImTestLogin.stop(server);
        AMapLocationClient.clearDeviceLocation();
        PoiSearch.clearPlaces();
    }

    @Test
    public void aPickedPlaceReachesThePeerAndShowsInTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds the server with the peer's user id and its IM account, the same account the route
        // below passes as userToken.
        server.state.imAccounts.put("7302", "acc7302");
        // The user allows the location the chat asks for; the system grants only what the app's manifest declares.
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(Arrays.stream(declared).filter(p -> p.endsWith("_LOCATION")).toArray(String[]::new));
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLocationEnabled(true);
        // The device sits at 31.2300, 121.4700 and the one place lies 0.0020 north and 0.0050 east
        // of it.
        AMapLocationClient.setDeviceLocation(31.2300, 121.4700);
        PoiSearch.addPlace(new PoiItem("p1", new LatLonPoint(31.2320, 121.4750), "大剧院", "黄浦区人民大道300号"));

        ARouter.getInstance().build(Uri.parse("/message/messagePage?userToken=acc7302&userName=peer"))
                .navigation(app);
        // Robolectric records the activity ARouter starts from the application but does not run
        // it, so the intent is taken from the application's shadow and built into the chat by
        // hand.
        Intent started = shadowOf(app).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, started).setup().get();
        TestEnvironment.waitFor(() -> chat.messageViewModel.getSessionInfo() != null);
        InputView input = chat.messageFragment.inputView;
        // Clicks the last item of the input bar's container; the steps below expect the more panel
        // fragment to fill its actions panel once the main looper runs the posted work.
        input.itemContainer.getChildAt(input.itemContainer.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MoreActionFragment more = chat.messageFragment.moreActionFragment;
        // The cell is searched for on every poll because the pager inflates its pages after the
        // panel appears; locationCell returns null until a view tagged with LocationAction exists.
        TestEnvironment.waitFor(() -> more.actionsPanel != null && locationCell(more.actionsPanel.viewPager) != null);
        View cell = locationCell(more.actionsPanel.viewPager);
        // The cell shows its icon at its size, and no badge while it has nothing to tell.
        ImageView icon = cell.findViewById(R.id.H2);
        TestEnvironment.waitFor(() -> icon.getDrawable() != null);
        cell.measure(View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(icon.getMeasuredWidth() > 0 && icon.getMeasuredHeight() > 0);
        assertEquals(View.GONE, cell.findViewById(R.id.X5).getVisibility());
        GridView grid = (GridView) cell.getParent();
        // The action is fired through the grid's item click with the cell's own position and id,
        // the path a tap on a grid item takes, rather than through the cell's click listener.
        grid.performItemClick(cell, grid.getPositionForView(cell), cell.getId());
        shadowOf(Looper.getMainLooper()).idle();

        Intent picker = shadowOf(chat).getNextStartedActivity();
        MessageLocationActivity pick = Robolectric.buildActivity(MessageLocationActivity.class, picker).setup().get();
        // Two entries are expected, the added place plus one more, and the click at position 1
        // below is expected to pick the added place.
        TestEnvironment.waitFor(() -> pick.nearbyPois.size() == 2);
        RecyclerView nearby = (RecyclerView) pick.nearbyList.getChildAt(0);
        // findViewHolderForAdapterPosition only returns holders of laid-out children, so the list
        // is scrolled, measured at 1000 by 1000 and laid out before the row is looked up.
        nearby.scrollToPosition(1);
        nearby.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        nearby.layout(0, 0, 1000, 1000);
        nearby.findViewHolderForAdapterPosition(1).itemView.performClick();
        pick.findViewById(R.id.Ea).performClick();

        TestEnvironment.waitFor(() -> {
            IMMessage last = LocalServer.INSTANCE.queryLastMessage("acc7302", SessionTypeEnum.P2P);
            return last != null && last.getMsgType() == MsgTypeEnum.location;
        });
        // The sent point must be the place's to within 1e-9, not the device's, and the address
        // must be the place's address rather than its name.
        LocationAttachment sent = (LocationAttachment) LocalServer.INSTANCE.queryLastMessage("acc7302", SessionTypeEnum.P2P).getAttachment();
        assertEquals(31.2320, sent.getLatitude(), 1e-9);
        assertEquals(121.4750, sent.getLongitude(), 1e-9);
        assertEquals("黄浦区人民大道300号", sent.getAddress());
        RecyclerView list = chat.findViewById(R.id.z6);
        TestEnvironment.waitFor(() -> row(list, "黄浦区人民大道300号") != null);
        // the IM's acceptance reaches the row: its sending spinner goes, and no failed mark shows
        TestEnvironment.waitFor(() -> row(list, "黄浦区人民大道300号").findViewById(R.id.L5).getVisibility() != View.VISIBLE);
        assertNotEquals(View.VISIBLE, row(list, "黄浦区人民大道300号").findViewById(R.id.a3).getVisibility());
    }

    /**
     * Depth-first search of the view tree for the first view whose tag is a LocationAction; it
     * returns null when none is attached yet, which the polls above rely on.
     */
    private static View locationCell(View view) {
        if (view.getTag() instanceof LocationAction) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = locationCell(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Scans only attached children for a row whose text equals the address exactly; it returns
     * null until that row is bound, so callers poll it.
     */
    private static View row(RecyclerView list, String address) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView body = list.getChildAt(i).findViewById(R.id.V9);
            if (body != null && address.equals(body.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
