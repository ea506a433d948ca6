package com.bx.im.main.recent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.im.ImTestLogin;
import com.bx.im.R;
import com.netease.nimlib.LocalServer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.StubServer;

/** The session list: a message from another user shows its session with the text and one unread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentContactsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = ImTestLogin.start("7201");
    }

    @After
    public void tearDown() {
        ImTestLogin.stop(server);
        // the list's start syncs the IM's emoji and theme resources, retrying 3 s apart on RxJava's threads past
        // this test (a later test would record their toasts): RxJava's threads are restarted without them
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
    }

    @Test
    public void anIncomingMessageShowsItsSession() throws Exception {
        ActivityController<RecentContactsActivity> controller = Robolectric.buildActivity(RecentContactsActivity.class).setup();
        RecentContactsActivity activity = controller.get();

        LocalServer.INSTANCE.logout();
        LocalServer.INSTANCE.login(new LoginInfo("acc7202", "token7202"));
        LocalServer.INSTANCE.sendMessage(MessageBuilder.createTextMessage("acc7201", SessionTypeEnum.P2P, "see you at eight"), false);
        LocalServer.INSTANCE.logout();
        LocalServer.INSTANCE.login(new LoginInfo("acc7201", "token7201"));

        RecyclerView list = activity.findViewById(R.id.T5);
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 2);
        RecentContactsDiffAdapter adapter = (RecentContactsDiffAdapter) list.getAdapter();
        assertEquals("acc7202", adapter.getContacts().get(0).getContactId());
        assertEquals(1, adapter.getContacts().get(0).getUnreadCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("see you at eight", ((TextView) row.itemView.findViewById(R.id.recent_content)).getText().toString());
        assertEquals("1", ((TextView) row.itemView.findViewById(R.id.recent_unread)).getText().toString());
        // The list's start schedules the float notices' version check 4 s later: let it run against
        // this test's server.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.pause().stop().destroy();
    }
}
