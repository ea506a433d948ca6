/*
 * Drives the account binding screen against a stub backend, with account 3301 signed in. setUp
 * loads both route fixtures, starts the stub server, creates the user and its session there, and
 * logs the account in through AccountService. The test opens the screen by its ARouter route,
 * takes the started intent from the shadow application and builds the activity from it. It then
 * taps the bound row, confirms in the dialog, and waits for both the stub's binding table and the
 * row text to change.
 */
package com.ixrovio.login.thirdbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.config.CoreModule;
import com.ixrovio.login.R;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer;

/**
 * The third-party account binding (route /login/accountBind, from the account security screen):
 * the account's WeChat and QQ bindings from the backend, and a bound one released after the
 * confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountBindActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        UnibaseRoutesFixture.load();
        UniverseRoutesFixture.load();
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        CoreModule.initModule();
        server.unibase.signIn("3301", "Ann");
        // The stub's session table maps the token token-3301 to the uid, and this is set before
        // AccountService.login.
        server.unibase.sessions.put("token-3301", "3301");
        AccountService.getInstance().login("3301", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aBoundWeChatIsReleasedAfterTheConfirmation() {
        // The account's binding table holds one entry: key 1 with the value wx-3301. Map.of is
        // immutable, so the entry is copied into a ConcurrentHashMap; the stub can then remove it
        // on unbind while the test thread polls it.
        server.uniapp.unionBinds.put("3301", new ConcurrentHashMap<>(Map.of("1", "wx-3301")));
        // Under Robolectric the start is only recorded on the shadow application, so the intent is
        // taken from there and the screen is built from it.
        ARouter.getInstance().build("/login/accountBind").navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        AccountBindActivity screen = Robolectric.buildActivity(AccountBindActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.contentRv);
        // Waits for two rows (WeChat and QQ), both loaded into the adapter and laid out as
        // children.
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // The bound row shows the stored value as its state.
        assertEquals("wx-3301", ((TextView) list.getChildAt(0).findViewById(R.id.bindState)).getText().toString());

        list.getChildAt(0).performClick();
        // Runs the click's posted work so the confirmation dialog exists before getLatestDialog
        // reads it.
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_commit).performClick();

        // First the stub must have dropped key 1 for the account, then the row must show the
        // unbound text.
        TestEnvironment.waitFor(() -> !server.uniapp.unionBinds.get("3301").containsKey("1"));
        TestEnvironment.waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.bindState)).getText().toString().equals("未绑定"));
        // The confirmation dialog has closed by the end.
        assertFalse(confirm.isShowing());
    }
}
