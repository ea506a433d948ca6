/*
 * Shows the live room's script dialog directly, outside the plugin, and checks what its panel's
 * Doric context ends up holding: the script served by the stub for the alias bundle, the short
 * alias and the args text. The bundle loader is added once for the class, as the app's init would
 * add it. The stub server is started for each test and wired in through ApiHosts. Loading is
 * asynchronous, so the test waits on the panel's context before reading it.
 */
package com.ixrovio.briralio.widget;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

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

/** The live room's script dialog: its alias names the bundle "Live_ALIAS", run in its panel with the args. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XxqBriralioDialogTest {
    private StubServer server;

    /**
     * Runs once for the class, before any test, so the loader is in place when the dialog's panel
     * asks for its bundle.
     */
    @BeforeClass
    public static void addBundleLoader() {
        // as YPPCommonLibrary adds it when the app's Doric init registers the library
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
    public void theAliasBundleRunsInThePanelWithTheArgs() {
        JsonObject component = new JsonObject();
        component.addProperty("version", "1");
        component.addProperty("projectName", "proj-live");
        component.addProperty("projectVersion", "1");
        // Served under the prefixed name, while the dialog below is given only "lottery"; the test
        // relies on the dialog adding the prefix when it asks for the component.
        server.state.briralioComponents.put("Live_lottery", component);
        server.state.files.put("briralio/Live_lottery/1", "render(lottery);".getBytes(StandardCharsets.UTF_8));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        XxqBriralioDialog dialog = XxqBriralioDialog.Companion.newInstance("lottery", "{\"roomId\":\"r1\"}");
        dialog.show(activity.getSupportFragmentManager(), "briralio");
        // Both checks are needed: getView stays null until the show transaction has run, and the
        // panel's context stays null until the panel is configured.
        waitFor(() -> dialog.getView() != null
                && ((DoricPanel) dialog.requireView().findViewById(R.id.briralioPanel)).getBriralioContext() != null);

        DoricContext context = ((DoricPanel) dialog.requireView().findViewById(R.id.briralioPanel)).getBriralioContext();
        // The three values come from three places: the stub's file bytes, the short name given to
        // newInstance, and the args string passed through unchanged.
        assertEquals("render(lottery);", context.getScript());
        assertEquals("lottery", context.getAlias());
        assertEquals("{\"roomId\":\"r1\"}", context.getExtra());
    }
}
