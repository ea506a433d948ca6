/*
 * setUp logs user 7001 in and registers its IM account on the stub. The first test creates a group
 * with 7002 through CreateGroupViewModel and checks the result and the IM team. It then seeds a
 * pending apply from 7003 and agrees to it through GroupManageViewModel, checking that both the
 * server group and the IM team gain 7003. The second test shows that a creation with no members is
 * refused and leaves the server with no group.
 */
package com.bx.im.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bx.im.official.GroupManageViewModel;
import com.bx.im.repository.model.CreateGroupResult;
import com.bx.im.repository.model.GroupNotice;
import com.bx.im.repository.model.ManageApplyResult;
import com.bx.im.repository.model.UserId;
import com.netease.nimlib.LocalServer;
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

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer;

/** Create a team and add a member: the group is made on the server with its IM team, and an agreed apply adds its user to both. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeamCreateTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7001", LoginType.Login);
        server.state.imAccounts.put("7001", "acc7001");
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void createGroupThenAgreeAnApplyToJoin() {
        // Only one member is passed; the creator is added on top of it.
        CreateGroupViewModel create = new CreateGroupViewModel(RuntimeEnvironment.getApplication());
        create.createGroup(Collections.singletonList(new UserId("7002", "acc7002")));
        TestEnvironment.waitFor(() -> create.getResultLiveData().getValue() != null);
        CreateGroupResult created = create.getResultLiveData().getValue();
        // An empty failure reason marks a successful creation.
        assertEquals("", created.getFailedReason());
        String groupId = created.getGroupId();
        // Two members: creator 7001 plus the picked 7002.
        assertEquals(2, created.getGroupUserNum());
        assertEquals(Arrays.asList("acc7001", "acc7002"), LocalServer.INSTANCE.teamMembers(groupId));

        // Pending applies are keyed by group id, and each maps an applicant's uid to its IM
        // account.
        ConcurrentHashMap<String, String> applies = new ConcurrentHashMap<>();
        applies.put("7003", "acc7003");
        server.state.groupApplies.put(groupId, applies);
        GroupManageViewModel manage = new GroupManageViewModel(RuntimeEnvironment.getApplication());
        // The notice is in the APPLYING state for uid 7003 in this group; with action 1 the
        // result's status is expected to be AGREED.
        manage.manageApply(new GroupNotice("", "", "1700000000", GroupNotice.APPLYING, "", "7003", "acc7003", groupId, ""), 1);
        TestEnvironment.waitFor(() -> manage.getManageApplyResult().getValue() != null);
        ManageApplyResult agreed = manage.getManageApplyResult().getValue();
        assertEquals(GroupNotice.AGREED, agreed.getStatus());
        // The applicant joins last, after the creator and the first member, both on the server and
        // in the IM team.
        assertEquals(Arrays.asList("7001", "7002", "7003"), Arrays.asList(server.state.groups.get(groupId).members.keySet().toArray()));
        assertEquals(Arrays.asList("acc7001", "acc7002", "acc7003"), LocalServer.INSTANCE.teamMembers(groupId));
    }

    @Test
    public void createWithNoMemberIsRefused() {
        CreateGroupViewModel create = new CreateGroupViewModel(RuntimeEnvironment.getApplication());
        create.createGroup(Collections.emptyList());
        TestEnvironment.waitFor(() -> create.getResultLiveData().getValue() != null);
        // With an empty list the view model reports "请选择群成员", and nothing reaches the server's
        // group map.
        assertEquals("请选择群成员", create.getResultLiveData().getValue().getFailedReason());
        assertTrue(server.state.groups.isEmpty());
    }
}
