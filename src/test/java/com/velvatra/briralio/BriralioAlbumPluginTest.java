/*
 * Runs the album plugin's open call end to end: setUp seeds a content provider under the
 * MediaStore authority with one JPEG row and a PNG stream for its image URI. The test catches the
 * intent the host activity starts, builds that ImagePickerActivity itself, taps the first
 * thumbnail and hands the picker's result back to the host. RxJava's io scheduler is swapped for
 * trampoline during the test and reset in tearDown, so other tests get the normal schedulers. The
 * script's AsyncResult is finally read as a list of picked images.
 */
package com.velvatra.briralio;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.android.luxalbum.AlbumMediaStoreTest;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.ui.ImagePickerActivity;
import com.velvatra.briralio.common.BriralioAlbumPlugin;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.async.AsyncResult;

/**
 * The common library's "album" plugin, registered as YPPCommonLibrary registers it: a script opens
 * the album picker (no camera cell unless it asks) and gets the tapped image's path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioAlbumPluginTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        // Io work then runs inline on the calling thread instead of a pool, so the test does not
        // race background loading.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Granted on the application up front, so no permission check stands between the picker
        // and the seeded store.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers the test's provider under the MediaStore authority, so the insert below and
        // the picker's queries reach it.
        Robolectric.setupContentProvider(AlbumMediaStoreTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "a.jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.SIZE, 100);
        values.put(MediaStore.MediaColumns.DATA, "/sdcard/DCIM/a.jpg");
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1);
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        // Bucket id and name are put by their raw column names.
        values.put("bucket_id", "camera");
        values.put("bucket_display_name", "camera");
        Uri row = app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        // Built from the id of the inserted files row, so the stream registered below belongs to
        // the same image.
        Uri image = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLastPathSegment());
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(image, () -> {
            try {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // A 40 by 20 blank PNG, encoded on the JVM with ImageIO, gives the image URI real
                // bytes to decode.
                ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
                return new ByteArrayInputStream(png.toByteArray());
            } catch (IOException e) {
                // The supplier lambda cannot throw IOException, so a write failure is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void scriptOpensTheAlbumAndGetsTheTappedImagesPath() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DoricRegistry registry = new DoricRegistry();
        registry.registerNativePlugin(BriralioAlbumPlugin.class);
        DoricContext context = new DoricContext(host, registry);

        AsyncResult<JSValue> result = context.callNative("album", "open",
                JSValue.from(new JSONObject().put("maxPickCount", 1).put("skipCropImageReview", true)));
        // The start may come after callNative returns, so the test waits until the host has a
        // started intent to take.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent request = shadowOf(host).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), request.getComponent().getClassName());
        // Robolectric does not launch started activities on its own, so the captured intent is
        // used to build the picker here.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request).setup().get();
        RecyclerView grid = picker.findViewById(R.id.j0);
        // Measure and layout are repeated inside the wait until the grid has bound position 0,
        // which needs the media to have loaded.
        waitFor(() -> {
            grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 480, 800);
            return grid.findViewHolderForAdapterPosition(0) != null;
        });
        // One item: the seeded image and nothing else.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_media_thumbnail).performClick();
        // The picker's result code and intent are delivered to the host by hand, since Robolectric
        // does not route them between the two activities.
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Resolves only after the host has processed the picker's result.
        waitFor(result::hasResult);

        List<?> answer = (List<?>) ((JSValue) result.getResult()).toJavaObject();
        assertEquals(1, answer.size());
        // The path is the DATA column value inserted in setUp.
        assertEquals("/sdcard/DCIM/a.jpg", ((JSONObject) answer.get(0)).getString("imagePath"));
    }
}
