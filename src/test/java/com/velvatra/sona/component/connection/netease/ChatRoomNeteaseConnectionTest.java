/*
 * Drives ChatRoomNeteaseConnection through assembling, with room and user data provided to a
 * RoomDriver, and records the type of every component message the driver receives. Each test
 * instance uses a random chat room id and random account ids, so SDK state from one test does not
 * match another's. The entry is checked twice: by the single message the driver got, and by
 * membersBeside. membersBeside enters the same chat room as a further account and reads how many
 * were there already. tearDown unassembles the connection and logs out of NIM.
 */
package com.velvatra.sona.component.connection.netease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.velvatra.imservice.IMService;
import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.data.entity.SonaRoomData;
import com.velvatra.sona.data.entity.UserData;
import com.velvatra.sona.driver.RoomDriver;
import com.velvatra.sona.util.NimSecretCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** Entering a room's NIM chat room through the room's connection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatRoomNeteaseConnectionTest {
    private final List<ComponentMessage> messages = new ArrayList<>();
    /**
     * Only the message type is kept, which is all the assertions compare.
     */
    private final RoomDriver driver = new RoomDriver((type, message) -> messages.add(type));
    private final ChatRoomNeteaseConnection connection = new ChatRoomNeteaseConnection(driver);
    /**
     * A random id per test instance keeps members of an earlier test's chat room out of this one's
     * counts.
     */
    private final String chatRoomId = "chat-" + UUID.randomUUID();

    @After
    public void tearDown() {
        connection.unAssembling();
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * As the tests use it, null ids lead to entry through a NIM login, and non-null ids to
     * independent mode.
     */
    private void room(String independentId, String linkAddress) {
        SonaRoomData room = new SonaRoomData();
        room.roomId = "room-1";
        room.imRoomId = chatRoomId;
        room.independentId = independentId;
        room.linkAddress = linkAddress;
        room.nickname = "guest";
        driver.provide(room);
    }

    private String user(String name) {
        String accId = name + "-" + UUID.randomUUID();
        driver.provide(new UserData("uid-" + accId, accId, name, "avatar"));
        return accId;
    }

    /** Members of the chat room: the count that another user's enter answers with, less that user. */
    private int membersBeside(String account) {
        EnterChatRoomData data = new EnterChatRoomData(chatRoomId);
        // Independent mode with a fixed link list lets the probe enter under its own account
        // without any NIM login.
        data.setIndependentMode((roomId, acc) -> Collections.singletonList("link"), null, account);
        // Minus one removes the probe itself: a reported count of 2 gives 1, meaning the
        // connection's user is inside, and 1 gives 0.
        final int[] count = {-1};
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1).setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override public void onSuccess(EnterChatRoomResultData result) { count[0] = result.getMemberCount() - 1; }
            @Override public void onFailed(int code) { }
            @Override public void onException(Throwable exception) { }
        });
        // The count is read right after setCallback, so only a callback that has already run
        // counts; otherwise -1 comes back.
        return count[0];
    }

    @Test
    public void loggedInUserEntersTheRoomsChatRoom() {
        String accId = user("alice");
        // Logging in before assembling means the connection can enter without using the secret
        // cache.
        IMService.getInstance().getAuthService().login(accId, "token", null);
        room(null, null);

        connection.assembling();

        assertEquals(Collections.singletonList(ComponentMessage.CONNECT_INIT_SUCCESS), messages);
        assertEquals(1, membersBeside("bob-" + UUID.randomUUID()));
    }

    @Test
    public void userIsLoggedInWithTheCachedSecretThenEnters() {
        String accId = user("carol");
        // There is no prior login; the secret cached under accId is what the connection logs in
        // with.
        NimSecretCache.put2(accId, "secret");
        room(null, null);

        connection.assembling();

        assertTrue(IMService.getInstance().getAuthService().isLogin());
        assertEquals(Collections.singletonList(ComponentMessage.CONNECT_INIT_SUCCESS), messages);
    }

    @Test
    public void independentModeEntersWithoutLogin() {
        room("independent-1", "link-address");

        connection.assembling();

        assertEquals(Collections.singletonList(ComponentMessage.CONNECT_INIT_SUCCESS), messages);
        assertEquals(1, membersBeside("dave-" + UUID.randomUUID()));
    }

    @Test
    public void refusedLoginFailsTheConnection() {
        String accId = user("erin");
        IMService.getInstance().getAuthService().login(accId, "token", null);
        // The account logged in with "token" and then out, and the cache now holds a different
        // token. The connection's login with the cached token fails, so CONNECT_INIT_FAIL is the
        // only message.
        NIMClient.getService(AuthService.class).logout();
        NimSecretCache.put2(accId, "another token");
        room(null, null);

        connection.assembling();

        assertEquals(Collections.singletonList(ComponentMessage.CONNECT_INIT_FAIL), messages);
        // Zero shows that the probe was alone, so this user never entered.
        assertEquals(0, membersBeside("frank-" + UUID.randomUUID()));
    }
}
