/*
 * Runs the message APIs against a StubServer whose state gives uids 7301 and 7302 IM accounts,
 * with 7301 logged in. parseSessionId is asked about 7302 and 7399 and answers only for the one
 * with an account. Two groups are created through IMGatewayService. setChatTop then moves the
 * second group to the head of getCommunityTeams and takes it off again, and it fails for a group
 * id the server does not know. Every call goes through blockingFirst, so each result is read on
 * the test thread.
 */
package com.bx.baseim.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bx.baseim.model.community.CommunityTeamInfo;
import com.bx.baseim.request.AccIdRequest;
import com.bx.baseim.request.UidToSessionIdResp;
import com.bx.im.repository.IMGatewayService;
import com.bx.im.repository.model.CreateGroupRequest;
import com.bx.im.repository.model.CreateGroupResult;
import com.bx.im.repository.model.UserId;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * The message services: the message service finds the IM session of the users asked for, and the
 * message gateway puts one of the user's groups (made on the IM gateway) on top of the group list
 * and takes it off again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageServicesTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        // All API calls in the test go to the stub server. tearDown resets the host to null.
        ApiHosts.set(server.baseUrl());
        // Logs in 7301 and gives both users IM accounts in the server state. 7399 is left without
        // one.
        AccountService.getInstance().login("7301", LoginType.Login);
        server.state.imAccounts.put("7301", "acc7301");
        server.state.imAccounts.put("7302", "acc7302");
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void sessionIdsAreFoundForUsersWithAnImAccount() {
        AccIdRequest request = new AccIdRequest();
        request.setUidList(Arrays.asList("7302", "7399"));
        // blockingFirst waits for the observable's first emission, so the call is complete before
        // the checks.
        ResponseResult<List<UidToSessionIdResp>> result = MessageApi.parseSessionId(request).blockingFirst();
        assertTrue(result.isSuccess());
        // 7399 has no IM account, so it is left out of the list rather than answered with an empty
        // session.
        assertEquals(1, result.getData().size());
        assertEquals("7302", result.getData().get(0).getUid());
        assertEquals("acc7302", result.getData().get(0).getSessionId());
        assertTrue(result.getData().get(0).isAvailable());
    }

    @Test
    public void aGroupGoesOnTopOfTheGroupListAndOffAgain() {
        // While neither group is on top they list in creation order, [first, second], with both
        // top flags false.
        String first = createGroup();
        String second = createGroup();
        assertEquals(Arrays.asList(first, second), teams());
        assertEquals(Arrays.asList(false, false), tops());

        // After the second group is put on top it is listed first, [second, first], with top flags
        // [true, false].
        assertTrue(MessageApi.setChatTop(second, true).blockingFirst().isSuccess());
        assertEquals(Arrays.asList(second, first), teams());
        assertEquals(Arrays.asList(true, false), tops());

        // After un-topping, only the flags are checked, and both are false again.
        assertTrue(MessageApi.setChatTop(second, false).blockingFirst().isSuccess());
        assertEquals(Arrays.asList(false, false), tops());
        // A group id the server does not know fails instead of being accepted.
        assertFalse(MessageApi.setChatTop("noSuchGroup", true).blockingFirst().isSuccess());
    }

    /**
     * Creates a group with 7302 (acc7302) as its listed member through the gateway service from
     * ApiServiceManager, and returns the group id the server assigns.
     */
    private String createGroup() {
        ResponseResult<CreateGroupResult> created = ApiServiceManager.getInstance().obtainService(IMGatewayService.class)
                .createGroup(new CreateGroupRequest(Collections.singletonList(new UserId("7302", "acc7302")), 0, ""))
                .blockingFirst();
        assertTrue(created.isSuccess());
        return created.getData().getGroupId();
    }

    /**
     * Reads the group list fresh on each call and keeps just the team ids, in server order.
     */
    private List<String> teams() {
        List<String> ids = new ArrayList<>();
        for (CommunityTeamInfo team : MessageApi.getCommunityTeams().blockingFirst().getData()) {
            ids.add(team.getTeamId());
        }
        return ids;
    }

    /**
     * A team counts as on top only when its top field is the string "1". Null or any other value
     * gives false.
     */
    private List<Boolean> tops() {
        List<Boolean> tops = new ArrayList<>();
        for (CommunityTeamInfo team : MessageApi.getCommunityTeams().blockingFirst().getData()) {
            tops.add("1".equals(team.getTop()));
        }
        return tops;
    }
}
