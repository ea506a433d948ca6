/*
 * Signs in user 2001 against the stub server, sets a teen-mode password through TeenyApi and
 * confirms the stub stored it under that uid. It then checks the password twice: the same password
 * succeeds, and a different one fails with code 8001.
 */
package com.bx.repository.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elralix.net.bean.ResponseResult;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;
import stubserver.StubServer;

/** Teen mode: the password set on the server is the one a later check accepts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeenyApiTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("2001", LoginType.Login);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aSetPasswordIsCheckedOnTheServer() {
        assertTrue(await(TeenyApi.setPassword("1234")).isSuccess());
        // The stub keeps passwords by uid, so the signed-in 2001 is the key.
        assertEquals("1234", server.state.teenPasswords.get("2001"));

        // 4321 differs from the stored 1234, so the check below fails with the code the server
        // returns.
        assertTrue(await(TeenyApi.checkPassword("1234")).isSuccess());
        ResponseResult<Object> wrong = await(TeenyApi.checkPassword("4321"));
        assertFalse(wrong.isSuccess());
        assertEquals("8001", wrong.getCode());
    }

    /**
     * Subscribes, then idles the main looper and yields until a value or error arrives or 10
     * seconds pass. Errors fail the test, and a timeout with no value throws at values().get(0).
     */
    static <T> T await(Flowable<T> flowable) {
        TestSubscriber<T> subscriber = flowable.test();
        long end = System.currentTimeMillis() + 10_000;
        while (subscriber.valueCount() == 0 && subscriber.errorCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        subscriber.assertNoErrors();
        return subscriber.values().get(0);
    }
}
