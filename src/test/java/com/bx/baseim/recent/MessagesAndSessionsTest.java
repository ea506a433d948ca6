/*
 * Runs one chat round trip through the IM layer and the session list. A listener registered on the
 * RecentManager singleton copies each session change into a concurrent map keyed by contact id.
 * The test sends a text to acc7102, switches LocalServer's login to acc7102 to send a reply
 * addressed to acc7101, then logs back in as acc7101. It waits for the map to show one unread
 * message, and finally loads the P2P history through IMMessageLoader. The listener must be added
 * before anything is sent and removed before the server stops.
 */
package com.bx.baseim.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bx.baseim.IMMessageHelper;
import com.bx.baseim.IMMessageLoader;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageText;
import com.bx.im.ImTestLogin;
import com.netease.nimlib.LocalServer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.ISession;
import com.velvatra.hermes.sdk.HermesSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer;

/**
 * Messages and sessions: once logged in, a sent message goes out through the IM server, an answer
 * comes in, the session list shows the session with its unread count, and the session's messages
 * load from the local store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessagesAndSessionsTest {

    private StubServer server;
    /**
     * Written by the listener and read by the waitFor predicates, so a concurrent map keeps those
     * reads and writes from clashing if callbacks come on another thread.
     */
    private final Map<String, ISession> sessions = new ConcurrentHashMap<>();
    /**
     * Keyed by getContactId, so a later change for the same contact replaces the earlier session,
     * and a removal drops the entry.
     */
    private final IRecentChangeListener recentListener = new IRecentChangeListener() {
        @Override
        public void onContactRemoved(String sessionId) {
            sessions.remove(sessionId);
        }

        @Override
        public void onRecentChanged(ISession session) {
            sessions.put(session.getContactId(), session);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = ImTestLogin.start("7101");
        // Registered in setUp, before the test sends anything, so the session change caused by the
        // reply is captured.
        RecentManager.INSTANCE.addChangeListener(recentListener);
    }

    @After
    public void tearDown() {
        // RecentManager.INSTANCE outlives this test instance, so the listener is removed here or
        // it would keep receiving later tests' changes.
        RecentManager.INSTANCE.removeChangeListener(recentListener);
        ImTestLogin.stop(server);
    }

    @Test
    public void aConversationIsSentReceivedStoredAndListed() {
        // Uses the velvatra SessionTypeEnum's int value. The nimlib enum of the same name is
        // written out fully below to avoid the clash.
        IMessage hello = HermesSDK.INSTANCE.getMessageManager().getMessageBuilder()
                .createTextMessage(SessionTypeEnum.P2P.getValue(), "acc7102", "hello");
        IMMessageHelper.sendMessage(hello);
        // The send is not awaited, so this polls the local store until the P2P session with
        // acc7102 has a last message. The assertion then reads it again.
        TestEnvironment.waitFor(() -> LocalServer.INSTANCE.queryLastMessage("acc7102", com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P) != null);
        assertEquals("hello", LocalServer.INSTANCE.queryLastMessage("acc7102", com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P).getContent());

        // The other user answers from their own client; the answer reaches this user's IM layer.
        LocalServer.INSTANCE.logout();
        LocalServer.INSTANCE.login(new LoginInfo("acc7102", "token7102"));
        LocalServer.INSTANCE.sendMessage(MessageBuilder.createTextMessage("acc7101", com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P, "hi there"), false);
        LocalServer.INSTANCE.logout();
        // Logs back in as acc7101, so the reply is seen from the receiving side.
        LocalServer.INSTANCE.login(new LoginInfo("acc7101", "token7101"));

        // The session may already be in the map from the outgoing message with zero unread, so
        // presence alone is not enough. The wait also requires the unread count to reach 1.
        TestEnvironment.waitFor(() -> sessions.containsKey("acc7102") && sessions.get("acc7102").getUnreadCount() == 1);
        // Converts the mirrored ISession into an IMRecentContact. Its content is the latest
        // message, the reply.
        IMRecentContact recent = IMMessageHelper.buildRecentContact(sessions.get("acc7102"));
        assertEquals(1, recent.getUnreadCount());
        assertEquals("hi there", recent.getContent());

        List<IMMessageBase> loaded = new ArrayList<>();
        // Appends each loaded batch. onLoadFailed leaves the list empty, so a failure shows up as
        // the wait below never reaching 2.
        new IMMessageLoader(new IMMessageLoader.MessageLoadListener() {
            @Override
            public void onMessagesLoaded(List<IMMessageBase> messages, boolean noMore) {
                loaded.addAll(messages);
            }

            @Override
            public void onLoadFailed() {
            }
        }).loadP2PHistory("acc7102");
        // Both messages are expected oldest first: index 0 is the sent "hello" and index 1 is the
        // reply.
        TestEnvironment.waitFor(() -> loaded.size() == 2);
        // A text message comes back wrapped as IMMessageText.
        assertTrue(loaded.get(0) instanceof IMMessageText);
        assertEquals("hello", loaded.get(0).getIMMessage().getContent());
        assertEquals("hi there", loaded.get(1).getIMMessage().getContent());
    }
}
