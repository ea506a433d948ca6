/*
 * Opens the custom script dialog, the one the plugin uses, with a layout config and checks the
 * page inside it. The dialog hosts a navigation fragment whose primary fragment is the page.
 * page() walks that chain and returns null at any missing step, so the wait condition can poll it
 * without throwing before the dialog is ready. Once the page's panel has a context, the test
 * checks that it ran the stub's bundle for the alias with the args. It then pops the page and
 * expects the whole dialog to close, since that page was the first.
 */
package com.ixrovio.briralio.widget;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ixrovio.app.R;
import com.velvatra.briralio.common.YPPBriralioBundleLoader;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import pub.doric.DoricContext;
import pub.doric.DoricPanel;
import stubserver.StubServer;

/**
 * The script dialog with a layout (as the dialog plugin opens it): its page loads bundle://ALIAS into
 * the panel with the args, and the first page's pop closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XxqCustomBriralioDialogTest {
    private StubServer server;

    @BeforeClass
    public static void addBundleLoader() {
        // Same shared loader registration as the other script dialog test, done once for the
        // class.
        pub.doric.loader.DoricJSLoaderManager.getInstance().addJSLoader(new YPPBriralioBundleLoader());
    }

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void thePageRunsTheAliasBundleAndItsPopClosesTheDialog() {
        JsonObject component = new JsonObject();
        component.addProperty("version", "1");
        component.addProperty("projectName", "proj-live");
        component.addProperty("projectVersion", "1");
        // Unlike the other dialog test, the alias given to newInstance below is already the full
        // "Live_pkRank", yet the context is expected to report "pkRank".
        server.state.briralioComponents.put("Live_pkRank", component);
        server.state.files.put("briralio/Live_pkRank/1", "render(pkRank);".getBytes(StandardCharsets.UTF_8));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Width and height are set on the config, but the test never checks them; it only needs
        // the dialog to open with a config.
        DialogLayoutConfig config = new DialogLayoutConfig();
        config.setContentWidth(300f);
        config.setContentHeight(200f);
        XxqCustomBriralioDialog dialog = XxqCustomBriralioDialog.Companion.newInstance("Live_pkRank", true, "{\"roomId\":\"r1\"}", config);
        dialog.show(activity.getSupportFragmentManager(), "Live_pkRank");
        // Each page(dialog) call walks the fragments again, so a page that appears between calls
        // is still found. The view check comes before panel(dialog) because panel uses
        // requireView, which throws when there is no view.
        waitFor(() -> page(dialog) != null && page(dialog).getView() != null
                && panel(dialog).getBriralioContext() != null);

        DoricContext context = panel(dialog).getBriralioContext();
        assertEquals("render(pkRank);", context.getScript());
        assertEquals("pkRank", context.getAlias());
        assertEquals("{\"roomId\":\"r1\"}", context.getExtra());

        // The first page has nothing to go back to, so popping it is expected to close the dialog;
        // idling commits the dismissal.
        page(dialog).pop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    /**
     * Returns null while the dialog isn't added, while the nav host isn't attached yet, or while
     * the primary fragment is missing or of another type.
     */
    private static XxqLoadBriralioFragment page(XxqCustomBriralioDialog dialog) {
        if (!dialog.isAdded()) {
            return null;
        }
        Fragment host = dialog.getChildFragmentManager().findFragmentById(R.id.navHostFragment);
        if (host == null) {
            return null;
        }
        // The primary navigation fragment is the one the navigation host has made current, so this
        // is the page now shown.
        Fragment page = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return page instanceof XxqLoadBriralioFragment ? (XxqLoadBriralioFragment) page : null;
    }

    /**
     * Assumes page(dialog) is non-null and has a view; calling it before the wait above can throw.
     */
    private static DoricPanel panel(XxqCustomBriralioDialog dialog) {
        return page(dialog).requireView().findViewById(R.id.xxqBriralioPanel);
    }
}
