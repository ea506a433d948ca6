/*
 * Robolectric tests that play the page's side of the H5 media actions by passing JSON strings
 * straight to the bridge object, then read the answer from the last script the WebView's shadow
 * evaluated. setUp builds a fresh H5Activity for each test against a StubServer whose base URL
 * becomes the API host, and tearDown stops it and clears the RxJava hooks that openPicker
 * installs. The helpers chain into flows: a bridge call starts an activity, the test builds that
 * activity itself, drives its views, and hands its result back with receiveResult. An upload is
 * checked by cutting the returned URL down to a key in the server's file map and comparing bytes.
 */
package com.velvatra.android.h5container;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvatra.android.h5container.manager.H5LocalLoadManager;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.luxalbum.AlbumMediaStoreTest;
import com.velvatra.android.luxalbum.ui.ImagePickerActivity;
import com.velvatra.android.luxalbum.ui.crop.CropActivity;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * The H5 media plugins through the page's bridge: the page records audio, and the recording is
 * uploaded and its address answered; the page's image is saved into the device's pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5MediaPluginTest {

    private Application app;
    private StubServer server;
    private H5WebView webView;
    /**
     * The object the page's script would call, found by its registered interface name; every test
     * drives the plugins only through its call method.
     */
    private H5BridgeContext bridge;
    private H5Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        server = StubServer.start();
        // Points every API request at the stub server; tearDown sets it back to null so the
        // address does not outlive this test's server.
        ApiHosts.set(server.baseUrl());
        H5Manager.initWithBuilder(app, new H5Manager.Builder(), false);
        // Serves MediaStore.AUTHORITY from the test provider, so the image insert, the picture
        // rows and the picker's query all land in one place the test can read.
        Robolectric.setupContentProvider(AlbumMediaStoreTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(app, H5Activity.class).putExtra("url", "https://m.alpha.example/voice");
        activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        webView = activity.getH5Delegate().fragment.webView;
        bridge = (H5BridgeContext) shadowOf(webView).getJavascriptInterface("YppJsBridge");
        // The recording tests count h5_record_ files in the cache dir, so any left from an earlier
        // run are removed before the first action.
        for (File old : recordings()) {
            old.delete();
        }
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
        // Undoes the trampoline io scheduler that openPicker installs, so no later test inherits
        // it.
        RxJavaPlugins.reset();
    }

    /**
     * Builds an audio_recordService call whose callbackId carries the action, so record(5) answers
     * as "rec5". In these tests action 1 leaves one new file, action 3 removes it, and action 5
     * produces the upload answer.
     */
    private void record(int action) {
        bridge.call("{\"action\":\"audio_recordService\",\"callbackId\":\"rec" + action + "\","
                + "\"params\":{\"action\":" + action + ",\"businessType\":0}}");
    }

    private File[] recordings() {
        // listFiles returns null when the directory cannot be read; that case becomes an empty
        // array so callers can use length directly.
        File[] files = app.getCacheDir().listFiles((dir, name) -> name.startsWith("h5_record_"));
        return files == null ? new File[0] : files;
    }

    private String lastScript() {
        // Null until the page has evaluated any script, which is why each wait checks for null
        // before calling contains.
        return ((ShadowWebView) shadowOf(webView)).getLastEvaluatedJavascript();
    }

    private JSONObject lastCallback() {
        String script = lastScript();
        String prefix = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.callbackToWeb('";
        // Fails with the whole script as the message if the answer is not wrapped as one
        // callbackToWeb call.
        assertTrue(script, script.startsWith(prefix) && script.endsWith("');"));
        // Drops the prefix and the three trailing characters "');". For example,
        // callbackToWeb('{\"id\":1}'); leaves {\"id\":1}.
        String body = script.substring(prefix.length(), script.length() - 3);
        // The answer arrives with escaped double and single quotes; unescaping turns {\"id\":1}
        // into {"id":1} before fastjson parses it.
        return JSON.parseObject(body.replace("\\\"", "\"").replace("\\'", "'"));
    }

    @Test
    public void theRecordingIsUploadedAndThePageGetsItsAddress() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        record(1);
        // A started recording has exactly one file in the cache dir, and the next lines write into
        // that file.
        assertEquals(1, recordings().length);
        // the device's recorder writes the sound into the file it was given
        byte[] sound = "recorded sound".getBytes(StandardCharsets.UTF_8);
        // Nothing records sound under Robolectric, so the test writes known bytes into the file
        // and later compares them with the upload.
        Files.write(recordings()[0].toPath(), sound);
        record(2);
        record(5);

        // The upload finishes off the test thread, so the test polls until an answer containing
        // "url" has been evaluated.
        waitFor(() -> lastScript() != null && lastScript().contains("url"));
        JSONObject answer = lastCallback();
        assertEquals("rec5", answer.getString("callbackId"));
        JSONObject result = answer.getJSONObject("responseData").getJSONObject("result");
        String url = result.getString("url");
        assertTrue(url, url.startsWith(server.baseUrl() + "/files/bxContent/"));
        // Removes the base URL and "/files/" to leave the server's storage key, which begins with
        // "bxContent/".
        String key = url.substring((server.baseUrl() + "/files/").length());
        assertArrayEquals(sound, server.state.files.get(key));
    }

    @Test
    public void aRestartedRecordingIsDeletedAndNothingIsUploaded() {
        // The stub server may start with stored files, so the check compares with this count
        // rather than with zero.
        int seeded = server.state.files.size();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        record(1);
        assertEquals(1, recordings().length);
        record(3);
        // Action 3 deletes the file made by action 1, so the later action 5 has nothing to send.
        assertEquals(0, recordings().length);

        record(5);
        // The failure surfaces as a toast, not as a page callback, so the test waits for that
        // exact toast text.
        waitFor(() -> "音频上传失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(seeded, server.state.files.size());
    }

    @Test
    public void withoutThePermissionNoRecordingStarts() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        bridge.call("{\"action\":\"audio_checkRecordGranted\",\"callbackId\":\"perm\"}");
        // With RECORD_AUDIO denied the check answers at once with recordAudio 0, so the test reads
        // the callback without waiting.
        assertEquals(0, lastCallback().getJSONObject("responseData").getJSONObject("result").getIntValue("recordAudio"));

        record(1);
        // A start without the permission leaves no recording file behind.
        assertEquals(0, recordings().length);
    }

    @Test
    public void thePagesImageIsSavedIntoThePictures() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the base64 on one line, so the data URL can sit inside the hand-built JSON
        // string without escaping.
        String data = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        bridge.call("{\"action\":\"image_saveToAlbum\",\"callbackId\":\"img\",\"params\":{\"data\":\"" + data + "\"}}");

        // The shadow resolver records each insert, so the test can check where the saved image
        // went.
        java.util.List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(app.getContentResolver()).getInsertStatements();
        // One save makes exactly one insert, into the external images table, typed as PNG.
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        ContentValues values = inserts.get(0).getContentValues();
        assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    /** A picture in the device's pictures, listed by the media store, its file on the disk. */
    private File putPicture(String name) throws Exception {
        // A real PNG file on disk, so the picker and the crop screen can decode it later.
        File file = new File(app.getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // DATE_MODIFIED and bucket_id are set along with the other columns on the row the picker's
        // query reads back.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1);
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        values.put("bucket_id", "camera");
        // The row goes into the files table; its id is reused to build the image URI.
        android.net.Uri row = app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        // Opening this image URI must yield the file's bytes, so it is built from the inserted
        // row's id.
        android.net.Uri image = android.net.Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLastPathSegment());
        // Each open of the image URI gets a new stream over the file, so the file can be read more
        // than once.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(image, () -> {
            try {
                return new java.io.FileInputStream(file);
            } catch (java.io.IOException e) {
                // The supplier cannot throw a checked exception, so an IOException is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
        return file;
    }

    /** The page's call opens the picker: shown, with the media store's pictures in its grid. */
    private ImagePickerActivity openPicker(String call, Intent[] request) {
        // The picker needs storage permissions to list pictures.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the media store answers on the test's thread
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        bridge.call(call);
        // getNextStartedActivity consumes the intent; it goes into request[0] because the caller
        // must later deliver the picker's result against this same intent.
        request[0] = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), request[0].getComponent().getClassName());
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request[0]).setup().get();
        RecyclerView grid = picker.findViewById(com.velvatra.android.luxalbum.R.id.j0);
        // Polls until the adapter exists and holds at least one item, meaning the media store
        // query has returned.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return picker;
    }

    private void tap(ImagePickerActivity picker, int position, int id) {
        RecyclerView grid = picker.findViewById(com.velvatra.android.luxalbum.R.id.j0);
        // Robolectric gives the list no size until it is measured and laid out; at 480 by 800 the
        // rows are bound, so the position lookup below can find a row.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // Finds the bound row at the adapter position and clicks its child view with the given id.
        // A position not laid out returns null here and the test fails.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** The page asks for an image; the user taps the first one in the picker the page opened and crops it. */
    private JSONObject pickPicture() {
        // A one-element array lets openPicker hand back the intent it consumed.
        Intent[] request = new Intent[1];
        ImagePickerActivity picker = openPicker("{\"action\":\"image_pickImage\",\"callbackId\":\"pick\",\"params\":{}}", request);
        // A tap on the first thumbnail leads to the crop screen, whose intent is read next.
        tap(picker, 0, com.velvatra.android.luxalbum.R.id.album_media_thumbnail);
        Intent crop = shadowOf(picker).getNextStartedActivity();
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // Waits until the crop view is visible before confirming.
        waitFor(() -> cropper.photoCropView.getVisibility() == View.VISIBLE);
        cropper.ivConfirm.performClick();
        // Results travel back in order: from the crop screen to the picker, then from the picker
        // to the page's activity.
        shadowOf(picker).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(activity).receiveResult(request[0], shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Runs the main-looper work the result posts, so the answer script is evaluated before it
        // is read.
        ShadowLooper.idleMainLooper();
        JSONObject answer = lastCallback();
        assertEquals("pick", answer.getString("callbackId"));
        return answer.getJSONObject("responseData").getJSONObject("result");
    }

    @Test
    public void thePagePicksSeveralImagesAndGetsTheirUploadedAddresses() throws Exception {
        File sea = putPicture("sea.png");
        File hill = putPicture("hill.png");
        Intent[] request = new Intent[1];
        // Asks for several images with a limit of two, matching the two pictures added above.
        ImagePickerActivity picker = openPicker("{\"action\":\"image_pickAndUploadImage\",\"callbackId\":\"many\","
                + "\"params\":{\"multiple\":true,\"maxPickCount\":2}}", request);
        // Ticks the check mark on both rows rather than opening the crop screen.
        tap(picker, 0, com.velvatra.android.luxalbum.R.id.album_media_check);
        tap(picker, 1, com.velvatra.android.luxalbum.R.id.album_media_check);
        picker.findViewById(com.velvatra.android.luxalbum.R.id.I0).performClick();
        shadowOf(activity).receiveResult(request[0], shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Polls until an answer containing "urls" arrives, since the uploads finish off the test
        // thread.
        waitFor(() -> lastScript() != null && lastScript().contains("urls"));
        JSONObject result = lastCallback().getJSONObject("responseData").getJSONObject("result");
        java.util.Set<String> uploaded = new java.util.HashSet<>();
        for (Object url : result.getJSONArray("urls")) {
            // Each returned URL is cut down to its storage key and the stored bytes are read back.
            // ISO-8859-1 maps every byte to one character, so binary PNG content survives as a
            // comparable string.
            uploaded.add(new String(server.state.files.get(((String) url).substring((server.baseUrl() + "/files/").length())),
                    StandardCharsets.ISO_8859_1));
        }
        java.util.Set<String> chosen = new java.util.HashSet<>();
        for (File file : new File[]{sea, hill}) {
            chosen.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
        }
        // Sets are compared, so the result does not depend on the order of the URLs.
        assertEquals(chosen, uploaded);
    }

    @Test
    public void thePagePicksAnImageFromThePicturesAndUploadsIt() throws Exception {
        putPicture("sea.png");
        JSONObject picked = pickPicture();
        String localId = picked.getJSONArray("localIds").getString(0);
        // The local id is the resource prefix followed by a path under the cache dir; for example,
        // prefix P with "/a.png" names cacheDir + "/a.png".
        assertTrue(localId, localId.startsWith(H5LocalLoadManager.INSTANCE.getResourcePrefix()));
        File copy = new File(H5LocalLoadManager.INSTANCE.getCacheDir()
                + localId.substring(H5LocalLoadManager.INSTANCE.getResourcePrefix().length()));
        byte[] cropped = Files.readAllBytes(copy.toPath());
        // The cropped copy must exist and be non-empty, because its bytes are what the upload must
        // store.
        assertTrue(cropped.length > 0);
        assertEquals(1, picked.getJSONArray("infos").size());

        bridge.call("{\"action\":\"image_uploadPickedImage\",\"callbackId\":\"up\",\"params\":{\"localId\":\"" + localId + "\"}}");
        // Inside the script the callback id is escaped, so the test looks for \"up\" rather than
        // "up".
        waitFor(() -> lastScript().contains("\\\"up\\\""));
        String url = lastCallback().getJSONObject("responseData").getJSONObject("result").getString("url");
        String key = url.substring((server.baseUrl() + "/files/").length());
        assertArrayEquals(cropped, server.state.files.get(key));
        // After a successful upload the local copy has been deleted.
        assertFalse(copy.exists());
    }

    @Test
    public void anUploadOfAFileOutsideThePickedImagesIsRefused() throws Exception {
        int seeded = server.state.files.size();
        File secret = new File(app.getFilesDir(), "secret.txt");
        Files.write(secret.toPath(), "secret".getBytes(StandardCharsets.UTF_8));
        // The file sits outside the cache dir, so relativize yields a path that climbs out of it
        // with ".." segments, and the id points past the picked-image copies.
        String localId = H5LocalLoadManager.INSTANCE.getResourcePrefix()
                + new File(H5LocalLoadManager.INSTANCE.getCacheDir()).toPath().relativize(secret.toPath());
        bridge.call("{\"action\":\"image_uploadPickedImage\",\"callbackId\":\"up\",\"params\":{\"localId\":\"" + localId + "\"}}");
        // Nothing is awaited here; idling only runs any posted work before the checks.
        ShadowLooper.idleMainLooper();
        // No new file reaches the server, and the next line checks the outside file is still on
        // disk.
        assertEquals(seeded, server.state.files.size());
        assertTrue(secret.exists());
    }
}
