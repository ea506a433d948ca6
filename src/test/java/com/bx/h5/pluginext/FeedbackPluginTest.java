/*
 * Sends the bx_feedBackUpload action through FeedbackPlugin. It then checks the logging library's
 * recorded uploads for exactly one new request, for today's date, with 0 as its second field.
 */
package com.bx.h5.pluginext;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bx.h5.H5PageRule;
import com.dianping.logan.Logan;
import com.dianping.logan.UploadModel;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Manager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The feedback page asks for today's logs to be uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackPluginTest {

    @Rule
    public final H5PageRule page = new H5PageRule();

    @Test
    public void thePageAsksForTodaysLogs() {
        page.addPlugin(FeedbackPlugin.class);
        page.init(new H5Manager.Builder());
        page.open(H5Activity.class, "https://help.example/feedback");
        // The list is counted first because it may already hold entries, so the test looks for one
        // more rather than for exactly one.
        int before = Logan.uploads().size();

        // There is no wait after this call: the count check right after it expects the upload
        // request to be recorded during the call.
        page.call("{\"action\":\"bx_feedBackUpload\",\"callbackId\":\"cb1\"}");

        List<UploadModel> uploads = Logan.uploads();
        assertEquals(before + 1, uploads.size());
        UploadModel asked = uploads.get(uploads.size() - 1);
        // Both sides use yyyy-MM-dd in the default locale; a run that crosses midnight would
        // compare two different days.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), asked.a);
        assertEquals("0", asked.b);
    }
}
