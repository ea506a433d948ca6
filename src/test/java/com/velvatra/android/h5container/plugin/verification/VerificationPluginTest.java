/*
 * Robolectric tests that start identity checks through the H5 bridge and follow each into the
 * screens it opens. setUp logs in user "1001", gives that user a mobile number in the stub
 * server's state, and builds a fresh H5Activity whose bridge object the tests call directly. The
 * SMS test types the code the server generated, and the video tests register fake cameras, drive
 * the recording screen with looper time and shadow media metadata, then submit from playback.
 * Answers are read back from the last script the WebView evaluated, as in the other bridge tests.
 */
package com.velvatra.android.h5container.plugin.verification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elralix.ui.widget.VerificationCodeView;
import com.elralix.verification.R;
import com.elralix.verification.ui.SMSVerifyActivity;
import com.elralix.verification.video.RecordVideoActivity;
import com.elralix.verification.video.VideoPlayActivity;
import com.elralix.verification.video.VideoVerifyService;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The verification plugin through the page's bridge: the page starts a security check and hears
 * its result; the page starts the video check, the recording screen records a take, the playback
 * step uploads it, and the page hears the key it is stored under.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerificationPluginTest {
    private Application app;
    private StubServer server;
    private H5Activity page;
    private H5WebView webView;
    private H5BridgeContext bridge;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // The login makes "1001" the current user, and the next line gives it the number the SMS
        // step uses.
        AccountService.getInstance().login("1001", LoginType.Login);
        server.state.userMobiles.put("1001", "13800001234");
        H5Manager.initWithBuilder(app, new H5Manager.Builder(), false);
        Intent intent = new Intent(app, H5Activity.class).putExtra("url", "https://m.alpha.example/verify");
        page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        webView = page.getH5Delegate().fragment.webView;
        bridge = (H5BridgeContext) shadowOf(webView).getJavascriptInterface("YppJsBridge");
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
        // Clears the service's verifying flag so a check left running here cannot block the next
        // test from starting one.
        VideoVerifyService.INSTANCE.setVerifying(false);
    }

    @Test
    public void aPageStartsTheSmsCheckAndHearsItPassed() {
        bridge.call("{\"action\":\"app_verifyIdentity\",\"callbackId\":\"cb1\",\"params\":{\"scene\":3,\"verifyType\":101}}");

        Intent[] next = new Intent[1];
        // peek does not consume the intent; the assignment inside the lambda keeps it for building
        // the SMS screen.
        TestEnvironment.waitFor(() -> (next[0] = shadowOf(page).peekNextStartedActivity()) != null);
        SMSVerifyActivity sms = Robolectric.buildActivity(SMSVerifyActivity.class, next[0]).setup().get();
        // This test creates only one verification step, so the first entry in the server's map
        // holds the code the screen waits for.
        String code = server.state.verifySteps.values().iterator().next().code;
        VerificationCodeView codeView = sms.findViewById(R.id.verify_sms_verification_code);
        // One character goes into each child box; no submit click follows, and the test next waits
        // for the page callback.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) codeView.getChildAt(i)).setText(code.substring(i, i + 1));
        }

        // The answer arrives asynchronously, so the test polls for a script carrying "cb1".
        TestEnvironment.waitFor(() -> lastScript() != null && lastScript().contains("cb1"));
        JSONObject result = lastCallback().getJSONObject("responseData");
        assertTrue(result.getBooleanValue("success"));
    }

    @Test
    public void aPageRecordsAVideoThatIsUploadedAndHearsItsKey() throws Exception {
        RecordVideoActivity record = openRecordScreen();
        // The screen shows the videoCode the page passed, "4821".
        assertEquals("4821", ((TextView) record.findViewById(R.id.videoCode)).getText().toString());
        // Camera 1 is the one registered as front-facing in openRecordScreen, so the screen opened
        // that camera.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        TextView button = record.findViewById(R.id.btnRecord);
        button.performClick();
        assertTrue(button.isSelected());
        // While recording, the button is selected and its label changes to the text checked here.
        assertEquals("结束录制", ((TextView) record.findViewById(R.id.recordText)).getText().toString());
        // the device's recorder writes the take into the file the screen named
        byte[] take = "recorded take".getBytes(StandardCharsets.UTF_8);
        // The screen names its output file in a private field, read by reflection because no real
        // recorder writes it.
        String path = recordedFile(record);
        Files.write(Paths.get(path), take);
        // Shadow metadata reports a video track and 5000 ms, above the 3-second minimum the page
        // asked for.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // Advancing the main looper by five seconds runs the screen's timed work before the stop
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        button.performClick();

        // Stopping a valid take opens playback for a result with request code 10001.
        ShadowActivity.IntentForResult play = shadowOf(record).getNextStartedActivityForResult();
        assertEquals(10001, play.requestCode);
        VideoPlayActivity playback = Robolectric.buildActivity(VideoPlayActivity.class, play.intent).setup().get();
        // Submit on the playback screen starts the upload whose key the page receives.
        playback.findViewById(R.id.submitButton).performClick();

        TestEnvironment.waitFor(() -> lastScript() != null && lastScript().contains("videoKey"));
        JSONObject answer = lastCallback();
        assertEquals("cb2", answer.getString("callbackId"));
        // videoKey is the storage key itself, so it is looked up in the server's file map without
        // trimming a URL.
        String key = answer.getJSONObject("responseData").getString("videoKey");
        assertArrayEquals(take, server.state.files.get(key));
        assertEquals(Activity.RESULT_OK, shadowOf(playback).getResultCode());
        // Passing RESULT_OK back to the recording screen makes it finish.
        shadowOf(record).receiveResult(play.intent, Activity.RESULT_OK, null);
        assertTrue(record.isFinishing());
    }

    @Test
    public void aTakeTooShortOrWithoutVideoIsDroppedAndNothingIsPlayed() throws Exception {
        RecordVideoActivity record = openRecordScreen();
        TextView button = record.findViewById(R.id.btnRecord);
        button.performClick();
        String path = recordedFile(record);
        // A one-byte take stopped after two seconds is under the 3-second minimum.
        Files.write(Paths.get(path), new byte[]{1});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The short take is refused with a toast, the button returns to unselected, and the file
        // is deleted.
        assertEquals("小于3.0秒", ShadowToast.getTextOfLatestToast());
        assertFalse(button.isSelected());
        assertFalse(new java.io.File(path).exists());

        // long enough, but the device wrote no video track
        button.performClick();
        // The path is read again after the restart rather than reused, since the first file was
        // deleted.
        Files.write(Paths.get(recordedFile(record)), new byte[]{1});
        // Five seconds is long enough, but no metadata was added for this file, so no video track
        // is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("录制失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Neither refused take opened playback.
        assertNull(shadowOf(record).getNextStartedActivity());
    }

    private RecordVideoActivity openRecordScreen() {
        // Registers camera 0 as back-facing and camera 1 as front-facing, plus a 720p profile for
        // camera 1 only, so the recording screen has a camera and profile to open.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        ShadowCamcorderProfile.addProfile(1, CamcorderProfile.QUALITY_720P,
                ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_720P, 2, 2, 2000000, 30, 1280, 720, 3, 64000, 44100, 1));

        // The page asks for a video check with code "4821" and a 3 to 30 second length; the tests'
        // durations are chosen around that minimum.
        bridge.call("{\"action\":\"app_videoVerifyIdentity\",\"callbackId\":\"cb2\",\"params\":{\"scene\":\"bxRealName\","
                + "\"videoCode\":\"4821\",\"minVideoDuration\":3,\"maxVideoDuration\":30}}");
        // The recording screen starts asynchronously, so the test waits for it and then consumes
        // the intent.
        TestEnvironment.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RecordVideoActivity.class, next).setup().get();
    }

    private static String recordedFile(RecordVideoActivity record) throws Exception {
        // Reading the private field by name means a rename in RecordVideoActivity breaks these
        // tests with NoSuchFieldException.
        Field field = RecordVideoActivity.class.getDeclaredField("videoFilePath");
        field.setAccessible(true);
        return (String) field.get(record);
    }

    private String lastScript() {
        // Null until any script has run, hence the null checks in every wait.
        return ((ShadowWebView) shadowOf(webView)).getLastEvaluatedJavascript();
    }

    private JSONObject lastCallback() {
        String script = lastScript();
        String prefix = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.callbackToWeb('";
        // Like the media tests, the answer must be one callbackToWeb call; the prefix and the
        // closing "');" are cut off and escaped quotes undone before parsing.
        assertTrue(script, script.startsWith(prefix) && script.endsWith("');"));
        String body = script.substring(prefix.length(), script.length() - 3);
        return JSON.parseObject(body.replace("\\\"", "\"").replace("\\'", "'"));
    }
}
