/*
 * Drives TabApi.getSdkConfigs against a stub server whose tabScenes map holds one scene, "home",
 * with two tabs and config type 1. Each test subscribes a ResultSubscriber and then polls with
 * waitForAnswer. The subscriber records either the parsed TabDTO or the failure's code and message
 * in answers. The assertions read answers.get(0), so if no answer comes within 10 seconds, the
 * test fails with an index error.
 */
package com.velvatra.android.kael.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.google.gson.JsonParser;
import com.velvatra.android.kael.model.ConfigDTO;
import com.velvatra.android.kael.model.TabDTO;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** Tab bar configurations: a scene's tabs and style come from the server; an unknown scene fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabApiTest {
    /**
     * A CopyOnWriteArrayList lets the subscriber's callbacks add while the polling loop reads
     * isEmpty, without a lock.
     */
    private final List<Object> answers = new CopyOnWriteArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        server.state.tabScenes.put("home", JsonParser.parseString("{\"appId\":1,\"sceneId\":\"home\",\"version\":\"3\","
                + "\"config\":{\"type\":1},\"tabList\":[{\"title\":\"推荐\",\"tagId\":\"t1\"},{\"title\":\"附近\",\"tagId\":\"t2\"}]}")
                .getAsJsonObject());
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    /**
     * A failure is stored as one string, code then message joined by a space, so
     * anUnknownSceneFails compares a single string.
     */
    private final ResultSubscriber<TabDTO> subscriber() {
        return new ResultSubscriber<TabDTO>(false) {
            @Override
            public void onSuccesses(TabDTO data) {
                answers.add(data);
            }

            @Override
            public void onFailure(String code, String message) {
                answers.add(code + " " + message);
            }
        };
    }

    @Test
    public void aScenesTabsAndStyleComeFromTheServer() {
        TabApi.getSdkConfigs("home").subscribe(subscriber());
        waitForAnswer();

        TabDTO tabs = (TabDTO) answers.get(0);
        assertEquals("home", tabs.getSceneId());
        // The JSON's "type":1 must come back as BG_TEXT's ordinal, so reordering StyleType would
        // break this mapping.
        assertEquals(ConfigDTO.StyleType.BG_TEXT.ordinal(), (int) tabs.getConfig().getType());
        assertEquals("附近", tabs.getTabList().get(1).getTitle());
    }

    @Test
    public void anUnknownSceneFails() {
        // The stub has no entry for "none", so it answers with error code 8001 and onFailure runs.
        TabApi.getSdkConfigs("none").subscribe(subscriber());
        waitForAnswer();

        assertEquals("8001 场景不存在", answers.get(0));
    }

    /**
     * Each round idles the main looper so that callbacks posted to it run. On timeout the method
     * returns without throwing and leaves the assertion to fail. An interrupt becomes an
     * AssertionError, so the tests need no throws clause.
     */
    private void waitForAnswer() {
        long end = System.currentTimeMillis() + 10_000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
