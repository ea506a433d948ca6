package com.bx.h5.pluginext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.h5.BxH5Activity;
import com.bx.h5.R;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.web.H5BridgeContext;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A page's image, picked with "save" in the bottom dialog, is fetched and saved to the album. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SaveImagePluginTest {

    private Application app;
    private BxH5Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the save plugin on the H5 pages, as the BX plugin factory adds it
        H5PluginManager.registerFactory(new H5PluginManager.PluginFactory() {
            @Override
            public void attach(H5PluginManager manager) {
                manager.addPlugin(SaveImagePlugin.class, null);
            }

            @Override
            public String getTag() {
                return "BiXin";
            }
        });
        H5Manager.initWithBuilder(app, new H5Manager.Builder(), false);
        Intent intent = new Intent(app, BxH5Activity.class).putExtra("url", "https://m.bx.example/poster");
        activity = Robolectric.buildActivity(BxH5Activity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        H5PluginManager.factories.remove("BiXin");
    }

    @Test
    public void thePickedImageIsSavedAndTheUserIsTold() throws Exception {
        File image = new File(app.getCacheDir(), "poster.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickSave(image.getAbsolutePath());

        String saved = app.getString(R.string.saveImageSuccess);
        TestEnvironment.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anImageThatCannotBeFetchedIsReportedNotSaved() {
        pickSave(new File(app.getCacheDir(), "missing.png").getAbsolutePath());

        String failed = app.getString(R.string.saveImageFailed);
        TestEnvironment.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The page asks to save its image, and the user picks "save" in the bottom dialog. */
    private void pickSave(String link) {
        H5BridgeContext bridge = (H5BridgeContext) shadowOf(activity.getH5Delegate().fragment.webView)
                .getJavascriptInterface("YppJsBridge");
        bridge.call("{\"action\":\"saveImage\",\"callbackId\":\"cb1\",\"params\":{\"link\":\"" + link + "\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(com.bx.core.R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(com.bx.core.R.id.tvItem).performClick();
    }
}
