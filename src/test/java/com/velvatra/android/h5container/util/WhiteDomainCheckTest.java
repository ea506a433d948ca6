/*
 * Checks how WhiteDomainCheck gives a scope to a URL, with a stub server answering for the
 * gateway. Each test starts its own server and points ApiHosts at it. It fills the server's
 * h5WhiteDomains map before calling init(), so the list the check loads already holds those
 * entries. Scopes are read through scopeOf, which waits for the asynchronous callback.
 */
package com.velvatra.android.h5container.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The H5 container's domain check: a URL's scope comes from the built-in list, else from the
 * gateway's list, else it is "normal"; what isn't a web or packaged page is disabled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WhiteDomainCheckTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        // Every API request now goes to the stub server's base URL. tearDown sets it back to null
        // before stopping the server, so a later test can't reach a stopped server.
        ApiHosts.set(server.baseUrl());
    }

    @After
    public void tearDown() {
        ApiHosts.set(null);
        server.stop();
    }

    /**
     * checkDomain reports through a Kotlin function, so the lambda must return Unit.INSTANCE. The
     * loop idles the main looper and sleeps 20 ms, at most 250 times (about 5 seconds), until a
     * scope arrives. The assert then needs exactly one answer, so no callback, or two callbacks by
     * that point, fails the test.
     */
    private String scopeOf(String url) throws InterruptedException {
        List<String> scopes = new ArrayList<>();
        WhiteDomainCheck.INSTANCE.checkDomain(url, scope -> {
            scopes.add(scope);
            return kotlin.Unit.INSTANCE;
        });
        for (int i = 0; i < 250 && scopes.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, scopes.size());
        return scopes.get(0);
    }

    @Test
    public void scopesComeFromTheBuiltInListThenTheGateways() throws Exception {
        // No server entry covers the alpha host, so its "all" comes from the built-in list.
        // shop.zulu.example takes "disabled" from its parent domain's server entry, and
        // unknown.example matches no list, so it is "normal".
        server.state.h5WhiteDomains.put("zulu.example", "disabled");
        server.state.h5WhiteDomains.put("yankee.example", "all");
        WhiteDomainCheck.INSTANCE.init();

        assertEquals("all", scopeOf("https://m.alpha.example/page"));
        assertEquals("disabled", scopeOf("https://shop.zulu.example/cart"));
        assertEquals("all", scopeOf("https://yankee.example/"));
        assertEquals("normal", scopeOf("https://unknown.example/"));
    }

    @Test
    public void aGatewayWildcardHostGivesItsScopeToItsSubdomains() throws Exception {
        // The "*." entry is a pattern: the lookup must match shop.xray.example to it, not compare
        // hosts for equality.
        server.state.h5WhiteDomains.put("*.xray.example", "disabled");
        WhiteDomainCheck.INSTANCE.init();

        assertEquals("disabled", scopeOf("https://shop.xray.example/cart"));
    }

    @Test
    public void otherSchemesAndEmptyAddressesAreDisabledPackagedPagesNormal() throws Exception {
        // These cases need no server list, so this test never calls init().
        assertEquals("disabled", scopeOf("ftp://alpha.example/file"));
        assertEquals("disabled", scopeOf(""));
        assertEquals("normal", scopeOf("file:///android_asset/html/index.html"));
    }
}
