/*
 * setUp logs user 7401 in through ImTestLogin, stores group team74 with members 7401 and 7402 on
 * the stub, and creates a matching team in the local IM. openGroup opens the chat through its
 * route and returns only once the view model holds the group's settings. The first two tests use
 * openGroup to send a text and to read role info. The third test needs neither, and checks that
 * GroupMsgAdapter removes non-adjacent messages while reporting positions that keep an observer's
 * copy in step.
 */
package com.bx.im.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageText;
import com.bx.im.ImTestLogin;
import com.bx.im.R;
import com.bx.im.group.adapter.GroupMsgAdapter;
import com.bx.im.group.userinfo.GroupRoleInfoProvider;
import com.netease.nimlib.LocalServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.hermes.common.entity.IMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The group chat its route opens: a typed text goes out to the group's session through the IM; the group's owner carries its role. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupMessageActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = ImTestLogin.start("7401");
        server.state.imAccounts.put("7401", "acc7401");
        // The group's id, team74, is also the id of the local IM team, so the chat and its session
        // point at the same group.
        StubServer.Group group = new StubServer.Group("team74", "100074", "friday", "7401", 0, "");
        group.members.put("7401", "acc7401");
        group.members.put("7402", "acc7402");
        server.state.groups.put(group.id, group);
        // The IM team mirrors the stub group, with acc7401 as creator and both accounts as
        // members.
        LocalServer.INSTANCE.createTeam("team74", "acc7401", Arrays.asList("acc7401", "acc7402"));
    }

    @After
    public void tearDown() {
        ImTestLogin.stop(server);
    }

    @Test
    public void aTypedTextReachesTheGroup() throws Exception {
        GroupMessageActivity chat = openGroup();

        EditText input = chat.findViewById(R.id.u1);
        input.setText("board games at eight");
        // Types the text into the input view and clicks the send view.
        chat.findViewById(R.id.w4).performClick();
        // The text counts as sent once the team session's last local message has this content;
        // afterwards the input must be empty.
        TestEnvironment.waitFor(() -> "board games at eight".equals(lastTeamText()));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void theOwnerIsMarkedWithTheGroupsRole() throws Exception {
        openGroup();
        // The owner's role tag is "群主", while the plain member 7402 has no role info at all.
        assertEquals("群主", GroupRoleInfoProvider.INSTANCE.getRoleInfo("team74", "acc7401").getRoleTag());
        assertNull(GroupRoleInfoProvider.INSTANCE.getRoleInfo("team74", "acc7402"));
        assertNotNull(GroupRoleInfoProvider.INSTANCE.getRoleAvatar("team74", "acc7401"));
    }

    @Test
    public void deletedMessagesApartLeaveTheRowsInStepWithTheList() {
        GroupMsgAdapter adapter = new GroupMsgAdapter(new RecyclerView(RuntimeEnvironment.getApplication()));
        IMMessageBase first = text("m1");
        IMMessageBase second = text("m2");
        IMMessageBase third = text("m3");
        adapter.appendMessages(Arrays.asList(first, second, third));
        // The copy changes only through removal notices. Removing m1 and m3 from [m1, m2, m3]
        // shifts m3 to position 1 once m1 is gone, so the two notices have to report 0 and then 1;
        // a notice for position 2 on the two-item copy would throw.
        List<IMMessageBase> shown = new ArrayList<>(adapter.getItems());
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                shown.subList(positionStart, positionStart + itemCount).clear();
            }
        });

        adapter.removeMessages(Arrays.asList(first, third));

        assertEquals(Arrays.asList(second), adapter.getItems());
        assertEquals(adapter.getItems(), shown);
    }

    /**
     * Builds a text message over a dynamic proxy of IMessage: each call returns the value stored
     * under the method's name, and any method missing from the map returns null.
     */
    private static IMMessageBase text(String dbMsgId) {
        Map<String, Object> values = new HashMap<>();
        values.put("getDbMsgId", dbMsgId);
        // Stored as a Long so the proxy can unbox it for a long return type; a null there would
        // throw a NullPointerException.
        values.put("getTime", 0L);
        values.put("getContent", dbMsgId);
        return new IMMessageText((IMessage) Proxy.newProxyInstance(IMessage.class.getClassLoader(),
                new Class<?>[]{IMessage.class}, (proxy, method, args) -> values.get(method.getName())));
    }

    private static GroupMessageActivity openGroup() {
        // groupId and groupName travel as query parameters of the route URI, and the member count
        // travels as an extra.
        ARouter.getInstance().build(Uri.parse("/message/group?groupId=team74&groupName=friday"))
                .withInt("groupMemberNumber", 2)
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GroupMessageActivity chat = Robolectric.buildActivity(GroupMessageActivity.class, started).setup().get();
        // Idling runs the work posted during setup, and the wait below then holds the test until
        // the group settings have loaded.
        shadowOf(Looper.getMainLooper()).idle();
        TestEnvironment.waitFor(() -> chat.getGroupViewModel().getGroupSettingInfoData().getValue() != null);
        return chat;
    }

    private static String lastTeamText() {
        // Returns null when the team session has no message yet; otherwise it queries again and
        // returns that message's content.
        return LocalServer.INSTANCE.queryLastMessage("team74", SessionTypeEnum.Team) == null ? null
                : LocalServer.INSTANCE.queryLastMessage("team74", SessionTypeEnum.Team).getContent();
    }
}
