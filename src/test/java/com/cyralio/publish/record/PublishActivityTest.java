/*
 * Drives the voice record screen through an audio import under Robolectric. setUp prepares the
 * app, starts a stub server, logs in account "8103", clears the NuiUtil token and grants storage
 * permissions. The test opens "/voice/publish" and picks the first entry of the import sheet. It
 * answers the resulting GET_CONTENT intent with a generated two-second silent WAV, then waits for
 * the view model's audio parse data. It checks the recognized duration, the uploaded bytes and
 * that the server handed out a speech token. wav builds the file in memory.
 */
package com.cyralio.publish.record;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.utils.FastClickLimitUtil;
import com.cyralio.publish.R;
import com.cyralio.publish.model.FlashResult;
import com.cyralio.publish.util.NuiUtil;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;


import stubserver.StubServer;

/** The voice record screen, opened through its route: an imported audio is uploaded and recognized for the preview. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublishActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("8103", LoginType.Login);
        // The token is cleared here and in tearDown, so no token from another test is held. The
        // test later expects the server to have issued one.
        NuiUtil.INSTANCE.setToken(null);
        // The storage permissions are granted up front for the import path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
        NuiUtil.INSTANCE.setToken(null);
    }

    @Test
    public void anImportedAudioIsUploadedAndRecognized() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/voice/publish").navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        PublishActivity page = Robolectric.buildActivity(PublishActivity.class, started).setup().get();

        FastClickLimitUtil.lastClickTime = 0;
        // This click opens a dialog; the sheet is then taken as the latest dialog shown.
        page.findViewById(R.id.y).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView items = sheet.findViewById(com.bx.core.R.id.recyclerView);
        // measure(0, 0) passes UNSPECIFIED specs. A fixed 480×800 layout then makes the rows exist
        // so that getChildAt(0) works.
        items.measure(0, 0);
        items.layout(0, 0, 480, 800);
        items.getChildAt(0).findViewById(com.bx.core.R.id.tvItem).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent pick = shadowOf(page).getNextStartedActivity();
        // The import goes through the system content picker rather than an app screen.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // wav(2) is 44 + 2 × 16000 = 32044 bytes.
        byte[] voice = wav(2);
        File picked = new File(app.getCacheDir(), "picked.wav");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(voice);
        }
        // The picked file's Uri is returned as the result's data.
        shadowOf(page).receiveResult(pick, 0, new Intent().setData(Uri.fromFile(picked)));
        // The screen hands the recognition to "erbian://npage/voice/preview", which the app's path replace
        // (part of the app shell's route tables, not loaded here) turns into the preview's route.
        waitFor(() -> page.getViewModel().getAudioParseData().getValue() != null);

        FlashResult result = page.getViewModel().getAudioParseData().getValue().getFlash_result();
        // The expected duration equals the seconds passed to wav.
        assertEquals(2, result.getDuration());
        // The server stores the upload under the returned fileKey, and its bytes must equal the
        // file.
        assertArrayEquals(voice, server.state.files.get(result.getAudioInfo().fileKey));
        assertFalse(server.bxuser.speechTokens.isEmpty());
    }

    /** A WAV file of silence: 8 kHz, 16-bit mono. */
    private static byte[] wav(int seconds) {
        // 8000 samples per second × 2 bytes (16-bit mono) gives 16000 bytes per second, so 32000
        // bytes for two seconds.
        int data = seconds * 16000;
        // WAV fields are little-endian, and the canonical header is 44 bytes.
        ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size excludes the 8 bytes of "RIFF" and the size field itself: 44 − 8 = 36,
        // plus the data.
        wav.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
        // fmt chunk: size 16, format 1 (PCM), 1 channel, 8000 Hz, byte rate 16000, block align 2,
        // 16 bits per sample.
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16);
        // The sample bytes are left as allocate's zeros, which is what makes the audio silent.
        wav.put("data".getBytes()).putInt(data);
        return wav.array();
    }
}
