/*
 * Drives the customer service H5 screen under Robolectric against a local stub server. setUp
 * registers a WebcsInputModule as the input board module, opens H5Activity on the chat entry's
 * page and calls the page's JS bridge with native_showInputBoard, so every test starts with the
 * native input panel shown. Tests then act on the panel, or deliver activity results as the picker
 * or recorder would. They read what reached the page from the web view's last evaluated script,
 * and what reached storage from the stub server's upload tokens.
 */
package com.velvatra.webcs.delegate;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.android.luxalbum.collection.SelectedItemCollection;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.ImagePickerActivity;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;
import com.velvatra.webcs.R;
import com.velvatra.webcs.router.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The customer service page in the H5 screen, with the input board module the app's H5 start
 * registers: the page opens the native input panel through the bridge, a typed message comes back
 * to the page, and an image chosen in the album picker is uploaded and its address handed to the
 * page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebcsInputTest {

    private StubServer server;
    private H5Activity activity;
    private H5WebView webView;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        server = StubServer.start();
        // Points API calls at the stub server, so uploads land there and the address handed to the
        // page begins with its base URL, as the image test checks.
        ApiHosts.set(server.baseUrl());
        H5Manager.Builder builder = new H5Manager.Builder();
        builder.setInputBoardModule(new WebcsInputModule());
        // The module is registered before H5Activity is built, so the bridge's
        // native_showInputBoard action has this module to open the panel with.
        H5Manager.initWithBuilder(app, builder, false);

        // the page the customer service entry opens when nothing else is configured
        String page = Robolectric.buildActivity(ChatActivity.class).get().getChatH5Url();
        // setup() takes the activity through creation to resumed, so its H5 delegate and that
        // delegate's fragment web view exist for the next line.
        activity = Robolectric.buildActivity(H5Activity.class, new Intent(app, H5Activity.class).putExtra("url", page))
                .setup().get();
        webView = activity.getH5Delegate().fragment.webView;
        // The bridge object the page's script would call is the one registered on the web view
        // under YppJsBridge; calling it here acts as the page does.
        H5BridgeContext bridge = (H5BridgeContext) shadowOf(webView).getJavascriptInterface("YppJsBridge");
        // The request is the bridge's JSON form: an action name, a callback id and that action's
        // params.
        bridge.call("{\"action\":\"native_showInputBoard\",\"callbackId\":\"cb1\","
                + "\"params\":{\"text\":\"请输入\",\"isPopUpKeyboard\":true}}");
        // Runs the main looper's queued work so the panel is shown and its views can be found by
        // id in each test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // inputBoardModule is static, so it is cleared here or later test classes would inherit
        // this module.
        H5Manager.inputBoardModule = null;
        server.stop();
        ApiHosts.set(null);
    }

    private String lastScript() {
        // Each event reaches the page as an evaluated javascript: string, and the shadow keeps
        // only the most recent one, so this is the latest message the page received.
        return ((ShadowWebView) shadowOf(webView)).getLastEvaluatedJavascript();
    }

    @Test
    public void aTypedMessageGoesToThePage() {
        EditText input = activity.findViewById(R.id.etInputContent);
        input.setText("我的订单还没到");
        // The send key hands the field's text through the panel's listener to the page.
        activity.findViewById(R.id.flSendMessage).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String script = lastScript();
        assertTrue(script, script.startsWith("javascript:_YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('event_native_sendMessage', "));
        // eventType 1 marks a typed text message; the upload tests wait for eventType 5 instead.
        assertTrue(script, script.contains("\"eventType\":1"));
        assertTrue(script, script.contains("我的订单还没到"));
    }

    @Test
    public void aPickedImageIsUploadedAndItsAddressGoesToThePage() throws Exception {
        File photo = new File(activity.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 PNG, so the sent event can be checked for those dimensions.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the panel's first action picks images
        ((ViewGroup) activity.findViewById(R.id.llInputItem)).getChildAt(0).performClick();
        // The click starts the picker for a result instead of opening it, so the test takes the
        // recorded intent and answers it itself.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());

        // the picker answers as its confirm button does: the chosen media store item in its bundle
        AlbumItem item = new AlbumItem();
        item.id = 12;
        item.mimeType = "image/png";
        // The size comes from the real file, which keeps it under the limit the oversized-file
        // test runs into.
        item.size = photo.length();
        item.filePath = photo.getAbsolutePath();
        SelectedItemCollection chosen = new SelectedItemCollection(activity);
        chosen.add(item);
        // receiveResult matches the answer to the recorded intent, so it arrives with whatever
        // request code the panel used to start the picker.
        shadowOf(activity).receiveResult(picker, 121, new Intent().putExtra("extra_result_bundle", chosen.toBundle()));

        // The upload runs off the main thread, so the test polls until the page receives the
        // eventType 5 script.
        waitFor(() -> lastScript().contains("\"eventType\":5"));
        String script = lastScript();
        // The address under the stub server's /files/bxKefu/ path shows the file went to the
        // storage the backend named.
        assertTrue(script, script.contains(server.baseUrl() + "/files/bxKefu/"));
        // its size is read from the file before it is sent
        assertTrue(script, script.contains("\"width\":40") && script.contains("\"height\":30"));
    }

    @Test
    public void aCancelledPickOrAnOversizedFileSendsNothing() throws Exception {
        File photo = new File(activity.getCacheDir(), "large.jpg");
        // The file exists but is empty; the item's declared size alone makes the second result too
        // large.
        new FileOutputStream(photo).close();
        AlbumItem item = new AlbumItem();
        item.id = 13;
        item.mimeType = "image/jpeg";
        // A declared size above the panel's limit, which is what makes it answer with the
        // too-large toast.
        item.size = 104857601L;
        item.filePath = photo.getAbsolutePath();
        SelectedItemCollection chosen = new SelectedItemCollection(activity);
        chosen.add(item);

        // the crop preview's back: the selection comes back marked as not taken
        activity.onActivityResult(3033, 121, new Intent().putExtra("extra_result_bundle", chosen.toBundle())
                .putExtra("source_page", -1));
        shadowOf(Looper.getMainLooper()).idle();
        // No toast at all shows the selection marked with source_page -1 was dropped before any
        // size check.
        assertEquals(0, ShadowToast.shownToastCount());

        // The same selection without source_page is taken, so now its size is checked and refused.
        activity.onActivityResult(3033, 121, new Intent().putExtra("extra_result_bundle", chosen.toBundle()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("文件太大，暂不支持上传", ShadowToast.getTextOfLatestToast());

        assertFalse(lastScript(), lastScript().contains("event_native_sendMessage"));
        // Neither result sent a message to the page or asked the stub server for an upload token.
        assertTrue(server.state.uploadTokens.isEmpty());
    }

    @Test
    public void aRecordingWithNoPictureGetsAToastAndIsNotSent() throws Exception {
        File sound = new File(activity.getCacheDir(), "sound.mp4");
        try (FileOutputStream out = new FileOutputStream(sound)) {
            // The bytes are not a real recording; only the metadata the shadow reader reports for
            // this path matters.
            out.write("sound only".getBytes());
        }
        // what the device's media reader finds in the file: no video track
        ShadowMediaMetadataRetriever.addMetadata(sound.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "no");

        // the recorder's answer to the panel's record action
        activity.onActivityResult(3035, -1, new Intent().putExtra("VIDEO_PATH", sound.getAbsolutePath()));
        shadowOf(Looper.getMainLooper()).idle();

        // A file with no video track is refused with the video-info error toast and never
        // uploaded.
        assertEquals("视频信息获取错误，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(lastScript(), lastScript().contains("event_native_sendMessage"));
        assertTrue(server.state.uploadTokens.isEmpty());
    }

    @Test
    public void aRecordingWhoseFrameCannotBeReadGoesUpWithoutACover() throws Exception {
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write("moving pictures".getBytes());
        }
        // a video track, but no frame the device's media reader can make a picture of
        String path = clip.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        // Duration and dimensions are given, but no frame is added to the shadow, so the reader
        // yields no picture to use as a cover.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");

        // -1 is Activity.RESULT_OK; 3035 is the same request code the previous test uses for the
        // recorder's answer.
        activity.onActivityResult(3035, -1, new Intent().putExtra("VIDEO_PATH", path));

        waitFor(() -> lastScript().contains("\"eventType\":5"));
        // the video alone goes up: no empty picture is sent as its cover
        assertEquals(1, server.state.uploadTokens.size());
    }
}
