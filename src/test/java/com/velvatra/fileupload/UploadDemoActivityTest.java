/*
 * Checks the upload demo screen end to end. The /upload/demo route must start UploadDemoActivity;
 * the test then points the screen's filePath at a file it wrote in the cache and clicks the upload
 * button. It waits until exactly one new key appears among the stub server's stored files and
 * compares that key's bytes with the file. The set of keys present before the click separates the
 * new upload from whatever the server started with.
 */
package com.velvatra.fileupload;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** The upload demo screen, opened by its route: its button uploads the demo's file to the storage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadDemoActivityTest {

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

    @Test
    public void theButtonUploadsTheDemoFile() throws Exception {
        // Copied into its own set before anything uploads, so later keys can be told apart from
        // these.
        java.util.Set<String> seeded = new java.util.HashSet<>(server.state.files.keySet());
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/upload/demo").navigation(app);
        // Under Robolectric, navigating with the application as context only records the started
        // intent; the screen is built from that intent by hand on the next lines.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UploadDemoActivity.class.getName(), started.getComponent().getClassName());
        UploadDemoActivity activity = Robolectric.buildActivity(UploadDemoActivity.class, started).setup().get();

        File photo = new File(app.getCacheDir(), "demo.jpg");
        Files.write(photo.toPath(), "demo photo".getBytes(StandardCharsets.UTF_8));
        // The field is set directly in place of a picked file, after setup and before the click.
        activity.filePath = photo.getAbsolutePath();
        activity.findViewById(R.id.upload_button).performClick();

        // Waits for one more key than were seeded (4 seeded keys means waiting for 5); the new key
        // must start with bxContent/image/ and hold the file's bytes.
        waitFor(() -> server.state.files.size() == seeded.size() + 1);
        String key = server.state.files.keySet().stream().filter(k -> !seeded.contains(k)).findFirst().get();
        assertEquals(true, key.startsWith("bxContent/image/"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.state.files.get(key));
    }
}
