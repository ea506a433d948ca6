/*
 * A single test logs user 7911 in, gives user 7912 a nickname profile on the stub, and makes a
 * group with 7912 through CreateGroupViewModel. It then opens the member list through its route
 * and checks the row for 7912. Because the environment, server and login are all set up inside the
 * test, tearDown assumes the test has already started the server.
 */
package com.bx.im.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.base.SmartRecycleView;
import com.bx.im.R;
import com.bx.im.repository.model.UserId;
import com.google.gson.JsonObject;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.StubServer;

/** The member list opened by its route shows the group's members from the server, with their nicknames. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupMemberListActivityTest {

    /**
     * Assigned inside the test; tearDown stops it and clears the API host.
     */
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theGroupsMembersAreListed() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7911", LoginType.Login);
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", "小红");
        // The nickname is stored as a profile on the stub, and the member row is expected to show
        // it.
        server.bxapp.profiles.put("7912", profile);
        CreateGroupViewModel create = new CreateGroupViewModel(RuntimeEnvironment.getApplication());
        create.createGroup(Collections.singletonList(new UserId("7912", "acc7912")));
        // createGroup answers through LiveData, so the test waits for a value before reading the
        // new group's id.
        TestEnvironment.waitFor(() -> create.getResultLiveData().getValue() != null);
        String groupId = create.getResultLiveData().getValue().getGroupId();

        // Under Robolectric, navigation only records the started intent; the activity is then
        // built from that intent so the route's extras reach it.
        ARouter.getInstance().build("/message/groupMember").withString("groupId", groupId).withInt("groupStatus", 3)
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GroupMemberListActivity activity = Robolectric.buildActivity(GroupMemberListActivity.class, started).setup().get();
        RecyclerView list = ((SmartRecycleView) activity.findViewById(R.id.x6)).getRecyclerView();
        // Two rows are expected: the creator and 7912.
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Child views exist only after a layout pass.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Child 1 is the second row, the one for 7912, and its text view must show the profile
        // nickname.
        assertEquals("小红", ((TextView) list.getChildAt(1).findViewById(R.id.aa)).getText().toString());
    }
}
