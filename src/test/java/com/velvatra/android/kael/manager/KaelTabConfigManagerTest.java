package com.velvatra.android.kael.manager;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonParser;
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

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import stubserver.StubServer;

/**
 * Tab bar configurations kept on the device: the scenes pulled from the server are cached, a scene
 * is answered from the cache without the server, and a fetch the server refuses falls back to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KaelTabConfigManagerTest {
    private final List<Object> answers = new CopyOnWriteArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        server.state.tabVersion = "3";
        server.state.tabScenes.put("home", JsonParser.parseString("{\"appId\":1,\"sceneId\":\"home\",\"version\":\"3\","
                + "\"config\":{\"type\":1},\"tabList\":[{\"title\":\"推荐\",\"tagId\":\"t1\"}]}").getAsJsonObject());
        // start() clears the cache off the main thread: a file put there first tells when it did
        // (the cache folder is the first test's, so an earlier test's files are cleared too).
        File dir = new File(KaelCacheManager.INSTANCE.getCacheService().getDirectory());
        dir.mkdirs();
        File marker = new File(dir, "marker");
        marker.createNewFile();
        KaelTabConfigManager.INSTANCE.start();
        waitFor(() -> dir.list().length == 0);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    /** The bytes the tab cache holds, over all its files. */
    private static long cachedBytes() {
        File[] files = new File(KaelCacheManager.INSTANCE.getCacheService().getDirectory()).listFiles();
        long bytes = 0;
        for (File file : files == null ? new File[0] : files) {
            bytes += file.length();
        }
        return bytes;
    }

    private Unit answer(TabDTO tab) {
        answers.add(tab == null ? "none" : tab);
        return Unit.INSTANCE;
    }

    private void pullAllScenes() {
        KaelTabConfigManager.INSTANCE.stop();
        waitFor(() -> cachedBytes() > 0);
    }

    @Test
    public void pulledScenesAreAnsweredFromTheCacheWithoutTheServer() {
        pullAllScenes();
        server.stop();

        KaelTabConfigManager.INSTANCE.observeTabs("home", this::answer);
        waitFor(() -> answers.size() == 1); // each scene is answered on its own thread, in any order
        KaelTabConfigManager.INSTANCE.observeTabs("shop", this::answer);
        waitFor(() -> answers.size() == 2);

        TabDTO home = (TabDTO) answers.get(0);
        assertEquals("home", home.getSceneId());
        assertEquals("推荐", home.getTabList().get(0).getTitle());
        assertEquals("none", answers.get(1));
    }

    @Test
    public void aFetchTheServerRefusesFallsBackToTheCachedScene() {
        pullAllScenes();
        server.state.tabScenes.clear();

        KaelTabConfigManager.INSTANCE.fetchTabs("home", this::answer);
        waitFor(() -> !answers.isEmpty());

        assertEquals("home", ((TabDTO) answers.get(0)).getSceneId());
    }
}
