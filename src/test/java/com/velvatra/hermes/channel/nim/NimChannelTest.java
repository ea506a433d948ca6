/*
 * Runs NimChannel against the NIM SDK under Robolectric, using fresh random accounts. Events
 * records every state change and incoming message. SendResult turns the asynchronous send
 * callbacks into a latch the test can wait on. Each receiving test sends while the sender is
 * logged in, logs the sender out, then logs in the receiver and checks what its callback received.
 * Every channel created is logged out in tearDown.
 */
package com.velvatra.hermes.channel.nim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.hermes.channel.entity.ChannelConfig;
import com.velvatra.hermes.channel.entity.ChannelState;
import com.velvatra.hermes.channel.entity.ChannelStateConnected;
import com.velvatra.hermes.channel.entity.ChannelStateInvalid;
import com.velvatra.hermes.channel.impl.IChannelCallback;
import com.velvatra.hermes.channel.impl.ISendCallback;
import com.velvatra.hermes.channel.mercury.entity.MessageInstant;
import com.velvatra.hermes.common.consts.HermesException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The NIM channel: login, sending, and the messages that reach the receiver's channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimChannelTest {
    /**
     * Every channel built through channel() is collected here, so tearDown can log out each one,
     * even after a failed assertion.
     */
    private final List<NimChannel> channels = new ArrayList<>();

    private static class Events implements IChannelCallback {
        final List<ChannelState> states = new ArrayList<>();
        final List<MessageInstant> messages = new ArrayList<>();

        @Override public void onMessage(int channelType, MessageInstant message) { messages.add(message); }
        @Override public void onStateChanged(int channel, ChannelState state) { states.add(state); }
        @Override public void onMessageAck(String messageId, boolean succeed) { }
        @Override public void onSessionRead(String sessionId, int op, long readTime) { }
        @Override public void onBodyReceived(String body) { }
    }

    /**
     * The latch is released by success or by error, whichever comes first. The fields are volatile
     * because the callbacks may run on another thread from the one that reads them after await.
     */
    private static class SendResult implements ISendCallback<IMMessage> {
        final CountDownLatch done = new CountDownLatch(1);
        volatile IMMessage sent;
        volatile HermesException error;

        @Override public void onProgress(double percent) { }
        @Override public void onSuccess(IMMessage message) { sent = message; done.countDown(); }
        /**
         * Keeps only the first error, so a later one cannot replace the cause the test asserts on.
         */
        @Override public void onError(HermesException e) { if (error == null) error = e; done.countDown(); }

        /**
         * Fails the test if neither callback arrives within 5 seconds. It returns this so a result
         * can be awaited and read in one expression.
         */
        SendResult await() throws InterruptedException {
            assertTrue(done.await(5, TimeUnit.SECONDS));
            return this;
        }
    }

    private static String account(String name) {
        return name + "-" + UUID.randomUUID();
    }

    private NimChannel channel(Events events) {
        NimChannel channel = new NimChannel();
        // init has to run before login or send. It binds the application context and the Events
        // callback to this channel.
        channel.init(RuntimeEnvironment.getApplication(), 1, "1.0", events);
        channels.add(channel);
        return channel;
    }

    private NimChannel loggedIn(String accId, Events events) {
        NimChannel channel = channel(events);
        // The token follows the pattern "token-" plus the account. loginWithAnotherTokenIsRefused
        // depends on that pattern to send a different one.
        channel.login("uid-" + accId, accId, "token-" + accId, new ChannelConfig(true, false));
        return channel;
    }

    @After
    public void tearDown() {
        for (NimChannel channel : channels) {
            channel.logout();
        }
    }

    @Test
    public void loginConnectsAndLogoutDisconnects() {
        Events events = new Events();
        NimChannel channel = loggedIn(account("a"), events);

        // getState(0) reports Connected once login has finished, and the last recorded state event
        // agrees.
        assertSame(ChannelStateConnected.INSTANCE, channel.getState(0));
        assertSame(ChannelStateConnected.INSTANCE, events.states.get(events.states.size() - 1));

        channel.logout();
        // Logout returns the channel to Invalid.
        assertSame(ChannelStateInvalid.INSTANCE, channel.getState(0));
    }

    @Test
    public void textMessageIsSentAndReachesTheReceiver() throws Exception {
        String alice = account("alice");
        String bob = account("bob");
        NimChannel aliceChannel = loggedIn(alice, new Events());

        SendResult result = new SendResult();
        IMMessage text = MessageBuilder.createTextMessage(bob, SessionTypeEnum.P2P, "hello bob");
        aliceChannel.sendMessage(0, text, result);
        // On success the callback passes back the very IMMessage instance that was sent.
        assertSame(text, result.await().sent);
        assertNull(result.error);
        aliceChannel.logout();

        Events bobEvents = new Events();
        // The message is delivered to bob's Events during this login, before the assertions below
        // run.
        loggedIn(bob, bobEvents);
        assertEquals(1, bobEvents.messages.size());
        MessageInstant received = bobEvents.messages.get(0);
        assertEquals("hello bob", received.getContent());
        assertEquals(alice, received.getSessionId());
        // For P2P the session id and the sender are both alice's account.
        assertEquals(alice, received.getFromAccId());
        // 0 is the project's type code for text, as the conversion test also shows.
        assertEquals(0, received.getType());
        // The client message id is the SDK uuid of the message that was sent.
        assertEquals(text.getUuid(), received.getClientMsgId());
    }

    @Test
    public void customMessageReachesTheReceiverAsItsJson() throws Exception {
        String alice = account("alice");
        String bob = account("bob");
        NimChannel aliceChannel = loggedIn(alice, new Events());

        String json = "{\"type\":5,\"data\":{\"msg\":\"gift\"}}";
        SendResult result = new SendResult();
        // The attachment lambda returns the same JSON for every call, so that exact string is what
        // travels.
        aliceChannel.sendMessage(0, MessageBuilder.createCustomMessage(bob, SessionTypeEnum.P2P, send -> json), result);
        assertNotNull(result.await().sent);
        aliceChannel.logout();

        Events bobEvents = new Events();
        loggedIn(bob, bobEvents);
        assertEquals(1, bobEvents.messages.size());
        assertEquals(json, bobEvents.messages.get(0).getContent());
        // Custom messages map to the project's type code 100.
        assertEquals(100, bobEvents.messages.get(0).getType());
    }

    @Test
    public void sendWithoutLoginFailsWithTheSdkCode() throws Exception {
        // The channel is initialised but never logged in.
        NimChannel channel = channel(new Events());

        SendResult result = new SendResult();
        channel.sendMessage(0, MessageBuilder.createTextMessage(account("bob"), SessionTypeEnum.P2P, "hi"), result);

        assertNull(result.await().sent);
        // The SDK's failure code arrives as the string "1000" in the HermesException.
        assertEquals("1000", result.error.getErrorCode());
    }

    @Test
    public void loginWithAnotherTokenIsRefused() {
        String alice = account("alice");
        // The first login registers the account with the "token-" plus account pattern. The logout
        // leaves a clean client for the second attempt.
        loggedIn(alice, new Events()).logout();

        Events events = new Events();
        NimChannel channel = channel(events);
        channel.login("uid-" + alice, alice, "wrong-token", new ChannelConfig(true, false));

        // A refused login leaves the channel Invalid, and Invalid is also the last state it
        // reports.
        assertSame(ChannelStateInvalid.INSTANCE, channel.getState(0));
        assertSame(ChannelStateInvalid.INSTANCE, events.states.get(events.states.size() - 1));
    }
}
