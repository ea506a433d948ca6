/*
 * Shows MedalDialogFragment from a JSON medal description inside a Robolectric FragmentActivity
 * and checks the texts bound into its root view. It then clicks the view under id e1 and waits
 * until the fragment is removed. The stub server records the pendant each uid wears, and
 * MedalSessionManager's dismissed count must rise by exactly one. setUp points ApiHosts at the
 * server before logging in uid 2001, so requests made under that account reach the server.
 */
package com.elralix.zedui.widget.medal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elralix.loginmanager.BaseApplication;
import com.elralix.zedui.R;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The medal dialog: it shows the medal and its first two rewards, and wearing it puts the medal's
 * pendant on in the backend and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MedalDialogFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // as the Universe app's start does (AppUtilInit): the toasts' context
        BaseApplication.init(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("2001", LoginType.Login);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void wearingTheMedalPutsItsPendantOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Three rewards are given but only the first two are checked: the first reward's name and
        // the second reward's type. The third reward has no rewardType.
        MedalDialogFragment dialog = MedalDialogFragment.Companion.newInstance("{\"name\":\"Star\",\"desc\":\"Ten days live\","
                + "\"pendantId\":77,\"rewards\":[{\"rewardName\":\"Frame\",\"rewardType\":\"7 days\"},"
                + "{\"rewardName\":\"Badge\",\"rewardType\":\"forever\"},{\"rewardName\":\"Third\"}]}");
        dialog.showFragment(activity.getSupportFragmentManager());
        // Drains the main looper so the fragment transaction commits and its view exists before
        // rootView is read.
        ShadowLooper.idleMainLooper();

        View root = dialog.rootView;
        assertEquals("Star", text(root, R.id.l1));
        assertEquals("Ten days live", text(root, R.id.f1));
        assertEquals(View.VISIBLE, root.findViewById(R.id.t).getVisibility());
        assertEquals("Frame", text(root, R.id.i1));
        assertEquals("forever", text(root, R.id.h1));

        // Read before the click so the check below is relative to it, because getInstance hands
        // back one shared manager whose count can carry over from earlier work.
        int dismissed = MedalSessionManager.getInstance().getDismissedCount();
        root.findViewById(R.id.e1).performClick();
        // Polls for up to 10 seconds, because removal waits on the server round trip. Each pass
        // drains the main looper and yields so other threads can progress.
        long end = System.currentTimeMillis() + 10_000;
        while (dialog.isAdded() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertFalse(dialog.isAdded());
        // wornPendants maps uid to pendant id, and 77 is the pendantId from the JSON. It is boxed
        // as a Long so equals matches the stored value; an Integer 77 would not be equal.
        assertEquals(Long.valueOf(77), server.unibase.wornPendants.get("2001"));
        assertEquals(dismissed + 1, MedalSessionManager.getInstance().getDismissedCount());
    }

    /**
     * Casts without checking, so an id that is not a TextView throws ClassCastException and an
     * absent id throws NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
