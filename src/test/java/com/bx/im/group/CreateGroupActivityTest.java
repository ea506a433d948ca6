/*
 * Robolectric tests drive the create-group page against a stub server. setUp logs user 7501 in,
 * saves its login answer, and seeds two friends who each have an IM account and a follow in both
 * directions. pickTwoFriends opens the page, waits for the friend list to load from the server,
 * and clicks its first two rows. The tests then press create and check either the group stored on
 * the server and in the local IM, or the request body the page sent. setUp has to run before
 * pickTwoFriends, because the page reads the friends from the seeded server.
 */
package com.bx.im.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bx.core.base.SmartRecycleView;
import com.bx.im.R;
import com.bx.repository.UserManager;
import com.bx.repository.model.newlogin.LoginResponseModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.netease.nimlib.LocalServer;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** Create a group from the user's mutual follows: two picked friends and the user make the group and its IM team. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreateGroupActivityTest {

    /**
     * A new stub is started in setUp and stopped in tearDown, so each test sees only its own
     * seeded state.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        // API requests go to the stub from here on, so this must be set before any page is built.
        ApiHosts.set(server.baseUrl());
        // The second test expects the creator's accId to be acc7501, which is the value saved in
        // this login answer.
        AccountService.getInstance().login("7501", LoginType.Login);
        LoginResponseModel account = new LoginResponseModel();
        account.uid = "7501";
        account.accId = "acc7501";
        account.accessToken = "token7501";
        UserManager.getInstance().saveLoginResponse(account);
        UserManager.getInstance().saveAccessToken("token7501");
        // Each friend gets an IM account named "acc" plus its uid, and a follow each way; for 7502
        // that is "7501>7502" and "7502>7501".
        for (String friend : Arrays.asList("7502", "7503")) {
            server.state.imAccounts.put(friend, "acc" + friend);
            server.state.follows.add("7501>" + friend);
            server.state.follows.add(friend + ">7501");
        }
        server.state.imAccounts.put("7501", "acc7501");
    }

    @After
    public void tearDown() {
        // Logging out and then idling the main looper lets callbacks posted by the logout run
        // before the server goes away; the API host is then cleared so the next test cannot reach
        // a stopped stub.
        AccountService.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        ApiHosts.set(null);
    }

    /** Opens the create-group page and picks its first two friends. */
    private static CreateGroupActivity pickTwoFriends() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class).putExtra("maxMemberNum", 5);
        CreateGroupActivity page = Robolectric.buildActivity(CreateGroupActivity.class, intent).setup().get();
        SmartRecycleView friends = page.findViewById(R.id.rvFollowedFriends);
        // Waits until at least two rows have arrived from the server, so both positions clicked
        // below exist.
        TestEnvironment.waitFor(() -> friends.getAdapter().getItemCount() >= 2);
        // Without a measure and layout pass, no view holders exist and
        // findViewHolderForAdapterPosition returns null for both rows.
        friends.getRecyclerView().measure(0, 0);
        friends.getRecyclerView().layout(0, 0, 1080, 1920);
        friends.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        friends.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        return page;
    }

    @Test
    public void twoPickedFriendsMakeAGroup() throws Exception {
        CreateGroupActivity page = pickTwoFriends();
        // With two friends picked, the create button must be enabled.
        assertTrue(page.findViewById(R.id.btnCreateGroup).isEnabled());

        page.findViewById(R.id.btnCreateGroup).performClick();
        // Only the server's group map tells the test that creation finished, so it waits until
        // that map holds an entry.
        TestEnvironment.waitFor(() -> !server.state.groups.isEmpty());
        StubServer.Group group = server.state.groups.values().iterator().next();
        // The member map keeps the order creator 7501, then 7503, then 7502, and the IM team below
        // must list the same members in the same order by account.
        assertEquals(Arrays.asList("7501", "7503", "7502"), Arrays.asList(group.members.keySet().toArray()));
        assertEquals(Arrays.asList("acc7501", "acc7503", "acc7502"), LocalServer.INSTANCE.teamMembers(group.id));
    }

    @Test
    public void theCreatorJoinsUnderItsImAccount() throws Exception {
        // The route handler adds to this list while the wait loop reads it, so it uses a
        // copy-on-write list.
        List<JsonObject> bodies = new CopyOnWriteArrayList<>();
        // Replaces the create endpoint: it records the body and answers with a failure, so no
        // group is made and only the request itself is checked.
        server.route("/group/v1/add", request -> {
            bodies.add(request.json());
            throw new StubServer.Failure("8002", "请选择群成员");
        });
        CreateGroupActivity page = pickTwoFriends();

        page.findViewById(R.id.btnCreateGroup).performClick();
        TestEnvironment.waitFor(() -> !bodies.isEmpty());
        // The first entry of memberList is expected to be the creator, carrying both its uid and
        // its IM account.
        JsonObject creator = bodies.get(0).getAsJsonArray("memberList").get(0).getAsJsonObject();
        assertEquals(new JsonPrimitive("7501"), creator.get("uid"));
        assertEquals(new JsonPrimitive("acc7501"), creator.get("accId"));
    }
}
