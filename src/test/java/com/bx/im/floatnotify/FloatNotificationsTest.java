/*
 * Checks the IM module's floating notices end to end. setUp logs one account into both the account
 * service and the local IM server and switches the banner reminder on. Each test then sends a
 * custom notification to that same account and looks for the window it raises in the
 * window-manager registry, because these windows sit over the current screen rather than inside an
 * activity. Main-looper time is advanced to let the windows hide themselves, and tearDown logs out
 * again.
 */
package com.bx.im.floatnotify;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bx.baseuser.services.UserSettingManager;
import com.bx.container.main.MainActivity;
import com.bx.im.R;
import com.bx.im.init.IMModuleInit;
import com.bx.repository.UserManager;
import com.bx.repository.model.newlogin.LoginResponseModel;
import com.netease.nimlib.LocalServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.lux.Lux;
import com.velvatra.util.app.AppLifecycleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/**
 * The floating notices the IM's notices raise over the open screen, with the user's banner
 * reminder on: a chat room tip shows the message window, an order tip the order (game) window,
 * each going away by itself; a god's warm-up shows its window on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatNotificationsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        AppLifecycleManager.getInstance().register(app);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // Both account layers are logged out and the looper drained before the IM module is
        // initialised, so no login from an earlier test carries over into this one.
        AccountService.getInstance().logout();
        HermesSDK.INSTANCE.getLoginManager().logout();
        shadowOf(Looper.getMainLooper()).idle();
        new IMModuleInit().init(app);
        // After the account login, its uid, IM account id and token are saved in the user manager.
        // setUp then blocks until the local IM server reports LOGINED before any test sends a
        // notice.
        AccountService.getInstance().login("7801", LoginType.Login);
        LoginResponseModel account = new LoginResponseModel();
        account.uid = "7801";
        account.accId = "acc7801";
        account.accessToken = "token7801";
        UserManager.getInstance().saveLoginResponse(account);
        UserManager.getInstance().saveAccessToken("token7801");
        TestEnvironment.waitFor(() -> LocalServer.INSTANCE.getStatus() == StatusCode.LOGINED);
        UserSettingManager.setRemindBanner(true);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        // The account service is a process-wide singleton, so listeners whose class lives in the
        // IM init package would otherwise still be registered when the next test runs.
        AccountService.getInstance().listeners.removeIf(listener -> listener.getClass().getName().startsWith("com.bx.im.init."));
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void chatRoomTipsShowTheMessageOrTheOrderWindowUntilTheyGo() {
        Activity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // With businessType "2" the notice must bring up the message window; shownWindow finds
        // that window by its content text.
        notice("{\"type\":\"1099\",\"data\":{\"title\":\"room\",\"content\":\"come and sing\",\"priority\":100,\"businessType\":\"2\"}}");
        TestEnvironment.waitFor(() -> shownWindow("come and sing") != null);
        assertTrue(IMNotifyManager.getInstance().getCurrentWindow() instanceof IMMessageWindow);
        // After six seconds of looper time with no input, the window has removed itself from the
        // window manager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shownWindow("come and sing"));

        notice("{\"type\":\"1099\",\"data\":{\"title\":\"new order\",\"content\":\"2 rounds\",\"priority\":100,\"businessType\":\"1\",\"orderId\":\"o1\"}}");
        TestEnvironment.waitFor(() -> shownWindow("2 rounds") != null);
        assertTrue(IMNotifyManager.getInstance().getCurrentWindow() instanceof GameMessageWindow);
        assertNotNull(shownWindow("new order"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shownWindow("2 rounds"));
        // Once the order window goes, the manager also drops its current window.
        assertNull(IMNotifyManager.getInstance().getCurrentWindow());
        screen.finish();
    }

    @Test
    public void aGodsWarmUpShowsOnTheMainScreen() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // startTime is one second before now and endTime is 600000 ms (ten minutes) after it, so
        // the current time falls inside the warm-up's range when the notice arrives.
        long now = System.currentTimeMillis();
        notice("{\"type\":\"1022\",\"data\":{\"mainTitle\":\"is warming up\",\"subTitle\":\"say hi\",\"startTime\":"
                + (now - 1000) + ",\"endTime\":" + (now + 600000) + "}}");
        TestEnvironment.waitFor(() -> shownWindow("say hi") != null);
        TextView title = shownWindow("say hi").findViewById(R.id.K8);
        // Only the ending is fixed: the mainTitle follows a space and whatever the window puts
        // before it. The assertion message prints the actual title on failure.
        assertTrue(title.getText().toString(), title.getText().toString().endsWith(" is warming up"));
    }

    /**
     * Addressed to acc7801, the account setUp logged in, so sending it through the IM message
     * service delivers it back to this client as a notice whose content is the JSON body.
     */
    private static void notice(String content) {
        CustomNotification notice = new CustomNotification();
        notice.setSessionId("acc7801");
        notice.setContent(content);
        NIMClient.getService(MsgService.class).sendCustomNotification(notice);
    }

    /** The window on screen (one the window manager holds) that shows the text, or null. */
    private static View shownWindow(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Object global;
        try {
            // WindowManagerGlobal is not public API, so it is reached by reflection; a missing
            // class fails the test instead of returning null.
            global = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // mViews holds the root view of every window added through a window manager in the
        // process.
        List<View> roots = ReflectionHelpers.getField(global, "mViews");
        for (View root : roots) {
            // Each root is searched for the three text ids, and the root itself is returned so
            // callers can read other views in that window. Null means no window shows the text
            // yet, which waitFor keeps polling.
            for (int id : new int[]{R.id.K8, R.id.R7, R.id.q9}) {
                View view = root.findViewById(id);
                if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                    return root;
                }
            }
        }
        return null;
    }
}
