package com.velvatra.mercury;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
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
        Mercury.INSTANCE.addRawListener(bytes -> {
            received.add(new String(bytes, StandardCharsets.UTF_8));
            return Unit.INSTANCE;
        });

        Mercury.INSTANCE.start();
        Mercury.INSTANCE.login("u1", false, 1, "acc-1", "token-1");
        waitFor(() -> server.users.containsKey("u1")
                && Mercury.INSTANCE.getStatus() == TunnelStatus.HANDSHAKE_SUCCESS);
        assertTrue(server.handshakes.get(0).contains("\"t\":0"));

        String id = server.push("u1", "{\"type\":\"gift\",\"data\":{\"count\":3}}");
        waitFor(() -> received.size() == 1 && server.acks.contains(id));
        assertEquals("{\"type\":\"gift\",\"data\":{\"count\":3}}", received.get(0));
    }
}
