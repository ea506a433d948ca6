/*
 * Runs preload tasks against a local stub server that serves one file and checks the disk cache: a
 * download whose md5 matches is kept and reused without a second request, a mismatched one is
 * reported as a failure and not reused, and a missing file fails. Each task runs on the test
 * thread, then the main looper is idled so result callbacks posted there land in loaded or
 * failures. downloads counts how often the server saw the file fetched.
 */
package com.velvatra.ceres.down;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The preload task: a download is kept in the disk cache under its url's md5, checked against the given md5. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CeresPreloadTaskTest {

    /**
     * The served bytes; the first test hashes them to get the md5 that must match.
     */
    private static final byte[] GIFT = "gift animation".getBytes(StandardCharsets.UTF_8);

    private StubServer server;
    private final List<File> loaded = new ArrayList<>();
    private final List<Exception> failures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        // Registers the bytes under gift.svga, so /files/gift.svga serves them and any other name
        // is missing.
        server.state.files.put("gift.svga", GIFT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDownloadWithItsMd5IsCachedAndServedFromTheCacheNextTime() throws Exception {
        String url = server.baseUrl() + "/files/gift.svga";
        // bytesToHex of the 16-byte MD5 digest gives the hex string the task checks the download
        // against.
        run(url, CeresFileUtils.bytesToHex(java.security.MessageDigest.getInstance("MD5").digest(GIFT)));
        // With a null md5 the second run takes the cached file, so both runs yield the same File
        // and only one GET reaches the server.
        run(url, null);

        assertEquals(2, loaded.size());
        assertArrayEquals(GIFT, Files.readAllBytes(loaded.get(0).toPath()));
        assertEquals(loaded.get(0), loaded.get(1));
        assertEquals(1, downloads());
        assertTrue(failures.isEmpty());
    }

    @Test
    public void aDownloadThatFailsItsMd5IsDroppedFromTheCache() {
        String url = server.baseUrl() + "/files/gift.svga";
        // A digest other than the one of GIFT, so the download fails the check.
        run(url, "0123456789abcdef0123456789abcdef");
        // The failed file was not kept, so this run downloads again and, with no md5 to check,
        // succeeds: one failure, one file, two GETs.
        run(url, null);

        assertEquals(1, failures.size());
        assertEquals(1, loaded.size());
        assertEquals(2, downloads());
    }

    @Test
    public void aMissingFileFails() {
        run(server.baseUrl() + "/files/none.svga", null);

        // get(0) throws if no failure was reported, so the test also fails when the failure
        // callback never ran.
        assertNotNull(failures.get(0));
        assertTrue(loaded.isEmpty());
    }

    private long downloads() {
        // Counts request lines that match exactly, in the stub server's method-and-path form.
        return server.requests().stream().filter(r -> r.equals("GET /files/gift.svga")).count();
    }

    private void run(String url, String md5) {
        // The two null arguments stay fixed; only url and md5 vary between runs.
        new CeresPreloadTask(url, md5, null, null) {
            @Override
            public void onLoadSuccess(String imageUrl, File loadedImage) {
                loaded.add(loadedImage);
            }

            @Override
            public void onLoadFailed(String imageUrl, Exception e) {
                failures.add(e);
            }
        }.run();
        // The success and failure callbacks are heard only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
