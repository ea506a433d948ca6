/*
 * Sends a text from one fresh account to another through MessageCenter over the NIM channel, then
 * logs in as the receiver. It checks that the global observer gets the message under the
 * receiver's view of the session. The proxy-built IMessage supplies only the getters the sender
 * reads. tearDown clears the observer and logs out, so the next test starts with no session and no
 * listener.
 */
package com.velvatra.hermes.channel.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.velvatra.hermes.adapter.auth.NimLoginInfo;
import com.velvatra.hermes.adapter.auth.NimLoginWrapper;
import com.velvatra.hermes.channel.ichannel.ChannelNim;
import com.velvatra.hermes.channel.ichannel.ChannelType;
import com.velvatra.hermes.channel.nim.NimInit;
import com.velvatra.hermes.channel.nim.NimManager;
import com.velvatra.hermes.channel.repository.model.MessageInstantWrapper;
import com.velvatra.hermes.channel.repository.model.ResultCallback;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The older hermes layer's message center over the NIM channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCenterTest {

    /**
     * Keeps only dispatched messages. Status changes, read receipts and session events are ignored
     * because the test asserts on messages alone.
     */
    private static class Received implements IGlobalMsgObserver {
        final List<MessageInstantWrapper> messages = new ArrayList<>();

        @Override public void dispatchMessage(MessageInstantWrapper wrapper) { messages.add(wrapper); }
        @Override public void dispatchStatusChange(ChannelType channelType, String sessionId, String msgId, boolean isReceiver, Long sendTime) { }
        @Override public void dispatchReadReceipt(ChannelType channelType, String sessionId, int receiptType, long timestamp) { }
        @Override public void onSessionEvent(String sessionId, String msgId, String event) { }
    }

    /**
     * Each getter answers from the map by its method name. Any method not in the map answers null.
     */
    private static IMessage text(String to, String uuid, String content) {
        Map<String, Object> values = new HashMap<>();
        values.put("getSessionId", to);
        values.put("getSessionType", SessionTypeEnum.P2P);
        values.put("getMsgType", MsgTypeEnum.text);
        values.put("getUuid", uuid);
        values.put("getContent", content);
        return (IMessage) Proxy.newProxyInstance(IMessage.class.getClassLoader(), new Class<?>[]{IMessage.class},
                (proxy, method, args) -> values.get(method.getName()));
    }

    private static void login(String account) {
        // The token is derived from the account. Both logins in the test therefore use matching
        // credentials.
        NimManager.INSTANCE.login(new NimLoginWrapper(new NimLoginInfo(account, "token-" + account, false), null));
    }

    @After
    public void tearDown() {
        MessageCenter.INSTANCE.setGlobalMsgObserver(null);
        NIMClient.getService(AuthService.class).logout();
    }

    @Test
    public void sentTextReachesTheReceiverUnderItsClientIdWithItsSessionInfo() throws Exception {
        // Random suffixes give every run new accounts, so the receiver sees only the message sent
        // in this run.
        String alice = "alice-" + UUID.randomUUID();
        String bob = "bob-" + UUID.randomUUID();
        // The NIM client is initialised before any login or send.
        NimInit.INSTANCE.init(RuntimeEnvironment.getApplication());
        Received received = new Received();
        // The observer is set before either login, so the delivery that arrives during the
        // receiver's login is caught.
        MessageCenter.INSTANCE.setGlobalMsgObserver(received);
        login(alice);

        CountDownLatch sent = new CountDownLatch(1);
        // The third argument is session info. It comes back unchanged as the receiver's hmSI, as
        // the last assertion checks.
        MessageCenter.INSTANCE.sendMessage(ChannelNim.INSTANCE, text(bob, "client-1", "hello bob"), "{\"siv\":1}",
                new ResultCallback<Boolean>() {
                    @Override public void onSuccess(Boolean result) { sent.countDown(); }
                    @Override public void onError(Throwable e) { }
                });
        // Fails the test if the send is not confirmed within 5 seconds.
        assertTrue(sent.await(5, TimeUnit.SECONDS));
        // The sender logs out and the receiver logs in on the same client. The message is then
        // delivered by the time login returns, and the assertions below rely on that without
        // waiting.
        NIMClient.getService(AuthService.class).logout();
        login(bob);

        assertEquals(1, received.messages.size());
        MessageInstantWrapper message = received.messages.get(0);
        // In a P2P session the receiver sees the sender's account as the session id.
        assertEquals(alice, message.getSessionId());
        assertEquals("client-1", message.getMessageInstant().getClientMsgId());
        // The plain text arrives wrapped as a JSON object under the key "msg".
        assertEquals("{\"msg\":\"hello bob\"}", message.getMessageInstant().getContent());
        assertEquals("{\"siv\":1}", message.getMessageInstant().getHmSI());
    }
}
