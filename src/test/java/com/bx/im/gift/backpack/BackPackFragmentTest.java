/*
 * Shows the backpack dialog in a bare activity and checks its controls. The pager must hold two
 * pages, and the second tab must turn it to page 1. The obtain button must post exactly one scheme
 * event of type 0 on the default EventBus and dismiss the dialog; the test object subscribes
 * itself to catch that event.
 */
package com.bx.im.gift.backpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bx.im.R;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;
import com.velvatra.lux.widget.LuxViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The backpack dialog: its tabs turn the detail pages, and "obtain" hands the scheme on and closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackPackFragmentTest {

    /**
     * Types from every BackPackSchemeClickEvent received while this test is registered on the bus.
     */
    private final List<Integer> schemes = new ArrayList<>();
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Subscribe
    public void onScheme(BackPackSchemeClickEvent event) {
        schemes.add(event.getType());
    }

    @Test
    public void theTabsTurnThePagesAndObtainCloses() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7531", LoginType.Login);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BackPackFragment dialog = BackPackFragment.Companion.newInstance();
        dialog.showFragment(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        LuxViewPager pages = dialog.requireView().findViewById(R.id.d5);
        assertEquals(2, pages.getAdapter().getCount());
        // The tab strip's first child holds one view per tab, so child 1 is the second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) dialog.requireView().findViewById(R.id.O2)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        assertEquals(1, pages.getCurrentItem());

        // The test registers only around the obtain click, so only that click's event is recorded.
        // The finally unregisters even on failure, since the default bus is shared across tests.
        EventBus.getDefault().register(this);
        try {
            dialog.requireView().findViewById(R.id.N6).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, schemes.size());
        assertEquals(0, (int) schemes.get(0));
        // Obtaining also removes the dialog from its fragment manager.
        assertFalse(dialog.isAdded());
    }
}
