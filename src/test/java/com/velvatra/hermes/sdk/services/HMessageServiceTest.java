/*
 * Logs in through the IM service implementation, writes messages straight into the message
 * database, and reads them back through the SDK's message service two at a time. The page helper
 * turns the callback's messages into their uuids and keeps idling the main looper while it waits,
 * so callbacks posted there are delivered. The second test logs out and in as another user,
 * dispatches a message through the message center, and checks that it is stored and returned for
 * the new login.
 */
package com.velvatra.hermes.sdk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velvatra.environment.TestEnvironment;
import com.velvatra.hermes.adapter.auth.UserManager;
import com.velvatra.hermes.adapter.message.GlobalMessageObserver;
import com.velvatra.hermes.channel.ichannel.ChannelNim;
import com.velvatra.hermes.channel.ichannel.SessionStateSyncFail;
import com.velvatra.hermes.channel.message.MessageCenter;
import com.velvatra.hermes.channel.repository.model.MessageInstant;
import com.velvatra.hermes.channel.repository.model.MessageInstantWrapper;
import com.velvatra.hermes.channel.repository.model.MessageSetting;
import com.velvatra.hermes.db.HDBHelper;
import com.velvatra.hermes.db.entity.HMessageEntity;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.hermes.sdk.services.interfaces.HIMessageService;
import com.velvatra.imservice.IMessage;
import com.velvatra.nimlib.hm.HMServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/**
 * Load history through the IM service's message service: after a login through the IM service,
 * a session's stored messages come back newest first, a page at a time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HMessageServiceTest {

    /**
     * The content is the id, and the id is what the page checks compare.
     */
    private static HMessageEntity message(String id, String sessionId, long time) {
        HMessageEntity message = new HMessageEntity(id);
        message.setSessionId(sessionId);
        message.setSendTime(time);
        message.setContent(id);
        return message;
    }

    /**
     * Asks for session peer's history, two messages at a time, anchored at time and msgId; a time
     * of 0 with no id gives the newest page. Returns the uuids in the order delivered.
     */
    private static List<String> page(HIMessageService service, long time, String msgId) {
        AtomicReference<List<String>> ids = new AtomicReference<>();
        service.queryHistory("peer", 0, time, msgId, 2, (success, list, extra) -> {
            assertTrue(success);
            List<String> got = new ArrayList<>();
            // A null list counts as an empty page, not a failure.
            if (list != null) for (IMessage message : list) got.add(message.getUuid());
            ids.set(got);
            return Unit.INSTANCE;
        });
        TestEnvironment.waitFor(() -> {
            // Idling the main looper on every poll lets a callback posted to it run; without that
            // the wait could time out.
            shadowOf(Looper.getMainLooper()).idle();
            return ids.get() != null;
        });
        return ids.get();
    }

    @Test
    public void historyLoadsTheSessionsMessagesPageByPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        UserManager.INSTANCE.init(app);
        new HMServiceImpl().login("u1", "acc-" + UUID.randomUUID(), "token", null);
        // x1 belongs to another session and falls between m2 and m3 in time, so the pages also
        // show that history is filtered by session.
        HDBHelper.INSTANCE.getMessageControl().insert(message("m1", "peer", 100), message("m2", "peer", 200),
                message("m3", "peer", 300), message("x1", "other", 250));
        HIMessageService service = HermesSDK.INSTANCE.getService(HIMessageService.class);

        // Newest first: m3 at 300, then m2 at 200.
        List<String> first = page(service, 0L, null);
        assertEquals(List.of("m3", "m2"), first);
        // The next page starts at the oldest message shown and leaves that message out.
        assertEquals(List.of("m1"), page(service, 200L, "m2"));
    }

    @Test
    public void aMessageReceivedAfterLoggingOutAndInAgainIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        UserManager.INSTANCE.init(app);
        HMServiceImpl im = new HMServiceImpl();
        im.login("u1", "acc-" + UUID.randomUUID(), "token", null);
        // The message arrives only after logout and a second login as u2, which is the case under
        // test.
        im.logout();
        im.login("u2", "acc-" + UUID.randomUUID(), "token", null);

        // A message with id m9 for session peer on the NIM channel, delivered through the message
        // center.
        MessageCenter.INSTANCE.dispatchMessage(new MessageInstantWrapper("peer", ChannelNim.INSTANCE, new MessageInstant("peer", null,
                "m9", "peer", 0, null, "{\"msg\":\"hi\"}", 100L, 0, 0, new MessageSetting(), null, 0, 0), 0));
        // The offline sync ends; messages held back until then are handled.
        GlobalMessageObserver.INSTANCE.onStateChange(new SessionStateSyncFail());
        // The message is stored off the test thread, so the test waits until it can be found by
        // its id.
        TestEnvironment.waitFor(() -> HDBHelper.INSTANCE.getMessageControl().findByMsgId("m9") != null);
        assertEquals(List.of("m9"), page(HermesSDK.INSTANCE.getService(HIMessageService.class), 0L, null));
    }
}
