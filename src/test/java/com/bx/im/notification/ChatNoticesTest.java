/*
 * Sends custom notifications to the logged-in user's own IM account and polls for each one's
 * effect once IMModuleInit has registered its handlers. setUp starts a StubServer, points ApiHosts
 * at it and registers this class on EventBus. The test logs out, runs init, then logs in through
 * AccountService and UserManager and waits for LocalServer to report LOGINED before the first
 * notice. Effects are read back from SPCacheService, EventBus, GodWarmNotifyManager,
 * AuthorityCenter and IMThemeStorage.
 */
package com.bx.im.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bx.im.authority.AuthorityCenter;
import com.bx.im.repository.model.AllMessageAuthority;
import com.bx.im.emoji.UserSVipEvent;
import com.bx.im.repository.model.UserThemeConfig;
import com.bx.im.resource.theme.IMThemeStorage;
import com.bx.im.floatnotify.GodWarmNotifyManager;
import com.bx.im.model.GodWarmBean;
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
import com.velvatra.storage.cache.SPCacheService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * The chat's notices over the IM, registered by the IM module: a first order with a god is kept
 * for the chat, a privilege change reaches the open chat, a god's warm-up waits for the main
 * screen, a group's ban mutes it, and the user's chat bubble and background follow the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatNoticesTest {

    /**
     * Written by onSVip and read by the test's polls; a copy-on-write list needs no lock for that
     * add and read.
     */
    private final List<UserSVipEvent> svipEvents = new CopyOnWriteArrayList<>();
    private StubServer server;

    @Subscribe
    public void onSVip(UserSVipEvent event) {
        svipEvents.add(event);
    }

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        EventBus.getDefault().register(this);
    }

    /**
     * The logout's posted work is idled before the init package's account listeners are removed,
     * so those listeners do not react during the next test.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AccountService.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        AccountService.getInstance().listeners.removeIf(listener -> listener.getClass().getName().startsWith("com.bx.im.init."));
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void firstOrderAndPrivilegeNoticesReachTheChat() {
        // Both services log out and the looper idles, so init and the login below start from a
        // logged-out state.
        AccountService.getInstance().logout();
        HermesSDK.INSTANCE.getLoginManager().logout();
        shadowOf(Looper.getMainLooper()).idle();
        new IMModuleInit().init(RuntimeEnvironment.getApplication());
        AccountService.getInstance().login("7701", LoginType.Login);
        LoginResponseModel account = new LoginResponseModel();
        account.uid = "7701";
        account.accId = "acc7701";
        account.accessToken = "token7701";
        UserManager.getInstance().saveLoginResponse(account);
        UserManager.getInstance().saveAccessToken("token7701");
        // Notices go out only after the IM login completes; the saved account's IM id, acc7701, is
        // the session every notice is sent to.
        TestEnvironment.waitFor(() -> LocalServer.INSTANCE.getStatus() == StatusCode.LOGINED);

        notice("{\"type\":\"1045\",\"data\":{\"uid\":\"7702\"}}");
        TestEnvironment.waitFor(() -> "7702".equals(SPCacheService.getInstance().get("god_first_order_key", String.class)));

        notice("{\"type\":\"1096\",\"data\":{}}");
        TestEnvironment.waitFor(() -> !svipEvents.isEmpty());
        assertTrue(svipEvents.get(0).getUserPrivilege() != null);
        // The privilege notice leaves the earlier notice's cached uid 7702 in place.
        assertEquals("7702", SPCacheService.getInstance().get("god_first_order_key", String.class));

        long now = System.currentTimeMillis();
        // The window runs from 1 s before now to 600000 ms, ten minutes, after it, so the notice
        // is current when it arrives.
        notice("{\"type\":\"1022\",\"data\":{\"mainTitle\":\"warm-up\",\"startTime\":" + (now - 1000)
                + ",\"endTime\":" + (now + 600000) + "}}");
        TestEnvironment.waitFor(() -> GodWarmNotifyManager.INSTANCE.getCurrentBean() != null);
        GodWarmBean kept = SPCacheService.getInstance().get("order_god_heart_warming", GodWarmBean.class);
        assertEquals("warm-up", kept.getMainTitle());

        notice("{\"type\":\"1108\",\"data\":{\"groupId\":\"team7701\",\"operationType\":1,\"banType\":0,\"toast\":\"muted\"}}");
        TestEnvironment.waitFor(() -> AuthorityCenter.INSTANCE.getGroupAuthority("team7701").getGroupBanned());
        assertEquals("muted", AuthorityCenter.INSTANCE.getGroupAuthority("team7701").getGroupBannedMsg());

        // The test merges an empty authority for acc7703 before its notice; the notice's string
        // "2" is expected back as the int 2.
        AuthorityCenter.INSTANCE.mergeAuthority("acc7703", new AllMessageAuthority(), true);
        notice("{\"type\":\"1013\",\"data\":{\"sessionId\":\"acc7703\",\"sessionType\":\"2\"}}");
        TestEnvironment.waitFor(() -> AuthorityCenter.INSTANCE.getSessionType("acc7703") == 2);

        IMThemeStorage.INSTANCE.saveUserThemeConfig(new UserThemeConfig());
        notice("{\"type\":\"1012\",\"data\":{\"chatBubbleId\":\"bubble2\"}}");
        notice("{\"type\":\"1011\",\"data\":{\"chatBackGroundUrl\":\"http://127.0.0.1/bg.png\"}}");
        // The wait is on the later background notice; the bubble from the earlier notice is then
        // expected to be applied already.
        TestEnvironment.waitFor(() -> "http://127.0.0.1/bg.png".equals(IMThemeStorage.INSTANCE.getUserThemeConfig().chatBackGroundUrl));
        assertEquals("bubble2", IMThemeStorage.INSTANCE.getUserThemeConfig().chatBubbleId);
    }

    /**
     * Every notice goes to session acc7701, the logged-in account itself, through the IM's
     * MsgService.
     */
    private static void notice(String content) {
        CustomNotification notice = new CustomNotification();
        notice.setSessionId("acc7701");
        notice.setContent(content);
        NIMClient.getService(MsgService.class).sendCustomNotification(notice);
    }
}
