/*
 * Checks that a page in the H5 container can close its hosting dialog. The test subscribes itself
 * on the default EventBus, registers DialogPluginFactory with H5PluginManager, opens a page
 * through H5PageRule and sends it a JSON action call. The plugin is expected to post a
 * WebDialogCloseEvent carrying the scheme from the call's params, and onClose stores it in closed.
 */
package com.ixrovio.live.pages.common.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bx.h5.H5PageRule;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.plugin.page.WebDialogCloseEvent;
import com.velvatra.environment.TestEnvironment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The activity dialog's page asks to close: the dialog hears it with the page to open next. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogClosePluginTest {

    @Rule
    public final H5PageRule page = new H5PageRule();

    /**
     * Set when the event is delivered and null until then, which is what the wait polls.
     */
    private WebDialogCloseEvent closed;

    @Subscribe
    public void onClose(WebDialogCloseEvent event) {
        closed = event;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // factories is a static registry, so the factory registered in the test is removed here
        // under the key YuerLive to keep it out of later tests.
        H5PluginManager.factories.remove("YuerLive");
    }

    @Test
    public void thePagesCloseRequestReachesTheDialogWithItsScheme() {
        EventBus.getDefault().register(this);
        H5PluginManager.registerFactory(new DialogPluginFactory());
        page.init(new H5Manager.Builder());
        page.open(H5Activity.class, "https://act.example/dialog");

        // The call names the action yrlive_closeActivityDialog and passes the scheme under params;
        // the event must carry exactly that scheme.
        page.call("{\"action\":\"yrlive_closeActivityDialog\",\"params\":{\"scheme\":\"/live/room?id=1\"}}");
        TestEnvironment.waitFor(() -> closed != null);
        assertEquals("/live/room?id=1", closed.getScheme());
    }
}
