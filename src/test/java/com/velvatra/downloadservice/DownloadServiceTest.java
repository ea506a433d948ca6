/*
 * Checks DownloadService against a stub server that serves files from its state.files map. Each
 * task saves into the app cache's audio directory and adds its result to the shared results list:
 * the saved path on success, or "error:" and the message on failure. waitFor idles the main looper
 * until the expected count of results is in, so callbacks posted to the main thread get to run.
 */
package com.velvatra.downloadservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** The download service: a file is saved and reported on the main thread; tasks for one URL share one download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadServiceTest {

    private StubServer server;
    /**
     * Callbacks and the test thread both touch this list, so it is copy-on-write; JUnit makes a
     * new test instance per test, so each test starts with an empty list.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // No ApiHosts here, because tasks carry the server's full URL built from baseUrl.
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void twoTasksForOneUrlDownloadOnceAndBothGetTheFile() throws Exception {
        byte[] voice = "voice-bytes".getBytes(StandardCharsets.UTF_8);
        server.state.files.put("greeting.aac", voice);
        String url = server.baseUrl() + "/files/greeting.aac";
        DownloadService.getInstance().submit(task(url));
        DownloadService.getInstance().submit(task(url));

        // Two results are needed, one per submitted task.
        waitFor(2);

        // Both tasks are told the same path, the file holds exactly the served bytes, and the
        // server logged one GET, so the second task shared the first download rather than fetching
        // again.
        assertEquals(results.get(0), results.get(1));
        assertArrayEquals(voice, Files.readAllBytes(new File(results.get(0)).toPath()));
        assertEquals(List.of("GET /files/greeting.aac"), server.requests());
    }

    @Test
    public void aMissingFileEndsInOnError() throws Exception {
        // none.aac was never put into state.files, and the test expects the task to end in onError
        // as its only result.
        DownloadService.getInstance().submit(task(server.baseUrl() + "/files/none.aac"));

        waitFor(1);

        assertTrue(results.get(0).startsWith("error:"));
    }

    private Task task(String url) {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "audio");
        return new Task() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public String getSaveDir() {
                return dir.getAbsolutePath();
            }

            @Override
            public void onComplete(String result) {
                results.add(result);
            }

            @Override
            public void onError(Exception e) {
                results.add("error:" + e.getMessage());
            }
        };
    }

    /**
     * The deadline is 10 s, and each 10 ms pass idles the main looper. The exact count is then
     * asserted, so too many results fail as well as too few; for example, waitFor(2) with one
     * result at the deadline fails on 2 against 1.
     */
    private void waitFor(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, results.size());
    }
}
