/*
 * Seeds two notices of type 31 for user 7402 on a StubServer, opens BxSyStemMessageActivity with
 * the title and type extras, and checks the title and the first row. ApiHosts points the app at
 * the server for the test, and tearDown resets it when the server stops.
 */
package com.bx.im.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.im.R;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer;

/** The system notices page, as the session list opens it, lists the server's notices of its type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfficialNoticesTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theSystemNoticesOfTheTypeAreListed() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // Logs in as 7402 first; the notices are keyed by this user and then by the type the
        // intent carries, 31.
        AccountService.getInstance().login("7402", LoginType.Login);
        List<Map<String, Object>> notices = new ArrayList<>();
        notices.add(notice("Welcome"));
        notices.add(notice("Your order is done"));
        // computeIfAbsent creates the user's per-type map on first use, so seeding works when the
        // server holds nothing for this user yet.
        server.bxim.officialMessages.computeIfAbsent("7402", k -> new ConcurrentHashMap<>()).put(31, notices);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BxSyStemMessageActivity.class)
                .putExtra("messageTitle", "Assistant").putExtra("messageType", 31);
        BxSyStemMessageActivity activity = Robolectric.buildActivity(BxSyStemMessageActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.official_message_list);
        TestEnvironment.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // A measure spec of 0 is UNSPECIFIED with no size; the layout at 1080 by 1920 then creates
        // the rows, so getChildAt(0) returns a row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals("Assistant", ((TextView) activity.findViewById(R.id.official_message_title)).getText().toString());
        assertEquals("Welcome", ((TextView) list.getChildAt(0).findViewById(R.id.q9)).getText().toString());
    }

    /**
     * Builds one notice in the shape seeded into the server: a pattern id, a display time string
     * and a nested pattern map holding the title, with LinkedHashMap keeping the keys in insertion
     * order.
     */
    private static Map<String, Object> notice(String title) {
        Map<String, Object> pattern = new LinkedHashMap<>();
        pattern.put("title", title);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("patternId", 10);
        notice.put("createTime", "12-15 20:00");
        notice.put("pattern", pattern);
        return notice;
    }
}
