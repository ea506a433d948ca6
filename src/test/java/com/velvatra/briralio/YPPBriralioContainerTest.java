package com.velvatra.briralio;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.briralio.common.R;
import com.velvatra.briralio.common.YPPBriralioContainerActivity;
import com.velvatra.briralio.common.YPPBriralioContainerDialogFragment;
import com.velvatra.briralio.common.YPPBriralioDevActivity;
import com.google.gson.JsonObject;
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
import pub.doric.async.AsyncResult;
import pub.doric.loader.DoricJSLoaderManager;
import pub.doric.loader.IDoricJSLoader;
import stubserver.StubServer;

/** The routed script containers: a page or a dialog opened through its route shows its script. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YPPBriralioContainerTest {
    private Application app;
    private StubServer server;

    @BeforeClass
    public static void addLoader() {
        // answers every source of these schemes with a script naming it
        DoricJSLoaderManager.getInstance().addJSLoader(new IDoricJSLoader() {
            @Override
            public boolean filter(String source) {
                return source.startsWith("page://") || source.startsWith("assets://");
            }

            @Override
            public AsyncResult<String> request(String source) {
                return new AsyncResult<>("Entry('" + source + "')");
            }
        });
        // as YPPCommonLibrary adds it when the app's Doric init registers the library
        DoricJSLoaderManager.getInstance().addJSLoader(new YPPBriralioBundleLoader());
    }

    @Before
    public void setUp() throws Exception {
        // Every test gets a fresh stub server, and its base URL becomes the API host, so the
        // bundle loader's requests reach the files that publish stores.
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
    }

    @After
    public void tearDown() {
        // Stops the server and clears the host that setUp set.
        server.stop();
        ApiHosts.set(null);
    }

    /** A bundle the component server hands out. */
    private void publish(String key, String code) {
        // The component advertises version 1, and the file path ends in that same /1, so the two
        // must change together; for key home_main the code is stored under briralio/home_main/1.
        JsonObject component = new JsonObject();
        component.addProperty("version", "1");
        component.addProperty("projectName", "proj-" + key);
        component.addProperty("projectVersion", "1");
        server.state.briralioComponents.put(key, component);
        server.state.files.put("briralio/" + key + "/1", code.getBytes(StandardCharsets.UTF_8));
    }

    private <T extends FragmentActivity> T started(Class<T> type) {
        // Idles first so the start request made by navigation is recorded, then rebuilds that
        // activity from the very intent it was started with so the route's extras reach onCreate,
        // and idles again to run work posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        T activity = Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static DoricContext context(YPPBriralioContainerActivity activity) {
        // Reaches the context through the activity's mBriralioFragment; bundle tests poll this
        // with waitFor until it is non-null, since a bundle arrives from the stub server later
        // than a local source does.
        return activity.mBriralioFragment.getBriralioPanel().getBriralioContext();
    }

    @Test
    public void containerOpenedThroughItsRouteShowsItsScriptPage() {
        // hideNavBar 1 should hide the nav bar, and the color string FF0000, given without alpha,
        // is expected on the container's background as the opaque 0xFFFF0000.
        ARouter.getInstance().build("/briralio/container").withString("source", "page://home.js")
                .withString("alias", "home").withString("extra", "{\"uid\":7}")
                .withInt("hideNavBar", 1).withString("containerBackgroundColor", "FF0000").navigation(app);
        YPPBriralioContainerActivity activity = started(YPPBriralioContainerActivity.class);

        assertEquals("Entry('page://home.js')", context(activity).getScript());
        assertEquals("home", context(activity).getAlias());
        assertEquals("{\"uid\":7}", context(activity).getExtra());
        assertEquals(View.GONE, activity.findViewById(R.id.briralio_nav_bar).getVisibility());
        assertEquals(0xFFFF0000, ((ColorDrawable) activity.findViewById(R.id.container).getBackground()).getColor());
    }

    @Test
    public void bundlePageTakesItsAliasFromTheBundleAndBackIsKeptWhenDisabled() {
        // For the key home_main the alias is expected to be main, and disableBack 1 should leave
        // the activity running after back; the nav bar stays visible because hideNavBar is not
        // passed.
        publish("home_main", "render(home);");
        ARouter.getInstance().build("/briralio/container").withString("bundle", "home_main")
                .withInt("disableBack", 1).navigation(app);
        YPPBriralioContainerActivity activity = started(YPPBriralioContainerActivity.class);
        // The bundle is fetched over HTTP from the stub server, so the context appears only after
        // that load completes.
        waitFor(() -> context(activity) != null);

        assertEquals("render(home);", context(activity).getScript());
        assertEquals("main", context(activity).getAlias());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.briralio_nav_bar).getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void devScreenShowsTheDevScript() {
        ARouter.getInstance().build("/briralio/dev").withString("source", "page://other.js").navigation(app);
        YPPBriralioDevActivity activity = started(YPPBriralioDevActivity.class);

        assertEquals("Entry('assets://__briralio_dev__')", context(activity).getScript());
        assertEquals("__dev__", context(activity).getAlias());
    }

    @Test
    public void dialogOpenedThroughItsRouteShowsTheBundlePageOverTheScreen() {
        publish("gift_panel", "render(gift);");
        // The dialog route returns the fragment itself instead of starting an activity, so the
        // test shows it on a plain host activity and idles the looper to run the show transaction.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YPPBriralioContainerDialogFragment dialog = (YPPBriralioContainerDialogFragment) ARouter.getInstance()
                .build("/briralio/container/dialog").withString("bundle", "gift_panel").withString("extra", "x")
                .navigation(app);
        dialog.show(host.getSupportFragmentManager(), "briralio");
        shadowOf(Looper.getMainLooper()).idle();
        DoricPanel panel = dialog.requireView().findViewById(R.id.briralio_panel);
        waitFor(() -> panel.getBriralioContext() != null);

        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("render(gift);", panel.getBriralioContext().getScript());
        // For the key gift_panel the dialog's alias is expected to be gift_panel/panel, unlike the
        // container page, which gives main for home_main.
        assertEquals("gift_panel/panel", panel.getBriralioContext().getAlias());
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.maskContainer).getVisibility());

        // pop is expected to remove the fragment once the looper runs the posted work.
        dialog.pop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}
