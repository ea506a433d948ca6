/*
 * Runs MessageUploader against the stub server with a recording observer and callback. upload
 * answers the callback before returning, either queued or failed, and the observer records each
 * progress event as "eventType messageId". Tests build image and video messages over small cache
 * files and wait until event 5 arrives for their id. They then check the order of events and the
 * remote addresses stored on the message. A missing file must fail before any event or upload
 * token.
 */
package com.velvatra.webcs.upload;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.webcs.common.ResultCallback;
import com.velvatra.webcs.message.ImageMessage;
import com.velvatra.webcs.message.Message;
import com.velvatra.webcs.message.VideoMessage;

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

/**
 * The web customer service's media messages: each file goes to the storage the backend names, and
 * the page is told each step (2 started, 4 cover done, 5 done with the file's address).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageUploaderTest {

    private StubServer server;
    /**
     * Copy-on-write lists, because the observer is called from upload threads while the test
     * thread reads them.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private final MessageUploader uploader = new MessageUploader();
    /**
     * onSuccess means accepted for upload, not finished: the image test sees "queued 7" right
     * after upload returns, before event 5.
     */
    private final ResultCallback<Message> callback = new ResultCallback<Message>() {
        @Override
        public void onSuccess(Message result) {
            answers.add("queued " + result.getMessageId());
        }

        @Override
        public void onFailure(Throwable throwable) {
            answers.add("failed " + throwable.getMessage());
        }
    };

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // Set before any upload, so the first event is not missed.
        uploader.setObserver((eventType, message) -> events.add(eventType + " " + message.getMessageId()));
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    private File file(String name, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The content need not be a real image or video for these tests, only a file that exists
        // with a length.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void anImageGoesToTheStorageAndThePageGetsItsAddress() throws Exception {
        File photo = file("kefu.jpg", "a photo for customer service");
        // Id 7, the file's path and its length; the other arguments are fixed values the test does
        // not check.
        ImageMessage message = new ImageMessage("7", "", photo.getAbsolutePath(), "", 0, photo.length(), 4, 3);

        uploader.upload(message, callback);
        // The callback has already answered when upload returns, before any upload event.
        assertEquals("[queued 7]", answers.toString());
        waitFor(() -> events.contains("5 7"));

        // For an image, event 2 (started) comes first, and progress stands at 100 once event 5 has
        // arrived.
        assertEquals("2 7", events.get(0));
        assertEquals(100, message.getProgress());
        assertTrue(message.getRemoteUrl(), message.getRemoteUrl().startsWith(server.baseUrl() + "/files/bxKefu/"));
        assertTrue(message.getRemoteUrl().endsWith(".jpg"));
    }

    @Test
    public void aVideoSendsItsCoverFirstThenItself() throws Exception {
        File cover = file("cover.jpg", "cover");
        File video = file("clip.mp4", "video bytes");
        // The cover's path follows the video's own fields; the last argument is null.
        VideoMessage message = new VideoMessage("8", "", video.getAbsolutePath(), "", 0, video.length(), 2, 1, 1000L,
                cover.getAbsolutePath(), null);

        uploader.upload(message, callback);
        waitFor(() -> events.contains("5 8"));

        // For a video the first event is 4: the cover is uploaded and reported before the video
        // itself, and the suffixes show each address belongs to its own file.
        assertEquals("4 8", events.get(0));
        assertTrue(message.getCoverRemoteUrl().endsWith(".jpg"));
        assertTrue(message.getRemoteUrl().endsWith(".mp4"));
    }

    @Test
    public void aMissingFileFailsAtOnceAndNothingIsSent() {
        // A path that does not exist, with size and dimensions at zero.
        ImageMessage message = new ImageMessage("9", "", "/no/such/file.jpg", "", 0, 0L, 0, 0);

        uploader.upload(message, callback);

        // The failure reaches the callback before upload returns, with the file-missing message,
        // and neither the observer nor the server sees anything.
        assertEquals("[failed 文件不存在]", answers.toString());
        assertTrue(events.isEmpty());
        assertTrue(server.state.uploadTokens.isEmpty());
    }
}
