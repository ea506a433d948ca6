/*
 * Checks YppUploadManager against a stub server that answers the pre-info request, stores uploaded
 * bytes in state.files and serves them under /files/. Each test writes a file into the app cache,
 * subscribes a Recorder to the upload and waits on its fields. assertStored then fetches the
 * returned URL with a plain OkHttp client and compares bytes. Setting server.state.uploadSupplier
 * switches the storage the pre-info names, and one test mixes a missing path with a real file to
 * see that only the missing one fails.
 */
package com.velvatra.fileupload;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.fileupload.repository.model.UploadResult;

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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/** File upload: the pre-info picks the storage, the file lands there under its key, and its URL serves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YppUploadManagerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    /** What a subscriber was told. */
    static class Recorder extends UploadResultSubscriber {
        /**
         * Keeps each per-file failure, plus the last overall success list or error; successes and
         * error are volatile because the upload's threads write them while the test thread polls
         * them in waitFor.
         */
        final List<UploadResult> failures = new CopyOnWriteArrayList<>();
        volatile List<UploadResult> successes;
        volatile Throwable error;

        /**
         * Per-file successes are not recorded; the tests read them from the list passed to
         * onSuccess.
         */
        @Override
        public void onSingleFileUploadSuccess(UploadResult task) {
        }

        @Override
        public void onSingleFileUploadFailure(UploadResult task) {
            failures.add(task);
        }

        @Override
        public void onSuccess(List<UploadResult> uploadResults) {
            successes = uploadResults;
        }

        @Override
        public void onError(Throwable t) {
            error = t;
        }
    }

    private File file(String name, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the response, and a code other than 200 fails the test before
        // the body is read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }

    private void assertStored(UploadResult result, File file) throws Exception {
        // The URL doubles as the assertion message so a failure shows it; stored files must sit
        // under the server's /files/bxContent/ path.
        assertTrue(result.url, result.url.startsWith(server.baseUrl() + "/files/bxContent/"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), fetch(result.url));
    }

    @Test
    public void aFileIsStoredOnQiniuAndItsUrlServesIt() throws Exception {
        File photo = file("photo.jpg", "qiniu photo bytes");
        Recorder recorder = new Recorder();
        YppUploadManager.uploadFileDefault("bxContent", photo.getAbsolutePath()).subscribe(recorder);

        waitFor(() -> recorder.successes != null);
        assertEquals(1, recorder.successes.size());
        UploadResult result = recorder.successes.get(0);
        // With no supplier set on the server, the pre-info picks qiniu, and remoteFileSize must
        // equal the local file's length.
        assertEquals("qiniu", result.supplier);
        assertEquals(photo.length(), result.remoteFileSize);
        assertStored(result, photo);
        // The monitor report is awaited on its own after onSuccess, for exactly one entry.
        waitFor(() -> server.state.uploadMonitors.size() == 1);
    }

    @Test
    public void aFileIsStoredOnTencentCosWhenThePreInfoNamesIt() throws Exception {
        // Set before the upload, so the pre-info names tencent as the storage.
        server.state.uploadSupplier = "tencent";
        File photo = file("cos.jpg", "cos photo bytes");
        Recorder recorder = new Recorder();
        YppUploadManager.uploadFileDefault("bxContent", photo.getAbsolutePath()).subscribe(recorder);

        waitFor(() -> recorder.successes != null);
        UploadResult result = recorder.successes.get(0);
        assertEquals("tencent", result.supplier);
        assertStored(result, photo);
    }

    @Test
    public void aMissingFileFailsBeforeUploadAndTheOthersStillGo() throws Exception {
        int seeded = server.state.files.size();
        File photo = file("second.jpg", "second photo");
        Recorder recorder = new Recorder();
        // Double-brace initialisation makes an anonymous subclass of the request bean just to set
        // businessType; the missing path is listed first, ahead of the real file.
        YppUploadManager.uploadFilePaths(new com.velvatra.fileupload.repository.model.request.UploadRequestBean() {{
                    businessType = "bxContent";
                }}, java.util.Arrays.asList("/no/such/file.jpg", photo.getAbsolutePath()), 1,
                com.velvatra.fileupload.constant.UploadChannel.DEFAULT).subscribe(recorder);

        // onSuccess still comes with the one stored file, while the missing path is reported alone
        // through onSingleFileUploadFailure with code 102 and uploadBeforeError set. The stored
        // file count rising by exactly one shows nothing was stored for it.
        waitFor(() -> recorder.successes != null);
        assertEquals(1, recorder.failures.size());
        assertEquals(102, recorder.failures.get(0).failureCode);
        assertTrue(recorder.failures.get(0).uploadBeforeError);
        assertEquals(1, recorder.successes.size());
        assertStored(recorder.successes.get(0), photo);
        assertEquals(seeded + 1, server.state.files.size());
    }

    @Test
    public void aRefusedPreInfoEndsTheUploadWithItsError() throws Exception {
        int seeded = server.state.files.size();
        File photo = file("refused.jpg", "refused");
        Recorder recorder = new Recorder();
        // An empty business type: onError is expected with the message businessType is empty, and
        // the stored file count must not change.
        YppUploadManager.uploadFileDefault("", photo.getAbsolutePath()).subscribe(recorder);

        waitFor(() -> recorder.error != null);
        assertEquals("businessType is empty", recorder.error.getMessage());
        assertEquals(seeded, server.state.files.size());
        assertNotNull(recorder.error);
    }
}
