/*
 * Drives LuxAlbumManager.pickImages from start to end. The intent the host started is replayed
 * into a real ImagePickerActivity, and the test taps its cells and views. The picker's result is
 * then handed back to the host with receiveResult, and the AsyncCallback subscribed in listen
 * records the chosen AlbumItems or the error in answers. The preview, crop and paint screens are
 * built the same way, from the intents the picker starts, and their results go back to the picker
 * before the picker answers the host. setUp makes RxJava's io scheduler run on the calling thread;
 * tearDown undoes this.
 */
package com.velvatra.android.luxalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.android.luxalbum.helper.AsyncCallback;
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig;
import com.velvatra.android.luxalbum.helper.LuxAlbumManager;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.ImagePickerActivity;
import com.velvatra.android.luxalbum.ui.crop.CropActivity;
import com.velvatra.android.luxalbum.ui.paint.PaintActivity;
import com.velvatra.android.luxalbum.paint.PhotoPaintView;
import com.velvatra.android.luxalbum.ui.preview.PreviewActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The album picker as a screen opens it through LuxAlbumManager: it lists the media store's
 * images, the user chooses, and the chosen ones come back to the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePickerTest {

    private Application app;
    private Activity host;
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        // With trampoline, io work runs at once on the calling thread, so its results are ready
        // after the looper idles. RxJavaPlugins.reset in tearDown restores the real schedulers.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(AlbumMediaStoreTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Newest first, the grid order is c (3), b (2), a (1), d (0). So position 0 is c.jpg, 1 is
        // b.jpg, 2 is a.jpg and 3 is d.jpg, which is what the tests expect back.
        put("a.jpg", 1, "camera");
        put("b.jpg", 2, "camera");
        put("c.jpg", 3, "camera");
        put("d.jpg", 0, "screenshots");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** Each image the media store lists can be read: the same small picture. */
    private void put(String name, long modified, String album) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.SIZE, 100);
        values.put(MediaStore.MediaColumns.DATA, "/sdcard/DCIM/" + name);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, modified);
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        values.put("bucket_id", album);
        values.put("bucket_display_name", album);
        Uri row = app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        // The image URI uses the row id returned by insert. Reads of the Images.Media URI for that
        // id are served by the supplier below.
        Uri image = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLastPathSegment());
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(image, () -> {
            try {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // Each read builds a new 40 by 20 PNG stream, so the image can be opened more than
                // once.
                ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
                return new ByteArrayInputStream(png.toByteArray());
            } catch (IOException e) {
                // The supplier can't throw a checked exception, so the IOException is wrapped.
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Results and errors go into the same list, and onFinish is ignored. The tests tell the two
     * apart by the cast they apply to answers.get(0).
     */
    private <R> void listen(AsyncCallback<R> callback) {
        callback.subscribe(new AsyncCallback.Callback<R>() {
            @Override
            public void onError(Throwable th) {
                answers.add(th);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(R r) {
                answers.add(r);
            }
        });
    }

    /** The picker the host's request started, shown, with its grid filled. */
    private ActivityController<ImagePickerActivity> openPicker(Intent request) {
        // Building the picker from the host's own intent carries over whatever extras pickImages
        // put in it. Idling the looper afterwards lets the grid fill.
        assertEquals(ImagePickerActivity.class.getName(), request.getComponent().getClassName());
        ActivityController<ImagePickerActivity> picker = Robolectric.buildActivity(ImagePickerActivity.class, request).setup();
        ShadowLooper.idleMainLooper();
        return picker;
    }

    private RecyclerView grid(Activity picker) {
        return picker.findViewById(R.id.j0);
    }

    /** The grid's cell at a position, laid out as the screen shows it: its image or its check. */
    private View cell(Activity picker, int position, int id) {
        RecyclerView grid = grid(picker);
        // Without a measure and layout, the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The picker's answer goes back to the host as the system delivers it. */
    private void answer(Intent request, Activity picker) {
        // The picker's result code and intent reach the host against the original request, which
        // is how the callback from pickImages gets its answer.
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void thePickerListsTheMediaStoresImagesAndHandsTheChosenOnesBack() {
        listen(LuxAlbumManager.pickImages(host, 9, null));
        Intent request = shadowOf(host).getNextStartedActivity();
        ImagePickerActivity picker = openPicker(request).get();

        // All four rows are images, so the grid shows four cells. The confirm view stays disabled
        // until something is checked.
        assertEquals(4, grid(picker).getAdapter().getItemCount());
        TextView confirm = picker.findViewById(R.id.I0);
        assertTrue(!confirm.isEnabled());
        // Checking position 1 selects b.jpg, and the confirm text then shows a count of 1.
        cell(picker, 1, R.id.album_media_check).performClick();
        assertEquals("完成(1)", confirm.getText().toString());
        confirm.performClick();
        assertTrue(picker.isFinishing());

        answer(request, picker);
        List<?> chosen = (List<?>) answers.get(0);
        assertEquals(1, chosen.size());
        assertEquals("/sdcard/DCIM/b.jpg", ((AlbumItem) chosen.get(0)).filePath);
    }

    @Test
    public void aSinglePickHandsBackTheTappedImageAtOnce() {
        listen(LuxAlbumManager.pickImages(host, 1, null));
        Intent request = shadowOf(host).getNextStartedActivity();
        ImagePickerActivity picker = openPicker(request).get();

        assertEquals(View.GONE, picker.findViewById(R.id.l).getVisibility());
        // With a limit of one, tapping the thumbnail at position 0 (c.jpg, the newest) finishes
        // the picker at once, with no confirm step.
        cell(picker, 0, R.id.album_media_thumbnail).performClick();
        assertTrue(picker.isFinishing());

        answer(request, picker);
        List<?> chosen = (List<?>) answers.get(0);
        assertEquals("/sdcard/DCIM/c.jpg", ((AlbumItem) chosen.get(0)).filePath);
    }

    @Test
    public void aFullSelectionRefusesAnotherImageAndGoingBackHandsNothingBack() {
        listen(LuxAlbumManager.pickImages(host, 2, null));
        Intent request = shadowOf(host).getNextStartedActivity();
        ImagePickerActivity picker = openPicker(request).get();

        // With a limit of two, positions 0 and 1 fill the selection. Tapping the thumbnail at
        // position 2 then shows one toast and starts nothing. Tapping an already chosen thumbnail
        // still opens the preview.
        cell(picker, 0, R.id.album_media_check).performClick();
        cell(picker, 1, R.id.album_media_check).performClick();
        cell(picker, 2, R.id.album_media_thumbnail).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(picker).getNextStartedActivity());
        cell(picker, 0, R.id.album_media_thumbnail).performClick();
        assertEquals(PreviewActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

        picker.onBackPressed();
        answer(request, picker);
        // Leaving with back hands the callback an error whose message is "No Result", not an empty
        // list.
        assertEquals("No Result", ((Throwable) answers.get(0)).getMessage());
    }

    @Test
    public void anImageChosenInThePreviewGoesBackThroughThePicker() {
        listen(LuxAlbumManager.pickImages(host, 9, null));
        Intent request = shadowOf(host).getNextStartedActivity();
        ImagePickerActivity picker = openPicker(request).get();

        // Position 2 is a.jpg, so the preview opens on all four items at index 2.
        cell(picker, 2, R.id.album_media_thumbnail).performClick();
        Intent preview = shadowOf(picker).getNextStartedActivity();
        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(4, screen.viewPager.getAdapter().getItemCount());
        assertEquals(2, screen.viewPager.getCurrentItem());
        screen.frCheckedView.performClick();
        assertTrue(screen.viewCheckIcon.isSelected());
        screen.tvNextStep.performClick();

        // The preview's result is fed to the picker, which then finishes and passes the choice on
        // to the host.
        shadowOf(picker).receiveResult(preview, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(picker.isFinishing());
        answer(request, picker);
        List<?> chosen = (List<?>) answers.get(0);
        assertEquals("/sdcard/DCIM/a.jpg", ((AlbumItem) chosen.get(0)).filePath);
    }

    @Test
    public void aPickWithCropHandsBackTheCroppedImage() {
        // With crop on, the single pick starts CropActivity instead of finishing the picker.
        listen(LuxAlbumManager.pickImages(host, 1, new LuxAlbumConfig.Builder().setUseCropUI(true).setCropRatio(1f).build()));
        Intent request = shadowOf(host).getNextStartedActivity();
        ImagePickerActivity picker = openPicker(request).get();

        cell(picker, 0, R.id.album_media_thumbnail).performClick();
        Intent crop = shadowOf(picker).getNextStartedActivity();
        CropActivity screen = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // The crop view becomes visible only after some delay, so the test waits for it before
        // confirming.
        TestEnvironment.waitFor(() -> screen.photoCropView.getVisibility() == View.VISIBLE);
        screen.ivConfirm.performClick();
        assertTrue(screen.isFinishing());

        shadowOf(picker).receiveResult(crop, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(picker.isFinishing());
        answer(request, picker);
        AlbumItem cropped = (AlbumItem) ((List<?>) answers.get(0)).get(0);
        // The path is the message, so a failure shows where the crop was written. The file must
        // exist and be non-empty.
        assertTrue(cropped.filePath, cropped.filePath.contains("tmpcrop") && new File(cropped.filePath).length() > 0);
    }

    @Test
    public void anImageEditedInThePaintScreenIsWhatGoesBack() {
        LuxAlbumConfig config = new LuxAlbumConfig.Builder().build();
        // edit is set directly on the built config.
        config.edit = true;
        listen(LuxAlbumManager.pickImages(host, 9, config));
        Intent request = shadowOf(host).getNextStartedActivity();
        ImagePickerActivity picker = openPicker(request).get();

        cell(picker, 0, R.id.album_media_check).performClick();
        picker.findViewById(R.id.F0).performClick();
        // After the click, the next activity the picker started is the paint screen.
        Intent paint = shadowOf(picker).getNextStartedActivity();
        PaintActivity screen = Robolectric.buildActivity(PaintActivity.class, paint).setup().get();
        PhotoPaintView paintView = screen.findViewById(R.id.b0);
        // The test waits until the paint view can export a bitmap, then confirms, and waits again
        // for the screen to finish.
        TestEnvironment.waitFor(() -> paintView.exportBitmap() != null);
        screen.findViewById(R.id.u0).performClick();
        TestEnvironment.waitFor(screen::isFinishing);

        shadowOf(picker).receiveResult(paint, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(picker.isFinishing());
        answer(request, picker);
        AlbumItem edited = (AlbumItem) ((List<?>) answers.get(0)).get(0);
        // The item handed back points its crop URI into tmpcrop, not at the original file.
        assertTrue(edited.getCropUri().getPath().contains("tmpcrop"));
    }

    @Test
    public void anAlbumChosenInThePopupIsTheOneTheGridShows() {
        listen(LuxAlbumManager.pickImages(host, 9, null));
        ImagePickerActivity picker = openPicker(shadowOf(host).getNextStartedActivity()).get();
        TextView albumName = picker.findViewById(R.id.N0);
        assertEquals("相机胶卷", albumName.getText().toString());

        picker.findViewById(R.id.P).performClick();
        RecyclerView albums = (RecyclerView) picker.albumPopupWindow.findViewById(R.id.h0);
        albums.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        albums.layout(0, 0, 480, 800);
        // The popup lists three albums: the two buckets and the album the picker opened on.
        // Tapping the third shows screenshots, whose only image, d.jpg, becomes the whole grid.
        assertEquals(3, albums.getAdapter().getItemCount());
        albums.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("screenshots", albumName.getText().toString());
        assertEquals(1, grid(picker).getAdapter().getItemCount());
    }
}
