/*
 * Robolectric checks of the nickname screen, opened through its ARouter route with the current
 * nickname as an extra. save() taps the toolbar's first right item. A valid name ends with the
 * screen finishing, the stub profile's username updated, and the name returned in the result
 * intent. A refused name leaves a tip on screen, keeps the screen open and leaves the backend's
 * username as Ann.
 */
package com.ixrovio.usercenter.personal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The nickname screen of the profile editor: a new nickname, saved, becomes the profile's and goes
 * back to the editor; a nickname with a space, or of only a line break, is refused on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditNicknameActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
        server.unibase.signIn("3201", "Ann");
        server.unibase.sessions.put("token-3201", "3201");
        AccountService.getInstance().login("3201", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    private EditNicknameActivity open(String nickname) {
        // The route and extra key are used exactly as spelled; the screen fills its input from
        // this extra.
        ARouter.getInstance().build("/userCenter/editNikename").withString("nikename", nickname).navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(EditNicknameActivity.class, started).setup().get();
    }

    private void save(EditNicknameActivity screen) {
        LuxToolbar toolbar = screen.findViewById(R.id.nicknameToolbar);
        // The toolbar's first right item is the save action.
        toolbar.getRightItem(0).getView().performClick();
    }

    @Test
    public void aNewNicknameIsSavedToTheProfile() {
        EditNicknameActivity screen = open("Ann");
        EditText input = screen.findViewById(R.id.etNickname);
        assertEquals("Ann", input.getText().toString());

        input.setText("Annie");
        save(screen);

        // The screen finishes only after the save has gone through, so this wait also waits for
        // the backend write.
        TestEnvironment.waitFor(screen::isFinishing);
        assertEquals("Annie", server.unibase.users.get("3201").get("username").getAsString());
        // The result intent hands the new name back to the editor under KEY_NICKNAME.
        assertEquals("Annie", shadowOf(screen).getResultIntent().getStringExtra("KEY_NICKNAME"));
    }

    @Test
    public void aNicknameWithASpaceIsRefused() {
        EditNicknameActivity screen = open("Ann");
        EditText input = screen.findViewById(R.id.etNickname);

        input.setText("An n");
        save(screen);
        // Draining the main looper lets any work queued by the click run before the tip is read.
        ShadowLooper.idleMainLooper();

        assertEquals("呢称不支持“/”和“空格”", ((TextView) screen.findViewById(R.id.tvTip)).getText().toString());
        assertFalse(screen.isFinishing());
        // The unchanged username proves that a refused name never reached the backend.
        assertEquals("Ann", server.unibase.users.get("3201").get("username").getAsString());
    }

    @Test
    public void aNicknameOfOnlyALineBreakIsRefused() {
        EditNicknameActivity screen = open("Ann");
        EditText input = screen.findViewById(R.id.etNickname);

        // The input holds only a line break, with no visible characters.
        input.setText("\n");
        save(screen);
        ShadowLooper.idleMainLooper();

        assertEquals("输入一个完整的昵称", ((TextView) screen.findViewById(R.id.tvTip)).getText().toString());
        assertFalse(screen.isFinishing());
        assertEquals("Ann", server.unibase.users.get("3201").get("username").getAsString());
    }
}
