/*
 * Runs Mercury against a local MercuryServer on the loopback address, pointing Config at the
 * server's port before start. Mercury is a single INSTANCE, so tearDown stops it and the server
 * after each test. Each test waits with waitFor on the server's recorded users, handshakes and
 * acks rather than on fixed delays. Received messages go into a CopyOnWriteArrayList so the
 * listener's adds and waitFor's reads need no locking.
 */
package com.velvatra.mercury;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velvatra.environment.TestEnvironment;
import com.velvatra.mercury.library.core.Config;
import com.velvatra.mercury.library.core.Mercury;
import com.velvatra.mercury.library.tunnel.model.TunnelStatus;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.MercuryServer;

/**
 * Mercury's long connection: it connects and shakes hands with the access server, signs the user
 * in, and a message pushed to that user reaches the app's listeners and is acknowledged.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class MercuryTest {

    private MercuryServer server;

    @After
    public void tearDown() {
        Mercury.INSTANCE.stop();
        server.stop();
    }

    @Test
    public void pushesReachTheSignedInUser() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = MercuryServer.start();
        Config.INSTANCE.setDnsHost("127.0.0.1");
        Config.INSTANCE.setPort(server.port());
        List<String> received = new CopyOnWriteArrayList<>();
        // The raw listener receives message bytes, decoded here as UTF-8; returning Unit satisfies
        // the Kotlin function type.
        Mercury.INSTANCE.addRawListener(bytes -> {
            received.add(new String(bytes, StandardCharsets.UTF_8));
            return Unit.INSTANCE;
        });

        Mercury.INSTANCE.start();
        // A second argument of false signs the user in; the next test passes true to sign the same
        // user out.
        Mercury.INSTANCE.login("u1", false, 1, "acc-1", "token-1");
        waitFor(() -> server.users.containsKey("u1")
                && Mercury.INSTANCE.getStatus() == TunnelStatus.HANDSHAKE_SUCCESS);
        assertTrue(server.handshakes.get(0).contains("\"t\":0"));

        // push returns the id the server expects back in the acknowledgement, so the wait ends
        // only when the message was both delivered to the listener and acked.
        String id = server.push("u1", "{\"type\":\"gift\",\"data\":{\"count\":3}}");
        waitFor(() -> received.size() == 1 && server.acks.contains(id));
        // The payload reaches the listener byte for byte as the server pushed it.
        assertEquals("{\"type\":\"gift\",\"data\":{\"count\":3}}", received.get(0));
    }

    @Test
    public void aLogoutWhileTheConnectionIsDownKeepsTheUserSignedOut() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = MercuryServer.start();
        Config.INSTANCE.setDnsHost("127.0.0.1");
        Config.INSTANCE.setPort(server.port());
        // an earlier stop leaves the tunnels closed to new connects
        Config.INSTANCE.setStopped(false);

        Mercury.INSTANCE.start();
        Mercury.INSTANCE.login("u2", false, 1, "acc-2", "token-2");
        // The sign-out is issued right after the sign-in, while the connection is still coming up.
        Mercury.INSTANCE.login("u2", true, 1, "acc-2", "token-2");
        // Waiting also for no pending access message means nothing queued before the handshake is
        // still waiting to go out.
        waitFor(() -> !server.handshakes.isEmpty()
                && Mercury.INSTANCE.getStatus() == TunnelStatus.HANDSHAKE_SUCCESS
                && Mercury.INSTANCE.getPendingAccessMessage() == null);
        // the next sign-in goes out after anything the handshake sent
        Mercury.INSTANCE.login("u3", false, 1, "acc-3", "token-3");
        waitFor(() -> server.users.containsKey("u3"));

        // u3 reached the server yet u2 is absent, so the queued sign-out won over the earlier
        // sign-in for u2.
        assertFalse(server.users.containsKey("u2"));
    }
}
