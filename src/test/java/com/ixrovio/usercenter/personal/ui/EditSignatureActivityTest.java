/*
 * Robolectric check of the signature screen: it is opened through its ARouter route with the
 * current signature as the signText extra and prefills its input from it. Saving through the
 * toolbar's first right item writes the stub profile's signature, finishes the screen, and returns
 * the text under KEY_SIGNTEXT. Setup signs in and logs in as 3202; teardown logs out, stops the
 * server and clears the host.
 */
package com.ixrovio.usercenter.personal.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.usercenter.R;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.widget.toolbar.LuxToolbar;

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
 * The signature screen of the profile editor: a new signature, saved, becomes the profile's and goes
 * back to the editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditSignatureActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
        server.unibase.signIn("3202", "Ann");
        server.unibase.sessions.put("token-3202", "3202");
        AccountService.getInstance().login("3202", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aNewSignatureIsSavedToTheProfile() {
        ARouter.getInstance().build("/userCenter/personal/signature").withString("signText", "hello").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        EditSignatureActivity screen = Robolectric.buildActivity(EditSignatureActivity.class, started).setup().get();
        EditText input = screen.findViewById(R.id.etSign);
        assertEquals("hello", input.getText().toString());

        input.setText("hello there");
        LuxToolbar toolbar = screen.findViewById(R.id.editSignatureToolbar);
        // The toolbar's first right item is the save action.
        toolbar.getRightItem(0).getView().performClick();

        // The screen finishes only after the save returns, so the stub record can be read right
        // after.
        TestEnvironment.waitFor(screen::isFinishing);
        assertEquals("hello there", server.unibase.users.get("3202").get("signature").getAsString());
        assertEquals("hello there", shadowOf(screen).getResultIntent().getStringExtra("KEY_SIGNTEXT"));
    }
}
