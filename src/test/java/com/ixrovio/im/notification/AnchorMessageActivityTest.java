/*
 * Signs in user 3401 against the stub backend and seeds one union invitation into the stub's
 * notice lists. It then opens the anchor notice screen by route and agrees to the invitation. The
 * test waits at three points in order: for the list to show its single row, for the confirm dialog
 * after accept is tapped, and for the stub to record the answer before the row's state is read.
 */
package com.ixrovio.im.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.ixrovio.im.R;
import com.ixrovio.router.UniverseRoutesFixture;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The anchor notices (route /notify/anchor): a union's invitation among them is agreed to after confirming. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnchorMessageActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Returns the running stub. tearDown stops it and clears the API host.
        server = UniverseRoutesFixture.startWithBackend(app);
        server.unibase.signIn("3401", "Ann");
        server.unibase.sessions.put("token-3401", "3401");
        AccountService.getInstance().login("3401", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aUnionInvitationIsAgreedToAfterConfirming() {
        // The stub builds the invitation object. Its data.noticeId is the key under which the stub
        // later records the answer.
        JsonObject invite = server.uniappIm.unionInvite("3401", "3402", "星河公会", "邀请你加入星河公会", 1);
        // The invitation is the only entry in the list put under key 4. A copy-on-write list can
        // be read by the stub's threads while the test thread holds it.
        server.uniappIm.notices.put("4", new CopyOnWriteArrayList<>(List.of(invite)));
        String noticeId = invite.getAsJsonObject("data").get("noticeId").getAsString();

        ARouter.getInstance().build("/notify/anchor").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        AnchorMessageActivity screen = Robolectric.buildActivity(AnchorMessageActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlvNoticeList);
        // Waits for both an adapter item and a laid-out child, since getChildAt(0) needs the row
        // view to exist.
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("邀请你加入星河公会", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());

        // Accept opens an AlertDialog first. Only its positive button sends the answer.
        row.findViewById(R.id.tvAccept).performClick();
        TestEnvironment.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work that the confirm click posted.
        shadowOf(Looper.getMainLooper()).idle();

        TestEnvironment.waitFor(() -> server.uniappIm.unionAnswers.containsKey(noticeId));
        // The stored answer string for this notice must be 1/.
        assertEquals("1/", server.uniappIm.unionAnswers.get(noticeId));
        // The row is read again from the list on each check. The state label must become visible
        // and read 已同意.
        TestEnvironment.waitFor(() -> {
            TextView state = list.getChildAt(0).findViewById(R.id.tvState);
            return state.getVisibility() == View.VISIBLE && "已同意".equals(state.getText().toString());
        });
    }
}
