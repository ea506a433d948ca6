/*
 * Drives the live search results screen against a stub backend. setUp starts the test environment,
 * loads the route fixture, starts the stub server and points ApiHosts at it, then calls
 * CoreModule.initModule. tearDown stops the server and clears the host. Each test opens the screen
 * through open with a search word in the intent. It then polls with TestEnvironment.waitFor until
 * the list or the empty view reflects the backend's answer.
 */
package com.ixrovio.live.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.app.R;
import com.ixrovio.config.CoreModule;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * The live search results screen as a search word opens it: the rooms whose title or anchor holds
 * the word are listed with their heat, and a word that matches none shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchLiveListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        UnibaseRoutesFixture.load();
        server = StubServer.start();
        // Points the app's requests at this test's own stub server.
        ApiHosts.set(server.baseUrl());
        CoreModule.initModule();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the host so a later test does not keep the address of the server just stopped.
        ApiHosts.set(null);
    }

    /**
     * Puts the word under the extra key searchWord. setup() takes the activity through create,
     * start and resume, and visible() attaches its window.
     */
    private SearchLiveListActivity open(String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchLiveListActivity.class).putExtra("searchWord", word);
        return Robolectric.buildActivity(SearchLiveListActivity.class, intent).setup().visible().get();
    }

    @Test
    public void listsTheMatchingRoomsWithTheirHeat() {
        SearchLiveListActivity activity = open("电台");
        RecyclerView list = activity.findViewById(R.id.rlvSearchLiveList);
        // The search answer arrives asynchronously, so the test waits until the adapter exists and
        // holds exactly two rooms.
        TestEnvironment.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The list is measured and laid out at a fixed 1080 by 1920 so that it creates its row
        // views; until then getChildCount can be zero and the map below would stay empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Maps each row's title to its watch count, so the assertions do not depend on row order.
        Map<String, String> heat = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            heat.put(((TextView) row.findViewById(R.id.tvRoomTitle)).getText().toString(),
                    ((TextView) row.findViewById(R.id.tvWatchCount)).getText().toString());
        }
        // Both expected titles contain the search word. Each count is checked as the row shows it:
        // 1.2W for one room and 800 for the other.
        assertEquals("1.2W", heat.get("夜听电台"));
        assertEquals("800", heat.get("王者开黑电台"));
        // The stub server records each request it receives as method and path.
        assertTrue(server.requests().contains("POST /live/search/room"));
    }

    @Test
    public void aWordMatchingNoRoomShowsTheEmptyView() {
        SearchLiveListActivity activity = open("足球");
        // The condition is the whole check here: the search request must have reached the stub,
        // and the empty view must be visible.
        TestEnvironment.waitFor(() -> server.requests().contains("POST /live/search/room")
                && activity.findViewById(R.id.noneLayout).getVisibility() == View.VISIBLE);
    }
}
