/*
 * Signs in user 3301 against the stub backend, has the stub create one union invitation, opens the
 * union notice screen by route and agrees to it. Unlike the anchor test, this one puts nothing
 * into a notice list by hand, so the screen has to find the invitation from unionInvite alone. The
 * test waits at three points in order: for the row, for the confirm dialog after confirm is
 * tapped, and for the stub to record the answer before the row's state is read.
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The union notices (route /notify/union): an invitation from the backend is agreed to after confirming. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnionMessageActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Returns the running stub. tearDown stops it and clears the API host.
        server = UniverseRoutesFixture.startWithBackend(app);
        server.unibase.signIn("3301", "Ann");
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
    public void anInvitationIsAgreedToAfterConfirming() {
        // Only the noticeId is kept from the invitation the stub returns, since the stub records
        // the answer under it.
        String noticeId = server.uniappIm.unionInvite("3301", "3302", "星河公会", "邀请你加入星河公会", 1)
                .getAsJsonObject("data").get("noticeId").getAsString();

        ARouter.getInstance().build("/notify/union").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        UnionMessageActivity screen = Robolectric.buildActivity(UnionMessageActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlvNoticeList);
        // Waits for both an adapter item and a laid-out child, since getChildAt(0) needs the row
        // view to exist.
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // The invitation text shows in the row's text content.
        assertEquals("邀请你加入星河公会", ((TextView) row.findViewById(R.id.tvTextContent)).getText().toString());

        // Confirm opens an AlertDialog first. Only its positive button sends the answer.
        row.findViewById(R.id.btnTextConfirm).performClick();
        TestEnvironment.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work that the confirm click posted.
        shadowOf(Looper.getMainLooper()).idle();

        TestEnvironment.waitFor(() -> server.uniappIm.unionAnswers.containsKey(noticeId));
        // The stored answer string for this notice must be 1/.
        assertEquals("1/", server.uniappIm.unionAnswers.get(noticeId));
        // The row is read again from the list on each check. Its state label must become visible
        // and read 已同意.
        TestEnvironment.waitFor(() -> {
            TextView state = list.getChildAt(0).findViewById(R.id.tvTextState);
            return state.getVisibility() == View.VISIBLE && "已同意".equals(state.getText().toString());
        });
    }
}
