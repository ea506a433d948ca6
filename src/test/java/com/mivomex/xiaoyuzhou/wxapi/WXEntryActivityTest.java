/*
 * Feeds WeChat's answers to WXEntryActivity the way WeChat delivers them: through
 * MMessageActV2.send, with args aimed at the app's entry class, replaying the started intent into
 * a built activity. The sign-in test first opens the login home through the account service so its
 * WeChat login is in place. It then sends an auth answer carrying a code and expects the entry to
 * finish and a bind-phone screen to start with that code. The share test sends a share answer and
 * checks only that the entry finishes.
 */
package com.mivomex.xiaoyuzhou.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.login.ui.BindMobileActivity;
import com.ixrovio.login.ui.LoginHomeActivity;
import com.ixrovio.router.UniverseRoutesFixture;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.base.AppUtil;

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
 * WeChat's sign-in answer, handed to the entry activity as WeChat's intent: its code reaches the
 * login home's WeChat login, and a WeChat account that no account has bound goes on to bind a
 * phone number with that code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXEntryActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The same device id goes into secure settings and into the app's cached fields, so every
        // read sees one value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // the app reads the device id once a process: an earlier test's read may have found none
        AppUtil.sCachedAndroidId = "9774d56d682e549c";
        AppUtil.sAndroidIdLoaded = true;
        server = UniverseRoutesFixture.startWithBackend(app);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aSignInCodeOfAnUnboundWeChatAsksForAPhone() {
        // The account service is resolved by route. Its login starts the login home, which is
        // checked and then built from that intent.
        IAccountService account = (IAccountService) ARouter.getInstance().build("/universe/account").navigation();
        account.login();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginHomeActivity.class.getName(), login.getComponent().getClassName());
        // The controller is kept so that the home can be torn down at the end of the test.
        org.robolectric.android.controller.ActivityController<LoginHomeActivity> home = Robolectric.buildActivity(LoginHomeActivity.class, login).setup();
        // Clearing here makes the next started intent read below the one produced by WeChat's
        // send.
        shadowOf(app).clearNextStartedActivities();

        org.robolectric.shadows.ShadowLog.stream = System.out;
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "wx-code-7";
        Bundle bundle = new Bundle();
        // The answer's fields and the token-key entry both travel in the bundle that send puts on
        // the intent.
        answer.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=WECHAT_APP_ID_PLACEHOLDER";
        args.bundle = bundle;
        // send starts an activity through the application, so the intent lands on the shadow
        // rather than reaching the entry itself.
        MMessageActV2.send(app, args);
        Intent fromWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), fromWeChat.getComponent().getClassName());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        // The entry finishes during its own setup. The bind screen comes later, after the backend
        // answers the WeChat login, hence the poll.
        assertTrue(entry.isFinishing());
        TestEnvironment.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        // Union type "1" and the code exactly as sent are handed to the bind screen.
        assertEquals("1", bind.getStringExtra("unionType"));
        assertEquals("wx-code-7", bind.getStringExtra("idToken"));
        // closed (its account listener taken off on the main thread), so it hears no later test's sign-in
        home.pause().stop().destroy();
        // Idling the main looper runs the posted listener removal before the next test begins.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aWeChatShareAnswerClosesTheSharePanel() {
        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        Bundle bundle = new Bundle();
        answer.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=WECHAT_APP_ID_PLACEHOLDER";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent fromWeChat = shadowOf(app).getNextStartedActivity();

        // A share answer carries no code. The entry still finishes during setup.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        assertTrue(entry.isFinishing());
    }
}
