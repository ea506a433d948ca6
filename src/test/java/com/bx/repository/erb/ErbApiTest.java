/*
 * Signs in user 4001 against the stub server and calls follow, then unfollow, for user 4002
 * through ErbApi. It checks each response and the stub's follows list, where a follow appears as
 * follower>followee.
 */
package com.bx.repository.erb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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

import java.util.Collections;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;
import stubserver.StubServer;

/** Following from the voice feed: follow and unfollow go to one endpoint, told apart by the action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErbApiTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("4001", LoginType.Login);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void followThenUnfollow() {
        assertTrue(await(ErbApi.INSTANCE.followUser("4002", 1)).isSuccess());
        assertEquals(Collections.singletonList("4001>4002"), server.state.follows);

        assertTrue(await(ErbApi.INSTANCE.unfollowUser("4002", 1)).isSuccess());
        // Unfollowing removes the 4001>4002 entry rather than adding another one.
        assertTrue(server.state.follows.isEmpty());
    }

    /**
     * Subscribes with a TestSubscriber, then idles the main looper and yields until a value or
     * error arrives or 10 seconds pass, so main-thread delivery can run. Any error fails the test;
     * a timeout with no value makes values().get(0) throw.
     */
    private static <T> T await(Flowable<T> flowable) {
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
