/*
 * Drives RecordPlugin's openAudioMemosInHeadless action by actionType alone, with no dialog. Type
 * 1 starts a recording into a record_ file in the cache directory, 2 stops it, and 5 uploads it to
 * the stub server and answers on its own callback. Each send idles the main looper so that step's
 * work is done before the next one starts.
 */
package com.bx.h5.pluginext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.bx.h5.BxH5Activity;
import com.bx.h5.H5PageRule;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A page records without a dialog: it starts and stops the recording, then has the clip uploaded and gets its key and address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordPluginTest {

    @Rule
    public final H5PageRule page = new H5PageRule();

    @Before
    public void setUp() throws Exception {
        page.startServer();
        shadowOf(page.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.addPlugin(RecordPlugin.class);
        page.init(new H5Manager.Builder());
        page.open(BxH5Activity.class, "https://m.bx.example/skill");
    }

    @Test
    public void aHeadlessRecordingIsUploadedAndHandedToThePage() throws Exception {
        int seeded = page.server.state.files.size();
        send("1", "cb1");
        // Exactly one record_ file after the start step shows that the recording has its file. The
        // test fills it, since no recorder does.
        File[] clips = page.app.getCacheDir().listFiles((dir, name) -> name.startsWith("record_"));
        assertEquals(1, clips.length);
        // the microphone's sound, which the device's recorder would write
        Files.write(clips[0].toPath(), "headless memo".getBytes(StandardCharsets.UTF_8));
        send("2", "cb2");
        // The address comes back on cb3, the callback of the actionType 5 call, not on the call
        // that started the recording.
        send("5", "cb3");

        TestEnvironment.waitFor(() -> page.lastScript().contains("/files/bxUser/"));
        assertTrue(page.lastScript(), page.lastScript().contains("cb3"));
        // One new server file, counted against the files present before the test.
        assertEquals(seeded + 1, page.server.state.files.size());
    }

    private void send(String actionType, String callbackId) {
        page.call("{\"action\":\"openAudioMemosInHeadless\",\"callbackId\":\"" + callbackId
                + "\",\"params\":{\"actionType\":\"" + actionType + "\"}}");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
