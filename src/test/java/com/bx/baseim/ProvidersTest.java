/*
 * Checks the IM module's providers against a StubServer that ApiHosts points the app's requests
 * at. The first test finds the config and user-setting services by interface through ARouter. It
 * then compares their answers with EnvironmentService's app id and with UserSettingManager's two
 * silence flags. The second test runs IMModuleInit, logs 7601 in and waits for the local IM server
 * to report LOGINED. It then sends a custom notification that becomes a user-info update for
 * acc7602, and remarks change the alias the observer reads. tearDown cleans the shared singletons
 * so later tests start without this test's observer, cache, aliases, login or listeners.
 */
package com.bx.baseim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.configservice.IIMConfigService;
import com.bx.baseim.configservice.IMConfigService;
import com.bx.baseim.request.MessageRequest;
import com.bx.baseim.util.IIMUserSettingService;
import com.bx.baseim.util.IMUserSettingService;
import com.bx.baseuser.services.UserSettingManager;
import com.bx.im.impl.IMUserSettingServiceImpl;
import com.bx.im.init.BxIMConfigService;
import com.bx.im.init.IMModuleInit;
import com.bx.repository.database.entity.RemarkEntity;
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
import com.velvatra.environment.EnvironmentService;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.hermes.sdk.HermesSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * The IM module's providers: the config and user-setting services are found on their routes and
 * answer from the app's environment and settings; a user-info notice over the IM fills the user-info
 * cache and reaches its observers, and a changed remark name refreshes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProvidersTest {

    /**
     * A CopyOnWriteArrayList, because observers may be called off the test thread while waitFor
     * reads the list.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    /**
     * Each call records the accId, nick name and current alias as one string. The alias is read at
     * call time, so it shows the remark as it stood when the observer ran.
     */
    private final Observer<UserInfo> observer = info -> seen.add(info.getAccId() + " " + info.getNickName() + " " + RemarkInfoProvider.INSTANCE.getAlias(info.getAccId()));

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        // Points the app's API host at the stub server before any request is made. tearDown sets
        // it back to null.
        ApiHosts.set(server.baseUrl());
    }

    @After
    public void tearDown() {
        // The observer, cache and aliases are cleared first. Logout is then idled through the main
        // looper so its posted work runs before the listeners from the com.bx.im.init package are
        // removed. The server stops last.
        UserInfoProvider.INSTANCE.removeObserver(observer);
        UserInfoProvider.INSTANCE.clearCache();
        RemarkInfoProvider.INSTANCE.clearAliases();
        AccountService.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        AccountService.getInstance().listeners.removeIf(listener -> listener.getClass().getName().startsWith("com.bx.im.init."));
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void configAndUserSettingServicesAnswerOnTheirRoutes() {
        assertTrue(ARouter.getInstance().navigation(IIMConfigService.class) instanceof BxIMConfigService);
        String appId = EnvironmentService.getInstance().getNewAppId();
        // The app id must be non-empty, so the equalities below cannot pass on two empty values.
        assertFalse(appId.isEmpty());
        assertEquals(appId, IMConfigService.Companion.getInstance().getAppId());
        // MessageRequest carries the same app id it got when it was built.
        assertEquals(appId, new MessageRequest("acc7602", 1).getApp());

        assertTrue(ARouter.getInstance().navigation(IIMUserSettingService.class) instanceof IMUserSettingServiceImpl);
        // The two flags are set crosswise. Dispatch silence on with silence off gives remind
        // enabled and notify disabled. Swapping both flags flips both answers.
        UserSettingManager.setDispatchSilence(true);
        UserSettingManager.setSilence(false);
        assertTrue(IMUserSettingService.INSTANCE.isRemindEnabled());
        assertFalse(IMUserSettingService.INSTANCE.isNotifyEnabled());
        UserSettingManager.setDispatchSilence(false);
        UserSettingManager.setSilence(true);
        assertFalse(IMUserSettingService.INSTANCE.isRemindEnabled());
        assertTrue(IMUserSettingService.INSTANCE.isNotifyEnabled());
    }

    @Test
    public void userInfoNoticesAndRemarksReachTheUserInfoObservers() {
        // Logs out both the account service and the IM SDK and idles the looper. The init and
        // login below then start from a logged-out state even if an earlier test left a session.
        AccountService.getInstance().logout();
        HermesSDK.INSTANCE.getLoginManager().logout();
        shadowOf(Looper.getMainLooper()).idle();
        // Init adds listeners to AccountService, which tearDown later removes by package. It runs
        // here before the login.
        new IMModuleInit().init(RuntimeEnvironment.getApplication());
        AccountService.getInstance().login("7601", LoginType.Login);
        LoginResponseModel account = new LoginResponseModel();
        account.uid = "7601";
        account.accId = "acc7601";
        account.accessToken = "token7601";
        // The saved login response carries the IM account acc7601 and its token. The test then
        // blocks until the local server reports LOGINED.
        UserManager.getInstance().saveLoginResponse(account);
        UserManager.getInstance().saveAccessToken("token7601");
        TestEnvironment.waitFor(() -> LocalServer.INSTANCE.getStatus() == StatusCode.LOGINED);
        // Added after login and before the notice, so seen starts with the notice's effect.
        UserInfoProvider.INSTANCE.addObserver(observer);

        // The server's notice that acc7602 changed their name.
        CustomNotification notice = new CustomNotification();
        // The notice goes to session acc7601, the logged-in account itself. Its content is type
        // 1021 with acc7602's new nick name and avatar.
        notice.setSessionId("acc7601");
        notice.setContent("{\"type\":\"1021\",\"data\":{\"accId\":\"acc7602\",\"nickName\":\"Bob\",\"avatar\":\"bob.png\"}}");
        NIMClient.getService(MsgService.class).sendCustomNotification(notice);
        // (Each init of the IM module registers its notice actions, so a test process that ran it
        // before tells the observers once for each.)
        TestEnvironment.waitFor(() -> !seen.isEmpty());
        // Compared as a set, since repeated inits can deliver the same entry more than once. The
        // alias is null because no remark exists yet.
        assertEquals(Collections.singleton("acc7602 Bob null"), new HashSet<>(seen));
        assertEquals("Bob", UserInfoProvider.INSTANCE.getUserInfoCache().get("acc7602").getNickName());

        // The user names acc7602 "Bobby": the observers are told again; the same name again tells nobody.
        seen.clear();
        RemarkInfoProvider.INSTANCE.applyRemark(new RemarkEntity("7602", "acc7602", "Bobby"));
        // The entry shows the alias read inside the observer, so the remark is stored before the
        // observers are called.
        assertEquals(Collections.singletonList("acc7602 Bob Bobby"), seen);
        RemarkInfoProvider.INSTANCE.applyRemark(new RemarkEntity("7602", "acc7602", "Bobby"));
        assertEquals(1, seen.size());

        // The remark list comes back empty: every remark name is gone.
        RemarkInfoProvider.INSTANCE.applyRemarks(Collections.emptyList());
        // getAlias answers null for an account with no remark, as it did at the notice above.
        assertNull(RemarkInfoProvider.INSTANCE.getAlias("acc7602"));
    }
}
