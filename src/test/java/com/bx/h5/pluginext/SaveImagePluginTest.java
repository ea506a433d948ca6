/*
 * Sends SaveImagePlugin's saveImage call with a local file path as the link, then clicks the first
 * item in the bottom dialog the plugin shows. The outcome is read from the latest toast. The
 * success string is expected when the path holds an 8 by 8 PNG, and the failure string when the
 * path names no file.
 */
package com.bx.h5.pluginext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.h5.BxH5Activity;
import com.bx.h5.H5PageRule;
import com.bx.h5.R;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A page's image, picked with "save" in the bottom dialog, is fetched and saved to the album. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SaveImagePluginTest {

    @Rule
    public final H5PageRule page = new H5PageRule();
    private Application app;

    @Before
    public void setUp() {
        app = page.app;
        // Both storage permissions are granted so the save to the album is not held up waiting for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        page.addPlugin(SaveImagePlugin.class);
        page.init(new H5Manager.Builder());
        page.open(BxH5Activity.class, "https://m.bx.example/poster");
    }

    @Test
    public void thePickedImageIsSavedAndTheUserIsTold() throws Exception {
        File image = new File(app.getCacheDir(), "poster.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 8 by 8 ARGB PNG, so the fetched file is a readable image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickSave(image.getAbsolutePath());

        String saved = app.getString(R.string.saveImageSuccess);
        TestEnvironment.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anImageThatCannotBeFetchedIsReportedNotSaved() {
        // This path under the cache directory is never created, so fetching it cannot succeed.
        pickSave(new File(app.getCacheDir(), "missing.png").getAbsolutePath());

        String failed = app.getString(R.string.saveImageFailed);
        TestEnvironment.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The page asks to save its image, and the user picks "save" in the bottom dialog. */
    private void pickSave(String link) {
        page.call("{\"action\":\"saveImage\",\"callbackId\":\"cb1\",\"params\":{\"link\":\"" + link + "\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(com.bx.core.R.id.recyclerView);
        // Robolectric lays nothing out unless asked; measuring and laying out the list gives it
        // child views, the first being the save item.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The click goes to the first row's tvItem text view, the save choice.
        list.getChildAt(0).findViewById(com.bx.core.R.id.tvItem).performClick();
    }
}
