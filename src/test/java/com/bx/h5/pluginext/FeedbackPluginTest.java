package com.bx.h5.pluginext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dianping.logan.Logan;
import com.dianping.logan.UploadModel;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The feedback page asks for today's logs to be uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackPluginTest {

    @After
    public void tearDown() {
        H5PluginManager.factories.remove("BiXin");
    }

    @Test
    public void thePageAsksForTodaysLogs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        // the feedback plugin on the H5 pages, as the BX plugin factory adds it
        H5PluginManager.registerFactory(new H5PluginManager.PluginFactory() {
            @Override
            public void attach(H5PluginManager manager) {
                manager.addPlugin(FeedbackPlugin.class, null);
            }

            @Override
            public String getTag() {
                return "BiXin";
            }
        });
        H5Manager.initWithBuilder(app, new H5Manager.Builder(), false);
        Intent intent = new Intent(app, H5Activity.class).putExtra("url", "https://help.example/feedback");
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        H5BridgeContext bridge = (H5BridgeContext) shadowOf(activity.getH5Delegate().fragment.webView)
                .getJavascriptInterface("YppJsBridge");
        int before = Logan.uploads().size();

        bridge.call("{\"action\":\"bx_feedBackUpload\",\"callbackId\":\"cb1\"}");

        List<UploadModel> uploads = Logan.uploads();
        assertEquals(before + 1, uploads.size());
        UploadModel asked = uploads.get(uploads.size() - 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), asked.a);
        assertEquals("0", asked.b);
    }
}
