/*
 * Follows user 7002 through AttentionViewModel and then unfollows, with account 7001 logged in and
 * ApiHosts pointed at a StubServer. After each step it checks the Attention in the view model's
 * LiveData and the server's follows list, where a follow is recorded as "follower>followee".
 * tearDown stops the server and clears ApiHosts so no later test reaches the stopped server.
 */
package com.bx.baseuser.attention;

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

import java.util.Collections;

import stubserver.StubServer;

/** User attention: following and unfollowing reach the relation on the server and the page's live data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttentionViewModelTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7001", LoginType.Login);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void followThenUnfollow() {
        AttentionViewModel viewModel = new AttentionViewModel(RuntimeEnvironment.getApplication());
        viewModel.followWithTag("7002", "row-3");
        // The follow request is asynchronous, so this polls until the LiveData holds a value.
        TestEnvironment.waitFor(() -> viewModel.getAttentionLiveData().getValue() != null);
        Attention followed = viewModel.getAttentionLiveData().getValue();
        // Status "1" marks a follow and "0" an unfollow. The tag given to followWithTag comes back
        // unchanged, so the caller can tell which row the answer belongs to.
        assertEquals("1", followed.status);
        assertEquals("7002", followed.userId);
        assertEquals("row-3", followed.tag);
        // Following 7002 as 7001 leaves exactly the entry "7001>7002" on the server.
        assertEquals(Collections.singletonList("7001>7002"), server.state.follows);

        viewModel.unfollow("7002");
        // getValue is not null here because the follow already set it, so only the status is
        // polled.
        TestEnvironment.waitFor(() -> "0".equals(viewModel.getAttentionLiveData().getValue().status));
        assertTrue(server.state.follows.isEmpty());
    }
}
