/*
 * Runs the dialog plugin end to end through a Doric script context. A stub server stands in for
 * the API host and serves one component record and its bundle for the alias. The app's Doric init
 * is run so the plugin is registered, and a panel's context then calls the plugin's bridge methods
 * as a script would. Show and dismiss are both keyed by the alias, which the test also uses as the
 * fragment tag to find the dialog. setUp points ApiHosts at the stub, and tearDown stops it and
 * resets the host.
 */
package com.ixrovio.briralio.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.pengfeizhou.jscore.JSNumber;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSString;
import com.google.gson.JsonObject;
import com.ixrovio.application.init.BriralioInit;
import com.ixrovio.briralio.widget.XxqCustomBriralioDialog;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.app.AppLifecycleManager;

import org.junit.After;
import org.junit.Before;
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
 * The dialog plugin as a script reaches it: the app's Doric init registers it, a panel's script
 * calls showCustomDialog with an alias (the dialog opens on the current screen under that tag) and
 * dismissCustomDialog with the same alias (it closes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XxqDialogPluginTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so each test gets its own stub state.
     */
    private StubServer server;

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
    public void aScriptOpensAndClosesTheAliasDialogOnTheCurrentScreen() throws Exception {
        JsonObject component = new JsonObject();
        component.addProperty("version", "1");
        component.addProperty("projectName", "proj-live");
        component.addProperty("projectVersion", "1");
        // The bundle path below is built from the same alias and the version set above.
        server.state.briralioComponents.put("Live_lottery", component);
        server.state.files.put("briralio/Live_lottery/1", "render(lottery);".getBytes(StandardCharsets.UTF_8));

        Application app = RuntimeEnvironment.getApplication();
        new BriralioInit().init(app);
        // Registered before the activity is built, so the manager sees that activity as the
        // current screen.
        AppLifecycleManager.getInstance().register(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DoricPanel panel = new DoricPanel(activity);
        // Gives the panel a minimal script and the alias "page"; only the context it creates is
        // used, as the caller of the bridge.
        panel.config("render(page);", "page", null);
        DoricContext script = panel.getBriralioContext();

        JSObject show = new JSObject();
        show.setProperty("alias", new JSString("Live_lottery"));
        show.setProperty("args", new JSString("{\"roomId\":\"r1\"}"));
        // Alias and args go as strings and contentHeight as a number; args is JSON text, not a
        // nested object.
        show.setProperty("contentHeight", new JSNumber(200));
        script.callNative(XxqDialogPlugin.XXQ_DIALOG_BRIDGE, "showCustomDialog", show);
        // Idling lets any fragment transaction that the call queued commit before the lookup by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("Live_lottery");
        // Type and isAdded are checked in one assertion, so a null result also fails here.
        assertTrue(dialog instanceof XxqCustomBriralioDialog && dialog.isAdded());

        JSObject dismiss = new JSObject();
        dismiss.setProperty("alias", new JSString("Live_lottery"));
        // Only the alias is sent; it must be the same string used to open the dialog, since the
        // dialog is found by it.
        script.callNative(XxqDialogPlugin.XXQ_DIALOG_BRIDGE, "dismissCustomDialog", dismiss);
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the reference kept from before, because once removed, findFragmentByTag would no
        // longer return it.
        assertFalse(dialog.isAdded());
    }
}
