/*
 * Opens the login screen's country picker, scrolls its list until a row showing "Japan" is laid
 * out, taps that row and checks the login screen then shows +81. The picker is a PopupWindow,
 * looked up each time as the application's latest popup, and its list is the first child of the
 * view R.id.y inside it. setUp brings the app and network up against a fresh stub server and sets
 * two preference flags; tearDown stops the server and clears the host.
 */
package com.bx.login.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.login.R;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.storage.cache.SPCacheService;
import com.bx.container.application.init.BXPreInitManager;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.TestApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.StubServer;

/** The login's country picker: the server's countries, one tapped, and its code on the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountryPickerTest {

    /**
     * A fresh stub per test, which serves the country list the picker shows.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        SPGeneralUtil.getInstance().put("is_agreement_accept", true);
        SPCacheService.getInstance().put("bx_read_phone_state_asked", true);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void thePickedCountryGivesTheCode() throws Exception {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // past the shared repeat-click guard (500 ms of real time) of an earlier test's tap
        Thread.sleep(600);
        login.findViewById(R.id.country_code_layout).performClick();
        // The popup may wait on the stub's response, so the test polls until one exists and is
        // showing.
        TestEnvironment.waitFor(() -> picker() != null && picker().isShowing());
        // the rows as a user scrolls down to Japan (+81, not among the hot ones)
        RecyclerView list = (RecyclerView) ((ViewGroup) picker().getContentView().findViewById(R.id.y)).getChildAt(0);
        // The loop stops at the first position where any matching view turns up.
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; found.isEmpty() && i < list.getAdapter().getItemCount(); i++) {
            // A RecyclerView only creates views for rows near its visible window, so each position
            // is scrolled to and the main looper idled 100 ms to lay it out before searching.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains "Japan", ignoring case.
            picker().getContentView().findViewsWithText(found, "Japan", View.FIND_VIEWS_WITH_TEXT);
        }
        // If no row ever matched, get(0) throws and the test fails here.
        View row = found.get(0);
        // The match is a view inside the row; walking up to the first ancestor with a click
        // listener finds the view that handles the pick.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Picking a row dismisses the popup, and the wait lets the chosen code reach the login
        // screen first.
        TestEnvironment.waitFor(() -> !picker().isShowing());
        assertEquals("+81", ((TextView) login.findViewById(R.id.countryCodeTv)).getText().toString());
    }

    /**
     * Looked up on every call, so each check sees whichever window was shown most recently.
     */
    private static PopupWindow picker() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
