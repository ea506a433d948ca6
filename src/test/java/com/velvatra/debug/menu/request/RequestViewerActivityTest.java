/*
 * Records a request with url, code, delay, header and bodies through the debug service, takes the
 * item that the recording made and opens the viewer by its route with that item as the requestData
 * extra. The viewer is built from the started intent and checked for the full url and the header
 * text.
 */
package com.velvatra.debug.menu.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvilio.gudu.R;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The debug request viewer: a request the debug service recorded is opened through its route, with its extras, and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestViewerActivityTest {

    @Test
    public void aRecordedRequestOpensInTheViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Map<String, Object> params = new HashMap<>();
        params.put("url", "https://api.service.example/debug/permission");
        params.put("code", 200);
        params.put("delay", 35L);
        params.put("header", "X-AppId: 1");
        params.put("request", "{\"uid\":\"1001\"}");
        params.put("response", "{\"code\":\"8000\"}");
        DebugService.getInstance().setRequestParams(params);
        // get(0) is the item setRequestParams just recorded; it is passed whole as a Serializable
        // extra.
        RequestItem item = RequestDataHelper.getInstance().getItems().get(0);

        ARouter.getInstance().build("/debug/request/viewer").withSerializable("requestData", item).navigation(app);
        // Navigation posts to the main looper, so it is idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        RequestViewerActivity viewer = Robolectric.buildActivity(RequestViewerActivity.class, intent).setup().get();
        // A second idle runs work the viewer queued during setup before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The full url is expected here, unlike in the list, which shows only the path.
        assertEquals("https://api.service.example/debug/permission", ((TextView) viewer.findViewById(R.id.j)).getText().toString());
        assertEquals("X-AppId: 1", ((TextView) viewer.findViewById(R.id.g)).getText().toString());
    }
}
