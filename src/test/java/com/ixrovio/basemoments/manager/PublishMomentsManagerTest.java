/*
 * Checks the picture path of PublishMomentsManager against a stub backend: a file in the cache
 * directory is uploaded, and then a moment that names the stored file's URL is created. setUp
 * signs in uid 3701 with a session token. The test binds a float view to the singleton manager
 * before calling uploadImages, and tearDown unbinds it again. The result is read from the stub's
 * moments list once it holds one entry.
 */
package com.ixrovio.basemoments.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.ixrovio.basemoments.data.response.MediaItem;
import com.ixrovio.basemoments.data.response.MomentsUploadEntity;
import com.ixrovio.lego.widget.XxqPublishMomentsFloatView;
import com.ixrovio.router.UniverseRoutesFixture;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Publishing a picture moment: the picture is uploaded, then the moment is created on the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublishMomentsManagerTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
        server.unibase.signIn("3701", "Ann");
        server.unibase.sessions.put("token-3701", "3701");
        AccountService.getInstance().login("3701", LoginType.Login);
    }

    @After
    public void tearDown() {
        // The manager is a singleton, so the view bound in the test would stay bound across tests
        // without this call.
        PublishMomentsManager.Companion.getInstance().unbindView();
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aPictureMomentIsUploadedAndCreated() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XxqPublishMomentsFloatView floatView = new XxqPublishMomentsFloatView(activity, Robolectric.buildAttributeSet().build());
        PublishMomentsManager.Companion.getInstance().bindView(floatView);

        File photo = new File(app.getCacheDir(), "moment.jpg");
        // The bytes are not a real image; the assertions look only at the stored URL, the type and
        // the width.
        Files.write(photo.toPath(), "picture bytes".getBytes());
        MediaItem item = new MediaItem();
        item.setFilePath(photo.getAbsolutePath());
        item.setWidth(640);
        item.setHeight(480);
        MomentsUploadEntity entity = new MomentsUploadEntity();
        // getTypeImage selects the picture path; the created moment's type is then expected to be
        // 1.
        entity.setMediaType(PublishMomentsManager.Companion.getTypeImage());
        entity.setContent("a sunny day");
        // The same local path goes into both the image URL list and the media item, which carries
        // the size sent with the picture.
        entity.setImageUrls(List.of(photo.getAbsolutePath()));
        entity.setMediaItems(new ArrayList<>(List.of(item)));

        PublishMomentsManager.Companion.getInstance().uploadImages(entity);

        // Polls until the backend has stored the moment, since uploading and creating finish after
        // uploadImages returns.
        TestEnvironment.waitFor(() -> server.uniapp.moments.size() == 1);
        JsonObject moment = server.uniapp.moments.get(0);
        assertEquals("3701", moment.get("uid").getAsString());
        assertEquals(1, moment.get("type").getAsInt());
        JsonObject picture = moment.getAsJsonArray("imgParams").get(0).getAsJsonObject();
        // An img under the stub's /files/ path shows that the picture was uploaded first and that
        // its stored URL, not the local path, was sent.
        assertTrue(picture.get("img").getAsString().startsWith(server.baseUrl() + "/files/"));
        // The width 640 set on the media item is passed through to the picture's parameters.
        assertEquals(640, picture.get("width").getAsInt());
    }
}
