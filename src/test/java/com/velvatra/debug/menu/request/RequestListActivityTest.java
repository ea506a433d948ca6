/*
 * Records one request through the debug service, opens the request list through its route and
 * checks that the row shows the url's path, that tapping it starts the viewer and that clearing
 * leaves no rows. RequestDataHelper is a shared singleton that setRequestParams fills, so it is
 * cleared first for the count to be exactly one.
 */
package com.velvatra.debug.menu.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** The debug request list: recorded requests are listed, a tap opens the viewer, clear empties the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestListActivityTest {

    @Test
    public void recordedRequestsAreListedOpenedAndCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        RequestDataHelper.getInstance().clear();
        Map<String, Object> params = new HashMap<>();
        params.put("url", "https://api.service.example/user/info");
        params.put("code", 200);
        params.put("delay", 12L);
        // setRequestParams records the map as one list item; code and delay are passed as an
        // Integer and a Long.
        DebugService.getInstance().setRequestParams(params);

        ARouter.getInstance().build("/debug/menu/request").navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The intent from the route navigation is popped from the started queue and used to build
        // the activity.
        RequestListActivity list = Robolectric.buildActivity(RequestListActivity.class, intent).setup().get();
        RecyclerView recycler = list.findViewById(R.id.f);
        // Measuring and laying out the list at 480 by 800 makes it bind and add its rows, so
        // getChildAt(0) has a row.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);

        assertEquals(1, recycler.getAdapter().getItemCount());
        TextView url = recycler.getChildAt(0).findViewById(R.id.w);
        // The row shows only the path after the host, not the full url.
        assertEquals("/user/info", url.getText().toString());

        recycler.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list's own intent was already popped, so this returns the activity the tap started.
        assertEquals(RequestViewerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        list.findViewById(R.id.e).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter count, not just the shown rows, falls to 0.
        assertEquals(0, recycler.getAdapter().getItemCount());
    }
}
