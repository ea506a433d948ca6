/*
 * Exercises PublishPreviewViewModel directly against a stub server, with no preview screen. setUp
 * matches the screen test but logs in account "8101". The test chains three asynchronous steps,
 * and each one waits on its own LiveData before the next begins. First a cover is uploaded, then
 * the timbres are loaded, then the work is published. The stored work must then carry the publish
 * result's contentId, the title, the chosen timbre, the audio key and the cover's uploaded file
 * key.
 */
package com.cyralio.publish.preview;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.bx.repository.model.publish.Sentence;
import com.cyralio.publish.model.FlashResult;
import com.cyralio.publish.model.TimbreType;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.bx.container.application.init.BXPreInitManager;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.TestApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Publishing a recorded voice: the cover is uploaded, a timbre picked, and the work lands in one's works. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublishPreviewViewModelTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // "8101" is the key the test later uses to read the stored audios.
        AccountService.getInstance().login("8101", LoginType.Login);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aPublishedVoiceLandsInTheWorks() throws Exception {
        // A bare host activity provides the cache dir and is passed into publish.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PublishPreviewViewModel model = new PublishPreviewViewModel(RuntimeEnvironment.getApplication());
        File cover = new File(host.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // The upload runs asynchronously. Its result appears in getUploadResultLiveData, which is
        // awaited before the timbres are loaded.
        model.uploadImage(cover.getAbsolutePath());
        TestEnvironment.waitFor(() -> model.getUploadResultLiveData().getValue() != null);
        model.loadTimbreTypes();
        TestEnvironment.waitFor(() -> model.getTimbreTypeResultLiveData().getValue() != null);
        // Index 1 requires the server to return at least two timbres.
        TimbreType timbre = model.getTimbreTypeResultLiveData().getValue().getTimbreList().get(1);

        UploadResult audio = new UploadResult();
        audio.fileKey = "bxUser/voice.aac";
        audio.remoteFileSize = 2048;
        List<Sentence> sentences = new ArrayList<>();
        sentences.add(new Sentence("你好", 0, 1000, 0));
        // The FlashResult carries the audio key "bxUser/voice.aac", which the server stores as the
        // work's url.
        model.publish(true, timbre, new FlashResult(12000, true, sentences, 100, audio), "我的声音", host);
        TestEnvironment.waitFor(() -> model.getPublishResultLiveData().getValue() != null);

        Map<String, Object> work = server.bxuser.audios.get("8101").get(0);
        // The contentId handed back to the model must be the same one the server stored.
        assertEquals(model.getPublishResultLiveData().getValue().getContentId(), work.get("contentId"));
        assertEquals("我的声音", work.get("name"));
        assertEquals(timbre.getName(), work.get("timbre"));
        assertEquals("bxUser/voice.aac", work.get("url"));
        // The cover's imageUrl is the fileKey returned by the upload step, which ties publish to
        // the earlier uploadImage call.
        assertEquals(model.getUploadResultLiveData().getValue().fileKey, ((Map<?, ?>) work.get("coverImage")).get("imageUrl"));
    }
}
