/*
 * Runs the teenager mode bridge action from start to finish. A signed-in user opens the web page
 * screen, and the page's JavaScript bridge receives the enter-or-quit action with status 1. The
 * test then checks the stored switch, the activity started, that the page finishes, and the young
 * main screen built from that started intent. setUp brings up the stub server, route tables,
 * lifecycle manager and H5 container. tearDown sets the youth switch back to 0 and logs out,
 * because both live in process-wide singletons that would otherwise carry into other tests.
 */
package com.ixrovio.h5container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.config.CoreModule;
import com.ixrovio.login.utils.YouthContainer;
import com.ixrovio.main.YoungMainActivity;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.ixrovio.userinfo.bean.UserInfo;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.h5container.web.H5BridgeContext;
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

import stubserver.StubServer;

/**
 * The youth mode page (an H5 page in the app's web screen) turning youth mode on: the app stores
 * the switch, closes its screens and opens the young-mode main (/main/young), whose my page shows
 * the signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XxqYouthModelPluginTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        UnibaseRoutesFixture.load();
        server = StubServer.start();
        // Sends the app's requests to the stub's base URL.
        ApiHosts.set(server.baseUrl());
        CoreModule.initModule();
        // The route tables are what let /webpage/entry resolve to the web screen.
        XxqH5ActivityTest.loadUniverseTables();
        AppLifecycleManager.getInstance().register(app);
        H5Helper.initH5Container(app);
    }

    @After
    public void tearDown() {
        YouthContainer.INSTANCE.setYouthModelSwitch(0);
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void thePageTurningYouthModeOnOpensTheYoungMain() {
        // The account is logged in from a UserInfo built here, not from the stub. Its name and
        // universe number are what the young main's my page shows.
        UserInfo kid = new UserInfo();
        kid.setUid("3601");
        kid.setUsername("Kid");
        kid.setUniverseNo("88001");
        AccountService.getInstance().login(kid, LoginType.Login);
        ARouter.getInstance().build("/webpage/entry").withString("url", "https://m.alpha.example/universe/youth").navigation();
        // Under Robolectric, navigation records the intent on the application, and the page is
        // built from it.
        XxqH5Activity page = Robolectric.buildActivity(XxqH5Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // Fetches the object registered on the web view under the name YppJsBridge, through
        // Robolectric's shadow, and calls it the way page script would.
        H5BridgeContext bridge = (H5BridgeContext) shadowOf(page.getH5Delegate().fragment.webView).getJavascriptInterface("YppJsBridge");
        // status 1 is expected to turn youth mode on. callbackId c1 names the reply.
        bridge.call("{\"action\":\"yrlive_enterOrQuitTeenagerMode\",\"callbackId\":\"c1\",\"params\":{\"status\":1}}");
        // Runs the work the bridge posted to the main thread before asserting.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(YouthContainer.INSTANCE.isYouthModelOn());
        // The young main's intent is read from the page activity's started intents, not from the
        // application's.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(YoungMainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(page.isFinishing());

        // The young main is built from the exact intent the page started.
        YoungMainActivity young = Robolectric.buildActivity(YoungMainActivity.class, started).setup().get();
        TextView name = young.findViewById(com.ixrovio.usercenter.R.id.tvMineName);
        assertEquals("Kid", name.getText().toString());
        // The copy button puts the universe number 88001 into the first item of the clipboard's
        // primary clip.
        young.findViewById(com.ixrovio.usercenter.R.id.tvCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("88001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
