package com.bx.im.main.recent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.im.R;
import com.bx.im.init.IMModuleInit;
import com.bx.repository.UserManager;
import com.bx.repository.model.newlogin.LoginResponseModel;
import com.netease.nimlib.LocalServer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.lux.Lux;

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
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().logout();
        HermesSDK.INSTANCE.getLoginManager().logout();
        shadowOf(Looper.getMainLooper()).idle();
        new IMModuleInit().init(RuntimeEnvironment.getApplication());
        AccountService.getInstance().login("7201", LoginType.Login);
        LoginResponseModel account = new LoginResponseModel();
        account.uid = "7201";
        account.accId = "acc7201";
        account.accessToken = "token7201";
        UserManager.getInstance().saveLoginResponse(account);
        UserManager.getInstance().saveAccessToken("token7201");
        TestEnvironment.waitFor(() -> LocalServer.INSTANCE.getStatus() == StatusCode.LOGINED);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        AccountService.getInstance().listeners.removeIf(listener -> listener.getClass().getName().startsWith("com.bx.im.init."));
        server.stop();
        ApiHosts.set(null);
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
