/*
 * Tests the two paged IM list calls against a local stub server. Each test seeds the stub server
 * with data for the logged-in uid, then calls IMApi twice. The second call receives the first
 * page's anchor, and the test checks page sizes, order and the end flag. setUp starts the test
 * environment and the stub server, points ApiHosts at the server and logs in as 7701, so the
 * seeded map key must be that uid. tearDown undoes these steps in reverse.
 */
package com.bx.im.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bx.im.model.InteractMessage;
import com.bx.im.model.OfficialMessageModel;
import com.bx.repository.model.base.PageModel;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;
import stubserver.StubServer;

/**
 * The IM service and the ear gateway's IM service: the interactions on the user's posts and the
 * official accounts' messages come a page at a time, each page going on from the last one's anchor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImListsTest {

    /**
     * A fresh stub server for each test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        // The server is started before its base URL is handed to ApiHosts, so every API call in
        // the test goes to the stub.
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7701", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        // Clears the host override so it does not outlive this test's server.
        ApiHosts.set(null);
    }

    @Test
    public void interactionsComeTenAPage() {
        List<Map<String, Object>> interactions = new ArrayList<>();
        // Counts down so the seeded list runs newest first, post12 to post1. With twelve items the
        // first page holds ten (post12..post3) and the second holds post2 and post1.
        for (int i = 12; i >= 1; i--) {
            Map<String, Object> interaction = new LinkedHashMap<>();
            interaction.put("contentId", "post" + i);
            // For i = 1 this gives "771", which the second page's last item is checked against.
            interaction.put("fromUid", "77" + i);
            interaction.put("interactText", "赞了你的动态");
            interactions.add(interaction);
        }
        server.bxim.interactions.put("7701", interactions);

        // An empty anchor asks for the first page.
        PageModel<InteractMessage> first = await(IMApi.getInteractMessages(""));
        assertEquals(10, first.list.size());
        assertEquals("post12", first.list.get(0).getContentId());
        assertFalse(first.end);
        // Passing the previous page's anchor continues the list where that page stopped.
        PageModel<InteractMessage> second = await(IMApi.getInteractMessages(first.anchor));
        assertEquals(2, second.list.size());
        assertEquals("post1", second.list.get(1).getContentId());
        assertEquals("771", second.list.get(1).getFromUid());
        assertTrue(second.end);
    }

    @Test
    public void officialMessagesComeByTypeAPageAtATime() {
        List<Map<String, Object>> notices = new ArrayList<>();
        // Three notices, stored newest first, so notice3 leads the list.
        for (int i = 3; i >= 1; i--) {
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("businessId", "notice" + i);
            notice.put("patternId", 1);
            notices.add(notice);
        }
        Map<Integer, List<Map<String, Object>>> byType = new ConcurrentHashMap<>();
        // Stored under type 2 only; type 1 has no entry, so the last call below gets an empty
        // page.
        byType.put(2, notices);
        server.bxim.officialMessages.put("7701", byType);

        // The first argument selects the type and the last one is the page size. Three notices at
        // two a page give pages of 2 and 1, and end is set only on the second.
        PageModel<OfficialMessageModel> first = await(IMApi.getOfficialMessages(2, null, 2));
        assertEquals(2, first.list.size());
        assertEquals("notice3", first.list.get(0).businessId);
        assertFalse(first.end);
        PageModel<OfficialMessageModel> second = await(IMApi.getOfficialMessages(2, first.anchor, 2));
        assertEquals(1, second.list.size());
        assertEquals("notice1", second.list.get(0).businessId);
        assertTrue(second.end);
        assertTrue(await(IMApi.getOfficialMessages(1, null, 2)).list.isEmpty());
    }

    /**
     * Subscribes through a TestSubscriber and polls until one value or an error arrives. It then
     * fails on any error or on a response that is not a success, and unwraps the page data.
     */
    private static <T> PageModel<T> await(Flowable<ResponseResult<PageModel<T>>> request) {
        TestSubscriber<ResponseResult<PageModel<T>>> subscriber = request.test();
        // The request completes off the test thread, so the value is waited for rather than read
        // at once.
        TestEnvironment.waitFor(() -> subscriber.valueCount() == 1 || subscriber.errorCount() > 0);
        subscriber.assertNoErrors();
        ResponseResult<PageModel<T>> result = subscriber.values().get(0);
        assertTrue(result.isSuccess());
        return result.getData();
    }
}
