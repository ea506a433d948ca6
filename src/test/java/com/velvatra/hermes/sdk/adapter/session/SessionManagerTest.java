/*
 * Feeds received messages to the session manager and reads the recent-session list back through
 * its asynchronous callback. Setup starts the test environment, opens the database controls for
 * the logged-in user and then tells the session manager about the login, all before any message
 * arrives; teardown closes the controls by passing null. Each message is built as a database
 * entity, converted by the message manager, and handed to the session manager as newly received.
 */
package com.velvatra.hermes.sdk.adapter.session;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.velvatra.environment.TestEnvironment;
import com.velvatra.hermes.common.entity.ISession;
import com.velvatra.hermes.common.impl.ICallback;
import com.velvatra.hermes.common.consts.HermesException;
import com.velvatra.hermes.db.entity.HMessageEntity;
import com.velvatra.hermes.sdk.adapter.db.DBManager;
import com.velvatra.hermes.sdk.adapter.login.LoginUser;
import com.velvatra.hermes.sdk.adapter.message.MessageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The SDK's session list: the messages handed on build their session and count its unread ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionManagerTest {

    /**
     * The logged-in account is acc1, so a message from acc1 is the user's own and one from acc2
     * comes from the peer.
     */
    private final LoginUser me = new LoginUser("u1", "acc1", "token");

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        DBManager.Companion.getInstance().initControls(me);
        SessionManager.getInstance().onLoginStatusChanged(me);
    }

    @After
    public void tearDown() {
        DBManager.Companion.getInstance().initControls(null);
    }

    /**
     * Every message goes to session s1 with content made from its id, so the session's content
     * shows which message it took.
     */
    private static void receive(String id, String from, long time) {
        HMessageEntity entity = new HMessageEntity(id);
        entity.setSessionId("s1");
        entity.setFromAccId(from);
        entity.setSendTime(time);
        entity.setContent("text " + id);
        SessionManager.getInstance().onMessageReceived(MessageManager.Companion.getInstance().convertEntity(entity, null));
    }

    /**
     * Blocks until loadRecentSessions calls back, for at most five seconds. An error or a timeout
     * leaves loaded null, and the size check then fails instead of returning.
     */
    private static ISession onlySession() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<List<ISession>> loaded = new AtomicReference<>();
        SessionManager.getInstance().loadRecentSessions(10, new ICallback<List<ISession>>() {
            @Override
            public void onSuccess(List<ISession> sessions) {
                loaded.set(sessions);
                done.countDown();
            }

            @Override
            public void onError(HermesException e) {
                done.countDown();
            }
        });
        done.await(5, TimeUnit.SECONDS);
        assertEquals(1, loaded.get().size());
        return loaded.get().get(0);
    }

    @Test
    public void receivedMessagesCountAsUnreadUntilTheSessionIsRead() throws Exception {
        receive("m1", "acc2", 100);
        receive("m2", "acc2", 200);
        // Three messages in time order: two from acc2, then one from acc1 at the latest time.
        receive("m3", "acc1", 300);

        ISession session = onlySession();
        assertEquals("s1", session.getContactId());
        // Only the two from acc2 count as unread; the user's own m3 is not counted, yet as the
        // newest it gives the session its content and time.
        assertEquals(2, session.getUnreadCount());
        assertEquals("text m3", session.getContent());
        assertEquals(300, session.getTime());

        // Marking the session read clears its count; the list is loaded again to see the new
        // value.
        SessionManager.getInstance().markSessionRead("s1");
        assertEquals(0, onlySession().getUnreadCount());
    }
}
