/*
 * Runs the chat settings screen against a stub backend. setUp signs two users in on the stub and
 * logs the first one in locally. The test seeds a block list, opens the screen through its route,
 * and checks that the block switch both shows and changes the stub's state. tearDown undoes the
 * login, the stub and the API host so the next test starts from nothing.
 */
package com.ixrovio.im.session;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.im.R;
import com.ixrovio.router.UniverseRoutesFixture;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** A chat's settings (route /p2p/messageSetting, from the chat's toolbar): the other user, and the block switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatSettingActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
        server.unibase.signIn("3601", "Ann");
        server.unibase.signIn("3602", "Bob");
        // The token maps to uid 3601, so the stub answers the app's signed requests as Ann; the
        // local login below must use the same uid.
        server.unibase.sessions.put("token-3601", "3601");
        AccountService.getInstance().login("3601", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        // Clearing the host after stopping the stub keeps later tests from sending requests to a
        // server that is gone.
        ApiHosts.set(null);
    }

    @Test
    public void aBlockedUserIsShownAndUnblocked() {
        // Ann (3601) starts with Bob (3602) already blocked, so the switch must open checked.
        server.uniapp.blackLists.put("3601", new CopyOnWriteArrayList<>(List.of("3602")));

        ARouter.getInstance().build("/p2p/messageSetting").withString("uid", "3602").withString("accId", "acc3602").navigation(app);
        // ARouter starts the screen through the application, so the shadow returns that intent and
        // Robolectric builds the screen with its extras.
        Intent started = shadowOf(app).getNextStartedActivity();
        ChatSettingActivity screen = Robolectric.buildActivity(ChatSettingActivity.class, started).setup().get();
        TextView name = screen.findViewById(R.id.tvName);
        // The name loads from the stub asynchronously, so the test waits for it before reading the
        // switch.
        TestEnvironment.waitFor(() -> "Bob".contentEquals(name.getText()));
        Switch block = screen.findViewById(R.id.swDefriend);
        assertTrue(block.isChecked());

        // A single ACTION_DOWN at (1,1) is the tap here; the test then waits for the stub's list
        // to empty rather than for the switch to flip.
        block.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));

        TestEnvironment.waitFor(() -> server.uniapp.blackLists.get("3601").isEmpty());
    }
}
