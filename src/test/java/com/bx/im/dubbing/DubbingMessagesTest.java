/*
 * Logs in user 7404 against a StubServer, seeds that user's dubbing notices on the server, and
 * opens DubbingMessageActivity directly with a messageTitle extra. The page fills its
 * SmartRecycleView asynchronously. The test polls until the adapter holds both notices, then lays
 * the RecyclerView out by hand so that rows exist to inspect. tearDown stops the server and clears
 * the API host override that the test set.
 */
package com.bx.im.dubbing;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.core.base.SmartRecycleView;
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

import stubserver.StubServer;

/** The dubbing notices page, as the session list opens it, lists the user's notices from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DubbingMessagesTest {

    private StubServer server;

    @After
    public void tearDown() {
        // Clearing ApiHosts keeps the host pointed at this server from carrying over into later
        // tests.
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theUsersDubbingNoticesAreListed() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        // Set after the server starts, since baseUrl is known only then, and before login and the
        // page, so their requests go to this server.
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7404", LoginType.Login);
        List<Map<String, Object>> notices = new ArrayList<>();
        notices.add(notice("Lin", "liked your dubbing"));
        notices.add(notice("Mo", "dubbed your demo"));
        // Notices are stored under the same uid passed to login above, in the order the rows are
        // expected to appear.
        server.bxchat.dubbingNotices.put("7404", notices);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubbingMessageActivity.class).putExtra("messageTitle", "Dubbing");
        DubbingMessageActivity activity = Robolectric.buildActivity(DubbingMessageActivity.class, intent).setup().get();
        // The wait checks that the view exists, that its adapter has data and that exactly two
        // items arrived, in that order, so no step dereferences a null.
        TestEnvironment.waitFor(() -> activity.findViewById(R.id.smartRecycle) != null
                && ((SmartRecycleView) activity.findViewById(R.id.smartRecycle)).getAdapter().getData() != null
                && ((SmartRecycleView) activity.findViewById(R.id.smartRecycle)).getAdapter().getData().size() == 2);
        RecyclerView list = ((SmartRecycleView) activity.findViewById(R.id.smartRecycle)).getRecyclerView();
        // A RecyclerView creates its child rows during layout, so it is measured and then laid out
        // at 1080 by 1920; without this, getChildAt would find no rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // Rows keep the server's order: row 0 holds the first notice's nickname and row 1 the
        // second notice's content.
        assertEquals("Lin", ((TextView) list.getChildAt(0).findViewById(R.id.nicknameTextView)).getText().toString());
        assertEquals("dubbed your demo", ((TextView) list.getChildAt(1).findViewById(R.id.contentTextView)).getText().toString());
    }

    /**
     * Builds one notice map with fromNickname, content, sendTime and status; only the nickname and
     * content differ between notices, and LinkedHashMap keeps the keys in insertion order.
     */
    private static Map<String, Object> notice(String nickname, String content) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("fromNickname", nickname);
        notice.put("content", content);
        notice.put("sendTime", "12-15");
        notice.put("status", 1);
        return notice;
    }
}
