/*
 * Drives MediaPlugin's openAudioMemos action through RecordAudioDialog. The page call opens the
 * dialog. A touch down on its record button starts recording and a touch up stops it, with the
 * main looper's clock advanced in between for the time the button is held. A hold past five
 * seconds shows the confirm button, whose click uploads the file to the stub server and answers
 * the page. A shorter hold shows a toast, removes the file and resets the dialog's status text.
 * The test writes the file's bytes itself, since nothing records sound under Robolectric.
 */
package com.bx.h5.pluginext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bx.core.ui.RecordAudioDialog;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** A page's voice memo: recorded in the record dialog, uploaded, and its key and address handed back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaPluginTest {

    @Rule
    public final H5PageRule page = new H5PageRule();
    private BxH5Activity activity;

    @Before
    public void setUp() throws Exception {
        page.startServer();
        shadowOf(page.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.addPlugin(MediaPlugin.class);
        page.init(new H5Manager.Builder());
        activity = page.open(BxH5Activity.class, "https://m.bx.example/skill");
    }

    @Test
    public void aRecordedMemoIsUploadedAndHandedToThePage() throws Exception {
        // Counted first because the stub server may already hold files; the upload must add
        // exactly one.
        int seeded = page.server.state.files.size();
        RecordAudioDialog dialog = openRecordDialog();
        press(dialog, MotionEvent.ACTION_DOWN);
        assertTrue(dialog.audioController.isRecording());
        // the microphone's sound, which the device's recorder would write
        File memo = new File(dialog.audioController.getRecordPath());
        Files.write(memo.toPath(), "voice memo".getBytes(StandardCharsets.UTF_8));
        // 6.5 seconds of looper time passes the five-second minimum, while the other test's 3.5
        // seconds stays below it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        press(dialog, MotionEvent.ACTION_UP);

        assertEquals(View.VISIBLE, dialog.tvConformRecord.getVisibility());
        dialog.tvConformRecord.performClick();

        // The test waits for the /files/bxUser/ path that the uploaded file's address carries in
        // the answer.
        TestEnvironment.waitFor(() -> page.lastScript().contains("/files/bxUser/"));
        String script = page.lastScript().replace("\\", "");
        assertTrue(script, script.contains("cb1") && script.contains("\"key\""));
        assertEquals(seeded + 1, page.server.state.files.size());
    }

    @Test
    public void aMemoUnderFiveSecondsIsDiscarded() throws Exception {
        RecordAudioDialog dialog = openRecordDialog();
        press(dialog, MotionEvent.ACTION_DOWN);
        // The path is taken before release so the test can check afterwards that the short memo's
        // file is gone.
        File memo = new File(dialog.audioController.getRecordPath());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        press(dialog, MotionEvent.ACTION_UP);

        assertEquals("录音最短需5s哦", ShadowToast.getTextOfLatestToast());
        assertFalse(memo.exists());
        assertEquals(View.GONE, dialog.tvConformRecord.getVisibility());
        assertEquals("长按录音", dialog.tvRecordStatus.getText().toString());
    }

    /** The page asks for a voice memo of at most 15 seconds. */
    private RecordAudioDialog openRecordDialog() {
        // MAX_TIME is sent as a string. Its 15 seconds lies above the 6.5-second hold used here.
        page.call("{\"action\":\"openAudioMemos\",\"callbackId\":\"cb1\",\"params\":{\"MAX_TIME\":\"15\"}}");
        // Idling runs the posted dialog show, so the fragment is in the manager before the search
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecordAudioDialog) {
                return (RecordAudioDialog) fragment;
            }
        }
        throw new AssertionError("no record dialog");
    }

    private static void press(RecordAudioDialog dialog, int action) {
        // All times and coordinates are 0, and only the action differs between calls. Idling
        // afterwards runs any posted work before the next check.
        dialog.ivRecord.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
